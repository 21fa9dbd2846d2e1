/*
 * Flip event that returns only StickerView's horizontal flip flag as its direction.
 */
package com.galletor.inkzone.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

    /**
     * 实现获取水平翻转的方向事件
     *
     * @return 1（水平翻转）
     */
    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_HORIZONTALLY;
    }
}
