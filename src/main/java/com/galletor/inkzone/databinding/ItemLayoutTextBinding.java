/*
 * Inflates the item_layout_text layout and keeps typed references to its LinearLayout root, an
 * EditText and a TextView, so callers use fields instead of repeated lookups. Both inflate
 * overloads end in bind, which finds each child by ID in a fixed order. If a child is missing,
 * bind fails fast and names that ID in the error.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ItemLayoutTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fieldContent;

  @NonNull
  public final TextView fieldName;

  private ItemLayoutTextBinding(@NonNull LinearLayout rootView, @NonNull EditText fieldContent,
      @NonNull TextView fieldName) {
    this.rootView = rootView;
    this.fieldContent = fieldContent;
    this.fieldName = fieldName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params but leaves the root
    // detached. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_layout_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutTextBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.field_content;
      EditText fieldContent = rootView.findViewById(id);
      if (fieldContent == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = rootView.findViewById(id);
      if (fieldName == null) {
        break missingId;
      }

      // Both children are known non-null here. The cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new ItemLayoutTextBinding((LinearLayout) rootView, fieldContent, fieldName);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example ending in id/field_name, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
