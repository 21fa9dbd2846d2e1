package com.galletor.inkzone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's caches. Glide allows its memory cache to be cleared only on the main thread and
 * its disk cache only off it, so each part goes to the thread it needs.
 */
public class GlideCacheUtil {

    private static volatile GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCacheUtil.class) {
                if (instance == null) {
                    instance = new GlideCacheUtil();
                }
            }
        }
        return instance;
    }

    private GlideCacheUtil() {
    }

    /**
     * Clears the memory and the disk cache. Callable from any thread.
     */
    public void clearImageAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        clearImageDiskCache(appContext);
        clearImageMemoryCache(appContext);
    }

    private void clearImageDiskCache(Context context) {
        if (isMainThread()) {
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    private void clearImageMemoryCache(Context context) {
        if (isMainThread()) {
            Glide.get(context).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
