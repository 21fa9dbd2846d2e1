package com.galletor.inkzone;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.galletor.inkzone.greendao.DaoManager;
import com.galletor.inkzone.ui.activity.login.WxLoginUtil;
import com.galletor.inkzone.utils.FileUtils;
import com.hjq.toast.ToastUtils;

/**
 * Application class: keeps the application context for static callers, owns the activity stack
 * and initialises the libraries every screen relies on (logging, toasts, Fresco, blankj utils,
 * the database and WeChat).
 */
public class IShowApp extends Application {

    /**
     * The application context, never an activity, so holding it statically does not leak.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private final AppActivityManager activityManager = new AppActivityManager();

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public AppActivityManager getActivityManager() {
        return activityManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Read as a float scale factor by the sticker and editor code.
        Constants.displayDensity = getResources().getDisplayMetrics().density;

        Utils.init(this);
        ToastUtils.init(this);
        initXLog();
        initFresco();
        // Opens the greenDAO database now, so the first query on a screen does not pay for it.
        DaoManager.getInstance().getDaoSession();
        WxLoginUtil.initWx(this);
    }

    /**
     * XLog.e and the other static calls throw until XLog.init has run. Logs go to logcat and to
     * files under the external cache directory's "logcat" folder.
     */
    private void initXLog() {
        String path = FileUtils.getExternalCacheDir(this) + "/logcat/";
        Printer filePrinter = new FilePrinter.Builder(path).build();
        XLog.init(LogLevel.ALL, new AndroidPrinter(true), filePrinter);
    }

    /**
     * Fresco without its native libraries: Java memory chunks, the Java transcoder and native
     * code disabled, so the pipeline uses the platform decoders only.
     */
    private void initFresco() {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, builder.build(), null, false);
    }
}
