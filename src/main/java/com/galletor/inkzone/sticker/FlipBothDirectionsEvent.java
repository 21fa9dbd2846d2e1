/*
 * Flip event returning both flip flags ORed together, so a sticker flips horizontally and
 * vertically.
 */
package com.galletor.inkzone.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

    /**
     * 实现 水平和垂直翻转
     *
     * @return 3（水平 1 | 垂直 2）
     */
    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_HORIZONTALLY | StickerView.FLIP_VERTICALLY;
    }
}
