/*
 * Measures the width and line height of a string with a Paint, returning a {width, height} pair.
 * The size and typeface come from fixed values, from parameters or from an IMGText. One helper
 * scales a value by screen density.
 */
package com.galletor.inkzone.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.galletor.inkzone.imaging.core.IMGText;

public class TextUtils {
    /**
     * Uses 10 sp in the default typeface; the height is the font's line spacing, not the glyph
     * bounds.
     */
    public static float[] getStringWidth(Context context, String text) {
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtil.sp2px(context, 10.0f));   //设置字体大小
        paint.setTypeface(Typeface.DEFAULT); //设置字体
        paint.setAntiAlias(true); //去除锯齿、模糊等
        paint.setStyle(Paint.Style.FILL); //设置填充
        float textHeight = paint.getFontSpacing();
        float textWidth = paint.measureText(text);//得到总体长度
        return new float[]{textWidth, textHeight};
    }

    public static float[] getStringWidth2(String text, float textSize, Typeface font) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);   //设置字体大小
        paint.setTypeface(font); //设置字体
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true); //去除锯齿、模糊等
        paint.setStyle(Paint.Style.FILL); //设置填充
        float textHeight = paint.getFontSpacing();
        float textWidth = paint.measureText(text);//得到总体长度
        // Adds padding to the result, e.g. a 100 × 20 measurement comes back as 110 × 25.
        return new float[]{textWidth + 10, textHeight + 5};
    }

    static float convertSpToPx(float spValue) {
        // Multiplies by the system display density, e.g. 12 at density 2.0 gives 24.
        return spValue * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Measures the same way, but the size, typeface and text come from the IMGText.
     */
    public static float[] getStringWidth(IMGText imText) {
        Paint paint = new Paint();
        paint.setTextSize(imText.getSize());   //设置字体大小
        paint.setTypeface(imText.getFont()); //设置字体
        paint.setAntiAlias(true); //去除锯齿、模糊等
        paint.setStyle(Paint.Style.FILL); //设置填充
        float textHeight = paint.getFontSpacing();
        float textWidth = paint.measureText(imText.getText());//得到总体长度
        return new float[]{textWidth, textHeight};
    }
}
