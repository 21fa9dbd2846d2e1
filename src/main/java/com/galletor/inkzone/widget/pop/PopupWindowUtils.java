package com.galletor.inkzone.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Small helpers for popup windows.
 */
public class PopupWindowUtils {

    /**
     * Shows content in a full-width popup centred in the anchor's window and returns it, so the
     * caller can dismiss it. The popup takes focus (its edit box can type), and a touch outside or
     * Back dismisses it. The soft keyboard resizes the window instead of covering the panel.
     */
    public static PopupWindow getPopupWindowInCenter(View content, View anchor) {
        PopupWindow popupWindow = new PopupWindow(content,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background is what lets outside touches dismiss the window on older versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
