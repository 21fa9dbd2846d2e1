package com.galletor.inkzone.sticker.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;

/**
 * 文字贴纸的数据模型
 * width and height are the text box in dp (TextSticker turns them into pixels); the point is in
 * view pixels (the sticker's top-left corner after rotation and scale); rotation is in degrees.
 * testSize is the text size in the units of the saved record (what IEditTextPop's size bar shows).
 */
public class TextModel {
    private float width; // 文字框宽度 (dp)
    private float height; // 文字框高度 (dp)
    private PointF pointF; // 左上角位置
    private float rotation; // 旋转角度
    private float scale = 1f; // 缩放比例
    private float testSize; // 字号
    private int testColor = Color.BLACK; // 颜色
    private Typeface testTypeface; // 字体
    private String testTypefaceName; // 字体名称
    private String string; // 文字内容

    public TextModel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TextModel(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public TextModel() {
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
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

    public int getTestSize() {
        return Math.round(testSize);
    }

    public void setTestSize(float testSize) {
        this.testSize = testSize;
    }

    public int getTestColor() {
        return testColor;
    }

    public void setTestColor(int testColor) {
        this.testColor = testColor;
    }

    public Typeface getTestTypeface() {
        return testTypeface;
    }

    public void setTestTypeface(Typeface testTypeface) {
        this.testTypeface = testTypeface;
    }

    public String getTestTypefaceName() {
        return testTypefaceName;
    }

    public void setTestTypefaceName(String testTypefaceName) {
        this.testTypefaceName = testTypefaceName;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
