/*
 * Binds the edit_base_activity layout: an IToolBar, a FrameLayout content area, a filter-state
 * ImageView and a set of LinearLayout buttons under a LinearLayout root. bind looks up ten child
 * ids in field order and takes con directly from the root rather than by id. The first missing
 * id's resource name goes into a NullPointerException. Once built, all eleven public fields and
 * rootView are final and non-null.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IToolBar;

public final class EditBaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomItemView;

  /**
   * The field and the id R.id.btn_add_balck share this spelling, so the layout id must match it
   * exactly.
   */
  @NonNull
  public final LinearLayout btnAddBalck;

  @NonNull
  public final LinearLayout btnAddImage;

  @NonNull
  public final LinearLayout btnAddText;

  /**
   * btnFilterState is the LinearLayout container with its own id btn_filter_state. filterState is
   * a separate ImageView found under filter_state, so the two need distinct ids in the layout.
   */
  @NonNull
  public final LinearLayout btnFilterState;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout btnSynchronousNfc;

  /**
   * con is the root itself, so con and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout con;

  @NonNull
  public final ImageView filterState;

  @NonNull
  public final FrameLayout framContent;

  @NonNull
  public final IToolBar itemBar;

  private EditBaseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomItemView, @NonNull LinearLayout btnAddBalck,
      @NonNull LinearLayout btnAddImage, @NonNull LinearLayout btnAddText,
      @NonNull LinearLayout btnFilterState, @NonNull LinearLayout btnSave,
      @NonNull LinearLayout btnSynchronousNfc, @NonNull LinearLayout con,
      @NonNull ImageView filterState, @NonNull FrameLayout framContent,
      @NonNull IToolBar itemBar) {
    this.rootView = rootView;
    this.bottomItemView = bottomItemView;
    this.btnAddBalck = btnAddBalck;
    this.btnAddImage = btnAddImage;
    this.btnAddText = btnAddText;
    this.btnFilterState = btnFilterState;
    this.btnSave = btnSave;
    this.btnSynchronousNfc = btnSynchronousNfc;
    this.con = con;
    this.filterState = filterState;
    this.framContent = framContent;
    this.itemBar = itemBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true. The inflated root, not parent,
   * backs the binding.
   */
  @NonNull
  public static EditBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBaseActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bottom_item_view;
      LinearLayout bottomItemView = rootView.findViewById(id);
      if (bottomItemView == null) {
        break missingId;
      }

      // Lookups run in field order, so with several ids missing, the earliest in this sequence is
      // the one reported.
      id = R.id.btn_add_balck;
      LinearLayout btnAddBalck = rootView.findViewById(id);
      if (btnAddBalck == null) {
        break missingId;
      }

      id = R.id.btn_add_image;
      LinearLayout btnAddImage = rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_add_text;
      LinearLayout btnAddText = rootView.findViewById(id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_filter_state;
      LinearLayout btnFilterState = rootView.findViewById(id);
      if (btnFilterState == null) {
        break missingId;
      }

      id = R.id.btn_save;
      LinearLayout btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_synchronous_nfc;
      LinearLayout btnSynchronousNfc = rootView.findViewById(id);
      if (btnSynchronousNfc == null) {
        break missingId;
      }

      // This cast sits after the seven button lookups. A root that is not a LinearLayout throws
      // ClassCastException only once those seven ids are found, and before filter_state,
      // fram_content and item_bar are checked.
      LinearLayout con = (LinearLayout) rootView;

      id = R.id.filter_state;
      ImageView filterState = rootView.findViewById(id);
      if (filterState == null) {
        break missingId;
      }

      id = R.id.fram_content;
      FrameLayout framContent = rootView.findViewById(id);
      if (framContent == null) {
        break missingId;
      }

      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      // con and the cast rootView point to the same view, so the constructor receives that view
      // twice.
      return new EditBaseActivityBinding((LinearLayout) rootView, bottomItemView, btnAddBalck,
          btnAddImage, btnAddText, btnFilterState, btnSave, btnSynchronousNfc, con, filterState,
          framContent, itemBar);
    }
    // getResourceName turns the failing int id into a package:type/entry string, so a missing
    // item_bar gives a message ending in id/item_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
