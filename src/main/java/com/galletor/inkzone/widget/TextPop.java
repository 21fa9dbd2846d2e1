package com.galletor.inkzone.widget;

import android.widget.PopupWindow;

/**
 * The PopupWindow that PopupWindowManager reuses for its text style panel. It has no content or
 * size of its own: PopupWindowManager.init sets the content view, size and behaviour before every
 * show.
 */
public class TextPop extends PopupWindow {

    public TextPop() {
        super();
    }
}
