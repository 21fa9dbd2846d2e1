/*
 * Binds the image_back_delete_layout layout to a LinearLayout root and one Button, btnDeleteBack.
 * It follows the same inflate-then-bind path as the other bindings, and bind rejects a layout
 * lacking btn_delete_back with a NullPointerException that carries that ID's resource name.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageBackDeleteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteBack;

  private ImageBackDeleteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDeleteBack) {
    this.rootView = rootView;
    this.btnDeleteBack = btnDeleteBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no layout params until a container adds
   * it.
   */
  @NonNull
  public static ImageBackDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBackDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_back_delete_layout, parent, false);
    // Attaching happens after inflation so bind receives the inflated root; a null parent with
    // true here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBackDeleteLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is looked up, so when the error path runs, id always equals
      // R.id.btn_delete_back.
      id = R.id.btn_delete_back;
      Button btnDeleteBack = (Button) rootView.findViewById(id);
      if (btnDeleteBack == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout.
      return new ImageBackDeleteLayoutBinding((LinearLayout) rootView, btnDeleteBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
