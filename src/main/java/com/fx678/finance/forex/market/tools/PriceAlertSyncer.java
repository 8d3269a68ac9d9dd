/*
 * Downloads the device's price alerts from the server and upserts them into the local alert table,
 * matched by instrument code. The request is signed with the package name, platform, push token
 * and a server-time string. A reply with code "0" hands its list to saveAlerts, which converts
 * each entry and then calls the callback if the watched code is now stored.
 */
package com.fx678.finance.forex.market.tools;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.udp.VoidCallback;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.AlertPrice;
import com.fx678.finance.forex.m121.data.AlertPrice2;
import com.fx678.finance.forex.m121.db.AlertPriceDao;

import java.util.List;

import rx.Subscriber;

public class PriceAlertSyncer {
    private VoidCallback callback;
    private Context context;
    private String watchCode;
    private List<AlertPrice2> warnList;
    private AlertPriceDao store;

    /**
     * Sets the watched code and callback before fetching; calling fetchWarnings on its own keeps
     * whatever values these fields held before.
     */
    public void start(Context context, String watchCode, VoidCallback callback) {
        this.watchCode = watchCode;
        this.callback = callback;

        fetchWarnings(context);
    }

    public void fetchWarnings(Context ctx) {
        context = ctx;
        store = new AlertPriceDao(context);

        String prefix = TimeUtil.getServerTimeString(context);

        String pkgName = context.getPackageName();
        if (pkgName == null || "".equals(pkgName)) {
            pkgName = "com.fx678.finance.forex";
        }

        String finalPkgName = pkgName;
        String pushToken = PushTokenHelper.getPushToken(context);
        // The signature input is package name + "android" + push token + time string, the same
        // values passed as separate request fields.
        String sign = TimeUtil.buildSignature(pkgName + "android" + pushToken + prefix);
        RxUtil.subscribe2(
                RetrofitManager.getInstance().getApi(context).getWarnList("YOUR_API_KEY",
                        finalPkgName, "android", pushToken,
                        prefix, sign),
                new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed request leaves the store unchanged and never
                    // calls the callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object priceWarn) {
                        onWarnReceived((RestModel.PriceWarn) priceWarn);
                    }

                    public void onWarnReceived(RestModel.PriceWarn model) {
                        String code = model.code;
                        if ("0".equals(code)) {
                            warnList = model.warn;
                            saveAlerts();
                        }
                    }
                }
        );
    }

    public void saveAlerts() {
        if (warnList == null) return;
        store.open();
        for (int i = 0; i < warnList.size(); i++) {
            AlertPrice info = new AlertPrice();
            AlertPrice2 p = warnList.get(i);
            info.setKey(p.excode);
            info.setCode(p.code);
            info.setName(p.excode_name + "-" + p.code_name);
            info.setDf("2");
            // 提醒上限
            info.setAlertabove(p.up);
            // A threshold of exactly "0" marks that alert as off; for example up "7.10" with down
            // "0" stores an enabled upper alert and a disabled lower one.
            info.setAlertabove_state(!p.up.equals("0"));
            // 提醒下限
            info.setAlertbelow(p.down);
            info.setAlertbelow_state(!p.down.equals("0"));
            // 涨跌幅提醒
            info.setAlertchange100(p.rate);
            info.setAlertchange100_state(!p.rate.equals("0"));
            saveAlert(info);
        }
        // Fires only when a watched code was given and a row for it exists after the upsert, which
        // includes rows that were already there before this sync.
        if (callback != null && !TextUtils.isEmpty(watchCode)) {
            if (store.exists(watchCode)) {
                callback.onDone();
            }
        }
        store.close();
    }

    /**
     * Matching on code means that when two entries share a code, the later one's values are the
     * ones kept.
     */
    private void saveAlert(AlertPrice info) {
        if (store.exists(info.getCode())) {
            store.update(info.getCode(), info);
        } else {
            store.insert(info);
        }
    }
}
