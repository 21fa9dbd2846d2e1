/*
 * Binds the dialog_finde_devices_nfc layout to a SubsamplingScaleImageView and an IToolBar under a
 * LinearLayout root. inflate delegates to bind, which checks image_show before item_bar. bind
 * throws NullPointerException naming the first of the two that is not found.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IToolBar;

public final class DialogFindeDevicesNfcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView imageShow;

  @NonNull
  public final IToolBar itemBar;

  private DialogFindeDevicesNfcBinding(@NonNull LinearLayout rootView,
      @NonNull SubsamplingScaleImageView imageShow, @NonNull IToolBar itemBar) {
    this.rootView = rootView;
    this.imageShow = imageShow;
    this.itemBar = itemBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindeDevicesNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, and adding is done by addView after inflation
   * rather than by the inflater.
   */
  @NonNull
  public static DialogFindeDevicesNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_finde_devices_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindeDevicesNfcBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image_show;
      SubsamplingScaleImageView imageShow = rootView.findViewById(id);
      if (imageShow == null) {
        break missingId;
      }

      // item_bar is searched from rootView down, so the toolbar may sit at any depth below the
      // root.
      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view message.
      return new DialogFindeDevicesNfcBinding((LinearLayout) rootView, imageShow, itemBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
