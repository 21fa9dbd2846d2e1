/*
 * Wraps the fragment_ground_main layout, rooted in a CoordinatorLayout, together with a
 * ConstraintLayout, a FrameLayout and a BottomNavigationView found beneath it. Callers either
 * inflate it, which hands the new tree to bind, or call bind on a view they already have. bind
 * checks all three ids in order and stops at the first one that is absent.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galletor.inkzone.R;

/** ViewBinding for {@code R.layout.fragment_ground_main}. */
public final class FragmentGroundMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout navHostFragmentActivityMain;

  @NonNull
  public final BottomNavigationView navView;

  private FragmentGroundMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout navHostFragmentActivityMain,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroundMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroundMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root; attaching is done
    // separately below, so bind receives that root rather than parent.
    View root = inflater.inflate(R.layout.fragment_ground_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroundMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById also matches the root view itself, so an id placed on the root satisfies the
      // check.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_activity_main;
      FrameLayout navHostFragmentActivityMain = rootView.findViewById(id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails with ClassCastException if the
      // root is not a CoordinatorLayout.
      return new FragmentGroundMainBinding((CoordinatorLayout) rootView, container,
          navHostFragmentActivityMain, navView);
    }
    // The message names the id left in id by the failed step, as a package:type/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
