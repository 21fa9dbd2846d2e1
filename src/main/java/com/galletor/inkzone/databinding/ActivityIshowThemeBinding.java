/*
 * Wraps the activity_ishow_theme layout: a ConstraintLayout root with a FrameLayout, an IToolBar,
 * an IBottomToolbar and a TextItemView found by id. inflate builds the tree, optionally adds it to
 * a parent, and passes it to bind, which returns a binding only when every lookup succeeds.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IBottomToolbar;
import com.galletor.inkzone.widget.IToolBar;
import com.galletor.inkzone.widget.TextItemView;

/**
 * View binding for activity_ishow_theme. All four child views must exist under the root, or bind
 * throws.
 */
public final class ActivityIshowThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framContent;

  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final IBottomToolbar itemBootomBar;

  @NonNull
  public final TextItemView textItemList;

  private ActivityIshowThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framContent, @NonNull IToolBar itemBar,
      @NonNull IBottomToolbar itemBootomBar, @NonNull TextItemView textItemList) {
    this.rootView = rootView;
    this.framContent = framContent;
    this.itemBar = itemBar;
    this.itemBootomBar = itemBootomBar;
    this.textItemList = textItemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIshowThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root; the caller must place it in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIshowThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater only reads layout params from parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ishow_theme, parent, false);
    // Requires a non-null parent; with a null parent and true, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIshowThemeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Views are checked in this order, so the error names the first missing one; for example, if
    // fram_content exists but item_bar does not, id is R.id.item_bar at the throw.
    missingId: {
      id = R.id.fram_content;
      FrameLayout framContent = rootView.findViewById(id);
      if (framContent == null) {
        break missingId;
      }

      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      id = R.id.item_bootom_bar;
      IBottomToolbar itemBootomBar = rootView.findViewById(id);
      if (itemBootomBar == null) {
        break missingId;
      }

      id = R.id.text_item_list;
      TextItemView textItemList = rootView.findViewById(id);
      if (textItemList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityIshowThemeBinding((ConstraintLayout) rootView, framContent, itemBar,
          itemBootomBar, textItemList);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
