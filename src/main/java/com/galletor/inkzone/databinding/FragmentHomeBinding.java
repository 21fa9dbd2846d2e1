/*
 * Wraps the fragment_home layout, whose root is a NestedScrollView, and holds thirteen required
 * child views: layouts, text views, a RecyclerView, a BannerViewPager and one view typed only as
 * View. inflate turns the layout into a view tree and hands it to bind. bind resolves each child
 * by id in declaration order and builds the binding only once all thirteen are non-null. The first
 * id that resolves to null ends the search and is reported in a NullPointerException, so later ids
 * are never checked.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.zhpan.bannerview.BannerViewPager;

/** ViewBinding for {@code R.layout.fragment_home}. */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private, with getRoot as the only way to reach it; the public fields expose the children
   * directly.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout addDevices;

  @NonNull
  public final TextView addNfcDevices;

  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final LinearLayout bindDevices;

  @NonNull
  public final View bo;

  @NonNull
  public final TextView devicesMac;

  @NonNull
  public final TextView devicesState;

  @NonNull
  public final RelativeLayout devicesTitle;

  @NonNull
  public final TextView homeTitle;

  @NonNull
  public final LinearLayout itemAddNfcDevices;

  @NonNull
  public final RecyclerView themeContentList;

  @NonNull
  public final RelativeLayout themeTitle;

  /**
   * Declared as FrameLayout, so the view under view_switcher must be a FrameLayout or a subclass;
   * any other type fails with ClassCastException at the typed assignment inside bind instead of
   * being reported as missing.
   */
  @NonNull
  public final FrameLayout viewSwitcher;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout addDevices, @NonNull TextView addNfcDevices,
      @NonNull BannerViewPager bannerView, @NonNull LinearLayout bindDevices, @NonNull View bo,
      @NonNull TextView devicesMac, @NonNull TextView devicesState,
      @NonNull RelativeLayout devicesTitle, @NonNull TextView homeTitle,
      @NonNull LinearLayout itemAddNfcDevices, @NonNull RecyclerView themeContentList,
      @NonNull RelativeLayout themeTitle, @NonNull FrameLayout viewSwitcher) {
    this.rootView = rootView;
    this.addDevices = addDevices;
    this.addNfcDevices = addNfcDevices;
    this.bannerView = bannerView;
    this.bindDevices = bindDevices;
    this.bo = bo;
    this.devicesMac = devicesMac;
    this.devicesState = devicesState;
    this.devicesTitle = devicesTitle;
    this.homeTitle = homeTitle;
    this.itemAddNfcDevices = itemAddNfcDevices;
    this.themeContentList = themeContentList;
    this.themeTitle = themeTitle;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the result is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout root, which bind casts to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. For example, if add_devices
      // and add_nfc_devices exist but banner_view does not, id is R.id.banner_view when the break
      // fires, and that name goes into the message.
      id = R.id.add_devices;
      LinearLayout addDevices = rootView.findViewById(id);
      if (addDevices == null) {
        break missingId;
      }

      id = R.id.add_nfc_devices;
      TextView addNfcDevices = rootView.findViewById(id);
      if (addNfcDevices == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerViewPager bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bind_devices;
      LinearLayout bindDevices = rootView.findViewById(id);
      if (bindDevices == null) {
        break missingId;
      }

      id = R.id.bo;
      View bo = rootView.findViewById(id);
      if (bo == null) {
        break missingId;
      }

      id = R.id.devices_mac;
      TextView devicesMac = rootView.findViewById(id);
      if (devicesMac == null) {
        break missingId;
      }

      id = R.id.devices_state;
      TextView devicesState = rootView.findViewById(id);
      if (devicesState == null) {
        break missingId;
      }

      id = R.id.devices_title;
      RelativeLayout devicesTitle = rootView.findViewById(id);
      if (devicesTitle == null) {
        break missingId;
      }

      id = R.id.home_title;
      TextView homeTitle = rootView.findViewById(id);
      if (homeTitle == null) {
        break missingId;
      }

      id = R.id.item_add_nfc_devices;
      LinearLayout itemAddNfcDevices = rootView.findViewById(id);
      if (itemAddNfcDevices == null) {
        break missingId;
      }

      id = R.id.theme_content_list;
      RecyclerView themeContentList = rootView.findViewById(id);
      if (themeContentList == null) {
        break missingId;
      }

      id = R.id.theme_title;
      RelativeLayout themeTitle = rootView.findViewById(id);
      if (themeTitle == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      FrameLayout viewSwitcher = rootView.findViewById(id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Every local here is non-null, matching the @NonNull fields; a root that is not a
      // NestedScrollView throws ClassCastException at this cast.
      return new FragmentHomeBinding((NestedScrollView) rootView, addDevices, addNfcDevices,
          bannerView, bindDevices, bo, devicesMac, devicesState, devicesTitle, homeTitle,
          itemAddNfcDevices, themeContentList, themeTitle, viewSwitcher);
    }
    // Converts the failing numeric id into its resource name, so the message identifies the view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
