/*
 * Binds the dialog_write_nfc layout under a RelativeLayout root to a FrameLayout franImge, an
 * IToolBar, a loading TextView and a SeekBar. inflate creates the tree and calls bind. bind looks
 * up fran_imge, item_bar, loading_str and seek_view in that order and stops at the first one
 * missing, naming it in a NullPointerException.
 */
package com.galletor.inkzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.IToolBar;

public final class DialogWriteNfcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field keeps the layout id's spelling fran_imge, which is the id bind searches for.
   */
  @NonNull
  public final FrameLayout franImge;

  @NonNull
  public final IToolBar itemBar;

  @NonNull
  public final TextView loadingStr;

  /**
   * The class only holds this SeekBar and sets no range or listener on it.
   */
  @NonNull
  public final SeekBar seekView;

  private DialogWriteNfcBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout franImge,
      @NonNull IToolBar itemBar, @NonNull TextView loadingStr, @NonNull SeekBar seekView) {
    this.rootView = rootView;
    this.franImge = franImge;
    this.itemBar = itemBar;
    this.loadingStr = loadingStr;
    this.seekView = seekView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static DialogWriteNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_write_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteNfcBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // If both item_bar and seek_view are absent, the message names item_bar, since it is checked
    // earlier.
    missingId: {
      id = R.id.fran_imge;
      FrameLayout franImge = rootView.findViewById(id);
      if (franImge == null) {
        break missingId;
      }

      id = R.id.item_bar;
      IToolBar itemBar = rootView.findViewById(id);
      if (itemBar == null) {
        break missingId;
      }

      id = R.id.loading_str;
      TextView loadingStr = rootView.findViewById(id);
      if (loadingStr == null) {
        break missingId;
      }

      id = R.id.seek_view;
      SeekBar seekView = rootView.findViewById(id);
      if (seekView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a wrong root type is reported only when all four ids
      // resolve.
      return new DialogWriteNfcBinding((RelativeLayout) rootView, franImge, itemBar, loadingStr,
          seekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
