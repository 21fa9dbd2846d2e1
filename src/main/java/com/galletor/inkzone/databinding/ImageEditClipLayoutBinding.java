/*
 * Binds the image_edit_clip_layout layout to a LinearLayout root, three ImageButtons and a
 * TextView. bind checks ib_clip_cancel, ib_clip_done, ib_clip_rotate and tv_clip_reset in that
 * order and stops at the first one not found, throwing a NullPointerException that carries its
 * resource name. Otherwise it hands all four views to the private constructor.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageEditClipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClipCancel;

  @NonNull
  public final ImageButton ibClipDone;

  @NonNull
  public final ImageButton ibClipRotate;

  /**
   * Typed as TextView, so any TextView subclass, a Button included, satisfies the lookup cast for
   * tv_clip_reset.
   */
  @NonNull
  public final TextView tvClipReset;

  private ImageEditClipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibClipCancel, @NonNull ImageButton ibClipDone,
      @NonNull ImageButton ibClipRotate, @NonNull TextView tvClipReset) {
    this.rootView = rootView;
    this.ibClipCancel = ibClipCancel;
    this.ibClipDone = ibClipDone;
    this.ibClipRotate = ibClipRotate;
    this.tvClipReset = tvClipReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but attaches separately, because inflating with attachment
    // would return parent rather than the root that bind casts.
    View root = inflater.inflate(R.layout.image_edit_clip_layout, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageEditClipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ib_clip_cancel;
      ImageButton ibClipCancel = (ImageButton) rootView.findViewById(id);
      if (ibClipCancel == null) {
        break missingId;
      }

      id = R.id.ib_clip_done;
      ImageButton ibClipDone = (ImageButton) rootView.findViewById(id);
      if (ibClipDone == null) {
        break missingId;
      }

      // If only ib_clip_rotate is missing, the first two lookups succeed, the break leaves id at
      // R.id.ib_clip_rotate, and tv_clip_reset is never looked up.
      id = R.id.ib_clip_rotate;
      ImageButton ibClipRotate = (ImageButton) rootView.findViewById(id);
      if (ibClipRotate == null) {
        break missingId;
      }

      id = R.id.tv_clip_reset;
      TextView tvClipReset = (TextView) rootView.findViewById(id);
      if (tvClipReset == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after all four views resolve.
      return new ImageEditClipLayoutBinding((LinearLayout) rootView, ibClipCancel, ibClipDone,
          ibClipRotate, tvClipReset);
    }
    // getResourceName gives the package:id/name form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
