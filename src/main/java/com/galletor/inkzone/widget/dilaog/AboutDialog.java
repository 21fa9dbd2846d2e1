/*
 * Shows an about screen built through the nested Builder, which inflates DialogItemBinding into a
 * fresh AboutDialog and fills its title, name, version and icon views. Each setter writes straight
 * into the bound views and returns the Builder, so calls can be chained in any order before
 * create(). create() then wires the close view and applies the cancel flag, so it has to be called
 * last, and its returned dialog is the same instance every time.
 */
package com.galletor.inkzone.widget.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.DialogItemBinding;

/**
 * 关于对话框
 */
public class AboutDialog extends Dialog {

    protected AboutDialog(@NonNull Context context) {
        this(context, R.style.AppTheme_Dialog);
    }


    /**
     * Both constructors leave the dialog non-cancelable until Builder.create() applies the
     * caller's flag.
     */
    protected AboutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        /**
         * One dialog and one binding per Builder, so calling create() again reuses and rewires the
         * same dialog.
         */
        private final AboutDialog iAlertDialog;
        private final DialogItemBinding binding;
        /**
         * Defaults to false and is read only in create(), so it must be set before that call.
         */
        private boolean flag = false;

        private IDialogListenter listenterNegative;

        private IDialogListenter listenterPositive;


        public Builder(Context context) {
            iAlertDialog = new AboutDialog(context);
            LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            binding = DialogItemBinding.inflate(layoutInflater);
            // The same root view is then handed to setContentView, which replaces the window
            // content with it.
            iAlertDialog.addContentView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iAlertDialog.setContentView(binding.getRoot());
        }

        public Builder setCance(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setTitle(String title) {
            // The title goes into the view bound as dialogTipImg, which stays hidden in the layout
            // until a title is set.
            binding.dialogTipImg.setText(title);
            binding.dialogTipImg.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setTextVersion(String message) {
            binding.aboutVersion.setText(message);
            return this;
        }

        public Builder setTextName(String msg) {
            binding.aboutName.setText(msg);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            binding.aboutImg.setImageDrawable(icon);
            return this;
        }

        public Builder setCancelButton(final IDialogListenter listenter) {
            this.listenterNegative = listenter;
            return this;
        }


        public AboutDialog create() {
            // The dialog is dismissed before the listener runs, so the listener gets a dialog that
            // is already closing.
            binding.closeDialog.setOnClickListener(view -> {
                iAlertDialog.dismiss();
                if (listenterNegative != null) {
                    listenterNegative.onClick(iAlertDialog);
                }
            });
            // With the default flag of false, touch-outside canceling is turned on and
            // setCancelable(false) is applied last.
            iAlertDialog.setCanceledOnTouchOutside(!flag);
            iAlertDialog.setCancelable(flag);
            return iAlertDialog;
        }
    }

    public interface IDialogListenter {
        void onClick(Dialog dialog);
    }

}
