/*
 * Callbacks a sticker icon gets with its StickerView for the down, move and up touches.
 */
package com.galletor.inkzone.sticker;

import android.view.MotionEvent;

/**
 * 贴纸，文字，图标事件接口
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
