/*
 * Binds the image_text_style layout to typed fields: under a LinearLayout root, an EditText, a
 * RelativeLayout, a TabLayout, two ImageViews and a FrameLayout. Its fields and lookup order match
 * ImageTextDialogBinding one for one, but it inflates a different layout resource, so each binding
 * finds views only in its own tree. Inflating always ends in bind, which throws naming the first
 * absent ID and otherwise returns a fully populated binding.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.galletor.inkzone.R;

public final class ImageTextStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final RelativeLayout h1;

  @NonNull
  public final TabLayout tablayoutView;

  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final ImageView tvConfirm;

  @NonNull
  public final FrameLayout viewFrame;

  private ImageTextStyleBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull RelativeLayout h1, @NonNull TabLayout tablayoutView, @NonNull ImageView tvCancel,
      @NonNull ImageView tvConfirm, @NonNull FrameLayout viewFrame) {
    this.rootView = rootView;
    this.etText = etText;
    this.h1 = h1;
    this.tablayoutView = tablayoutView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses R.layout.image_text_style; changing this resource to one without all six IDs makes bind
    // throw on the first one missing.
    View root = inflater.inflate(R.layout.image_text_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextStyleBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Each lookup overwrites id before running, so after a break id names exactly the view that
      // was not found.
      id = R.id.et_text;
      EditText etText = rootView.findViewById(id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.h1;
      RelativeLayout h1 = rootView.findViewById(id);
      if (h1 == null) {
        break missingId;
      }

      id = R.id.tablayout_view;
      TabLayout tablayoutView = rootView.findViewById(id);
      if (tablayoutView == null) {
        break missingId;
      }

      // tv_cancel and tv_confirm are both ImageViews, so a view with either ID must be an
      // ImageView or a subclass of it for the assignment to succeed.
      id = R.id.tv_cancel;
      ImageView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      ImageView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_frame;
      FrameLayout viewFrame = rootView.findViewById(id);
      if (viewFrame == null) {
        break missingId;
      }

      // The six views are passed in field order. Swapping same-typed arguments such as tvCancel
      // and tvConfirm would still compile.
      return new ImageTextStyleBinding((LinearLayout) rootView, etText, h1, tablayoutView,
          tvCancel, tvConfirm, viewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
