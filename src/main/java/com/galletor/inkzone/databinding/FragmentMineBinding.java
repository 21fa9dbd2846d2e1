/*
 * Wraps the fragment_mine layout, rooted in a NestedScrollView, and exposes twenty-seven required
 * child views as public final fields: one CardView, one LinearLayout, seven RelativeLayouts, six
 * TextViews and twelve ImageViews. Both inflate overloads build the view tree and pass its root to
 * bind. bind walks the twenty-seven ids in declaration order, assigning each lookup to a local of
 * the field's declared type, and calls the private constructor only after all of them are found.
 * The first absent id stops the walk and becomes a NullPointerException carrying its resource
 * name, so no partial binding is ever returned.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

/** ViewBinding for {@code R.layout.fragment_mine}. */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot; each child field below is final and set once by
   * the constructor.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView c1;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final TextView collectCount;

  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView e1;

  @NonNull
  public final ImageView imgNewVersion;

  @NonNull
  public final ImageView imgOut;

  @NonNull
  public final RelativeLayout itemAbout;

  @NonNull
  public final RelativeLayout itemCheckVersion;

  @NonNull
  public final RelativeLayout itemCleanCache;

  @NonNull
  public final RelativeLayout itemInstructions;

  @NonNull
  public final RelativeLayout itemNfcFind;

  @NonNull
  public final RelativeLayout itemPrivacy;

  @NonNull
  public final RelativeLayout itemProtocol;

  @NonNull
  public final ImageView m1;

  @NonNull
  public final ImageView m2;

  @NonNull
  public final ImageView m3;

  @NonNull
  public final ImageView m4;

  @NonNull
  public final ImageView m5;

  @NonNull
  public final ImageView m6;

  @NonNull
  public final ImageView m7;

  @NonNull
  public final TextView mineTitle;

  @NonNull
  public final TextView recordCount;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView userNikname;

  @NonNull
  public final TextView worksCount;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull CardView c1,
      @NonNull TextView cacheSize, @NonNull TextView collectCount, @NonNull ImageView e,
      @NonNull ImageView e1, @NonNull ImageView imgNewVersion, @NonNull ImageView imgOut,
      @NonNull RelativeLayout itemAbout, @NonNull RelativeLayout itemCheckVersion,
      @NonNull RelativeLayout itemCleanCache, @NonNull RelativeLayout itemInstructions,
      @NonNull RelativeLayout itemNfcFind, @NonNull RelativeLayout itemPrivacy,
      @NonNull RelativeLayout itemProtocol, @NonNull ImageView m1, @NonNull ImageView m2,
      @NonNull ImageView m3, @NonNull ImageView m4, @NonNull ImageView m5, @NonNull ImageView m6,
      @NonNull ImageView m7, @NonNull TextView mineTitle, @NonNull TextView recordCount,
      @NonNull ImageView userAvatar, @NonNull LinearLayout userInfo,
      @NonNull TextView userNikname, @NonNull TextView worksCount) {
    this.rootView = rootView;
    this.c1 = c1;
    this.cacheSize = cacheSize;
    this.collectCount = collectCount;
    this.e = e;
    this.e1 = e1;
    this.imgNewVersion = imgNewVersion;
    this.imgOut = imgOut;
    this.itemAbout = itemAbout;
    this.itemCheckVersion = itemCheckVersion;
    this.itemCleanCache = itemCleanCache;
    this.itemInstructions = itemInstructions;
    this.itemNfcFind = itemNfcFind;
    this.itemPrivacy = itemPrivacy;
    this.itemProtocol = itemProtocol;
    this.m1 = m1;
    this.m2 = m2;
    this.m3 = m3;
    this.m4 = m4;
    this.m5 = m5;
    this.m6 = m6;
    this.m7 = m7;
    this.mineTitle = mineTitle;
    this.recordCount = recordCount;
    this.userAvatar = userAvatar;
    this.userInfo = userInfo;
    this.userNikname = userNikname;
    this.worksCount = worksCount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; with no parent, the root's layout_ attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root; with attachToRoot true
    // the inflater would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, since addView is called on it with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break,
    // skipping the constructor call at its end.
    missingId: {
      id = R.id.c1;
      // findViewById searches the root and all its descendants; if two views share an id, the
      // first one found in that traversal is used.
      CardView c1 = rootView.findViewById(id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.cache_size;
      TextView cacheSize = rootView.findViewById(id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.collect_count;
      TextView collectCount = rootView.findViewById(id);
      if (collectCount == null) {
        break missingId;
      }

      id = R.id.e;
      ImageView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.e1;
      ImageView e1 = rootView.findViewById(id);
      if (e1 == null) {
        break missingId;
      }

      id = R.id.img_new_version;
      // Assigning to an ImageView local casts the found view, so a view under img_new_version of
      // another class throws ClassCastException rather than being reported as missing.
      ImageView imgNewVersion = rootView.findViewById(id);
      if (imgNewVersion == null) {
        break missingId;
      }

      id = R.id.img_out;
      ImageView imgOut = rootView.findViewById(id);
      if (imgOut == null) {
        break missingId;
      }

      id = R.id.item_about;
      RelativeLayout itemAbout = rootView.findViewById(id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.item_check_version;
      RelativeLayout itemCheckVersion = rootView.findViewById(id);
      if (itemCheckVersion == null) {
        break missingId;
      }

      id = R.id.item_clean_cache;
      RelativeLayout itemCleanCache = rootView.findViewById(id);
      if (itemCleanCache == null) {
        break missingId;
      }

      id = R.id.item_instructions;
      RelativeLayout itemInstructions = rootView.findViewById(id);
      if (itemInstructions == null) {
        break missingId;
      }

      id = R.id.item_nfc_find;
      RelativeLayout itemNfcFind = rootView.findViewById(id);
      if (itemNfcFind == null) {
        break missingId;
      }

      // Order decides what is reported: if both item_privacy and works_count are absent, only
      // item_privacy is named, because its break ends the walk before works_count is tried.
      id = R.id.item_privacy;
      RelativeLayout itemPrivacy = rootView.findViewById(id);
      if (itemPrivacy == null) {
        break missingId;
      }

      id = R.id.item_protocol;
      RelativeLayout itemProtocol = rootView.findViewById(id);
      if (itemProtocol == null) {
        break missingId;
      }

      id = R.id.m1;
      ImageView m1 = rootView.findViewById(id);
      if (m1 == null) {
        break missingId;
      }

      id = R.id.m2;
      ImageView m2 = rootView.findViewById(id);
      if (m2 == null) {
        break missingId;
      }

      id = R.id.m3;
      ImageView m3 = rootView.findViewById(id);
      if (m3 == null) {
        break missingId;
      }

      id = R.id.m4;
      ImageView m4 = rootView.findViewById(id);
      if (m4 == null) {
        break missingId;
      }

      id = R.id.m5;
      ImageView m5 = rootView.findViewById(id);
      if (m5 == null) {
        break missingId;
      }

      id = R.id.m6;
      ImageView m6 = rootView.findViewById(id);
      if (m6 == null) {
        break missingId;
      }

      id = R.id.m7;
      ImageView m7 = rootView.findViewById(id);
      if (m7 == null) {
        break missingId;
      }

      id = R.id.mine_title;
      TextView mineTitle = rootView.findViewById(id);
      if (mineTitle == null) {
        break missingId;
      }

      id = R.id.record_count;
      TextView recordCount = rootView.findViewById(id);
      if (recordCount == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.user_nikname;
      TextView userNikname = rootView.findViewById(id);
      if (userNikname == null) {
        break missingId;
      }

      id = R.id.works_count;
      TextView worksCount = rootView.findViewById(id);
      if (worksCount == null) {
        break missingId;
      }

      // All twenty-seven locals are non-null here; the cast to NestedScrollView throws
      // ClassCastException if the layout root has another type.
      return new FragmentMineBinding((NestedScrollView) rootView, c1, cacheSize, collectCount, e,
          e1, imgNewVersion, imgOut, itemAbout, itemCheckVersion, itemCleanCache, itemInstructions,
          itemNfcFind, itemPrivacy, itemProtocol, m1, m2, m3, m4, m5, m6, m7, mineTitle,
          recordCount, userAvatar, userInfo, userNikname, worksCount);
    }
    // id still holds the failing lookup's value, so the resource name in the message points at
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than null being returned, so callers never receive a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
