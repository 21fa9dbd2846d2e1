/*
 * Gives typed, non-null access to the views of the fragment_sync layout: a ConstraintLayout root
 * plus nineteen views, namely five LinearLayouts, a RadioGroup, a FrameLayout, four ImageViews, an
 * IToolBar, three RadioButtons and four TextViews. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves each view by ID in a fixed order and hands them all to the
 * private constructor. If any ID is absent, binding stops at the first gap and throws a
 * NullPointerException that names that ID.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IToolBar;

/**
 * Every field is final and is set once by the private constructor, which only bind calls, so no
 * instance can exist with a view left unresolved.
 */
public final class FragmentSyncBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the incoming root to ConstraintLayout, so
   * the layout's top-level element must be one or binding throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bootomBlackWhiteEffect;

  @NonNull
  public final LinearLayout bootomColorEffect;

  @NonNull
  public final LinearLayout bootomJitterEffect;

  @NonNull
  public final LinearLayout bootomSyncTheme;

  @NonNull
  public final LinearLayout bootomToolbar;

  @NonNull
  public final RadioGroup bottomRadioGroup;

  @NonNull
  public final FrameLayout framContext;

  @NonNull
  public final ImageView imBlackWhiteEffect;

  @NonNull
  public final ImageView imColorEffect;

  @NonNull
  public final ImageView imJitterEffect;

  @NonNull
  public final ImageView imSyncTheme;

  /**
   * The lookup casts to the app's IToolBar type, so the view carrying item_bar in the layout must
   * be that class or a subclass of it.
   */
  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final RadioButton radioBlackwhite;

  @NonNull
  public final RadioButton radioColorscale;

  @NonNull
  public final RadioButton radioJitter;

  @NonNull
  public final TextView txBlackWhiteEffect;

  @NonNull
  public final TextView txColorEffect;

  @NonNull
  public final TextView txJitterEffect;

  @NonNull
  public final TextView txSyncTheme;

  /**
   * Only assigns references and checks nothing itself; it relies on bind having already rejected
   * every null lookup.
   */
  private FragmentSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bootomBlackWhiteEffect, @NonNull LinearLayout bootomColorEffect,
      @NonNull LinearLayout bootomJitterEffect, @NonNull LinearLayout bootomSyncTheme,
      @NonNull LinearLayout bootomToolbar, @NonNull RadioGroup bottomRadioGroup,
      @NonNull FrameLayout framContext, @NonNull ImageView imBlackWhiteEffect,
      @NonNull ImageView imColorEffect, @NonNull ImageView imJitterEffect,
      @NonNull ImageView imSyncTheme, @NonNull IToolBar itemBar, @NonNull RadioButton radioBlackwhite,
      @NonNull RadioButton radioColorscale, @NonNull RadioButton radioJitter,
      @NonNull TextView txBlackWhiteEffect, @NonNull TextView txColorEffect,
      @NonNull TextView txJitterEffect, @NonNull TextView txSyncTheme) {
    this.rootView = rootView;
    this.bootomBlackWhiteEffect = bootomBlackWhiteEffect;
    this.bootomColorEffect = bootomColorEffect;
    this.bootomJitterEffect = bootomJitterEffect;
    this.bootomSyncTheme = bootomSyncTheme;
    this.bootomToolbar = bootomToolbar;
    this.bottomRadioGroup = bottomRadioGroup;
    this.framContext = framContext;
    this.imBlackWhiteEffect = imBlackWhiteEffect;
    this.imColorEffect = imColorEffect;
    this.imJitterEffect = imJitterEffect;
    this.imSyncTheme = imSyncTheme;
    this.itemBar = itemBar;
    this.radioBlackwhite = radioBlackwhite;
    this.radioColorscale = radioColorscale;
    this.radioJitter = radioJitter;
    this.txBlackWhiteEffect = txBlackWhiteEffect;
    this.txColorEffect = txColorEffect;
    this.txJitterEffect = txJitterEffect;
    this.txSyncTheme = txSyncTheme;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no layout params until some
   * container adds the view.
   */
  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but false is
    // always passed for attaching: with true, LayoutInflater returns the parent instead of the
    // inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    // A null parent is allowed only when attachToParent is false; with true and a null parent,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants; each cast throws ClassCastException if
   * a view of another type carries the expected ID.
   */
  @NonNull
  public static FragmentSyncBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds exactly the ID that was not
    // found.
    int id;
    // Any break leaves this labelled block, skips the constructor call and falls through to the
    // error path; reaching the return means all nineteen lookups succeeded.
    missingId: {
      id = R.id.bootom_black_white_effect;
      LinearLayout bootomBlackWhiteEffect = (LinearLayout) rootView.findViewById(id);
      if (bootomBlackWhiteEffect == null) {
        break missingId;
      }

      // For example, if the layout has bootom_black_white_effect but lacks bootom_color_effect,
      // this lookup returns null, the break leaves id equal to R.id.bootom_color_effect, and none
      // of the later IDs is checked.
      id = R.id.bootom_color_effect;
      LinearLayout bootomColorEffect = (LinearLayout) rootView.findViewById(id);
      if (bootomColorEffect == null) {
        break missingId;
      }

      id = R.id.bootom_jitter_effect;
      LinearLayout bootomJitterEffect = (LinearLayout) rootView.findViewById(id);
      if (bootomJitterEffect == null) {
        break missingId;
      }

      id = R.id.bootom_sync_theme;
      LinearLayout bootomSyncTheme = (LinearLayout) rootView.findViewById(id);
      if (bootomSyncTheme == null) {
        break missingId;
      }

      id = R.id.bootom_toolbar;
      LinearLayout bootomToolbar = (LinearLayout) rootView.findViewById(id);
      if (bootomToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_radio_group;
      RadioGroup bottomRadioGroup = (RadioGroup) rootView.findViewById(id);
      if (bottomRadioGroup == null) {
        break missingId;
      }

      id = R.id.fram_context;
      FrameLayout framContext = (FrameLayout) rootView.findViewById(id);
      if (framContext == null) {
        break missingId;
      }

      id = R.id.im_black_white_effect;
      ImageView imBlackWhiteEffect = (ImageView) rootView.findViewById(id);
      if (imBlackWhiteEffect == null) {
        break missingId;
      }

      id = R.id.im_color_effect;
      ImageView imColorEffect = (ImageView) rootView.findViewById(id);
      if (imColorEffect == null) {
        break missingId;
      }

      id = R.id.im_jitter_effect;
      ImageView imJitterEffect = (ImageView) rootView.findViewById(id);
      if (imJitterEffect == null) {
        break missingId;
      }

      id = R.id.im_sync_theme;
      ImageView imSyncTheme = (ImageView) rootView.findViewById(id);
      if (imSyncTheme == null) {
        break missingId;
      }

      id = R.id.item_bar;
      IToolBar itemBar = (IToolBar) rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      id = R.id.radio_blackwhite;
      RadioButton radioBlackwhite = (RadioButton) rootView.findViewById(id);
      if (radioBlackwhite == null) {
        break missingId;
      }

      id = R.id.radio_colorscale;
      RadioButton radioColorscale = (RadioButton) rootView.findViewById(id);
      if (radioColorscale == null) {
        break missingId;
      }

      id = R.id.radio_jitter;
      RadioButton radioJitter = (RadioButton) rootView.findViewById(id);
      if (radioJitter == null) {
        break missingId;
      }

      id = R.id.tx_black_white_effect;
      TextView txBlackWhiteEffect = (TextView) rootView.findViewById(id);
      if (txBlackWhiteEffect == null) {
        break missingId;
      }

      id = R.id.tx_color_effect;
      TextView txColorEffect = (TextView) rootView.findViewById(id);
      if (txColorEffect == null) {
        break missingId;
      }

      id = R.id.tx_jitter_effect;
      TextView txJitterEffect = (TextView) rootView.findViewById(id);
      if (txJitterEffect == null) {
        break missingId;
      }

      id = R.id.tx_sync_theme;
      TextView txSyncTheme = (TextView) rootView.findViewById(id);
      if (txSyncTheme == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of the wrong type surfaces as
      // ClassCastException only once all IDs have resolved.
      return new FragmentSyncBinding((ConstraintLayout) rootView, bootomBlackWhiteEffect,
          bootomColorEffect, bootomJitterEffect, bootomSyncTheme, bootomToolbar, bottomRadioGroup,
          framContext, imBlackWhiteEffect, imColorEffect, imJitterEffect, imSyncTheme, itemBar,
          radioBlackwhite, radioColorscale, radioJitter, txBlackWhiteEffect, txColorEffect,
          txJitterEffect, txSyncTheme);
    }
    // getResourceName turns the integer ID into its package:id/name form, so the message shows a
    // readable name; it throws Resources.NotFoundException for an ID these resources don't know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding with a null field is never returned; with the example above,
    // the message reads Missing required view with ID: followed by the
    // package:id/bootom_color_effect name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
