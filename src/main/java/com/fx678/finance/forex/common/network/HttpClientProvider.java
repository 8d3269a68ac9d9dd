package com.fx678.finance.forex.common.network;

import android.content.Context;

import com.fx678.finance.forex.common.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientProvider {
    private static HttpClientProvider instance;
    private OkHttpClient client;
    private String tag = "htOkHttp";

    public static HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    /**
     * Double-checked on the class lock, so concurrent first calls build one client; later Context
     * arguments are ignored once it exists.
     */
    public OkHttpClient getClient(final Context context) {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    File cacheFile = new File(context.getCacheDir(), "HttpCache");
                    // Cache limit is 1024 * 1024 * 100 = 104,857,600 bytes, kept in the HttpCache
                    // subdirectory.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);

                    Interceptor interceptor = new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();

                            //离线可用(仅在没有网络时才使用)
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                request = request.newBuilder()
                                        .cacheControl(CacheControl.FORCE_CACHE)
                                        .build();
                            }
                            // Offline, the request reaching here carries FORCE_CACHE, so the cache
                            // answers it or OkHttp returns an unsatisfiable 504.
                            Response originalResponse = chain.proceed(request);
                            Response response;
                            // Connectivity is checked again after proceed, so the header branch
                            // follows the state at response time, not at request time.
                            if (NetworkUtil.isNetworkAvailable(context)) {    //有网络时
                                String cacheControl = request.cacheControl().toString();
                                response = originalResponse.newBuilder()
                                        .header("Cache-Control", cacheControl)
                                        .removeHeader("Pragma")
                                        .build();
                            } else {    //离线缓存
                                response = originalResponse.newBuilder()
                                        .header("Cache-Control", "public, only-if-cached,172800")
                                        .removeHeader("Pragma")
                                        .build();
                            }

                            return response;
                        }
                    };

                    // The same interceptor is registered both as a network interceptor, rewriting
                    // headers before the cache stores a response, and as an application
                    // interceptor, rewriting what callers see.
                    client = new OkHttpClient.Builder()
                            .addInterceptor(buildLoggingInterceptor())
                            .cache(cache)
                            .addNetworkInterceptor(interceptor)
                            .addInterceptor(interceptor)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }

        }
        return client;
    }

    private HttpLoggingInterceptor buildLoggingInterceptor() {
        //Logging interceptor
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the logging interceptor records nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

}
