/*
 * Host callbacks for a write-state change on a URL, for back navigation and for bitmap lookup by
 * URL.
 */
package com.galletor.inkzone.interfaces;

import android.graphics.Bitmap;

public interface MainCallback {
    void inWriteAction(String url,boolean inWrite);
    void onBack();
    Bitmap getBitmap(String url);
}
