/*
 * Gives typed access to the activity_theme_list layout: a LinearLayout root, exposed both as
 * rootView and as container, plus an IToolBar and a RecyclerView found by id. inflate builds the
 * tree and calls bind, which throws NullPointerException naming the first of item_bar or
 * list_theme that is missing.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IToolBar;

public final class ActivityThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root rather than looking it up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final RecyclerView listTheme;

  private ActivityThemeListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull IToolBar itemBar, @NonNull RecyclerView listTheme) {
    this.rootView = rootView;
    this.container = container;
    this.itemBar = itemBar;
    this.listTheme = listTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_list, parent, false);
    // Requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeListBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast runs before any id is set; a root of another type throws ClassCastException
      // rather than reaching the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      id = R.id.list_theme;
      RecyclerView listTheme = rootView.findViewById(id);
      if (listTheme == null) {
        break missingId;
      }

      return new ActivityThemeListBinding((LinearLayout) rootView, container, itemBar, listTheme);
    }
    // Here id is item_bar or list_theme, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
