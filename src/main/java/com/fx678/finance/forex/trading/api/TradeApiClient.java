/*
 * Enum singleton that builds a new Retrofit instance on every call, for whatever base URL the
 * caller passes. Each instance reuses the OkHttp client from HttpClientProvider and registers Gson
 * and scalar converters plus the RxJava call adapter.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;

import com.fx678.finance.forex.common.network.HttpClientProvider;

import retrofit2.Retrofit;

public enum TradeApiClient {

    instance;

    private String baseUrl = "https://data.quotes.example";

    public static TradeApiClient getInstance() {
        return instance;
    }

    public TradeApi createApi(Context context, String url) {
        return createService(context, url, TradeApi.class);
    }

    public <S> S createService(Context context, String url, Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getInstance().getClient(context))
                .baseUrl(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build();
        S service = null;
        // If create throws, the exception is dropped and null is returned, so callers receive a
        // null service instead of an exception.
        try {
            service = retrofit.create(serviceClass);
        } catch (Exception e) {
        }
        return service;
    }

}
