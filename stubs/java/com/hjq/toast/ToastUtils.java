/*
 * Stand-in for the library com.hjq.toast (ToastUtils), written for this build because no registry
 * here serves it. It has only the members the app calls: init(Application) and show(CharSequence).
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static Handler sMainHandler;

    private ToastUtils() {
    }

    /**
     * Must run once (from the Application) before any show call.
     */
    public static void init(Application application) {
        sApplication = application;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows a short system toast. Calls from other threads are posted to the main thread.
     * Empty or null text shows nothing.
     */
    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(() -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
        }
    }
}
