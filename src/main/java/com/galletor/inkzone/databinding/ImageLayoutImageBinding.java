/*
 * Holds typed references into the image_layout_image layout: a FrameLayout root with a CheckBox
 * and a SimpleDraweeView beneath it. Both inflate methods end in bind. bind looks up the two views
 * in a fixed order and builds the binding only when both are found. The binding keeps the root so
 * getRoot can hand the whole tree back to whoever adds it to the screen.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.R;

public final class ImageLayoutImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbBox;

  @NonNull
  public final SimpleDraweeView sdvImage;

  private ImageLayoutImageBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbBox,
      @NonNull SimpleDraweeView sdvImage) {
    this.rootView = rootView;
    this.cbBox = cbBox;
    this.sdvImage = sdvImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLayoutImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is left to the check below, so
    // the view is added at most once.
    View root = inflater.inflate(R.layout.image_layout_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLayoutImageBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      // cb_box is checked before sdv_image, so if both are absent the error names cb_box: id still
      // holds the first lookup that failed.
      id = R.id.cb_box;
      CheckBox cbBox = rootView.findViewById(id);
      if (cbBox == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      SimpleDraweeView sdvImage = rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      // The cast only succeeds when the view given to bind is a FrameLayout. A different root type
      // throws ClassCastException instead of the missing-view exception.
      return new ImageLayoutImageBinding((FrameLayout) rootView, cbBox, sdvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
