/*
 * Binds the fragment_theme layout, whose root must be a CoordinatorLayout, to seven typed fields:
 * an AppBarLayout, a CollapsingToolbarLayout, a RelativeLayout, a BannerViewPager, a ViewPager2, a
 * TabLayout and a TextView. Both inflate overloads pass the new root to bind. bind looks up each
 * ID in order and either returns a complete binding or throws a NullPointerException that names
 * the first absent ID.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galletor.inkzone.R;
import com.zhpan.bannerview.BannerViewPager;

public final class FragmentThemeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RelativeLayout he;

  /**
   * The lookup casts to the banner library's BannerViewPager, so the view under theme_banner_view
   * must be that class or a subclass, not a plain ViewPager.
   */
  @NonNull
  public final BannerViewPager themeBannerView;

  @NonNull
  public final ViewPager2 themePage;

  @NonNull
  public final TabLayout themeTabList;

  @NonNull
  public final TextView themeTitle;

  private FragmentThemeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull RelativeLayout he,
      @NonNull BannerViewPager themeBannerView, @NonNull ViewPager2 themePage,
      @NonNull TabLayout themeTabList, @NonNull TextView themeTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.he = he;
    this.themeBannerView = themeBannerView;
    this.themePage = themePage;
    this.themeTabList = themeTabList;
    this.themeTitle = themeTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches here, because attaching would
    // make the inflater return the parent rather than the root that bind expects.
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break reports exactly the first view
    // that was not found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      // If collapsing_toolbar_layout is absent, app_bar has already been found, this lookup
      // returns null, and the exception names collapsing_toolbar_layout even if later IDs are
      // missing too.
      CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.he;
      RelativeLayout he = (RelativeLayout) rootView.findViewById(id);
      if (he == null) {
        break missingId;
      }

      id = R.id.theme_banner_view;
      BannerViewPager themeBannerView = (BannerViewPager) rootView.findViewById(id);
      if (themeBannerView == null) {
        break missingId;
      }

      id = R.id.theme_page;
      ViewPager2 themePage = (ViewPager2) rootView.findViewById(id);
      if (themePage == null) {
        break missingId;
      }

      id = R.id.theme_tab_list;
      TabLayout themeTabList = (TabLayout) rootView.findViewById(id);
      if (themeTabList == null) {
        break missingId;
      }

      id = R.id.theme_title;
      TextView themeTitle = (TextView) rootView.findViewById(id);
      if (themeTitle == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only after all seven lookups succeed, so a root of the
      // wrong type fails with ClassCastException rather than NullPointerException.
      return new FragmentThemeBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbarLayout, he, themeBannerView, themePage, themeTabList, themeTitle);
    }
    // Converts the numeric ID into its package:id/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
