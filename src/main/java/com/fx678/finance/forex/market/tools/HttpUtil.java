/*
 * Blocking HTTP GET helpers that return the response body as text, or an empty string when the
 * call throws an IOException.
 */
package com.fx678.finance.forex.market.tools;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    public static String get(String url) {
        return httpGet(url);
    }

    /**
     * get请求，返回响应文本
     */
    public static String httpGet(String url) {
        String result = "";
        // A new OkHttpClient is built on every call, and execute() runs synchronously on the
        // caller's thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            result = okHttpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
