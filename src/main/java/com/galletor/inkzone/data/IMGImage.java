/*
 * Pairs a Bitmap with the x, y position passed to BaseIMG; one constructor also stores two extra
 * floats, sx and sy.
 */
package com.galletor.inkzone.data;

import android.graphics.Bitmap;

public class IMGImage extends BaseIMG {
    private Bitmap bitmap;
    private float sx;
    private float sy;


    /**
     * Leaves sx and sy at their default value of 0.
     */
    public IMGImage(float x, float y,Bitmap bitmap) {
        super(x,y);
        this.bitmap = bitmap;
    }


    public IMGImage(float x, float y,Bitmap bitmap, float sx, float sy) {
        super(x, y);
        this.bitmap = bitmap;
        this.sx = sx;
        this.sy = sy;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
