package com.galletor.inkzone;

/**
 * App-wide values shared by the editor, the show screens and the NFC writer.
 */
public class Constants {

    /**
     * Size in pixels of the template artboard. The tag's e-paper panel is 240x416; the callers
     * work at 1.4 times that size (240 * 1.4 = 336, 416 * 1.4 = 582.4, truncated to 582), the same
     * 1.4 factor EditViewModel and ShowViewModel apply to font sizes.
     */
    public static int baseWidth = 336;
    public static int baseHeight = 582;

    /**
     * Screen density used as a divisor for sticker positions and as a scale factor. 1 until
     * IShowApp sets it from the display metrics.
     */
    public static float displayDensity = 1f;

    /**
     * Whether image stickers are shown through the e-paper colour filter.
     */
    public static boolean isOpenFilter;

    /**
     * True while NfcWriteUtils is writing to a tag. Not final: NfcWriteUtils sets and clears it.
     */
    public static boolean Writeing;
}
