package com.galletor.inkzone.imaging.core;

import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * A text sticker's content and style.
 * <p>
 * size is a text size in pixels. x, y is the stored top-left point in dp, or -1, -1 for a new text
 * that has no place yet; width and height are the size the text was measured or stored with.
 * rotate is in degrees. The font starts as Typeface.DEFAULT with no font name.
 */
public class IMGText {

    private String text;

    private int color;

    private float size;

    private int x, y;

    private int width, height;

    private float rotate = 0f;

    private Typeface font = Typeface.DEFAULT;

    private String fontName;

    public IMGText(String text, int color, float size, int x, int y, int width, int height) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * True for a null or empty text.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public Typeface getFont() {
        return font;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
