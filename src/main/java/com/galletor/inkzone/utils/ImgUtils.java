package com.galletor.inkzone.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImgUtils {

    /**
     * 保存图片: writes bitmap as a JPEG (quality 100) named IMG_&lt;time&gt;.jpg into dir, creating
     * dir when missing, and returns the file's absolute path; null when bitmap is null or the file
     * cannot be written. dir may end with a separator or not.
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        if (bitmap == null || dir == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "IMG_" + TimeUtils.getCurrentTime("yyyyMMdd_HHmmss_SSS") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                file.delete();
                return null;
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
