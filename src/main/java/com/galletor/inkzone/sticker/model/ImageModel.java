package com.galletor.inkzone.sticker.model;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 图片贴纸的数据模型
 * The point is in view pixels: the place of the sticker's top-left corner (after rotation and
 * scale). Rotation is in degrees, scale is the zoom of the sticker (1 = its bitmap size).
 */
public class ImageModel {
    private Bitmap bitmap; // 位图
    private int width; // 位图宽度
    private int height; // 位图高度
    private String filePath; // 文件路径
    private boolean isLocalurl; // 是否为本地url
    private float rotation; // 旋转角度
    private float scale = 1f; // 缩放比例
    private PointF pointF; // 左上角位置

    public ImageModel(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public ImageModel() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isLocalurl() {
        return isLocalurl;
    }

    public void setLocalurl(boolean localurl) {
        isLocalurl = localurl;
    }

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

    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }
}
