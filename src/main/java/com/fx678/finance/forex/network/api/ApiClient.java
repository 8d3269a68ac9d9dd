/*
 * Process-wide singleton, built eagerly, that holds one OkHttpClient with a 30-second connect
 * timeout and the Retrofit instance on top of it. createService builds service interfaces against
 * the fixed base URL, returning RxJava observables.
 */
package com.fx678.finance.forex.network.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private Retrofit retrofit;
    private OkHttpClient httpClient;
    private String baseUrl = "https://data.finance-app.example/";

    public ApiClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .addNetworkInterceptor(createLoggingInterceptor())
                .build();

        // Retrofit consults converter factories in registration order, so Gson is asked before the
        // scalars converter.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor logs nothing, even though it stays in the chain.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
