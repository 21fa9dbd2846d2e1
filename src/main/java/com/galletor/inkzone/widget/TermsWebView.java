package com.galletor.inkzone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the agreement and privacy pages that reports its vertical scroll position: every
 * scroll, then reaching the top or the end of the page.
 */
public class TermsWebView extends WebView {

    private OnScrollChangeListener onTermsScrollChangeListener;

    public TermsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads View.setOnScrollChangeListener(View.OnScrollChangeListener), which still works.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onTermsScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTermsScrollChangeListener == null) {
            return;
        }
        // onScrollChanged goes first, so a listener that resets its state there sees onPageTop or
        // onPageEnd last.
        onTermsScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        // Content height is in CSS pixels; getScale converts it to view pixels.
        float contentHeight = getContentHeight() * getScale();
        float visibleBottom = getHeight() + getScrollY();
        if (getScrollY() == 0) {
            onTermsScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight - visibleBottom < 1) {
            onTermsScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * The bottom of the page is visible.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * The page is scrolled back to its top.
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
