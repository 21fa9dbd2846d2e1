package com.galletor.inkzone.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galletor.inkzone.IShowApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor: with no network the request is answered only from the HTTP cache,
 * however stale (up to MAX_STALE_DAYS). When nothing is cached OkHttp answers 504 without
 * touching the network. With a network the request goes out unchanged.
 */
public class OfflineInterceptor implements Interceptor {

    static final int MAX_STALE_DAYS = 7;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isNetworkConnected()) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(MAX_STALE_DAYS, TimeUnit.DAYS)
                            .build())
                    .build();
        }
        return chain.proceed(request);
    }

    /**
     * The active network as the ConnectivityManager of the application context reports it.
     */
    @SuppressWarnings("deprecation")
    static boolean isNetworkConnected() {
        Context context = IShowApp.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
