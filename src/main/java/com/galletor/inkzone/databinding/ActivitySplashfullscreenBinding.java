/*
 * Gives typed access to the activity_splashfullscreen layout: a FrameLayout root with two
 * TextViews and a ProgressBar found by id. inflate builds the tree and passes it to bind. bind
 * returns a binding only if all three lookups succeed; otherwise it throws NullPointerException
 * naming the first missing id, checked in the order fullscreen_content, loadings, turn_on_now.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ActivitySplashfullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fullscreenContent;

  @NonNull
  public final ProgressBar loadings;

  @NonNull
  public final TextView turnOnNow;

  private ActivitySplashfullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fullscreenContent, @NonNull ProgressBar loadings,
      @NonNull TextView turnOnNow) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.loadings = loadings;
    this.turnOnNow = turnOnNow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashfullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashfullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is a separate step.
    View root = inflater.inflate(R.layout.activity_splashfullscreen, parent, false);
    // Needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashfullscreenBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.fullscreen_content;
      TextView fullscreenContent = rootView.findViewById(id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.loadings;
      ProgressBar loadings = rootView.findViewById(id);
      if (loadings == null) {
        break missingId;
      }

      id = R.id.turn_on_now;
      TextView turnOnNow = rootView.findViewById(id);
      if (turnOnNow == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivitySplashfullscreenBinding((FrameLayout) rootView, fullscreenContent,
          loadings, turnOnNow);
    }
    // id still holds the lookup that failed, for example R.id.loadings if only fullscreen_content
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
