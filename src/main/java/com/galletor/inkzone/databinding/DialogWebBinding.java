/*
 * Binds the dialog_web layout to a close Button, the LinearLayout conntent, a ProgressBar, a title
 * TextView and a platform WebView, all under a RelativeLayout root. bind resolves the five ids in
 * order: close_dialog, conntent, web_progress, web_title, then web_view. When several are absent,
 * only the first in that order is reported. inflate only creates the tree before bind.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class DialogWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * close_dialog must be a Button here, whereas DialogItemBinding expects an ImageView under the
   * same id, so each layout needs the class its binding casts to.
   */
  @NonNull
  public final Button closeDialog;

  @NonNull
  public final LinearLayout conntent;

  @NonNull
  public final ProgressBar webProgress;

  @NonNull
  public final TextView webTitle;

  /**
   * web_view must be an android.webkit.WebView or a subclass. DialogBottomsheetBinding types the
   * same id as TermsWebView, so its layout needs that class specifically.
   */
  @NonNull
  public final WebView webView;

  private DialogWebBinding(@NonNull RelativeLayout rootView, @NonNull Button closeDialog,
      @NonNull LinearLayout conntent, @NonNull ProgressBar webProgress,
      @NonNull TextView webTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.conntent = conntent;
    this.webProgress = webProgress;
    this.webTitle = webTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes attachToRoot false, and attaching is a separate addView that needs a non-null
   * parent whenever attachToParent is true.
   */
  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.close_dialog;
      Button closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.conntent;
      LinearLayout conntent = rootView.findViewById(id);
      if (conntent == null) {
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
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Only here is the root cast to RelativeLayout, so a wrong root type fails with
      // ClassCastException after all five lookups pass.
      return new DialogWebBinding((RelativeLayout) rootView, closeDialog, conntent, webProgress,
          webTitle, webView);
    }
    // The int id from the failed step becomes its package:type/entry resource name, so a missing
    // web_title yields a message ending in id/web_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
