/*
 * Inflates the pop_login_item layout and keeps its FrameLayout root plus five children: three
 * LinearLayouts and two plain Views. Both inflate overloads lead to bind, which looks up the five
 * children in the order the fields are declared. It throws NullPointerException with the resource
 * name of the first ID that is missing. The class holds only references, so click handling for the
 * LinearLayout entries belongs to the caller.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class PopLoginItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout facebook;

  /**
   * Typed as plain View, so the lookup accepts any widget type with this ID. Only its presence is
   * checked.
   */
  @NonNull
  public final View line01;

  @NonNull
  public final View line02;

  @NonNull
  public final LinearLayout sinaweibo;

  @NonNull
  public final LinearLayout tiktok;

  private PopLoginItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout facebook,
      @NonNull View line01, @NonNull View line02, @NonNull LinearLayout sinaweibo,
      @NonNull LinearLayout tiktok) {
    this.rootView = rootView;
    this.facebook = facebook;
    this.line01 = line01;
    this.line02 = line02;
    this.sinaweibo = sinaweibo;
    this.tiktok = tiktok;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but stays detached unless
    // attachToParent is true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.pop_login_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLoginItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // The lookups run in the order facebook, line_01, line_02, sinaweibo, tiktok. If both line_02
    // and tiktok are missing, the break happens at line_02 and only that ID is named.
    missingId: {
      id = R.id.facebook;
      LinearLayout facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      // Both separator views are found with the untyped findViewById, so no cast is involved for
      // them.
      id = R.id.line_01;
      View line01 = rootView.findViewById(id);
      if (line01 == null) {
        break missingId;
      }

      id = R.id.line_02;
      View line02 = rootView.findViewById(id);
      if (line02 == null) {
        break missingId;
      }

      id = R.id.sinaweibo;
      LinearLayout sinaweibo = rootView.findViewById(id);
      if (sinaweibo == null) {
        break missingId;
      }

      id = R.id.tiktok;
      LinearLayout tiktok = rootView.findViewById(id);
      if (tiktok == null) {
        break missingId;
      }

      // All five children are non-null here. The FrameLayout cast throws ClassCastException if the
      // root is another type.
      return new PopLoginItemBinding((FrameLayout) rootView, facebook, line01, line02, sinaweibo,
          tiktok);
    }
    // id still holds the failing lookup's ID. getResourceName renders it as package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
