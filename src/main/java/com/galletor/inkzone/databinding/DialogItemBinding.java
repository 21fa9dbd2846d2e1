/*
 * Holds the views of the dialog_item layout, all under a RelativeLayout root: the about image,
 * name and version views, a close image, the LinearLayout conntent and the TextView dialogTipImg.
 * bind resolves the six ids in field order. It then either returns a fully populated binding or
 * throws with the first missing id's resource name. inflate only creates the tree before calling
 * bind.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class DialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutImg;

  @NonNull
  public final TextView aboutName;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final ImageView closeDialog;

  /**
   * The lookup in bind uses R.id.conntent with this spelling, so renaming the id in the layout
   * also requires changing bind.
   */
  @NonNull
  public final LinearLayout conntent;

  /**
   * Although the name ends in Img, this field is typed TextView. The findViewById result is cast
   * to TextView on assignment, so a layout that puts an ImageView under dialog_tip_img fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TextView dialogTipImg;

  private DialogItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aboutImg,
      @NonNull TextView aboutName, @NonNull TextView aboutVersion,
      @NonNull ImageView closeDialog, @NonNull LinearLayout conntent,
      @NonNull TextView dialogTipImg) {
    this.rootView = rootView;
    this.aboutImg = aboutImg;
    this.aboutName = aboutName;
    this.aboutVersion = aboutVersion;
    this.closeDialog = closeDialog;
    this.conntent = conntent;
    this.dialogTipImg = dialogTipImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed whenever attachToParent is true, because parent.addView is called
   * directly.
   */
  @NonNull
  public static DialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.about_img;
      ImageView aboutImg = rootView.findViewById(id);
      if (aboutImg == null) {
        break missingId;
      }

      id = R.id.about_name;
      TextView aboutName = rootView.findViewById(id);
      if (aboutName == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = rootView.findViewById(id);
      if (aboutVersion == null) {
        break missingId;
      }

      // close_dialog must be an ImageView in this layout, while DialogWebBinding types the same id
      // as a Button, so the two layouts' views are not interchangeable.
      id = R.id.close_dialog;
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.conntent;
      LinearLayout conntent = rootView.findViewById(id);
      if (conntent == null) {
        break missingId;
      }

      id = R.id.dialog_tip_img;
      TextView dialogTipImg = rootView.findViewById(id);
      if (dialogTipImg == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six lookups succeed.
      return new DialogItemBinding((RelativeLayout) rootView, aboutImg, aboutName, aboutVersion,
          closeDialog, conntent, dialogTipImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
