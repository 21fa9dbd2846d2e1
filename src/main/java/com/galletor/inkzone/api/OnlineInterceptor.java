package com.galletor.inkzone.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor: marks every response from the server cacheable for a short time
 * (MAX_AGE_SECONDS), replacing the server's own Cache-Control and Pragma. Within that time an
 * equal GET is answered from the cache; later the cached copy serves only OfflineInterceptor.
 */
public class OnlineInterceptor implements Interceptor {

    static final int MAX_AGE_SECONDS = 10;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                .build();
    }
}
