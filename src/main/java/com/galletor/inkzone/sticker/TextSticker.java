package com.galletor.inkzone.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.galletor.inkzone.sticker.model.TextModel;

/**
 * 文字贴纸类
 * The text is laid out with a StaticLayout in a fixed box (the TextModel's width and height) and
 * drawn through the sticker matrix, so rotation and zoom apply to it. Position, rotation and
 * scale, and the style read by IEditTextPop, are kept in the TextModel (getTextModel()).
 */
public class TextSticker extends Sticker {

    /**
     * Factor between the units the build path gives (text size and box in dp) and the units of the
     * saved record: loading multiplies stored sizes and points by it, the getters divide by it.
     */
    private static final float SAVE_SCALE = 1.4f;

    /**
     * resizeText never makes the text smaller than this (dp).
     */
    private static final float MIN_TEXT_SIZE = 6f;

    private final TextModel textModel;
    /**
     * dp to pixels for the box and the text size; 1 for the old constructor, whose sizes are
     * already pixels of the unzoomed box.
     */
    private final float density;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect realBounds;
    private Drawable drawable;
    private StaticLayout staticLayout;

    private String text;
    private String textStyle;
    private float textSize = 14f; // dp, as given to setTextSize (the largest size resizeText uses)
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.BLACK;
    private Typeface textTypeface = Typeface.DEFAULT;
    private String textTypefaceName;
    private int alpha = 255;

    /**
     * @param textModel the text box in dp (width, height); the point, rotation and scale set later
     *                  are written into it
     */
    public TextSticker(Context context, TextModel textModel) {
        this(textModel != null ? textModel : new TextModel(), null,
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * 旧版构造：a box of width x height pixels, with an optional background drawable (null gives a
     * transparent one). Its placement comes from the TextModel given to StickerView.addStickerNoMore.
     */
    public TextSticker(Context context, Drawable drawable, int width, int height) {
        this(new TextModel(width, height), drawable, 1f);
    }

    private TextSticker(TextModel textModel, Drawable drawable, float density) {
        this.textModel = textModel;
        this.density = density;
        this.drawable = drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT);
        realBounds = new Rect(0, 0, Math.round(textModel.getWidth() * density),
                Math.round(textModel.getHeight() * density));
    }

    public TextModel getTextModel() {
        return textModel;
    }

    // ---------------------------------------------------------------- setters

    public TextSticker setText(String text, String style) {
        this.text = text;
        this.textStyle = style;
        textModel.setString(text);
        staticLayout = null;
        return this;
    }

    /**
     * 旧版：只设置文字
     */
    public TextSticker setText(String text) {
        return setText(text, textStyle);
    }

    /**
     * @param size text size in dp (the saved size times 1.4); resizeText may draw it smaller to fit
     *             the box
     */
    public TextSticker setTextSize(float size) {
        this.textSize = size;
        textModel.setTestSize(size / SAVE_SCALE);
        staticLayout = null;
        return this;
    }

    /**
     * 旧版：最大字号，same as setTextSize (resizeText only ever shrinks from it)
     */
    public TextSticker setMaxTextSize(float size) {
        return setTextSize(size);
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.textAlign = alignment != null ? alignment : Layout.Alignment.ALIGN_CENTER;
        staticLayout = null;
        return this;
    }

    public TextSticker setTextColor(int color) {
        this.textColor = color;
        textModel.setTestColor(color);
        staticLayout = null;
        return this;
    }

    public TextSticker setTextTypeface(Typeface typeface, String typefaceName) {
        this.textTypeface = typeface != null ? typeface : Typeface.DEFAULT;
        this.textTypefaceName = typefaceName;
        textModel.setTestTypeface(this.textTypeface);
        textModel.setTestTypefaceName(typefaceName);
        staticLayout = null;
        return this;
    }

    /**
     * 旧版：只设置字体
     */
    public TextSticker setTypeface(Typeface typeface) {
        return setTextTypeface(typeface, textTypefaceName);
    }

    /**
     * @param pointF the sticker's top-left corner on the view, in pixels
     */
    public TextSticker setTextPointF(PointF pointF) {
        textModel.setPointF(pointF);
        return this;
    }

    public TextSticker setRotationScale(float rotation, float scale) {
        textModel.setRotation(rotation);
        textModel.setScale(scale);
        return this;
    }

    /**
     * Lays the text out in the box at the set size, making it smaller (down to MIN_TEXT_SIZE)
     * until its lines fit the box height.
     */
    public TextSticker resizeText() {
        int availableWidth = Math.max(1, realBounds.width());
        int availableHeight = realBounds.height();
        float minSize = MIN_TEXT_SIZE * density;
        float size = Math.max(textSize * density, minSize);
        StaticLayout layout = createLayout(size, availableWidth);
        while (availableHeight > 0 && layout.getHeight() > availableHeight && size > minSize) {
            size = Math.max(minSize, size - density);
            layout = createLayout(size, availableWidth);
        }
        staticLayout = layout;
        return this;
    }

    private StaticLayout createLayout(float sizePx, int width) {
        textPaint.setTextSize(sizePx);
        textPaint.setTypeface(textTypeface);
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
        String style = textStyle != null ? textStyle.toLowerCase() : "";
        textPaint.setFakeBoldText(style.contains("bold"));
        textPaint.setTextSkewX(style.contains("italic") ? -0.25f : 0f);
        String source = text != null ? text : "";
        return StaticLayout.Builder.obtain(source, 0, source.length(), textPaint, width)
                .setAlignment(textAlign)
                .setLineSpacing(0f, 1f)
                .setIncludePad(true)
                .build();
    }

    // ---------------------------------------------------------------- getters
    //
    // Scale contract: the build path gives this sticker sizes in dp that are the saved values
    // times 1.4 (EditViewModel/ShowViewModel load: setTextSize(fontSize * 1.4f), box
    // (int)(width * 1.4f), point dipToPx((int)(rawX * 1.4f)); NewEditFragment rebuilds with
    // getTextSize() * 1.4f and getTextWidth() * 1.4f). So the getters below give the saved units
    // back, dividing by 1.4 (and by the density for pixels), as ImageSticker's getters do; that way
    // neither an edit nor a save -> load -> save round trip makes the text 1.4 times bigger.

    public String getTextStyle() {
        return textStyle;
    }

    /**
     * 字号, in saved units (the size set divided by 1.4)
     */
    public float getTextSize() {
        return textSize / SAVE_SCALE;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextTypefaceName() {
        return textTypefaceName;
    }

    public float getTextRotation() {
        return textModel.getRotation();
    }

    public float getTextScale() {
        return textModel.getScale();
    }

    public String getTextString() {
        return text;
    }

    /**
     * 文字框宽度, in saved units (a whole number, see toSavedUnits)
     */
    public float getTextWidth() {
        return toSavedUnits(textModel.getWidth());
    }

    /**
     * 文字框高度, in saved units (a whole number, see toSavedUnits)
     */
    public float getTextHeight() {
        return toSavedUnits(textModel.getHeight());
    }

    /**
     * The top-left point in saved units: pixels to whole dp, then toSavedUnits. Returns a new
     * PointF and leaves the model's point (pixels) as it is. (0,0) when no point was set.
     */
    public PointF getTextPointF() {
        PointF pointF = textModel.getPointF();
        if (pointF == null) {
            return new PointF();
        }
        return new PointF(toSavedUnits(Math.round(pointF.x / density)),
                toSavedUnits(Math.round(pointF.y / density)));
    }

    /**
     * dp to saved units (divided by 1.4), as a whole number. The record keeps ints: saving cuts
     * these values with (int) and loading cuts value * 1.4 with (int) again, which loses up to one
     * unit. Rounding away from zero here (after a small allowance for float error) gives back the
     * very number that was loaded, so a sticker that is not touched saves the same values.
     * (A negative point can still move by one unit, since DisplayUtil.dipToPx rounds those
     * towards zero.)
     */
    private static float toSavedUnits(float dp) {
        float value = dp / SAVE_SCALE;
        return (float) (value >= 0 ? Math.ceil(value - 0.01f) : Math.floor(value + 0.01f));
    }

    // ---------------------------------------------------------------- Sticker

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        StaticLayout layout = staticLayout;
        if (layout == null) {
            resizeText();
            layout = staticLayout;
        }
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        // The lines are centred vertically in the box.
        canvas.translate(0, (realBounds.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @NonNull
    @Override
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        drawable.setAlpha(alpha);
        staticLayout = null;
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
        staticLayout = null;
    }
}
