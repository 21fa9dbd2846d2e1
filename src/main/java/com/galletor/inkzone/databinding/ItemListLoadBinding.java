/*
 * Inflates the item_list_load layout and keeps its LinearLayout root and one TextView as fields.
 * The inflate overloads funnel into bind, which checks for the single child and throws with its
 * resource name when it is missing.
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

public final class ItemListLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingStr;

  private ItemListLoadBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingStr) {
    this.rootView = rootView;
    this.loadingStr = loadingStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and is not attached, so
    // the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, not null, makes the parent's layout params apply to the root. Attaching
    // is done separately below, and only when asked.
    View root = inflater.inflate(R.layout.item_list_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListLoadBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.loading_str;
      TextView loadingStr = rootView.findViewById(id);
      if (loadingStr == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException after the child lookup has already succeeded.
      return new ItemListLoadBinding((LinearLayout) rootView, loadingStr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
