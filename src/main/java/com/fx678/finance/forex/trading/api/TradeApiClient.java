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
                .a(HttpClientProvider.getInstance().getClient(context))
                .baseUrl(url)
                .a(retrofit2.b.a.a.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .build();
        S service = null;
        try {
            service = retrofit.create(serviceClass);
        } catch (Exception e) {
        }
        return service;
    }

}
