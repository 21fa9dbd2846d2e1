/*
 * Inflates the layout_picture_selector layout and keeps typed references to its RelativeLayout
 * root and six children: two LinearLayouts and four Buttons. Both inflate overloads finish in
 * bind. bind looks the children up in declaration order and throws NullPointerException naming the
 * first ID it cannot find. The class only holds references; click listeners and visibility must be
 * set up by whoever owns the binding.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class LayoutPictureSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout child with ID add_view, not a method for adding views. It is found before all
   * the buttons.
   */
  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final Button pictureSelectorCancelBtn;

  @NonNull
  public final Button pictureSelectorPickPictureBtn;

  @NonNull
  public final Button pictureSelectorTakePhotoBtn;

  @NonNull
  public final LinearLayout popLayout;

  /**
   * Despite its name this is a Button with ID remove_view, and it is the last view bind checks.
   */
  @NonNull
  public final Button removeView;

  private LayoutPictureSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addView, @NonNull Button pictureSelectorCancelBtn,
      @NonNull Button pictureSelectorPickPictureBtn, @NonNull Button pictureSelectorTakePhotoBtn,
      @NonNull LinearLayout popLayout, @NonNull Button removeView) {
    this.rootView = rootView;
    this.addView = addView;
    this.pictureSelectorCancelBtn = pictureSelectorCancelBtn;
    this.pictureSelectorPickPictureBtn = pictureSelectorPickPictureBtn;
    this.pictureSelectorTakePhotoBtn = pictureSelectorTakePhotoBtn;
    this.popLayout = popLayout;
    this.removeView = removeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. A true attachToParent requires a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_picture_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureSelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // Each lookup overwrites id before it runs. If pick_picture_btn is missing, add_view and
    // cancel_btn have passed and id holds picture_selector_pick_picture_btn when the break
    // happens.
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      // The three picture_selector buttons are checked in the order cancel, pick picture, take
      // photo. Only the first missing one is reported.
      id = R.id.picture_selector_cancel_btn;
      Button pictureSelectorCancelBtn = rootView.findViewById(id);
      if (pictureSelectorCancelBtn == null) {
        break missingId;
      }

      id = R.id.picture_selector_pick_picture_btn;
      Button pictureSelectorPickPictureBtn = rootView.findViewById(id);
      if (pictureSelectorPickPictureBtn == null) {
        break missingId;
      }

      id = R.id.picture_selector_take_photo_btn;
      Button pictureSelectorTakePhotoBtn = rootView.findViewById(id);
      if (pictureSelectorTakePhotoBtn == null) {
        break missingId;
      }

      // pop_layout is checked after the buttons. Any of them may be nested inside it, because
      // findViewById searches the whole subtree.
      id = R.id.pop_layout;
      LinearLayout popLayout = rootView.findViewById(id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.remove_view;
      Button removeView = rootView.findViewById(id);
      if (removeView == null) {
        break missingId;
      }

      // By this point all six children are non-null. The root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new LayoutPictureSelectorBinding((RelativeLayout) rootView, addView,
          pictureSelectorCancelBtn, pictureSelectorPickPictureBtn, pictureSelectorTakePhotoBtn,
          popLayout, removeView);
    }
    // getResourceName returns package:id/entry for the failing ID. The message therefore names the
    // missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
