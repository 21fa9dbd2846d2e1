package com.galletor.inkzone.ui.fragment;

/**
 * Switches the shown page by position, as GroundFragment does for positions 0 to 2.
 */
public interface GroundCallback {
    void chagePage(int mPagerPosition);
}
