/*
 * Declares a class that holds no fields or methods.
 */
package com.galletor.inkzone.imaging.core.sticker;

public class IMGStickerTouchHelper {

}
