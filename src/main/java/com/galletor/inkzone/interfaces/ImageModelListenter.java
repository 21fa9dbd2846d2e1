/*
 * Image model events that carry an ImageSticker, or a background bitmap with its path and
 * isWriteNft flag.
 */
package com.galletor.inkzone.interfaces;

import android.graphics.Bitmap;

import com.galletor.inkzone.sticker.ImageSticker;

public interface ImageModelListenter {

    //触发未添加imageSticker
    void addImageStickerNoMore(ImageSticker imageSticker);

    //添加笔迹背景
    void addStickerBackground(Bitmap bitmap,String path,boolean isWriteNft);
}
