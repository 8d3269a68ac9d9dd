/*
 * Builds Retrofit services on the shared OkHttp client from HttpClientProvider, with Gson and
 * scalars converters and the RxJava call adapter. getApi caches one ApiService for the fixed base
 * URL inside the enum singleton, while getApiWithUrl, createService and createServiceWithUrl build
 * a new Retrofit instance on every call.
 */
package com.fx678.finance.forex.common.network;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum RetrofitManager {

    instance;

    private Retrofit retrofit;
    private ApiService api;
    private String baseUrl = "https://data.quotes.example";

    public static RetrofitManager getInstance() {
        return instance;
    }

    public ApiService getApi(Context context) {
        // Later calls return the cached service even with a different Context; the unsynchronized
        // check lets racing first calls each build one.
        if (retrofit != null && api != null) {
            return api;
        }

        retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        api = retrofit.create(ApiService.class);
        return api;
    }

    public ApiService getApiWithUrl(Context context, String baseUrl) {
        return createServiceWithUrl(context, baseUrl, ApiService.class);
    }

    public <T> T createService(Context context, Class<T> clazz) {
        return createServiceWithUrl(context, this.baseUrl, clazz);
    }

    /**
     * No caching here, so callers who call this repeatedly should keep the returned service. Gson
     * is added before scalars, so Gson handles every response type it can parse.
     */
    public <T> T createServiceWithUrl(Context context, String baseUrl, Class<T> clazz) {

        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        T t = retrofit.create(clazz);
        return t;
    }


}
