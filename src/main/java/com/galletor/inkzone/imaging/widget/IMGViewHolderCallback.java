/*
 * Reports a click on a RecyclerView item by passing its ViewHolder.
 */
package com.galletor.inkzone.imaging.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGViewHolderCallback {

    void onViewHolderClick(RecyclerView.ViewHolder v);

}
