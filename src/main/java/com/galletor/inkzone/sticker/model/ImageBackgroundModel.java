package com.galletor.inkzone.sticker.model;

import android.graphics.Bitmap;

/**
 * Stores the references it is given. getBitmap returns the same Bitmap that was set, so recycling
 * it affects every holder of that reference.
 */
public class ImageBackgroundModel {
    private String filePath; // 文件路径
    private Bitmap bitmap; // 位图
    private boolean isLocalurl; // 是否为本地url

    /**
     * 图片模型的构造函数
     *
     * @param filePath   文件路径
     * @param bitmap     位图
     * @param isLocalurl 是否为本地url
     */
    public ImageBackgroundModel(String filePath, Bitmap bitmap, boolean isLocalurl) {
        this.filePath = filePath;
        this.bitmap = bitmap;
        this.isLocalurl = isLocalurl;
    }

    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置文件路径
     *
     * @param filePath 文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 获取位图
     *
     * @return 位图
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置位图
     *
     * @param bitmap 位图
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 是否为本地url
     *
     * @return 是否为本地url
     */
    public boolean isLocalurl() {
        return isLocalurl;
    }

    /**
     * 设置是否为本地url
     *
     * @param localurl 是否为本地url
     */
    public void setLocalurl(boolean localurl) {
        isLocalurl = localurl;
    }
}
