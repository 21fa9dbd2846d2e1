/*
 * Wraps the fragment_edit_theme layout in an object holding its ConstraintLayout root and three
 * required child views as final fields. Both inflate overloads end in bind, which looks up each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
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

/** ViewBinding for {@code R.layout.fragment_edit_theme}. */
public final class FragmentEditThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framContent;

  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final IBottomToolbar itemBootomBar;

  private FragmentEditThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framContent, @NonNull IToolBar itemBar,
      @NonNull IBottomToolbar itemBootomBar) {
    this.rootView = rootView;
    this.framContent = framContent;
    this.itemBar = itemBar;
    this.itemBootomBar = itemBootomBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent
    // rather than the inflated root that bind needs; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_edit_theme, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so a failed one stays in id; for example, with item_bar
      // absent, the break exits with id equal to R.id.item_bar.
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentEditThemeBinding((ConstraintLayout) rootView, framContent, itemBar,
          itemBootomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
