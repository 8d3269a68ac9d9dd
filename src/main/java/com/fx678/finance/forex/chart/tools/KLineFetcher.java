/*
 * Fetches K-line market data as text over HTTP and hands it to a TextCallback. loadKline stores
 * the context and callback in fields. It then starts a KLineTask on the shared thread pool, or
 * answers "{}" at once when there is no network. The task builds a keyed URL in the background and
 * delivers the response on the UI thread through the stored callback.
 */
package com.fx678.finance.forex.chart.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.market.tools.HttpUtil;
import com.fx678.finance.forex.chart.listener.TextCallback;

public class KLineFetcher {
   private Context context;
   private TextCallback callback;

   public KLineFetcher() {
   }

   /**
    * Each call overwrites both fields, and a running task reads them only when it finishes. So
    * overlapping loads on one instance all report to the most recent callback.
    */
   public void loadKline(String domain, String code, String period, String range, long time, Context context, TextCallback callback) {
      this.context = context;
      this.callback = callback;
      if(NetworkUtil.isNetworkAvailable(context)) {
         (new KLineFetcher.KLineTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{domain, code, period, range, String.valueOf(time)});
      } else {
         // When offline, the callback runs synchronously on the caller's thread with an empty JSON
         // object.
         callback.onText("{}");
      }

   }

   private class KLineTask extends AsyncTask<String, Integer, String> {
      private KLineTask() {
      }

      @Override
      protected String doInBackground(String... params) {
         String domain = params[0];
         // A null domain falls back to "hq" before it is resolved through HQ_NET.getDomain.
         if(domain == null) {
            domain = "hq";
         }

         String code = params[1];
         String period = params[2];
         String range = params[3];
         String time = params[4];
         String clientId = PushTokenHelper.getPushToken(KLineFetcher.this.context);
         String key = HQ_NET.getKey(code + period + range + time + clientId);
         // After the URL is built, every pipe character in it is replaced by its percent-encoding
         // %7C.
         String url = HQ_NET.getUrlMarketKline(HQ_NET.getDomain(domain), code, period, range, time, clientId, key).replace("|", "%7C");
         return HttpUtil.get(url);
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         // onPostExecute runs on the UI thread, so the callback receives the raw HTTP response
         // there.
         KLineFetcher.this.callback.onText(result);
      }
   }
}
