/*
 * Joins view transform accessors with sticker drawing and visibility operations.
 */
package com.galletor.inkzone.imaging.core.sticker;

import com.galletor.inkzone.imaging.core.IMGViewPortrait;

public interface IMGSticker extends IMGViewPortrait, IMGStickerPortrait {
}
