package com.galletor.inkzone.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galletor.inkzone.IShowApp;

/**
 * Unit conversions with the display metrics.
 */
public class DisplayUtil {

    /**
     * dp to pixels with the application's density, rounded to the nearest pixel.
     */
    public static int dipToPx(int dip) {
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to pixels with the context's metrics (density and font scale).
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The application's metrics; the system's before the application has been created.
     */
    private static DisplayMetrics getDisplayMetrics() {
        Context context = IShowApp.getContext();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }
}
