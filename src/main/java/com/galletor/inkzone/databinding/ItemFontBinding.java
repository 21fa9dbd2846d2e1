/*
 * Binds the item_font layout, a LinearLayout root with two TextViews, to typed fields. Both
 * inflate overloads inflate the layout and pass it to bind. bind finds font_name, then
 * font_name_show, and returns a binding only when both exist; otherwise it throws naming the first
 * ID not found.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ItemFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final TextView fontNameShow;

  private ItemFontBinding(@NonNull LinearLayout rootView, @NonNull TextView fontName,
      @NonNull TextView fontNameShow) {
    this.rootView = rootView;
    this.fontName = fontName;
    this.fontNameShow = fontNameShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root stays the inflated LinearLayout that bind expects, whatever
    // the parent is.
    View root = inflater.inflate(R.layout.item_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.font_name;
      TextView fontName = rootView.findViewById(id);
      if (fontName == null) {
        break missingId;
      }

      // If font_name was found but this lookup fails, id now holds font_name_show, and the message
      // names it.
      id = R.id.font_name_show;
      TextView fontNameShow = rootView.findViewById(id);
      if (fontNameShow == null) {
        break missingId;
      }

      // fontName and fontNameShow are both TextViews, so keeping this argument order is what stops
      // the two fields from being swapped.
      return new ItemFontBinding((LinearLayout) rootView, fontName, fontNameShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
