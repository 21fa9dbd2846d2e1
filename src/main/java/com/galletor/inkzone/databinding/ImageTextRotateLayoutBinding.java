/*
 * Binds the image_text_rotate_layout layout, a LinearLayout root with four TextViews, into final
 * typed fields. The inflate overloads produce the view tree and delegate to bind. bind checks each
 * ID in turn and returns a binding only when all four views exist; otherwise it throws naming the
 * first one absent.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageTextRotateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rotate0;

  @NonNull
  public final TextView rotate180;

  @NonNull
  public final TextView rotate270;

  @NonNull
  public final TextView rotate90;

  private ImageTextRotateLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView rotate0,
      @NonNull TextView rotate180, @NonNull TextView rotate270, @NonNull TextView rotate90) {
    this.rootView = rootView;
    this.rotate0 = rotate0;
    this.rotate180 = rotate180;
    this.rotate270 = rotate270;
    this.rotate90 = rotate90;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRotateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextRotateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout parameters here. Attaching, if asked for, happens in the
    // next step.
    View root = inflater.inflate(R.layout.image_text_rotate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRotateLayoutBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run in the order rotate_0, rotate_180, rotate_270, rotate_90, not numeric order.
      // With rotate_180 and rotate_90 both absent, the error names rotate_180 because it is
      // checked first.
      id = R.id.rotate_0;
      TextView rotate0 = rootView.findViewById(id);
      if (rotate0 == null) {
        break missingId;
      }

      id = R.id.rotate_180;
      TextView rotate180 = rootView.findViewById(id);
      if (rotate180 == null) {
        break missingId;
      }

      id = R.id.rotate_270;
      TextView rotate270 = rootView.findViewById(id);
      if (rotate270 == null) {
        break missingId;
      }

      id = R.id.rotate_90;
      TextView rotate90 = rootView.findViewById(id);
      if (rotate90 == null) {
        break missingId;
      }

      // All four parameters are TextViews, so the compiler cannot catch swapped arguments. The
      // order here must match the constructor's parameter order or fields will point at the wrong
      // views.
      return new ImageTextRotateLayoutBinding((LinearLayout) rootView, rotate0, rotate180, rotate270,
          rotate90);
    }
    // id still holds whichever rotate ID failed last before the break, which is the one this
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
