/*
 * Inflates the item_page layout and keeps its FrameLayout root plus three children: a CardView, a
 * SimpleDraweeView image and an ImageView. Both inflate overloads call bind. bind fetches the
 * children in the order card, cover_img, img_delete and stops at the first one that is missing.
 * The binding holds only references, so updating the views is left to the caller.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.R;

public final class ItemPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final SimpleDraweeView coverImg;

  @NonNull
  public final ImageView imgDelete;

  private ItemPageBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull SimpleDraweeView coverImg, @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.card = card;
    this.coverImg = coverImg;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent's layout params, and is added only when
    // attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // Lookups run in field order. If both card and cover_img are absent, the break happens at
    // card, so the error names only the card ID.
    missingId: {
      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cover_img;
      SimpleDraweeView coverImg = rootView.findViewById(id);
      if (coverImg == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = rootView.findViewById(id);
      if (imgDelete == null) {
        break missingId;
      }

      // The constructor receives all three children already checked non-null. The root cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      return new ItemPageBinding((FrameLayout) rootView, card, coverImg, imgDelete);
    }
    // id still holds the ID of the lookup that failed, and getResourceName converts it to its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
