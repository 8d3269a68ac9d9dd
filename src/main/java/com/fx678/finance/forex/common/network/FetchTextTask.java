/*
 * Fetches the text at one URL on an AsyncTask worker through the shared OkHttp client from
 * HttpClientProvider, then hands the trimmed body to a StringCallback on the main thread. Callers
 * start it through HttpHelper.fetchAsync, which passes the URL as the single execute argument.
 */
package com.fx678.finance.forex.common.network;

import android.content.Context;
import android.os.AsyncTask;

import com.fx678.finance.forex.udp.StringCallback;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class FetchTextTask extends AsyncTask<String, String, String> {

    private StringCallback callback;
    private Context context;

    public FetchTextTask(Context context, StringCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        // On a non-success status the result becomes an empty string; if execute or reading the
        // body throws IOException, the literal text IOException is delivered instead.
        String resultStr = "IOException";
        try {
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();
            Response response = HttpClientProvider.getInstance().getClient(context).newCall(request).execute();
            if (response.isSuccessful()) {    //success
                resultStr = response.body().string();
                resultStr = resultStr.trim();
            } else {
                resultStr = "";
            }
        } catch (IOException e) {
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Runs from onPostExecute on the main thread; a null callback drops the result silently.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

}
