package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 颜色选择组: a RadioGroup of IMGColorRadio buttons whose checked button stands for a colour.
 */
public class IMGColorGroup extends RadioGroup {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public IMGColorGroup(Context context) {
        super(context);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept so setCheckColor can mute it.
        mOnCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * The colour of the checked IMGColorRadio; black, the default text colour, when none is
     * checked.
     */
    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked instanceof IMGColorRadio) {
            return ((IMGColorRadio) checked).getColor();
        }
        return Color.BLACK;
    }

    /**
     * Checks the IMGColorRadio showing color, comparing red, green and blue only, so a half
     * transparent red still checks the red button. With no match nothing is left checked.
     * <p>
     * This only shows the current colour, so the OnCheckedChangeListener is not told: a colour
     * the user did not pick is not sent back (it would also lose color's alpha).
     */
    public void setCheckColor(int color) {
        super.setOnCheckedChangeListener(null);
        IMGColorRadio match = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IMGColorRadio
                    && (((IMGColorRadio) child).getColor() & 0xFFFFFF) == (color & 0xFFFFFF)) {
                match = (IMGColorRadio) child;
                break;
            }
        }
        if (match != null) {
            match.setChecked(true);
        } else {
            clearCheck();
        }
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
