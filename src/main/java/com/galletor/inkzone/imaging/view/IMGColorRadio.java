package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;

import com.galletor.inkzone.R;

/**
 * 颜色选择按钮: a RadioButton drawn as a filled circle of its colour, ringed when checked.
 * <p>
 * The colour comes from the image_color attribute (R.styleable.IMGColorRadio). Without it the
 * colour is taken from PALETTE by the button's position among the IMGColorRadio children of its
 * parent, so the first one is white.
 */
public class IMGColorRadio extends RadioButton {

    /**
     * The e-paper tag shows white, black and red.
     */
    private static final int[] PALETTE = {Color.WHITE, Color.BLACK, Color.RED};

    /**
     * Used for a wrap_content size.
     */
    private static final int DEFAULT_SIZE_DP = 36;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mDensity;

    private final boolean mHasColor;

    private final int mColor;

    public IMGColorRadio(Context context) {
        this(context, null);
    }

    public IMGColorRadio(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public IMGColorRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IMGColorRadio);
        mHasColor = a.hasValue(R.styleable.IMGColorRadio_image_color);
        mColor = a.getColor(R.styleable.IMGColorRadio_image_color, Color.WHITE);
        a.recycle();
        // The circle drawn in onDraw replaces the radio mark and the background.
        setButtonDrawable(null);
        setBackground(null);
    }

    public int getColor() {
        if (mHasColor) {
            return mColor;
        }
        int index = 0;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) == this) {
                    break;
                }
                if (group.getChildAt(i) instanceof IMGColorRadio) {
                    index++;
                }
            }
        }
        return PALETTE[index % PALETTE.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * mDensity + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float stroke = mDensity;

        float colorRadius = radius * 0.7f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, colorRadius, mPaint);

        // A thin grey edge keeps a white circle visible on a white panel.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, colorRadius, mPaint);

        if (isChecked()) {
            mPaint.setStrokeWidth(2 * stroke);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius - stroke, mPaint);
        }
    }
}
