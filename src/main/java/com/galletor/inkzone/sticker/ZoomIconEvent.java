/*
 * Handles drags on a sticker's zoom icon. Each move passes the event to
 * StickerView.zoomAndRotateCurrentSticker, and release reports the current sticker to the
 * operation listener.
 */
package com.galletor.inkzone.sticker;

import android.view.MotionEvent;

/**
 * 缩放旋转图标事件：拖动图标时绕贴纸中心缩放和旋转，松手时通知缩放完成
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        StickerView.OnStickerOperationListener listener = stickerView.getOnStickerOperationListener();
        // Release does nothing when there is no current sticker or no listener set.
        if (sticker != null && listener != null) {
            listener.onStickerZoomFinished(sticker);
        }
    }
}
