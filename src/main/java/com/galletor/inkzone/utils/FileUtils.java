package com.galletor.inkzone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File locations of the app.
 */
public class FileUtils {

    /**
     * Path of the app's external cache directory, or of its internal cache directory when
     * external storage is not mounted.
     */
    public static String getExternalCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
