package com.fx678.finance.forex.common.network;

import android.content.Context;

import com.fx678.finance.forex.common.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.x;

/**
 * Holds one shared HTTP client with a 100 MB disk cache under the app cache dir, e.g.
 * 1024*1024*100 = 104857600 bytes.
 */
public class HttpClientProvider {
    private static HttpClientProvider instance;
    private x client;
    private String tag = "htOkHttp";

    /**
     * Lazy init without a lock; two threads may each build an instance, but getClient still locks
     * on the class.
     */
    public static HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    /**
     * Double-checked creation; the first caller's Context decides the cache location, and later
     * contexts are ignored.
     */
    public x getClient(final Context context) {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    File cacheFile = new File(context.getCacheDir(), "HttpCache");
                    okhttp3.c cache = new okhttp3.c(cacheFile, 1024 * 1024 * 100);

                    okhttp3.u interceptor = new okhttp3.u() {
                        @Override
                        public ac a(u.a_2 chain) throws IOException {
                            aa request = chain.a();

                            //离线可用(仅在没有网络时才使用)
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                request = request.e()
                                        .a(okhttp3.d.b)
                                        .a();
                            }
                            ac originalResponse = chain.a(request);
                            ac response;
                            // The network is checked again after the call, so the state may have
                            // changed since the request was built.
                            if (NetworkUtil.isNetworkAvailable(context)) {    //有网络时
                                String cacheControl = request.f().toString();
                                response = originalResponse.i()
                                        .a("Cache-Control", cacheControl)
                                        .b("Pragma")
                                        .a();
                            } else {    //离线缓存
                                response = originalResponse.i()
                                        .a("Cache-Control", "public, only-if-cached,172800")
                                        .b("Pragma")
                                        .a();
                            }

                            return response;
                        }
                    };

                    // The same interceptor is added as both a network and an application
                    // interceptor, so it runs on both paths.
                    client = new x.a_2()
                            .a(buildLoggingInterceptor())
                            .a(cache)
                            .b(interceptor)
                            .a(interceptor)
                            .a(30, TimeUnit.SECONDS)
                            .a();
                }
            }

        }
        return client;
    }

    private okhttp3.a.a_2 buildLoggingInterceptor() {
        //Logging interceptor
        okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2();
        // Logging is switched off.
        loggingInterceptor.a(okhttp3.a.a_2.a_3.NONE);
        return loggingInterceptor;
    }

}
