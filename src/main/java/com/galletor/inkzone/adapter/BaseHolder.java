package com.galletor.inkzone.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewHolder that keeps the binding of its row; itemView is the binding's root.
 */
public class BaseHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {

    private final VB viewBinding;

    public BaseHolder(@NonNull VB viewBinding) {
        super(viewBinding.getRoot());
        this.viewBinding = viewBinding;
    }

    public VB getViewBinding() {
        return viewBinding;
    }
}
