/*
 * Inflates the pop_out_item layout and keeps its FrameLayout root and one TextView child, btnOut.
 * inflate creates the tree, optionally adds it to a parent and calls bind. bind looks up btn_out
 * and throws NullPointerException with that ID's resource name if it is absent.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class PopOutItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A TextView, not a Button, found under ID btn_out. Any click behaviour must be set by the
   * caller.
   */
  @NonNull
  public final TextView btnOut;

  private PopOutItemBinding(@NonNull FrameLayout rootView, @NonNull TextView btnOut) {
    this.rootView = rootView;
    this.btnOut = btnOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopOutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root view itself is returned. The optional addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_out_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOutItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.btn_out;
      TextView btnOut = rootView.findViewById(id);
      if (btnOut == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; otherwise ClassCastException is thrown after btn_out
      // has already been found.
      return new PopOutItemBinding((FrameLayout) rootView, btnOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
