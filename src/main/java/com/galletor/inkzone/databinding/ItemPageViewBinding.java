/*
 * Inflates the item_page_view layout and keeps its FrameLayout root, a RecyclerView and a
 * SwipeRefreshLayout. inflate creates the view tree, optionally attaches it and calls bind. bind
 * checks list_page_view first, then swipe_view, and throws with the first missing ID's resource
 * name.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ItemPageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The scrolling list in this layout. Any adapter and layout manager must be set by the caller;
   * this class only holds the reference.
   */
  @NonNull
  public final RecyclerView listPageView;

  /**
   * The pull-to-refresh container in this layout. Its listener and refreshing state are left to
   * whoever owns the binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeView;

  private ItemPageViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listPageView,
      @NonNull SwipeRefreshLayout swipeView) {
    this.rootView = rootView;
    this.listPageView = listPageView;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives correct layout params. The optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    missingId: {
      // If both views are missing, the break happens here, so only list_page_view is reported.
      id = R.id.list_page_view;
      RecyclerView listPageView = rootView.findViewById(id);
      if (listPageView == null) {
        break missingId;
      }

      id = R.id.swipe_view;
      SwipeRefreshLayout swipeView = rootView.findViewById(id);
      if (swipeView == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException if the layout root is another type.
      return new ItemPageViewBinding((FrameLayout) rootView, listPageView, swipeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
