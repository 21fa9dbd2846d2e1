/*
 * Icon action run through a BitmapStickerIcon that only shows a "Hello!" toast through ToastUtils
 * when the touch lifts; pressing and dragging do nothing, and no sticker is changed.
 */
package com.galletor.inkzone.sticker;

import android.view.MotionEvent;

import com.hjq.toast.ToastUtils;

/**
 * 心形图标事件：松手时打个招呼（提示），不改动贴纸
 */
public class HelloIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        ToastUtils.show("Hello!");
    }
}
