/*
 * Binds the image_text_input_dialog layout, whose LinearLayout root doubles as one of its own
 * fields. bind finds a TextView and an AppCompatEditText by ID and takes the root as editInputView
 * without any lookup, so getRoot and editInputView return the same object. Both inflate methods
 * route through bind, which throws naming the first missing ID.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageTextInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnInput;

  @NonNull
  public final LinearLayout editInputView;

  @NonNull
  public final AppCompatEditText etText;

  private ImageTextInputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnInput,
      @NonNull LinearLayout editInputView, @NonNull AppCompatEditText etText) {
    this.rootView = rootView;
    this.btnInput = btnInput;
    this.editInputView = editInputView;
    this.etText = etText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the inflated LinearLayout, which bind needs
    // because it reuses that view as editInputView.
    View root = inflater.inflate(R.layout.image_text_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextInputDialogBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.btn_input;
      TextView btnInput = rootView.findViewById(id);
      if (btnInput == null) {
        break missingId;
      }

      // No findViewById is done here: the root itself is editInputView, so this step never sets
      // id. A non-LinearLayout root fails with ClassCastException, not the missing-view exception.
      LinearLayout editInputView = (LinearLayout) rootView;

      // If et_text is missing, id has just been set to it, so the message names et_text rather
      // than btn_input.
      id = R.id.et_text;
      AppCompatEditText etText = rootView.findViewById(id);
      if (etText == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as editInputView.
      return new ImageTextInputDialogBinding((LinearLayout) rootView, btnInput, editInputView,
          etText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
