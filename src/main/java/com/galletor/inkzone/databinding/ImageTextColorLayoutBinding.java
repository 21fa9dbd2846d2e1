/*
 * Binds the image_text_color_layout layout to typed final fields: under a LinearLayout root, a
 * TextView, an IMGColorGroup, an IMGColorRadio and a SeekBar. inflate creates the view tree and
 * passes it to bind. bind runs four findViewById lookups in field order and throws with the
 * resource name of the first missing view. A binding object therefore only exists when every field
 * is non-null.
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
import com.galletor.inkzone.imaging.view.IMGColorGroup;
import com.galletor.inkzone.imaging.view.IMGColorRadio;

public final class ImageTextColorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView al;

  @NonNull
  public final IMGColorGroup cgColors;

  @NonNull
  public final IMGColorRadio crWhite;

  @NonNull
  public final SeekBar seekTransparentValue;

  private ImageTextColorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView al,
      @NonNull IMGColorGroup cgColors, @NonNull IMGColorRadio crWhite,
      @NonNull SeekBar seekTransparentValue) {
    this.rootView = rootView;
    this.al = al;
    this.cgColors = cgColors;
    this.crWhite = crWhite;
    this.seekTransparentValue = seekTransparentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout parameters
    // while leaving attachment to the caller's flag.
    View root = inflater.inflate(R.layout.image_text_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextColorLayoutBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The labeled block lets any failed lookup skip the constructor call. id keeps the ID that
    // failed: if cg_colors is absent, id equals R.id.cg_colors when the block exits.
    missingId: {
      id = R.id.al;
      TextView al = rootView.findViewById(id);
      if (al == null) {
        break missingId;
      }

      id = R.id.cg_colors;
      IMGColorGroup cgColors = rootView.findViewById(id);
      if (cgColors == null) {
        break missingId;
      }

      // findViewById returns a generic type, so a view with this ID that is not an IMGColorRadio
      // throws ClassCastException at this assignment rather than reaching the missing-view path.
      id = R.id.cr_white;
      IMGColorRadio crWhite = rootView.findViewById(id);
      if (crWhite == null) {
        break missingId;
      }

      id = R.id.seek_transparent_value;
      SeekBar seekTransparentValue = rootView.findViewById(id);
      if (seekTransparentValue == null) {
        break missingId;
      }

      return new ImageTextColorLayoutBinding((LinearLayout) rootView, al, cgColors, crWhite,
          seekTransparentValue);
    }
    // getResourceName resolves the numeric ID to its full package:type/entry name, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
