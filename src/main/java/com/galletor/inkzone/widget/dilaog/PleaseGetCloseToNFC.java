/*
 * Shows a full-width bottom dialog from DialogNfcTipItemBinding whose close button only dismisses
 * it. onCreate sizes the window to full width and wraps its height, and getGravity places it at
 * the bottom of the screen.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galletor.inkzone.databinding.DialogNfcTipItemBinding;

/**
 * 提示将设备靠近NFC
 */
@Deprecated
public class PleaseGetCloseToNFC extends BaseDialog<DialogNfcTipItemBinding> {
    public PleaseGetCloseToNFC(Context context) {
        super(context);
    }

    @Override
    protected DialogNfcTipItemBinding getViewBinding(LayoutInflater layoutInflater) {
        return DialogNfcTipItemBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate() {
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.btnClose.setOnClickListener(v -> this.dismiss());
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
