/*
 * Binds the image_text_fonts_layout layout, a FrameLayout root holding a single RecyclerView, to a
 * typed binding. Both inflate overloads end in bind. bind finds the RecyclerView by ID and either
 * wraps it together with the root or throws an exception naming the missing ID.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ImageTextFontsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView fontsLit;

  private ImageTextFontsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView fontsLit) {
    this.rootView = rootView;
    this.fontsLit = fontsLit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextFontsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextFontsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only lends layout parameters to the root. The
    // separate addView below does any attaching.
    View root = inflater.inflate(R.layout.image_text_fonts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextFontsLayoutBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      // With only one required view, the exception can only ever name fonts_lit.
      id = R.id.fonts_lit;
      RecyclerView fontsLit = rootView.findViewById(id);
      if (fontsLit == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, since getRoot is typed to return one.
      return new ImageTextFontsLayoutBinding((FrameLayout) rootView, fontsLit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
