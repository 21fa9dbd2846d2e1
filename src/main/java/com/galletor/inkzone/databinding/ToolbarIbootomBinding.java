/*
 * Binds the toolbar_ibootom layout, a LinearLayout bar holding three groups (collect, edit,
 * synchronize), each with an icon and a label. inflate loads the layout and hands its root to
 * bind. bind looks up each of the nine child views by ID and then builds the binding. The first
 * view it cannot find ends the lookup with a NullPointerException, so callers never get a binding
 * with a null field.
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

public final class ToolbarIbootomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bootomCollect;

  @NonNull
  public final LinearLayout bootomEdit;

  @NonNull
  public final LinearLayout bootomSynchronize;

  /**
   * Same object as rootView, because the root LinearLayout is also exposed under this name.
   */
  @NonNull
  public final LinearLayout bootomToolbar;

  @NonNull
  public final ImageView imCollectState;

  @NonNull
  public final ImageView imEdit;

  @NonNull
  public final ImageView imSynchronize;

  @NonNull
  public final TextView txCollectState;

  @NonNull
  public final TextView txEdit;

  @NonNull
  public final TextView txSynchronize;

  private ToolbarIbootomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bootomCollect,
      @NonNull LinearLayout bootomEdit, @NonNull LinearLayout bootomSynchronize,
      @NonNull LinearLayout bootomToolbar, @NonNull ImageView imCollectState,
      @NonNull ImageView imEdit, @NonNull ImageView imSynchronize,
      @NonNull TextView txCollectState, @NonNull TextView txEdit,
      @NonNull TextView txSynchronize) {
    this.rootView = rootView;
    this.bootomCollect = bootomCollect;
    this.bootomEdit = bootomEdit;
    this.bootomSynchronize = bootomSynchronize;
    this.bootomToolbar = bootomToolbar;
    this.imCollectState = imCollectState;
    this.imEdit = imEdit;
    this.imSynchronize = imSynchronize;
    this.txCollectState = txCollectState;
    this.txEdit = txEdit;
    this.txSynchronize = txSynchronize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarIbootomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarIbootomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so that it can produce layout params, but it does not attach
    // the root. Attaching is done by addView, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.toolbar_ibootom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarIbootomBinding bind(@NonNull View rootView) {
    // id is set before each lookup. After a break it therefore still holds the ID that failed. The
    // order is the three bootom groups, then the images, then the texts. If both im_edit and
    // tx_edit are absent, only im_edit is reported.
    int id;
    missingId: {
      id = R.id.bootom_collect;
      LinearLayout bootomCollect = rootView.findViewById(id);
      if (bootomCollect == null) {
        break missingId;
      }

      id = R.id.bootom_edit;
      LinearLayout bootomEdit = rootView.findViewById(id);
      if (bootomEdit == null) {
        break missingId;
      }

      id = R.id.bootom_synchronize;
      LinearLayout bootomSynchronize = rootView.findViewById(id);
      if (bootomSynchronize == null) {
        break missingId;
      }

      // This cast comes after three lookups. A missing bootom view is therefore reported before a
      // root of the wrong type fails with ClassCastException.
      LinearLayout bootomToolbar = (LinearLayout) rootView;

      id = R.id.im_collect_state;
      ImageView imCollectState = rootView.findViewById(id);
      if (imCollectState == null) {
        break missingId;
      }

      id = R.id.im_edit;
      ImageView imEdit = rootView.findViewById(id);
      if (imEdit == null) {
        break missingId;
      }

      id = R.id.im_synchronize;
      ImageView imSynchronize = rootView.findViewById(id);
      if (imSynchronize == null) {
        break missingId;
      }

      id = R.id.tx_collect_state;
      TextView txCollectState = rootView.findViewById(id);
      if (txCollectState == null) {
        break missingId;
      }

      id = R.id.tx_edit;
      TextView txEdit = rootView.findViewById(id);
      if (txEdit == null) {
        break missingId;
      }

      id = R.id.tx_synchronize;
      TextView txSynchronize = rootView.findViewById(id);
      if (txSynchronize == null) {
        break missingId;
      }

      // Reached only when all nine lookups have found a view. The root is cast again here to fill
      // rootView.
      return new ToolbarIbootomBinding((LinearLayout) rootView, bootomCollect, bootomEdit,
          bootomSynchronize, bootomToolbar, imCollectState, imEdit, imSynchronize, txCollectState,
          txEdit, txSynchronize);
    }
    // Builds a message such as "Missing required view with ID: com.galletor.inkzone:id/im_edit".
    // getResourceName throws Resources.NotFoundException for an ID unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
