/*
 * Gives typed access to the image_layout_gallery_pop layout, whose LinearLayout root holds one
 * RecyclerView. Both inflate overloads inflate the layout and pass it to bind. bind looks the
 * RecyclerView up by ID and returns a binding holding the root and that view, or throws if the
 * view is absent.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageLayoutGalleryPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageRvMenu;

  private ImageLayoutGalleryPopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imageRvMenu) {
    this.rootView = rootView;
    this.imageRvMenu = imageRvMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutGalleryPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to apply the root's layout_
    // attributes to, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLayoutGalleryPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. If attachToParent is
    // true while parent is null, the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.image_layout_gallery_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLayoutGalleryPopBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.image_rv_menu;
      RecyclerView imageRvMenu = rootView.findViewById(id);
      if (imageRvMenu == null) {
        break missingId;
      }

      // The cast assumes the view handed to bind is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ImageLayoutGalleryPopBinding((LinearLayout) rootView, imageRvMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
