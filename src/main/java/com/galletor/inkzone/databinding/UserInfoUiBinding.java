/*
 * Binds the user_info_ui layout, a LinearLayout showing profile data, to typed fields: an image
 * view plus six text views for nickname, sex, location and scope. inflate loads the layout and
 * defers to bind. bind finds each view by ID in a fixed order and builds the binding only after
 * all seven are found. Otherwise it throws a NullPointerException for the first absent ID.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class UserInfoUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView country;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView province;

  @NonNull
  public final TextView scope;

  @NonNull
  public final TextView sex;

  private UserInfoUiBinding(@NonNull LinearLayout rootView, @NonNull TextView city,
      @NonNull TextView country, @NonNull ImageView headimg, @NonNull TextView nickname,
      @NonNull TextView province, @NonNull TextView scope, @NonNull TextView sex) {
    this.rootView = rootView;
    this.city = city;
    this.country = country;
    this.headimg = headimg;
    this.nickname = nickname;
    this.province = province;
    this.scope = scope;
    this.sex = sex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root get matching layout params. addView
    // then attaches it, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.user_info_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById checks the root and all its descendants, so a view at any depth counts. With
   * duplicate IDs, the first match found is the one bound.
   */
  @NonNull
  public static UserInfoUiBinding bind(@NonNull View rootView) {
    // Lookups run city, country, headimg, nickname, province, scope, sex. If country and scope are
    // both missing, only country is named, because the first break skips the rest.
    int id;
    missingId: {
      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.headimg;
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.province;
      TextView province = rootView.findViewById(id);
      if (province == null) {
        break missingId;
      }

      id = R.id.scope;
      TextView scope = rootView.findViewById(id);
      if (scope == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = rootView.findViewById(id);
      if (sex == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException, even
      // though all seven views were found.
      return new UserInfoUiBinding((LinearLayout) rootView, city, country, headimg, nickname,
          province, scope, sex);
    }
    // For example, a missing nickname view gives "Missing required view with ID:
    // com.galletor.inkzone:id/nickname".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
