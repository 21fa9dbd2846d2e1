/*
 * Loads images into Fresco SimpleDraweeView widgets from network, file, resource, content and
 * asset sources, and fetches decoded bitmaps for callers. Each load method adds a scheme prefix to
 * build a Uri and passes it to loadImage, which builds an ImageRequest and a controller that
 * reuses the view's old one. getBitmap delivers a Bitmap through LocalCacheBitmapDataSubscriber by
 * one of two routes. On a bitmap memory cache hit it fetches directly; otherwise it prefetches
 * into the cache and fetches afterwards, and if the prefetch fails it downloads the image over
 * HTTP on a new thread. The single instance from getInstance holds no other state.
 */
package com.galletor.inkzone.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.elvishew.xlog.XLog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galletor.inkzone.utils.Preconditions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 本地缓存图片工具类
 *      使用fresco缓存图片
 */
public class LocalCacheImage {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LocalCacheImage localCacheImage;

    private LocalCacheImage() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static LocalCacheImage getInstance() {
        if (localCacheImage == null) {
            synchronized (LocalCacheImage.class) {
                if (localCacheImage == null) {
                    localCacheImage = new LocalCacheImage();
                }
            }
        }
        return localCacheImage;
    }

    /**
     * 加载网络图片，并本地缓存
     *
     * @param simpleDraweeView SimpleDraweeView
     * @param url              图片链接
     */
    public void loadNetImage(SimpleDraweeView simpleDraweeView, String url) {
        // The string is used as given, so it must carry its own scheme, such as https, for Fresco
        // to know how to fetch it.
        Uri uri = Uri.parse(url);
        loadImage(simpleDraweeView, uri);
    }

    /**
     * 加载本地资源图
     *
     * @param simpleDraweeView SimpleDraweeView
     * @param fileName         本地图片路径
     */
    public void loadLocalImage(SimpleDraweeView simpleDraweeView, String fileName) {
        Uri uri = Uri.parse("file://" + fileName);
        loadImage(simpleDraweeView, uri);
    }

    /**
     * 加载资源文件中的图片
     *
     * @param simpleDraweeView SimpleDraweeView
     * @param resId            图片资源Id
     */
    public void loadResourceImage(SimpleDraweeView simpleDraweeView, int resId) {
        Uri uri = Uri.parse("res:///" + resId);
        loadImage(simpleDraweeView, uri);
    }

    /**
     * 加载ContentProvider中的图片
     *
     * @param simpleDraweeView SimpleDraweeView
     * @param resId            图片资源Id
     */
    public void loadContentProviderImage(SimpleDraweeView simpleDraweeView, int resId) {
        Uri uri = Uri.parse("content:///" + resId);
        loadImage(simpleDraweeView, uri);
    }

    /**
     * 加载来自asset中的资源
     *
     * @param simpleDraweeView SimpleDraweeView
     * @param resId            图片资源Id
     */
    public void loadAssetImage(SimpleDraweeView simpleDraweeView, int resId) {
        Uri uri = Uri.parse("asset:///" + resId);
        loadImage(simpleDraweeView, uri);
    }

    /**
     * 获取Bitmap
     *
     * @param context                     上下文
     * @param path                        图片路径
     * @param isLoca                      是否是本地
     * @param localCacheBitmapDataSubscriber 回调接口
     */
    public void getBitmap(Context context, String path, boolean isLoca, LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber) {
        // Logs at error level on every call.
        XLog.e(">>>>getBitmap>" + isLoca + "  " + path);
        Uri uri = Uri.parse(path);
        if (isLoca) {
            // When isLoca is true, path is treated as a filesystem path and the parsed Uri is
            // replaced by a file Uri.
            uri = Uri.fromFile(new File(path));
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The cache check chooses the route: a hit fetches the decoded image at once, and a miss
        // prefetches first.
        boolean inMemoryCache = imagePipeline.isInBitmapMemoryCache(uri);
        // Both routes share this subscriber, which forwards the result or failure and does nothing
        // when the callback is null.
        BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if(localCacheBitmapDataSubscriber!=null){
                    // Fresco keeps the bitmap only for the duration of this callback, so the
                    // receiver gets a copy of its own, which stays valid after it returns.
                    localCacheBitmapDataSubscriber.onNewResultImpl(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if(localCacheBitmapDataSubscriber!=null){
                    localCacheBitmapDataSubscriber.onFailureImpl(dataSource.getFailureCause());
                }
            }
        };
        if (inMemoryCache) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
            // CallerThreadExecutor runs the callbacks on whichever thread Fresco delivers on, so
            // the receiver may not be on the main thread.
            dataSource.subscribe(baseBitmapDataSubscriber, CallerThreadExecutor.getInstance());
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            // prefetchToBitmapCache only fills the memory cache and returns no image, so the
            // success callback fetches the decoded image with the same request.
            imagePipeline.prefetchToBitmapCache(imageRequest, context, new BaseRequestListener() {
                @Override
                public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
                    super.onRequestSuccess(request, requestId, isPrefetch);
                    XLog.e(">>>>prefetchToBitmapCache>");
                    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, context);
                    dataSource.subscribe(baseBitmapDataSubscriber, CallerThreadExecutor.getInstance());
                }

                @Override
                public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
                    super.onRequestFailure(request, requestId, throwable, isPrefetch);
                    XLog.e(">>>>prefetchToBitmapCache>" + throwable.fillInStackTrace() + " ...  " + throwable.getMessage());

                    // 预取失败时直接通过URL下载图片
                    new Thread(() -> {
                        try {
                            // The fallback runs on its own thread because getBitmap(String) blocks
                            // on network I/O, and its callbacks also run on that thread.
                            Bitmap bitmap = getBitmap(path);
                            // A null bitmap means the downloaded bytes could not be decoded, and
                            // the original prefetch error is reported instead.
                            if (bitmap != null) {
                                if(localCacheBitmapDataSubscriber!=null){
                                    localCacheBitmapDataSubscriber.onNewResultImpl(bitmap);
                                }
                            } else {

                                if(localCacheBitmapDataSubscriber!=null){
                                    localCacheBitmapDataSubscriber.onFailureImpl(throwable);
                                }
                            }
                        } catch (IOException ioException) {
                            // Connection and read errors reach the callback as the IOException
                            // itself.
                            if(localCacheBitmapDataSubscriber!=null){
                                localCacheBitmapDataSubscriber.onFailureImpl(ioException);
                            }
                        }

                    }).start();
                }
            });
        }

    }

    /**
     * url must use http or https, or the cast below throws ClassCastException. Being synchronized
     * on the singleton, concurrent fallback downloads run one after another.
     */
    synchronized Bitmap getBitmap(String url) throws IOException {
        URL iconUrl = new URL(url);
        URLConnection conn = iconUrl.openConnection();
        HttpURLConnection http = (HttpURLConnection) conn;
        // Reading the header connects implicitly. A known length sizes the buffer, so a 20000-byte
        // image gets a 20000-byte buffer.
        int length = http.getContentLength();
        conn.connect();
        InputStream is = conn.getInputStream();
        // 长度未知时（-1）使用默认缓冲区大小
        BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
        // decodeStream returns null when the data is not a decodable image, and that null is
        // returned to the caller.
        Bitmap bm = BitmapFactory.decodeStream(bis);
        bis.close();
        is.close();
        return bm;
    }

    // 加载图片
    private void loadImage(ImageView imageView, Uri uri) {
        // The parameter is typed as ImageView, so the null and type checks run here, and anything
        // other than a SimpleDraweeView throws IllegalArgumentException.
        Preconditions.checkNotNull(imageView, "加载图片的控件不能为空！");
        if (!(imageView instanceof SimpleDraweeView)) {
            throw new IllegalArgumentException("Fresco加载图片的控件需为SimpleDraweeView");
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        // Passing the view's current controller lets Fresco reuse it rather than build an
        // unrelated one.
        DraweeController draweeController = getController(request, simpleDraweeView.getController());
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Decodes a local file synchronously. It throws FileNotFoundException for a missing file and
     * returns null for undecodable content.
     */
    Bitmap openImage(String path) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(path));
        Bitmap bitmap = BitmapFactory.decodeStream(bis);
        bis.close();
        return bitmap;
    }

    private DraweeController getController(ImageRequest request, DraweeController oldController) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);                   // 设置request
        builder.setTapToRetryEnabled(false);                 // 设置是否重新加载
        builder.setAutoPlayAnimations(true);                // 设置播放Gif动画
        builder.setOldController(oldController);            // 设置旧控制器
        return builder.build();
    }

    /**
     * Receives getBitmap's result. Either method may run on a background thread, and on the Fresco
     * route the bitmap is a copy the receiver owns.
     */
    public interface LocalCacheBitmapDataSubscriber{
        void  onNewResultImpl(Bitmap bitmap);
        void  onFailureImpl(Throwable throwable);
    }
}
