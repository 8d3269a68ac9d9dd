package com.fx678.finance.forex.network.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.a.a.e;
import retrofit2.b.b.c;

/**
 * Process-wide holder of one Retrofit instance and its OkHttpClient; the single instance is built
 * eagerly when the class loads.
 */
public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private Retrofit retrofit;
    private OkHttpClient httpClient;
    private String baseUrl = "https://data.finance-app.example/";

    public ApiClient() {
        // One OkHttpClient is shared by every service created here, so they share its connection
        // pool and timeout.
        httpClient = new OkHttpClient.Builder()
                .a(30, java.util.concurrent.TimeUnit.SECONDS)
                .b(createLoggingInterceptor())
                .a();

        // The base URL ends with a slash, which Retrofit needs so relative endpoint paths resolve
        // under it.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(c.a())
                .a(e.a())
                .a();
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Each call builds a new proxy for the interface, but all of them go through the same client.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain while logging nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
