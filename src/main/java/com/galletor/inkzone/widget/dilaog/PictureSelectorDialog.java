/*
 * Presents a bottom-aligned, full-width picture menu and forwards button taps to a
 * PictureOnSelectedListener. onCreate sizes the window and routes all four buttons to the one
 * onClick, which calls the listener method for the tapped button and then always dismisses. The
 * isAdd flag, set before showing, decides in onStart whether the add section or the remove button
 * is visible.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.LayoutPictureSelectorBinding;
import com.galletor.inkzone.interfaces.PictureOnSelectedListener;

public class PictureSelectorDialog extends BaseDialog<LayoutPictureSelectorBinding> implements View.OnClickListener {

    private PictureOnSelectedListener mPictureOnSelectedListener;
    private boolean isAdd = false;

    public PictureSelectorDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The cancel button has no branch of its own, so tapping it only dismisses; a null
        // listener is likewise skipped and the dialog still closes.
        int id = view.getId();
        if (id == R.id.picture_selector_take_photo_btn) {
            if (mPictureOnSelectedListener != null) {
                mPictureOnSelectedListener.onTakePicture(view);
            }
        } else if (id == R.id.picture_selector_pick_picture_btn) {
            if (mPictureOnSelectedListener != null) {
                mPictureOnSelectedListener.onPhotoPicture(view);
            }
        } else if (id == R.id.remove_view) {
            if (mPictureOnSelectedListener != null) {
                mPictureOnSelectedListener.onRemoveBackground(view);
            }
        }
        this.dismiss();
    }

    @Override
    protected LayoutPictureSelectorBinding getViewBinding(LayoutInflater layoutInflater) {
        return LayoutPictureSelectorBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate() {
        // Full width and wrap-content height, so the menu spans the bottom edge given the BOTTOM
        // gravity below.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.pictureSelectorTakePhotoBtn.setOnClickListener(this);
        binding.pictureSelectorPickPictureBtn.setOnClickListener(this);
        binding.pictureSelectorCancelBtn.setOnClickListener(this);
        binding.removeView.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 是否是添加
     *
     * @param add true 显示添加 false 显示去除
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-evaluated on every start, so setAdd before each show picks which section appears:
        // true shows addView and hides removeView, false does the reverse.
        if (isAdd) {
            binding.addView.setVisibility(View.VISIBLE);
            binding.removeView.setVisibility(View.GONE);
        } else {
            binding.addView.setVisibility(View.GONE);
            binding.removeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Stored with no null check; a null listener makes every button just dismiss.
     */
    public void setOnSelectedListener(PictureOnSelectedListener listener) {
        mPictureOnSelectedListener = listener;
    }
}
