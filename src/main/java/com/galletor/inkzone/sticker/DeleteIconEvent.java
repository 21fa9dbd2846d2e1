/*
 * Icon action run through a BitmapStickerIcon that only acts when the touch lifts, calling
 * removeCurrentSticker on the StickerView; pressing and dragging do nothing.
 */
package com.galletor.inkzone.sticker;

import android.view.MotionEvent;

/**
 * 删除图标事件：松手时删除当前贴纸
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
