/*
 * Hosts one of two NFC tip layouts inside a single bottom dialog, switching between them at show
 * time. onCreate sizes the window and finds the fram_root container. showNotFoundNFC and
 * showNotOpenNFC each clear that container, inflate their own tip, wire its close button to
 * dismiss, and show the dialog, so at most one tip is present at a time.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.DialogNfcNearTipItemBinding;
import com.galletor.inkzone.databinding.DialogNfcTipItemBinding;
import com.galletor.inkzone.databinding.DialogPromptBinding;

/**
 * NFC提示对话框
 */
public class PromptDialog extends BaseDialog<DialogPromptBinding> {

    /**
     * The container for the current tip. It is set in onCreate, and while it is null both show
     * methods log and return without showing anything.
     */
    private FrameLayout frameLayout;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected DialogPromptBinding getViewBinding(LayoutInflater layoutInflater) {
        return DialogPromptBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate() {
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.frameLayout = findViewById(R.id.fram_root);
        Log.e(">>>>>>>>", "frameLayout is null?===" + (frameLayout == null));
    }

    /**
     * 提示未检查到NFC
     */
    public void showNotFoundNFC() {
        if (frameLayout == null) {
            Log.e(">>>>>>>>", "frameLayout is null");
            return;
        }
        // Clearing first keeps a single child when the two show methods are called one after the
        // other.
        if (this.frameLayout.getChildCount() > 0) {
            this.frameLayout.removeAllViews();
        }
        DialogNfcTipItemBinding tipItemBinding = DialogNfcTipItemBinding.inflate(getLayoutInflater());
        tipItemBinding.btnClose.setOnClickListener(v -> {
            this.dismiss();
        });
        frameLayout.addView(tipItemBinding.getRoot());
        this.show();
    }

    /**
     * 提示开启NFC开关
     */
    public void showNotOpenNFC() {
        if (frameLayout == null) {
            Log.e(">>>>>>>>", "frameLayout is null");
            return;
        }
        if (this.frameLayout.getChildCount() > 0) {
            this.frameLayout.removeAllViews();
        }
        // Both show methods inflate a fresh tip on each call, so click listeners from earlier
        // calls are dropped along with the removed views.
        DialogNfcNearTipItemBinding itemBinding = DialogNfcNearTipItemBinding.inflate(getLayoutInflater());
        itemBinding.btnClose.setOnClickListener(v -> {
            this.dismiss();
        });
        frameLayout.addView(itemBinding.getRoot());
        this.show();
    }

    /**
     * BOTTOM anchors the dialog to the lower edge, where the full-width window set in onCreate
     * spans the screen.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
