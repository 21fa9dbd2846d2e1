/*
 * Binds the dialog_color_matrix_item layout and exposes its brightness, contrast and saturation
 * SeekBars under a LinearLayout root. inflate builds the view tree and passes it to bind, which
 * requires all three bars. If one is absent, bind reports the first absent one by its resource
 * name. The class sets no values or listeners on the bars; it only holds references to them.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class DialogColorMatrixItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar brightnessseekbar;

  @NonNull
  public final SeekBar contrastseekbar;

  @NonNull
  public final SeekBar saturationseekbar;

  private DialogColorMatrixItemBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar brightnessseekbar, @NonNull SeekBar contrastseekbar,
      @NonNull SeekBar saturationseekbar) {
    this.rootView = rootView;
    this.brightnessseekbar = brightnessseekbar;
    this.contrastseekbar = contrastseekbar;
    this.saturationseekbar = saturationseekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorMatrixItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated against parent for layout params but never attached by the inflater
   * itself. Passing attachToParent as true with a null parent fails at addView.
   */
  @NonNull
  public static DialogColorMatrixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_color_matrix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorMatrixItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // Lookups run brightness, contrast, then saturation. If several bars are missing, only the
    // first in that order is named, so missing contrast and saturation reports contrastseekbar.
    missingId: {
      id = R.id.brightnessseekbar;
      SeekBar brightnessseekbar = rootView.findViewById(id);
      if (brightnessseekbar == null) {
        break missingId;
      }

      id = R.id.contrastseekbar;
      SeekBar contrastseekbar = rootView.findViewById(id);
      if (contrastseekbar == null) {
        break missingId;
      }

      id = R.id.saturationseekbar;
      SeekBar saturationseekbar = rootView.findViewById(id);
      if (saturationseekbar == null) {
        break missingId;
      }

      // The root is cast only here, after all three children were found, so a root of the wrong
      // type shows up as ClassCastException only when every id resolves.
      return new DialogColorMatrixItemBinding((LinearLayout) rootView, brightnessseekbar,
          contrastseekbar, saturationseekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
