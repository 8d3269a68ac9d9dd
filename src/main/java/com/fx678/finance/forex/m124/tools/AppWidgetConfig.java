/*
 * Refreshes the quote data behind the home-screen widget. update reads the watch-list summary from
 * the "hq" CustomPriceStore. An empty list clears the stored widget string; otherwise an AsyncTask
 * fetches the quotes over HTTP, stores the reply with SettingsPrefs and broadcasts a widget
 * update. update must run first, because it sets the context field that the task also reads.
 */
package com.fx678.finance.forex.m124.tools;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.market.tools.HttpUtil;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * @ClassName AppWidgetConfig
 * @Description: Widget小部件的行情配置数据
 */
public class AppWidgetConfig {
    private String flag = "hq";
    private Context context;

    public void update(Context context) {
        this.context = context;
        // Nothing happens unless the running package name is exactly "com.fx678.finance.forex".
        if (isHTApp()) {
            String symbols = updateData();
            if (TextUtils.isEmpty(symbols)) {
                SettingsPrefs.setSpAppWidgetStr(context, "");
            } else {
                // Only params[0], the symbol list, is read by doInBackground; the trailing null is
                // ignored.
                new UpdateConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, symbols, null);
            }
        }
    }

    private boolean isHTApp() {
        return "com.fx678.finance.forex".equals(context.getPackageName());
    }

    private String updateData() {
        CustomPriceStore store = new CustomPriceStore(context, flag);
        String symbols = store.getPriceSummary();
        store.close();
        return symbols;
    }

    private String updateData(String symbols) {
        String uri = HQ_NET.getDomain(flag);
        String time = TimeUtil.getServerTimeString(context);
        uri = HQ_NET.getUrlMarketCustom(uri, symbols, time, HQ_NET.getKey(symbols + time));
        // Percent-encodes each '|' in the symbol list so the URL stays valid.
        uri = uri.replace("|", "%7C");
        return HttpUtil.get(uri);
    }

    /**
     * 刷新自选商品data--Widget小部件的行情配置数据
     */
    public class UpdateConfigTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Any exception is printed, and the result stays null.
                result = updateData(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread and stores the reply, which is null if the fetch failed.
            SettingsPrefs.setSpAppWidgetStr(context, result);
            // 数据到达后通知桌面小部件重绘
            String provider = "com.fx678.finance.forex.m124.receiver.AppWidgetCustomProvider";
            // Sends ACTION_APPWIDGET_UPDATE to the provider class with all of its widget ids, so
            // every placed widget redraws from the new data.
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(context, provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        }
    }
}
