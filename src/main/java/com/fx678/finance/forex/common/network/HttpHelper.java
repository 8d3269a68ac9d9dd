package com.fx678.finance.forex.common.network;

import android.content.Context;
import android.os.AsyncTask;

import com.fx678.finance.forex.udp.ResultCallback;
import com.fx678.finance.forex.udp.StringCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers two ways to fetch a URL's text: through FetchTextTask on the AsyncTask thread pool with a
 * main-thread StringCallback, or on a new raw thread whose ResultCallback runs on that background
 * thread.
 */
public class HttpHelper {

    public static void fetchAsync(Context context, String url, StringCallback callback){
        FetchTextTask task = new FetchTextTask(context, callback);
        // THREAD_POOL_EXECUTOR lets several fetches run in parallel instead of queuing on the
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public static void fetch(String url, ResultCallback callback){

        fetchInThread(url, callback);

    }

    public static void fetchInThread(final String url, final ResultCallback callback) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                String resultStr = "";
                try {
                    // A fresh OkHttpClient per call, so this path skips the shared cache,
                    // interceptors and timeout of HttpClientProvider.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {    //success
                        resultStr = response.body().string();
                        resultStr = resultStr.trim();
                        // Called on the worker thread; the callback must switch threads itself
                        // before touching views.
                        callback.onSuccess(resultStr);
                    } else {
                        callback.onEmpty();
                    }
                } catch (IOException e) {
                    callback.onEmpty();
                }
            }
        }).start();
    }


}
