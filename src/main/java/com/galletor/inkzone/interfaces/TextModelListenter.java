/*
 * Passes a TextSticker back to the listener's owner.
 */
package com.galletor.inkzone.interfaces;

import com.galletor.inkzone.sticker.TextSticker;

public interface TextModelListenter {
    //文本未添加
    void addTextStickerNoMore(TextSticker textSticker);
}
