package com.galletor.inkzone.adapter;

import android.view.View;

/**
 * Item click callback of BaseAdapter: the item's data, its row view, its adapter position and its
 * item id.
 */
public interface IOnItemClickListener<T> {
    void onItemClick(T data, View itemview, int position, long id);
}
