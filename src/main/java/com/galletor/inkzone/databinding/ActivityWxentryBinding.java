/*
 * Gives typed access to the activity_wxentry layout: a LinearLayout root with a Button, three
 * TextViews and an ImageView found by id. inflate builds the tree and hands it to bind. bind
 * checks the five ids in the order get_user_info, id_tv, imageView, nickname_tv, sex_tv, and
 * returns a binding only when all are found.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ActivityWxentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button getUserInfo;

  @NonNull
  public final TextView idTv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nicknameTv;

  @NonNull
  public final TextView sexTv;

  private ActivityWxentryBinding(@NonNull LinearLayout rootView, @NonNull Button getUserInfo,
      @NonNull TextView idTv, @NonNull ImageView imageView, @NonNull TextView nicknameTv,
      @NonNull TextView sexTv) {
    this.rootView = rootView;
    this.getUserInfo = getUserInfo;
    this.idTv = idTv;
    this.imageView = imageView;
    this.nicknameTv = nicknameTv;
    this.sexTv = sexTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_wxentry, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxentryBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // For example, if get_user_info and id_tv are found but imageView is not, the break leaves id
    // as R.id.imageView, and nickname_tv and sex_tv are never checked.
    missingId: {
      id = R.id.get_user_info;
      Button getUserInfo = rootView.findViewById(id);
      if (getUserInfo == null) {
        break missingId;
      }

      id = R.id.id_tv;
      TextView idTv = rootView.findViewById(id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nickname_tv;
      TextView nicknameTv = rootView.findViewById(id);
      if (nicknameTv == null) {
        break missingId;
      }

      id = R.id.sex_tv;
      TextView sexTv = rootView.findViewById(id);
      if (sexTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityWxentryBinding((LinearLayout) rootView, getUserInfo, idTv, imageView,
          nicknameTv, sexTv);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
