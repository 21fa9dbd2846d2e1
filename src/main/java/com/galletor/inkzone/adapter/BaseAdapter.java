package com.galletor.inkzone.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

/**
 * RecyclerView adapter over a list, with one ViewBinding per row. Subclasses inflate the row in
 * onBindingView and fill it in onBindingData.
 */
public abstract class BaseAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BaseHolder<VB>> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<T> mData;
    private IOnItemClickListener<T> mIOnItemClickListener;

    public BaseAdapter(List<T> mData) {
        this.mData = mData;
    }

    /**
     * Replaces the list and redraws. Safe to call from a worker thread: the change is applied on
     * the main thread, so the RecyclerView never sees the list change between layouts.
     */
    public void setmData(List<T> data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mData = data;
            notifyDataSetChanged();
        } else {
            mainHandler.post(() -> {
                mData = data;
                notifyDataSetChanged();
            });
        }
    }

    public void setmIOnItemClickListener(IOnItemClickListener<T> listener) {
        this.mIOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseHolder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseHolder<>(onBindingView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<VB> holder, int position) {
        T entity = mData.get(position);
        // Set before onBindingData, so a subclass that sets its own row click keeps it.
        if (mIOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mIOnItemClickListener.onItemClick(mData.get(adapterPosition), v, adapterPosition, getItemId(adapterPosition));
                }
            });
        }
        onBindingData(holder, entity, position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Fills the row at position with entity.
     */
    protected abstract void onBindingData(BaseHolder<VB> holder, T entity, int position);

    /**
     * Inflates one row; parent lends layout params only (the RecyclerView attaches the row).
     */
    protected abstract VB onBindingView(ViewGroup parent);
}
