/*
 * Inflates the layout_spinner_item layout, whose root is a single TextView. bind has no children
 * to look up. It rejects a null root and stores the same TextView both as the root and as
 * textAreacode.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class LayoutSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Points to the same object as rootView. Setting its text changes the whole item, since the item
   * is only this view.
   */
  @NonNull
  public final TextView textAreacode;

  private LayoutSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView textAreacode) {
    this.rootView = rootView;
    this.textAreacode = textAreacode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Adding to the parent is a separate step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerItemBinding bind(@NonNull View rootView) {
    // A cast of null would pass, so without this check a binding with two null fields could be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast result fills both constructor arguments. A root that is not a TextView throws
    // ClassCastException.
    return new LayoutSpinnerItemBinding((TextView) rootView, (TextView) rootView);
  }
}
