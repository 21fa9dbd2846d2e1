/*
 * Gives typed access to the activity_login layout: sixteen views found by id anywhere under its
 * RelativeLayout root, plus the root itself as container. inflate builds the tree and calls bind.
 * bind looks up each view in a fixed order and either returns a binding with every field non-null
 * or throws NullPointerException naming the first id not found.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accountEmail;

  @NonNull
  public final EditText accountEmailPass;

  @NonNull
  public final Spinner areacodeDropdown;

  @NonNull
  public final LinearLayout con;

  /**
   * Refers to the same object as rootView; bind fills it with the cast root instead of a lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView guestLogin;

  @NonNull
  public final ImageView imgProtocol;

  @NonNull
  public final Button logIn;

  @NonNull
  public final TextView loginMethod;

  @NonNull
  public final ImageView moreLogin;

  @NonNull
  public final EditText phoneVerification;

  @NonNull
  public final EditText phoneVerificationCode;

  @NonNull
  public final TextView phoneVerificationGet;

  @NonNull
  public final TextView textProtocol;

  @NonNull
  public final LinearLayout viewProtocolState;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final ImageView wechatLogin;

  /**
   * Private, so only bind calls it, and only after every lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText accountEmail,
      @NonNull EditText accountEmailPass, @NonNull Spinner areacodeDropdown,
      @NonNull LinearLayout con, @NonNull RelativeLayout container, @NonNull TextView guestLogin,
      @NonNull ImageView imgProtocol, @NonNull Button logIn, @NonNull TextView loginMethod,
      @NonNull ImageView moreLogin, @NonNull EditText phoneVerification,
      @NonNull EditText phoneVerificationCode, @NonNull TextView phoneVerificationGet,
      @NonNull TextView textProtocol, @NonNull LinearLayout viewProtocolState,
      @NonNull ViewSwitcher viewSwitcher, @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountEmailPass = accountEmailPass;
    this.areacodeDropdown = areacodeDropdown;
    this.con = con;
    this.container = container;
    this.guestLogin = guestLogin;
    this.imgProtocol = imgProtocol;
    this.logIn = logIn;
    this.loginMethod = loginMethod;
    this.moreLogin = moreLogin;
    this.phoneVerification = phoneVerification;
    this.phoneVerificationCode = phoneVerificationCode;
    this.phoneVerificationGet = phoneVerificationGet;
    this.textProtocol = textProtocol;
    this.viewProtocolState = viewProtocolState;
    this.viewSwitcher = viewSwitcher;
    this.wechatLogin = wechatLogin;
  }

  /**
   * Returns the same object as the container field.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent without attaching
    // it; attaching happens below only on request.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each step stores its id before the lookup, so after a break id still names the view that was
    // not found. For example, if account_email and account_email_pass exist but areacode_dropdown
    // does not, id holds R.id.areacode_dropdown and later views are never checked.
    missingId: {
      id = R.id.account_email;
      // findViewById searches the root and all its descendants, so the view may sit at any depth.
      EditText accountEmail = rootView.findViewById(id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_email_pass;
      EditText accountEmailPass = rootView.findViewById(id);
      if (accountEmailPass == null) {
        break missingId;
      }

      id = R.id.areacode_dropdown;
      Spinner areacodeDropdown = rootView.findViewById(id);
      if (areacodeDropdown == null) {
        break missingId;
      }

      id = R.id.con;
      LinearLayout con = rootView.findViewById(id);
      if (con == null) {
        break missingId;
      }

      // Taken from the root with no id check; if the root is not a RelativeLayout, the cast throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.guestLogin;
      TextView guestLogin = rootView.findViewById(id);
      if (guestLogin == null) {
        break missingId;
      }

      id = R.id.img_protocol;
      ImageView imgProtocol = rootView.findViewById(id);
      if (imgProtocol == null) {
        break missingId;
      }

      id = R.id.log_in;
      Button logIn = rootView.findViewById(id);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.login_method;
      TextView loginMethod = rootView.findViewById(id);
      if (loginMethod == null) {
        break missingId;
      }

      id = R.id.more_login;
      ImageView moreLogin = rootView.findViewById(id);
      if (moreLogin == null) {
        break missingId;
      }

      id = R.id.phone_verification;
      EditText phoneVerification = rootView.findViewById(id);
      if (phoneVerification == null) {
        break missingId;
      }

      id = R.id.phone_verification_code;
      EditText phoneVerificationCode = rootView.findViewById(id);
      if (phoneVerificationCode == null) {
        break missingId;
      }

      id = R.id.phone_verification_get;
      TextView phoneVerificationGet = rootView.findViewById(id);
      if (phoneVerificationGet == null) {
        break missingId;
      }

      id = R.id.text_protocol;
      TextView textProtocol = rootView.findViewById(id);
      if (textProtocol == null) {
        break missingId;
      }

      id = R.id.view_protocol_state;
      LinearLayout viewProtocolState = rootView.findViewById(id);
      if (viewProtocolState == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = rootView.findViewById(id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all sixteen lookups found a view.
      id = R.id.wechat_login;
      ImageView wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      // rootView and container are both passed the same root object.
      return new ActivityLoginBinding((RelativeLayout) rootView, accountEmail, accountEmailPass,
          areacodeDropdown, con, container, guestLogin, imgProtocol, logIn, loginMethod, moreLogin,
          phoneVerification, phoneVerificationCode, phoneVerificationGet, textProtocol,
          viewProtocolState, viewSwitcher, wechatLogin);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
