/*
 * Measures and clears the app's cache data, reporting human-readable sizes. A lazily created
 * singleton holds one listener that receives results from worker threads. Sizes come from
 * recursive folder walks over the internal cache, external cache and external files directories,
 * formatted in MB or GB. Clearing wipes the database, the Fresco and Glide caches and those
 * directories, then measures again and reports the new size. The size-reading blocks and deleteDir
 * lock the same monitor, so those steps do not interleave.
 */
package com.galletor.inkzone.utils;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.galletor.inkzone.greendao.DaoUtilsStore;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存数据管理类<br>
 */
public class CacheDataManager {


    /**
     * volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a partly built instance.
     */
    private static volatile CacheDataManager singleton;
    /**
     * Its callbacks are invoked on the background threads started here, not on the main thread.
     */
    private ClearCacheListenter clearCacheListenter;

    private CacheDataManager() {
    }

    public static CacheDataManager getInstance() {
        if (singleton == null) {
            synchronized (CacheDataManager.class) {
                if (singleton == null) {
                    singleton = new CacheDataManager();
                }
            }
        }
        return singleton;
    }


    /**
     * Each directory is measured in its own try block, so a failure in one still lets the others
     * count; the external cache counts only when storage is mounted.
     */
    public void getsThreaTotalCacheSize(Context context) {
        new Thread(() -> {
            long cacheSize = 0;
            //获取内部存储缓存
            try {
                cacheSize += getFolderSize(context.getCacheDir());

            } catch (Exception e) {

            }
            //获取外部存储缓存
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    cacheSize += getFolderSize(context.getExternalCacheDir());

                } catch (Exception e) {

                }
            }
            //获取外部文件目录
            try {
                cacheSize += getFolderSize(context.getExternalFilesDir(null));

            } catch (Exception e) {

            }
            String cacheSizeText = byteToFormat(cacheSize);
            if (clearCacheListenter != null) {
                clearCacheListenter.onCache(cacheSizeText);
            }
            Thread.currentThread().interrupt();
        }).start();
    }

    /**
     * 获取本应用缓存大小
     *
     * @param context 上下文环境
     * @return 缓存大小，格式已经转换为MB、GB
     */
    public String getTotalCacheSize(Context context) {
        long cacheSize = 0;
        //获取外部存储缓存
        synchronized (this) {
            // Each block locks this instance, the same monitor as deleteDir, so a measurement step
            // cannot overlap a directory deletion.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    cacheSize += getFolderSize(context.getExternalCacheDir());
                } catch (Exception e) {

                }
            }
        }
        //获取内部存储缓存
        synchronized (this) {
            File cacheDir = context.getCacheDir();
            try {
                cacheSize += getFolderSize(cacheDir);
            } catch (Exception e) {

            }
        }
        //获取外部文件目录
        synchronized (this) {
            File externalFilesDir = context.getExternalFilesDir(null);
            try {
                cacheSize += getFolderSize(externalFilesDir);

            } catch (Exception e) {

            }
        }


        return byteToFormat(cacheSize);
    }

    /**
     * 获取文件夹大小
     *
     * @return size
     * @throws Exception
     */
    public long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a plain file or an unreadable path; the exception this
            // causes is caught and the total gathered so far is returned, so such a path counts as
            // 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Only file lengths are added; subdirectories contribute the sum of their
                    // contents through recursion.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式
     */
    String byteToFormat(long size) {
        Log.e("================", size + "");
        // For example, 1,572,864 bytes is at least 1 MiB but under 1 GiB, so div returns 1.50 and
        // the result is "1.50MB"; anything under 1,048,576 bytes, including 0, gives "0.0MB".
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return div(size + "", gb + "", 2) + "GB";
        } else if (size >= mb) {
            return div(size + "", mb + "", 2) + "MB";
        } else
            return "0.0MB";
    }

    /**
     * 根据参数返回保留小数位后的计算结果
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    保留多少位小数
     * @return 返回高精度除法结果
     */
    String div(String dividend, String divisor, int scale) {
        if (scale < 0) {

            throw new IllegalArgumentException("保留的小数位数必须大于零");

        }
        BigDecimal dividendBigDecimal = new BigDecimal(dividend);
        BigDecimal divisorBigDecimal = new BigDecimal(divisor);
        // ROUND_HALF_DOWN sends an exact half toward zero, so 1.125 at scale 2 becomes 1.12;
        // toString keeps trailing zeros, as in 1.50.
        BigDecimal resultBigDecimal = dividendBigDecimal.divide(divisorBigDecimal, scale, BigDecimal.ROUND_HALF_DOWN);
        return resultBigDecimal.toString();
    }


    /**
     * 清除本应用缓存
     *
     * @param context 上下文环境
     */
    public void clearAllCache(Context context) {
        new Thread(() -> {
            // Order of clearing: the database through DaoUtilsStore, then Fresco's memory and disk
            // caches, then Glide, then the directories.
            DaoUtilsStore.getInstance().deleteAll();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
            GlideCacheUtil.getInstance().clearImageAllCache(context);

            //外部存储缓存
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDir(context.getExternalCacheDir());
            }
            //内部缓存
            File cacheDir = context.getCacheDir();
            deleteDir(cacheDir);
            //外部存储缓存
            File externalCacheDir = context.getExternalCacheDir();
            deleteDir(externalCacheDir);
            //外部文件目录
            File externalFilesDir = context.getExternalFilesDir(null);
            deleteDir(externalFilesDir);
            // After a 500 ms pause the size is measured again with getTotalCacheSize and passed to
            // onClearChange on this worker thread.
            SystemClock.sleep(500);
            if (clearCacheListenter != null) {
                clearCacheListenter.onClearChange(getTotalCacheSize(context));
            }
            Thread.currentThread().interrupt();
        }).start();

    }

    /**
     * 清空文件夹
     */
    synchronized boolean deleteDir(File dir) {
        try {
            // Children are deleted depth-first, and the first child that fails stops the walk with
            // false, leaving the remaining entries in place.
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        // The directory itself is deleted too, so cache folders are removed and not just emptied;
        // a null dir returns false.
        return dir != null && dir.delete();
    }


    /**
     * onCache receives the result of getsThreaTotalCacheSize, and onClearChange receives the size
     * measured after clearAllCache.
     */
    public interface ClearCacheListenter {
        void onClearChange(String cacheSize);

        void onCache(String cacheSize);
    }

    public void setClearCacheListenter(ClearCacheListenter clearCacheListenter) {
        this.clearCacheListenter = clearCacheListenter;
    }
}
