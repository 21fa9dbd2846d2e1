/*
 * Binds the image_text_size_layout layout, a LinearLayout root with two TextViews and two
 * SeekBars, into typed fields. Both inflate overloads call bind after inflating. bind looks up al,
 * seek_size_value, seek_transparent_value and zh in that order, returning the binding only if all
 * four are present and otherwise throwing with the first missing name.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageTextSizeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView al;

  @NonNull
  public final SeekBar seekSizeValue;

  @NonNull
  public final SeekBar seekTransparentValue;

  @NonNull
  public final TextView zh;

  private ImageTextSizeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView al,
      @NonNull SeekBar seekSizeValue, @NonNull SeekBar seekTransparentValue,
      @NonNull TextView zh) {
    this.rootView = rootView;
    this.al = al;
    this.seekSizeValue = seekSizeValue;
    this.seekTransparentValue = seekTransparentValue;
    this.zh = zh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_size_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; a null one makes addView throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextSizeLayoutBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.al;
      TextView al = rootView.findViewById(id);
      if (al == null) {
        break missingId;
      }

      id = R.id.seek_size_value;
      SeekBar seekSizeValue = rootView.findViewById(id);
      if (seekSizeValue == null) {
        break missingId;
      }

      // seek_transparent_value is also looked up by the color layout's binding. findViewById
      // searches only this root's subtree, so bindings over different trees get different SeekBar
      // objects.
      id = R.id.seek_transparent_value;
      SeekBar seekTransparentValue = rootView.findViewById(id);
      if (seekTransparentValue == null) {
        break missingId;
      }

      id = R.id.zh;
      TextView zh = rootView.findViewById(id);
      if (zh == null) {
        break missingId;
      }

      // Both SeekBars share a type, so only this argument order keeps seekSizeValue and
      // seekTransparentValue from being swapped.
      return new ImageTextSizeLayoutBinding((LinearLayout) rootView, al, seekSizeValue,
          seekTransparentValue, zh);
    }
    // The name reported is the last ID assigned before the break; with al present and
    // seek_size_value missing, that is seek_size_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
