/*
 * Wraps the dialog_prompt layout, whose FrameLayout root must contain a view with id fram_root
 * that is also a FrameLayout. The root stays reachable through getRoot and the inner frame through
 * framRoot. bind either builds the binding or throws with the id's resource name.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class DialogPromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById also tests the view it is called on, so if the root itself carries the fram_root
   * id, this field and rootView are the same object.
   */
  @NonNull
  public final FrameLayout framRoot;

  private DialogPromptBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout framRoot) {
    this.rootView = rootView;
    this.framRoot = framRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflater itself never attaches the view.
   */
  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.fram_root;
      FrameLayout framRoot = rootView.findViewById(id);
      if (framRoot == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after fram_root was found.
      return new DialogPromptBinding((FrameLayout) rootView, framRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
