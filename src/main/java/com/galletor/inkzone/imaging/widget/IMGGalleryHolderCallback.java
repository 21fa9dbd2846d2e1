/*
 * Adds a separate check click to the holder click callback.
 */
package com.galletor.inkzone.imaging.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {
    void onCheckClick(RecyclerView.ViewHolder v);
}
