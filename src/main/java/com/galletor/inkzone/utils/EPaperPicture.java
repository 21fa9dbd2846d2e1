package com.galletor.inkzone.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture into what the tag's e-paper panel can show: every pixel becomes black, white or
 * red. Black-and-white only renderings go through
 * com.askjeffreyliu.floydsteinbergdithering.Utils instead.
 */
public class EPaperPicture {

    /** The tag's palette; the only one there is, numbered 1 as every caller passes it. */
    private static final int PALETTE_BLACK_WHITE_RED = 1;

    private static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED};

    private EPaperPicture() {
    }

    /**
     * Reduces src to the tag's palette (black, white, red) at width x height.
     *
     * @param src        the picture; transparent parts count as white, the colour of the panel
     * @param colorScale true: plain colour levels, each pixel takes its nearest palette colour
     *                   (the sync screen's "colour scale"); false: Floyd-Steinberg error diffusion
     *                   dithering (its "jitter", 抖动). WriteNfcDialog passes !isFlutter, so
     *                   isFlutter true means dithered.
     * @param width      width of the answer; src is scaled when it differs
     * @param height     height of the answer
     * @param palette    the palette to index into: 1, black-white-red, the only one the panel
     *                   has; any other value is refused
     * @return a new ARGB_8888 bitmap of width x height holding only black, white and red
     */
    public static Bitmap createIndexedImage(Bitmap src, boolean colorScale, int width, int height, int palette) {
        if (palette != PALETTE_BLACK_WHITE_RED) {
            throw new IllegalArgumentException("unknown palette " + palette);
        }
        Bitmap scaled = src;
        if (src.getWidth() != width || src.getHeight() != height) {
            scaled = Bitmap.createScaledBitmap(src, width, height, true);
        }
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        // Working values per channel, with transparency laid over white.
        float[] r = new float[pixels.length];
        float[] g = new float[pixels.length];
        float[] b = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float a = Color.alpha(p) / 255f;
            r[i] = Color.red(p) * a + 255f * (1f - a);
            g[i] = Color.green(p) * a + 255f * (1f - a);
            b[i] = Color.blue(p) * a + 255f * (1f - a);
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float cr = clamp(r[i]);
                float cg = clamp(g[i]);
                float cb = clamp(b[i]);
                int colour = nearest(cr, cg, cb);
                pixels[i] = colour;
                if (colorScale) {
                    continue;
                }
                // Floyd-Steinberg: 7/16 right, 3/16 down-left, 5/16 down, 1/16 down-right.
                float er = cr - Color.red(colour);
                float eg = cg - Color.green(colour);
                float eb = cb - Color.blue(colour);
                if (x + 1 < width) {
                    spread(r, g, b, i + 1, er, eg, eb, 7f / 16f);
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        spread(r, g, b, i + width - 1, er, eg, eb, 3f / 16f);
                    }
                    spread(r, g, b, i + width, er, eg, eb, 5f / 16f);
                    if (x + 1 < width) {
                        spread(r, g, b, i + width + 1, er, eg, eb, 1f / 16f);
                    }
                }
            }
        }

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static void spread(float[] r, float[] g, float[] b, int i, float er, float eg, float eb, float part) {
        r[i] += er * part;
        g[i] += eg * part;
        b[i] += eb * part;
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 255f ? 255f : v);
    }

    /**
     * The palette colour closest in brightness and colour difference (luma, blue-difference,
     * red-difference), so greys go to black or white, and only reddish pixels to red.
     */
    private static int nearest(float r, float g, float b) {
        float y = 0.299f * r + 0.587f * g + 0.114f * b;
        int best = PALETTE[0];
        float bestDistance = Float.MAX_VALUE;
        for (int colour : PALETTE) {
            float pr = Color.red(colour);
            float pg = Color.green(colour);
            float pb = Color.blue(colour);
            float py = 0.299f * pr + 0.587f * pg + 0.114f * pb;
            float dy = y - py;
            float dcb = (b - y) - (pb - py);
            float dcr = (r - y) - (pr - py);
            float distance = dy * dy + dcb * dcb + dcr * dcr;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = colour;
            }
        }
        return best;
    }
}
