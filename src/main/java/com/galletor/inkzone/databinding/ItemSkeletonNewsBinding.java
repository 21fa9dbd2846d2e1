/*
 * Inflates the item_skeleton_news layout, whose root is a ShimmerLayout. Because that root is also
 * the view exposed as shimmerText, bind does no child lookup. It only rejects null and casts the
 * same view into both fields.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ItemSkeletonNewsBinding implements ViewBinding {
  @NonNull
  private final ShimmerLayout rootView;

  /**
   * This is the same object as rootView, so changes made through either reference affect the one
   * view.
   */
  @NonNull
  public final ShimmerLayout shimmerText;

  private ItemSkeletonNewsBinding(@NonNull ShimmerLayout rootView,
      @NonNull ShimmerLayout shimmerText) {
    this.rootView = rootView;
    this.shimmerText = shimmerText;
  }

  @Override
  @NonNull
  public ShimmerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skeleton_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonNewsBinding bind(@NonNull View rootView) {
    // A null check is needed because casting null does not throw. Without it, a binding holding
    // two null references would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast result fills both parameters. A root that is not a ShimmerLayout throws
    // ClassCastException here.
    return new ItemSkeletonNewsBinding((ShimmerLayout) rootView, (ShimmerLayout) rootView);
  }
}
