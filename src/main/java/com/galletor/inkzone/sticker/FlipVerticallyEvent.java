/*
 * Flip event that returns only StickerView's vertical flip flag as its direction.
 */
package com.galletor.inkzone.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

    /**
     * 实现获取垂直翻转的方向事件
     *
     * @return 2（垂直翻转）
     */
    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_VERTICALLY;
    }
}
