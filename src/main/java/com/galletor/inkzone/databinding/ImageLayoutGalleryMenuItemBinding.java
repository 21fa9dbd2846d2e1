/*
 * Binds the image_layout_gallery_menu_item layout to a LinearLayout root, a RadioButton, a
 * SimpleDraweeView and a TextView. bind resolves rb_select, sdv_image and tv_name in that order
 * and throws a NullPointerException with the resource name of the first absent ID. A binding that
 * is returned therefore holds all three views.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.R;

public final class ImageLayoutGalleryMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbSelect;

  /**
   * SimpleDraweeView needs its image library initialised before any layout containing it is
   * inflated; otherwise inflation of this layout fails.
   */
  @NonNull
  public final SimpleDraweeView sdvImage;

  @NonNull
  public final TextView tvName;

  private ImageLayoutGalleryMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbSelect, @NonNull SimpleDraweeView sdvImage,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rbSelect = rbSelect;
    this.sdvImage = sdvImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutGalleryMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLayoutGalleryMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent, such as a list container, for layout params without attaching, so
    // bind receives the item root itself.
    View root = inflater.inflate(R.layout.image_layout_gallery_menu_item, parent, false);
    // Attaching on request needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLayoutGalleryMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rb_select;
      RadioButton rbSelect = (RadioButton) rootView.findViewById(id);
      if (rbSelect == null) {
        break missingId;
      }

      // If sdv_image is absent, rb_select is still found first, the break leaves id at
      // R.id.sdv_image, and the message ends with that ID in package:id/sdv_image form.
      id = R.id.sdv_image;
      SimpleDraweeView sdvImage = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after all three lookups succeed.
      return new ImageLayoutGalleryMenuItemBinding((LinearLayout) rootView, rbSelect, sdvImage,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
