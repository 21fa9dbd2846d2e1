package com.galletor.inkzone.widget.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galletor.inkzone.R;

/**
 * Dialog whose content comes from a ViewBinding. The binding is inflated, set as the content view
 * and handed to the subclass's onCreate() while the dialog is constructed, so its views are ready
 * before the first show() (PromptDialog fills its frame before showing).
 */
public abstract class BaseDialog<VB extends ViewBinding> extends Dialog {

    protected VB binding;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_Dialog);
        // Runs from the constructor: subclass fields with initialisers are assigned after this,
        // so onCreate() implementations must only write fields that have none.
        binding = getViewBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(getGravity());
        }
        onCreate();
    }

    /**
     * Inflates the dialog's layout.
     */
    protected abstract VB getViewBinding(LayoutInflater layoutInflater);

    /**
     * Binds views and listeners. binding is set when this runs.
     */
    protected abstract void onCreate();

    /**
     * Where the window sits on screen; centred unless a subclass says otherwise.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
