/*
 * Subclasses only choose the flip direction; the flip itself is left to StickerView and happens on
 * release, so down and move events are ignored.
 */
package com.galletor.inkzone.sticker;

import android.view.MotionEvent;

/**
 * 翻转图标事件：松手时按 getFlipDirection() 翻转当前贴纸
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {

    /**
     * Pressing the icon changes nothing; only the release flips.
     */
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Runs once per touch.
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    /**
     * @return StickerView.FLIP_HORIZONTALLY (1), StickerView.FLIP_VERTICALLY (2) or both (3)
     */
    protected abstract int getFlipDirection();
}
