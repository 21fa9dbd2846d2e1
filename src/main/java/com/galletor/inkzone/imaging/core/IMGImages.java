package com.galletor.inkzone.imaging.core;

import android.graphics.Bitmap;

/**
 * An image to be placed as a sticker: its bitmap, the file it came from, and where and how it is
 * placed.
 * <p>
 * A freshly picked image has no place yet: located is false and x, y are -1, -1 (the picker passes
 * the bitmap's own pixel size). An image restored from a template is located: x, y are the stored
 * top-left point and width, height the stored size, all in dp (units of Constants.displayDensity).
 */
public class IMGImages {

    private Bitmap bitmap;

    private String filePath;

    private boolean located;

    private float x, y;

    private int width, height;

    private float rotation = 0f;

    /**
     * 1 is the natural size.
     */
    private float scale = 1f;

    public IMGImages(Bitmap bitmap, String filePath, boolean located, int x, int y, int width, int height) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.located = located;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * True when x, y, width and height are a stored place (a template load), false for a new pick.
     */
    public boolean isLocated() {
        return located;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * In degrees, as View.getRotation.
     */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
