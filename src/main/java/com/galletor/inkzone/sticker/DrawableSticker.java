package com.galletor.inkzone.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * 位图贴纸（旧版）
 * The bitmap is drawn into a box of the given width and height; the placement (point, rotation,
 * scale) comes from the ImageModel given to StickerView.addStickerNoMore. A null bitmap leaves an
 * empty (transparent) box.
 */
public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private final Rect realBounds;

    public DrawableSticker(Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        } else {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        // Without a size the bitmap's own size is used.
        int w = width > 0 ? width : (bitmap != null ? bitmap.getWidth() : 0);
        int h = height > 0 ? height : (bitmap != null ? bitmap.getHeight() : 0);
        realBounds = new Rect(0, 0, w, h);
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getWidth() {
        return realBounds.width();
    }

    @Override
    public int getHeight() {
        return realBounds.height();
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }
}
