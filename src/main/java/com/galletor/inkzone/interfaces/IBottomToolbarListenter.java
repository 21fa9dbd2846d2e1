/*
 * Receives actions from the left, centre and right bottom toolbar menu items.
 */
package com.galletor.inkzone.interfaces;

public interface IBottomToolbarListenter  {

     void onMenuLeft();
    void onMenuCentre();
    void onMenuRight();

}
