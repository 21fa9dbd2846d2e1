/*
 * Shows a web page inside a dialog that has a title line, a progress bar and a close button.
 * Callers set the url and title first. onCreate takes the views from the binding, sets up the
 * WebView and attaches its clients. onStart then applies the title and loads the url. Page
 * progress drives the bar, followed links open in the same WebView, and the back key walks page
 * history before it closes the dialog.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.databinding.DialogWebBinding;

public class WebDialog extends BaseDialog<DialogWebBinding> {
    private TextView textView;
    private ProgressBar progressBar;
    private String title;
    private String url;

    public WebDialog(Context context) {
        super(context);
    }

    private WebView webView;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected DialogWebBinding getViewBinding(LayoutInflater inflater) {
        return DialogWebBinding.inflate(inflater);
    }

    @Override
    protected void onCreate() {
        textView = binding.webTitle;
        progressBar = binding.webProgress;
        // The bar stays indeterminate while the page loads. It becomes determinate only when
        // onProgressChanged reports 100, and at that point it is also reset to 0.
        progressBar.setIndeterminate(true);
        webView = binding.webView;
        binding.closeDialog.setOnClickListener(v -> dismiss());
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Density is read from the application context, not the dialog's context. Low maps to
        // CLOSE, medium to MEDIUM and high to FAR. Any other density, such as 320 dpi, keeps the
        // MEDIUM default.
        int screenDensity = IShowApp.getContext().getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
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
        // A wide viewport together with overview mode makes a wide page fit the screen width when
        // it first loads.
        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setDefaultZoom(zoomDensity);

        mWebSettings.setSupportZoom(false);

        mWebSettings.setBuiltInZoomControls(false);

        mWebSettings.setDisplayZoomControls(true);

        // With LOAD_NO_CACHE, each load, including going back, fetches from the network and not
        // from the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setAllowFileAccess(false);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");

        mWebSettings.setDatabaseEnabled(false);

        mWebSettings.setDomStorageEnabled(true);
        // The clients are attached here so that the load started in onStart already reports
        // progress to the bar.
        setWeb(webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Either value may be unset. In that case the title text or the page is left as it is, and
        // no load is started.
        if (textView != null && title != null) {
            textView.setText(title);
        }
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    private void setWeb(final WebView web) {
        web.setWebViewClient(new WebViewClient() {
            // Returning true after loading the url here keeps every followed link inside this
            // WebView. Each of these urls is logged at error level.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XLog.e(">>>>" + url);
                view.loadUrl(url);
                return true;
            }

        });

        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setProgress(0);
                    progressBar.setIndeterminate(false);
                } else {
                    progressBar.setProgress(progress);
                }
            }
        });
    }


    /**
     * When going back succeeds, the key is consumed. When there is no history, the dialog is
     * dismissed and the key still falls through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through page history. With no history left, the dialog closes.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
