/*
 * Builds the app's single Retrofit service and wraps each endpoint call so it runs on the IO
 * scheduler and delivers its results on the Android main thread. Construction creates an OkHttp
 * client with 30-second timeouts, a 10 MiB disk cache and offline and online interceptors, and
 * then the ApiServices proxy. If that fails, the service stays null and every request method
 * throws ApiException. All calls except the SMS-code, phone-login and third-party-login ones also
 * need a login token, which getHeaders reads, decodes and sends as X-Access-Token. Request bodies
 * are Gson JSON, or multipart parts for uploads. ProgressRequestBody can wrap a body to report the
 * bytes written.
 */
package com.galletor.inkzone.api;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.galletor.inkzone.BuildConfig;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.data.LoginVo;
import com.galletor.inkzone.data.TemplateInfo;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.data.UserThree;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.utils.Base64Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

class ApiManger {

    /**
     * 接口地址管理类
     */
    private ApiServices anApiService = null;

    /**
     * Volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile ApiManger apiManger = null;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. This is the size limit OkHttp's Cache keeps in
     * cache_retrofit before it evicts entries.
     */
    final long maxCacheSize = 10 * 1024 * 1024;

    /**
     * 单例模式 双重判定
     */
    public static ApiManger getInstance() {
        if (apiManger == null) {
            synchronized (ApiManger.class) {
                if (apiManger == null) {
                    apiManger = new ApiManger();
                }
            }
        }
        return apiManger;
    }

    private ApiManger() {
        // Runs once, because the constructor is private and only getInstance calls it. A failure
        // here is not retried, so a null service persists for the life of the process.
        createApiServices();
    }

    /**
     * 获取短信验证码
     */
    Observable<ApiResponse<String>> getPhoneCode(String phone) throws ApiException {
        if (anApiService == null) {
            throw new ApiException("api services is null");
        }

        // subscribeOn(Schedulers.io()) moves the network call off the caller's thread.
        // observeOn(mainThread) delivers the result on the main thread, where ApiHelp's callbacks
        // run.
        return anApiService.getPhoneCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 手机号登录
     */
    Observable<ApiResponse<UserResult>> phoneLogin(String phone, String scode) throws ApiException {
        if (anApiService == null) {
            throw new ApiException("api services is null");
        }

        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        // This map stays empty, so the call carries none of the entries that getHeaders would add.
        HashMap<String, String> paramsMap = new HashMap<>();
        // Gson turns the LoginVo built from the code and the phone into the JSON request body.
        String json = new Gson().toJson(new LoginVo(scode, phone));
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return anApiService.phoneLogin(paramsMap, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 三方登录
     */
    Observable<ApiResponse<UserResult>> registPalame(UserThree userThree) throws ApiException {
        if (anApiService == null) {
            throw new ApiException("api services is null");
        }

        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        HashMap<String, String> paramsMap = new HashMap<>();
        // The whole UserThree object is serialized, so every field Gson can see ends up in the
        // body.
        String json = new Gson().toJson(userThree);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return anApiService.registPalame(paramsMap, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取模板列表
     */
    synchronized Observable<ApiResponse<TemplateInfo>> getTemplates(String type, int page, int limit) throws ApiException {
        // These three list queries are synchronized on the ApiManger instance. Only the building
        // of the Observable is serialized, because the requests run later on the IO scheduler.
        // Error text here is wrapped as JSON by errorJsons.
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        // A null from getHeaders means no token is stored and is treated as not logged in.
        // getHeaders is called again below to build the map that is actually sent.
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }
        return anApiService.getTemplates(getHeaders(), type, page, limit).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取分类数据源
     */
    synchronized Observable<ApiResponse<List<TemplateLabel>>> queryDictItemListByCateCode(String code) throws ApiException {
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }
        return anApiService.queryDictItemListByCateCode(getHeaders(), code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取Banner列表
     */
    synchronized Observable<ApiResponse<TemplateBanner>> queryBannerList() throws ApiException {
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }
        return anApiService.queryBannerList(getHeaders()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 上传图片
     */
    Observable<ApiResponse<String>> upFile(File file) throws ApiException {
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }
        // The dir part names a server-side folder: templateimg/ followed by the current time in
        // milliseconds, e.g. templateimg/1234567890123.
        String biz = "templateimg/" + System.currentTimeMillis();
        // The file is streamed when the request is written, not read here. The form field is named
        // file and keeps the local file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // dir goes out as a separate text/plain part alongside the file part.
        RequestBody dir = RequestBody.create(MediaType.parse("text/plain"), biz);
        return anApiService.upFile(getHeaders(), dir, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }


    /**
     * 更新或保存模板
     */
    Observable<ApiResponse<String>> edirTemplates(TemplateRecordsInfo templateRecordsInfo) throws ApiException {
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }

        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        Map<String, String> paramsMap = new HashMap<>();
        // Gson uses the record's field names as JSON keys. edirTemplates and addTemplates send
        // identical bodies and differ only in which ApiServices method they call.
        String json = new Gson().toJson(templateRecordsInfo);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return anApiService.edirTemplates(getHeaders(), requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新或保存模板
     */
    Observable<ApiResponse<String>> addTemplates(TemplateRecordsInfo templateRecordsInfo) throws ApiException {
        if (anApiService == null) {
            throw new ApiException(errorJsons("api services is null"));
        }
        if (getHeaders() == null) {
            throw new ApiException(errorJsons("需要进行登陆"));
        }

        final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        Map<String, String> paramsMap = new HashMap<>();
        String json = new Gson().toJson(templateRecordsInfo);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return anApiService.addTemplates(getHeaders(), requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Receives the cumulative bytes written and the body's total length. ProgressRequestBody calls
     * it on the main thread.
     */
    public interface UploadProgressListener {
        void onProgress(long currentBytesCount, long totalBytesCount);
    }

    /**
     * Wraps another RequestBody so that writing it reports progress. Content type and length are
     * delegated to the wrapped body, and only the byte stream is intercepted. Being an inner
     * class, it can only be created through an ApiManger instance.
     */
    public class ProgressRequestBody extends RequestBody {

        //实际的待包装请求体
        private final RequestBody requestBody;
        //进度回调接口
        private final UploadProgressListener progressListener;
        //包装完成的BufferedSink
        private BufferedSink bufferedSink;

        /**
         * 构造函数，赋值
         *
         * @param requestBody      待包装的请求体
         * @param progressListener 回调接口
         */
        public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
            this.requestBody = requestBody;
            // progressListener must be non-null, because the counting sink calls it for every
            // chunk without a check.
            this.progressListener = progressListener;
        }

        /**
         * 重写调用实际的请求体的contentType
         *
         * @return MediaType
         */
        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        /**
         * 重写调用实际的请求体的contentLength
         *
         * @return contentLength
         * @throws IOException 异常
         */
        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The counting wrapper is created on the first writeTo and kept. Later calls write
            // through that same wrapper and continue its running byte count.
            if (bufferedSink == null) {
                //包装完成的BufferedSink
                bufferedSink = Okio.buffer(sink(sink));
            }
            //写入
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        /**
         * 写入，回调进度接口
         *
         * @param sink Sink
         * @return Sink
         */
        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {
                //当前写入字节数
                long writtenBytesCount = 0L;
                //总字节长度
                long totalBytesCount = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are forwarded before they are counted, so a failing write throws
                    // without advancing the counter.
                    super.write(source, byteCount);
                    // For example, a 20,000-byte body written in chunks of 8,192, 8,192 and 3,616
                    // bytes reports 8,192, 16,384 and 20,000 against a total of 20,000.
                    writtenBytesCount += byteCount;
                    //获得contentLength的值，后续不再调用
                    if (totalBytesCount == 0) {
                        totalBytesCount = contentLength();
                    }
                    //回调
                    Observable.just(writtenBytesCount).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            // The counts are read from the fields when the main thread runs this,
                            // which can be after further chunks have been written.
                            progressListener.onProgress(writtenBytesCount, totalBytesCount);
                        }
                    });
                }
            };
        }
    }


    /**
     * 创建接口服务
     */
    private void createApiServices() {
        try {
            // baseUrl comes from the inkzone.api.host system property when it is set, otherwise
            // from Api.HOST. Retrofit rejects a base URL that does not end in /, and that error
            // would land in the catch below.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("inkzone.api.host", Api.HOST))
                    .client(getClient().build())
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            // retrofit.create returns a proxy that implements ApiServices; anApiService stays null
            // only if something above threw.
            anApiService = retrofit.create(ApiServices.class);
        } catch (Exception e) {
            // Every exception is swallowed after logging, which leaves anApiService null. Request
            // methods then throw ApiException on each call.
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            XLog.e("createApiServices:" + e.toString());
        }
    }

    private OkHttpClient.Builder getClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //连接超时
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        //写入超时
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        //读超时
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);

        // IShowApp.getContext() must already return a context when the first ApiManger is built.
        // Otherwise the failure here is caught and logged by createApiServices, and no service is
        // created.
        String filePath = IShowApp.getContext().getCacheDir().getPath();
        File file = new File(filePath, "cache_retrofit");
        Cache cache = new Cache(file, maxCacheSize);

        // OfflineInterceptor is an application interceptor and sees every call, including cache
        // hits. OnlineInterceptor is a network interceptor and runs only when OkHttp actually goes
        // to the network.
        httpClientBuilder
                .cache(cache)
                .addInterceptor(new OfflineInterceptor())
                .addNetworkInterceptor(new OnlineInterceptor());

        // Full body logging is attached only in debug builds, after the offline interceptor.
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        }
        return httpClientBuilder;
    }


    /**
     * Produces the Gson JSON of a fresh ApiException that holds msg. Token-checked methods throw
     * with this JSON text as the message, while the three login-free methods pass plain text.
     */
    String errorJsons(String msg) {
        return new Gson().toJson(new ApiException(msg));
    }

    /**
     * Returns a new map on each call, or null when the stored token is null or empty. The header
     * carries the result of Base64Utils.decryptStr applied to the stored value, not the stored
     * text itself.
     */
    Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        String token = IConfiguration.getString("login-token-app");
        if (token == null || token.isEmpty()) {
            return null;
        }
        params.put("X-Access-Token", Base64Utils.decryptStr(token));
        return params;
    }

}
