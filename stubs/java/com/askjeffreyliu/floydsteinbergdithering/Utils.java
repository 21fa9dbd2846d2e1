/*
 * Stand-in for the library com.askjeffreyliu.floydsteinbergdithering (Utils), written for this
 * build because no registry here serves it. It has only the member the app calls:
 * floydSteinbergDithering(Bitmap).
 */
package com.askjeffreyliu.floydsteinbergdithering;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Utils {

    /**
     * Turns the picture to grey, then to pure black and white with Floyd-Steinberg error
     * diffusion (7/16 right, 3/16 down-left, 5/16 down, 1/16 down-right). The source is left
     * untouched; the answer is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap floydSteinbergDithering(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Luminance (ITU-R BT.601 weights); transparent parts count as white.
        float[] grey = new float[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float a = Color.alpha(p) / 255f;
            float l = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            grey[i] = l * a + 255f * (1f - a);
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float old = grey[i];
                float value = old < 128f ? 0f : 255f;
                float error = old - value;
                grey[i] = value;
                if (x + 1 < width) {
                    grey[i + 1] += error * 7f / 16f;
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        grey[i + width - 1] += error * 3f / 16f;
                    }
                    grey[i + width] += error * 5f / 16f;
                    if (x + 1 < width) {
                        grey[i + width + 1] += error * 1f / 16f;
                    }
                }
            }
        }

        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = grey[i] == 0f ? Color.BLACK : Color.WHITE;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
