/*
 * Shows a non-cancelable loading indicator with a text line, built on BaseDialog with
 * DialogLoadingBinding. onCreate keeps a reference to the text view from the binding, and onStart
 * writes the current message into it each time the dialog starts, so setString has to be called
 * before show to change what is displayed.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galletor.inkzone.databinding.DialogLoadingBinding;

public class LoadingDialog extends BaseDialog<DialogLoadingBinding> {

    /**
     * 提示文字
     */
    private TextView loadingStr;

    private String string = "加载中...";

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 渲染为布局
     *
     * @param layoutInflater
     * @return
     */
    @Override
    protected DialogLoadingBinding getViewBinding(LayoutInflater layoutInflater) {
        return DialogLoadingBinding.inflate(layoutInflater);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers a start before onCreate has stored the view; the string is never
        // empty because setString rejects empty values.
        if (loadingStr != null && !string.isEmpty()) {
            loadingStr.setText(string);
        }
    }

    /**
     * 设置提示语
     *
     * @param string
     */
    public void setString(String string) {
        // Null or empty input is ignored, so the previous message, or the default, stays in place.
        if (string != null && !string.isEmpty()) {
            this.string = string;
        }
    }

    @Override
    protected void onCreate() {
        loadingStr = binding.loadingStr;
    }

}
