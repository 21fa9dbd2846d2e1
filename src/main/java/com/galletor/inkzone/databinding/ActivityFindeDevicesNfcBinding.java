/*
 * Gives typed access to the activity_finde_devices_nfc layout: a LinearLayout root holding an
 * IToolBar and a RecyclerView. Both inflate overloads build the tree and hand it to bind. bind
 * finds each view by id and throws NullPointerException naming the first one missing, so a
 * returned binding never holds null fields.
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

public final class ActivityFindeDevicesNfcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final RecyclerView listDevices;

  private ActivityFindeDevicesNfcBinding(@NonNull LinearLayout rootView,
      @NonNull IToolBar itemBar, @NonNull RecyclerView listDevices) {
    this.rootView = rootView;
    this.itemBar = itemBar;
    this.listDevices = listDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindeDevicesNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindeDevicesNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params only; the root is added
    // below when asked.
    View root = inflater.inflate(R.layout.activity_finde_devices_nfc, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindeDevicesNfcBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      id = R.id.list_devices;
      RecyclerView listDevices = rootView.findViewById(id);
      if (listDevices == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityFindeDevicesNfcBinding((LinearLayout) rootView, itemBar, listDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
