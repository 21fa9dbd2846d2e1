/*
 * Shows a full-width bottom dialog from DialogNfcNearTipItemBinding whose button opens the system
 * NFC settings and then dismisses it. Sizing and gravity follow the same pattern as the other
 * BaseDialog subclasses here: onCreate sets the window layout and getGravity returns BOTTOM.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galletor.inkzone.databinding.DialogNfcNearTipItemBinding;

@Deprecated
public class PleaseTurnOnNFC extends BaseDialog<DialogNfcNearTipItemBinding> {
    public PleaseTurnOnNFC(Context context) {
        super(context);
    }

    @Override
    protected DialogNfcNearTipItemBinding getViewBinding(LayoutInflater layoutInflater) {
        return DialogNfcNearTipItemBinding.inflate(layoutInflater);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onCreate() {
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.btnClose.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
            // NEW_TASK lets the settings screen start even when getContext() is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            this.dismiss();
        });
    }
}
