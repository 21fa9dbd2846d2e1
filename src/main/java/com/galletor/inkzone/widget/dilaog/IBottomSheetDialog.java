/*
 * Shows a web page inside a bottom sheet with a title bar, a progress bar and a close button. The
 * constructor inflates the layout, configures the WebView in init(), and sets the sheet's peek
 * height to three quarters of the screen height. The shared isTOP flag ties the two halves
 * together: TermsWebView scroll callbacks update it, and the bottom-sheet callback reads it to
 * decide whether a drag may close the sheet or must snap back to expanded. The title and url are
 * only stored by their setters and are applied in onStart, so they take effect on the next show.
 */
package com.galletor.inkzone.widget.dilaog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvishew.xlog.XLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.R;
import com.galletor.inkzone.widget.TermsWebView;

public class IBottomSheetDialog extends BottomSheetDialog implements TermsWebView.OnScrollChangeListener {

    private String url, title;

    /**
     * 加载进度
     */
    private ProgressBar progressBar;

    /**
     * 标题
     */
    private TextView textView;

    /**
     * web视图
     */
    private TermsWebView webView;

    /**
     * 是否滚动到顶部
     */
    private boolean isTOP = true;

    private BottomSheetBehavior mDialogBehavior;

    public IBottomSheetDialog(@NonNull Context context) {
        this(context, R.style.BottomSheetDialog);
    }

    public IBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_bottomsheet, null, false);
        init(view);
        setCanceledOnTouchOutside(true);
        // setContentView wraps the view in the sheet container, so getParent() on the next line
        // only returns the sheet view after this call.
        setContentView(view);
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight(context));
        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            /**
             * 状态改变
             *
             * @param bottomSheet
             * @param newState
             */
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // At the top of the page, dragging the sheet down to hidden dismisses it and
                // resets the state to collapsed so the next show starts from the peek height; once
                // the page has scrolled, any drag is forced back to expanded so the gesture
                // scrolls the page and does not move the sheet.
                if (isTOP) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                } else {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    }
                }
            }

            /**
             * 滑动监听
             *
             * @param bottomSheet
             * @param slideOffset
             */
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(View view) {
        this.textView = view.findViewById(R.id.web_title);
        this.webView = view.findViewById(R.id.web_view);
        webView.setOnScrollChangeListener(this);
        this.progressBar = view.findViewById(R.id.web_progress);
        View close = view.findViewById(R.id.pop_close);
        // Closing also resets the sheet to collapsed; mDialogBehavior is still null while init
        // runs, hence the null check.
        close.setOnClickListener(v -> {
            this.dismiss();
            if (mDialogBehavior != null) {
                mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        int screenDensity = IShowApp.getContext().getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density, such as
        // xhdpi, keeps the MEDIUM default.
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);//设置是否可缩放
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);
        setWeb(webView);
    }


    /**
     * 页面滚动到底部
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
        // Reaching the bottom counts as not at the top, so sheet drags are redirected to expanded.
        isTOP = false;
    }

    /**
     * 页面滚动到顶部
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {
        isTOP = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll clears the flag; only onPageTop sets it back, which re-enables dragging the
        // sheet closed.
        isTOP = false;
    }

    private void setWeb(WebView web) {
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XLog.e(">>>>" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Masks the night bits of uiMode; a nonzero result means night mode, in which case
                // a script sets the page body background after each page finishes.
                int uiMode = IShowApp.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES;
                boolean isDarkMode = uiMode != 0;
                if (isDarkMode) {
                    // 暗黑模式
                    web.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#808080'};getSub();");
                }
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is reset to 0 and set to determinate; values below 100 are shown
                // as they arrive.
                if (newProgress == 100) {
                    progressBar.setProgress(0);
                    progressBar.setIndeterminate(false);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }

        });
    }

    /**
     * 设置加载链接
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (textView != null && title != null) {
            textView.setText(title);
        }
        // The url is reloaded on every start, so showing the dialog again reloads the page from
        // the network, since caching is off.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 获取高度
     *
     * @return
     */
    private int getWindowHeight(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Returns three quarters of the screen height, e.g. 2400 px minus 2400 / 4 = 600 gives
        // 1800 px.
        return dm.heightPixels - (dm.heightPixels / 4);
    }

}
