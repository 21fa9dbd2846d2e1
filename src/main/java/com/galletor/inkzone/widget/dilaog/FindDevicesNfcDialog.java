package com.galletor.inkzone.widget.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.DialogFindeDevicesNfcBinding;

/**
 * Full-screen dialog that shows one picture (the instructions, or where the NFC module sits in a
 * phone) under a toolbar whose navigation button closes it. Instances come from Builder.
 */
public class FindDevicesNfcDialog extends Dialog {

    protected FindDevicesNfcDialog(@NonNull Context context) {
        this(context, R.style.AppTheme_Dialog);
    }

    protected FindDevicesNfcDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the layout when built; the setters write straight into its views.
     */
    public static class Builder {

        private final FindDevicesNfcDialog iAlertDialog;
        private final DialogFindeDevicesNfcBinding binding;
        /**
         * Like the other builders here: passed to setCancelable as is and to
         * setCanceledOnTouchOutside negated, in create().
         */
        private boolean flag = false;

        public Builder(Context context) {
            iAlertDialog = new FindDevicesNfcDialog(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = DialogFindeDevicesNfcBinding.inflate(layoutInflater);
            iAlertDialog.setContentView(binding.getRoot());
            iAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        public Builder setCance(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setImage(ImageSource imageSource) {
            if (imageSource != null) {
                binding.imageShow.setImage(imageSource);
            }
            return this;
        }

        public FindDevicesNfcDialog create() {
            binding.itemBar.setNavigationOnClickListener(v -> iAlertDialog.dismiss());
            iAlertDialog.setCancelable(flag);
            iAlertDialog.setCanceledOnTouchOutside(!flag);
            return iAlertDialog;
        }
    }
}
