package com.fx678.finance.forex.common.network;

import android.content.Context;

import retrofit2.m;

/**
 * Enum singleton; getApi builds its ApiService once and then reuses it.
 */
public enum RetrofitManager {

    instance;

    private m retrofit;
    private ApiService api;
    private String baseUrl = "https://data.quotes.example";

    public static RetrofitManager getInstance() {
        return instance;
    }

    public ApiService getApi(Context context) {
        // Not synchronized, so concurrent first calls may each build a Retrofit instance; the last
        // one assigned wins.
        if (retrofit != null && api != null) {
            return api;
        }

        retrofit = new m.a_2()
                .a(HttpClientProvider.getInstance().getClient(context))
                .a(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .a();

        api = retrofit.a(ApiService.class);
        return api;
    }

    public ApiService getApiWithUrl(Context context, String baseUrl) {
        return createServiceWithUrl(context, baseUrl, ApiService.class);
    }

    public <T> T createService(Context context, Class<T> clazz) {
        return createServiceWithUrl(context, this.baseUrl, clazz);
    }

    /**
     * Builds a new Retrofit on each call but shares the cached HTTP client.
     */
    public <T> T createServiceWithUrl(Context context, String baseUrl, Class<T> clazz) {

        m retrofit = new m.a_2()
                .a(HttpClientProvider.getInstance().getClient(context))
                .a(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .a();
        T t = retrofit.a(clazz);
        return t;
    }


}
