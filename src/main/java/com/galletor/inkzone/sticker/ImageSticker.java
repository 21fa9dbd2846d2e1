/*
 * Sticker that draws one bitmap from an ImageModel and passes the model's path, bitmap, rotation,
 * scale and point through its accessors. The constructor fits the bitmap to the base size or makes
 * a gray placeholder, wraps it in a drawable and fixes realBounds to that bitmap. draw then paints
 * the drawable under the sticker's matrix.
 */
package com.galletor.inkzone.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.sticker.model.ImageModel;

/**
 * 图片贴纸类
 */
public class ImageSticker extends Sticker {


    /**
     * drawable 对象，用于绘制贴纸
     */
    private Drawable drawable;

    /**
     * 贴纸的真实边界矩形
     */
    private Rect realBounds;

    public ImageModel getImageModel() {
        return imageModel;
    }

    /**
     * 图片模型对象，包含文件路径、位图、是否为本地url等信息
     */
    private ImageModel imageModel;

    public ImageSticker(ImageModel imageModel) {
        this.imageModel = imageModel;
        Bitmap newBitmap;
        if(imageModel!=null){
            newBitmap =getNewBitmap(imageModel.getBitmap());
        }else {
            newBitmap =getNewBitmap(null);
        }

        this.drawable = bitmapToDrawable(newBitmap);

        // realBounds comes from the fitted bitmap, not the source, so it spans 0,0 to the base
        // size whenever scaling happened.
        realBounds = new Rect(0, 0,newBitmap.getWidth(), newBitmap.getHeight());
    }


    /**
     * Sources smaller than the base on both sides are returned as they are. Any other source is
     * stretched to exactly the base size with separate x and y factors, so the aspect ratio can
     * change: a source twice the base width and equal to the base height gives scales 0.5 and 1. A
     * null source yields a gray base-size bitmap.
     */
    Bitmap getNewBitmap(Bitmap source) {
        float scaleWidth = 0, scaleHeight = 0;
        Bitmap bitmap;

        // 若有新的背景图片
        if (source != null) {
            // 获取位图的原始尺寸
            float orginalWidth = source.getWidth();
            float orginalHeight = source.getHeight();

            // 若宽度尺寸和高度尺寸小于基准值
            if (orginalWidth < Constants.baseWidth && orginalHeight < Constants.baseHeight) {
                return source;
            } else {
                // 计算需要调整为基准尺寸的缩放比例

                scaleWidth = Constants.baseWidth / orginalWidth;
                scaleHeight = Constants.baseHeight / orginalHeight;

                Matrix matrix = new Matrix();
                // 若有缩放要求，进行缩放计算
                matrix.postScale(scaleWidth, scaleHeight);
                // 创建新的位图对象--即缩放后的背景图片
                return Bitmap.createBitmap(source, 0, 0, (int) orginalWidth, (int) orginalHeight, matrix, true);
            }
        } else {
            // 没有图片时生成灰色的基准尺寸位图
            bitmap = Bitmap.createBitmap(Constants.baseWidth, Constants.baseHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.GRAY);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        return bitmap;

    }


    Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }


    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public ImageSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * save and restore keep the sticker matrix off later drawing. Bounds are reapplied from
     * realBounds on each draw, so a drawable passed to setDrawable is drawn in the constructor
     * bitmap's rectangle.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }



    /**
     * Updates only the model; the drawable and realBounds are not rebuilt, so the drawn image
     * stays the same.
     */
    public ImageSticker setImages(Bitmap imagebitmap,String localPath ,boolean iSLocalurl) {
        imageModel.setBitmap(imagebitmap);
        imageModel.setFilePath(localPath);
        imageModel.setLocalurl(iSLocalurl);
        return this;
    }

    public String getImagePath() {
        return imageModel.getFilePath();
    }

    public Bitmap getImageBitmap() {
        return imageModel.getBitmap();
    }

    public boolean isImageLocalurl() {
        return  imageModel.isLocalurl();
    }

    public ImageSticker setRotationScale(float imagerotation, float imagescale) {
        imageModel.setRotation(imagerotation);
        imageModel.setScale(imagescale);
        return this;
    }

    public float getImageRotation() {
        return  imageModel.getRotation();
    }

    public float getImageScale() {
        return  imageModel.getScale();
    }

    public ImageSticker setImagePointF(PointF pointF) {
        imageModel.setPointF(pointF);
        return this;
    }

    /**
     * Returns a new point, or null if none is stored. Each coordinate is divided by 1.4 and then
     * by display density, so x 280 at density 2 becomes 200, then 100.
     */
    public PointF getImagePointF() {
        PointF pointF = imageModel.getPointF();
        if(pointF!=null){
            pointF = new PointF(convertPxToSP(pointF.x/1.4f),convertPxToSP(pointF.y/1.4f));
        }

        return pointF;
    }

    /**
     * Density is divided out first, then 1.4: 420 px at density 3 gives 140 / 1.4 = 100.
     */
    public float getImageWidth() {
        return convertPxToSP(drawable.getIntrinsicWidth()) /1.4f;
    }

    public float getImageHeight() {
        return convertPxToSP(drawable.getIntrinsicHeight()) /1.4f;
    }

    @Override
    public ImageSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Drops the drawable, which draw and the size getters all need.
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }


    private float convertPxToSP(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }

}
