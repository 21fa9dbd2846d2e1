package com.galletor.inkzone.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * 贴纸基类
 * A sticker is drawn in its own box (0,0)-(getWidth(),getHeight()) through its matrix, which holds
 * its place on the StickerView: scale, rotation, translation and the flips. The flips are applied
 * about the box centre, so getMappedBoundPoints, getCurrentAngle and getCurrentScale leave them out:
 * they describe the placed, unflipped box (point 0 is its top-left corner).
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(int alpha);

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        isFlippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        isFlippedVertically = flippedVertically;
        return this;
    }

    /**
     * The matrix without the flips (a flip about the centre is its own inverse).
     */
    public Matrix getUnflippedMatrix() {
        Matrix unflipped = new Matrix(matrix);
        if (isFlippedHorizontally || isFlippedVertically) {
            unflipped.preScale(isFlippedHorizontally ? -1f : 1f, isFlippedVertically ? -1f : 1f,
                    getWidth() / 2f, getHeight() / 2f);
        }
        return unflipped;
    }

    /**
     * 贴纸四个角（未变换）：左上、右上、左下、右下
     */
    public float[] getBoundPoints() {
        return new float[]{
                0f, 0f,
                getWidth(), 0f,
                0f, getHeight(),
                getWidth(), getHeight()
        };
    }

    /**
     * 贴纸四个角在视图上的位置：左上、右上、左下、右下 (x at even, y at odd indexes)
     */
    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        getUnflippedMatrix().mapPoints(dst, getBoundPoints());
        return dst;
    }

    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 贴纸中心在视图上的位置
     */
    public PointF getMappedCenterPoint() {
        float[] dst = new float[2];
        matrix.mapPoints(dst, new float[]{getWidth() / 2f, getHeight() / 2f});
        return new PointF(dst[0], dst[1]);
    }

    /**
     * 当前缩放比例
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * 当前旋转角度, in degrees (-180, 180], clockwise on screen as Matrix.postRotate takes it
     */
    public float getCurrentAngle() {
        float[] values = new float[9];
        getUnflippedMatrix().getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * 判断视图上的点是否落在贴纸内
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] local = new float[]{x, y};
        inverse.mapPoints(local);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    /**
     * 释放资源
     */
    public void release() {
    }
}
