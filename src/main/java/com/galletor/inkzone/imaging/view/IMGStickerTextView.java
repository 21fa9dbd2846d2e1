package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletor.inkzone.imaging.core.IMGText;

/**
 * A sticker showing an IMGText: its text, colour, font and size (pixels), turned by its rotate.
 */
public class IMGStickerTextView extends IMGStickerView {

    // No initialisers: these are set from onCreateContentView, during the super constructor.
    private TextView mTextView;
    private IMGText mText;

    public IMGStickerTextView(Context context) {
        this(context, null);
    }

    public IMGStickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView(Context context) {
        mTextView = new TextView(context);
        mTextView.setIncludeFontPadding(false);
        return mTextView;
    }

    public IMGText getText() {
        return mText;
    }

    /**
     * Shows text, which is kept: later changes to the same IMGText show after another setText.
     * width and height are the box for the text in pixels; -1 (any value not above 0) wraps the
     * text instead.
     */
    public void setText(IMGText text, float width, float height) {
        this.mText = text;
        if (text == null) {
            return;
        }
        mTextView.setText(text.getText());
        mTextView.setTextColor(text.getColor());
        mTextView.setTypeface(text.getFont());
        if (text.getSize() > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getSize());
        }
        ViewGroup.LayoutParams params = mTextView.getLayoutParams();
        if (params != null) {
            params.width = width > 0 ? (int) width : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? (int) height : ViewGroup.LayoutParams.WRAP_CONTENT;
            mTextView.setLayoutParams(params);
        }
        setRotation(text.getRotate());
    }
}
