/*
 * Stand-in for the library com.ypx.imagepicker (PBitmapUtils), written for this build because no
 * registry here serves it. It has only the member the app calls: getPickerFileDirectory(Context).
 */
package com.ypx.imagepicker.utils;

import android.content.Context;

import java.io.File;

public class PBitmapUtils {

    /**
     * The picker's working folder, "imagePicker" under the app's external files folder, created
     * when missing.
     */
    public static File getPickerFileDirectory(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "imagePicker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
