/*
 * Inflates or wraps the dialog_bottomsheet layout and keeps typed references to its close icon,
 * progress bar, title text and TermsWebView. The LinearLayout root also serves as
 * designBottomSheet. Both inflate overloads end in bind, which looks up each child by id in a
 * fixed order. bind either returns a binding whose fields are all non-null and final, or throws an
 * error naming the first missing id.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.TermsWebView;

public final class DialogBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root into this field instead of
   * searching for a child id.
   */
  @NonNull
  public final LinearLayout designBottomSheet;

  @NonNull
  public final ImageView popClose;

  @NonNull
  public final ProgressBar webProgress;

  @NonNull
  public final TextView webTitle;

  @NonNull
  public final TermsWebView webView;

  private DialogBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout designBottomSheet, @NonNull ImageView popClose,
      @NonNull ProgressBar webProgress, @NonNull TextView webTitle, @NonNull TermsWebView webView) {
    this.rootView = rootView;
    this.designBottomSheet = designBottomSheet;
    this.popClose = popClose;
    this.webProgress = webProgress;
    this.webTitle = webTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it.
   */
  @NonNull
  public static DialogBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. Attaching is done separately by
    // addView, so the returned binding is rooted at the inflated view and not at parent.
    View root = inflater.inflate(R.layout.dialog_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomsheetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout designBottomSheet = (LinearLayout) rootView;

      id = R.id.pop_close;
      ImageView popClose = rootView.findViewById(id);
      if (popClose == null) {
        break missingId;
      }

      id = R.id.web_progress;
      ProgressBar webProgress = rootView.findViewById(id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.web_title;
      TextView webTitle = rootView.findViewById(id);
      if (webTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      TermsWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new DialogBottomsheetBinding((LinearLayout) rootView, designBottomSheet, popClose,
          webProgress, webTitle, webView);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing web_view
    // produces a message ending in id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
