/*
 * Runs the trade logout request on the IntentService worker thread each time the service is
 * started, ignoring the intent's contents.
 */
package com.fx678.finance.forex.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.fx678.finance.forex.trading.api.TradeRequester;

/**
 * 登出
 */
public class TLogoutIS extends IntentService {

    public TLogoutIS() {
        super("TLogoutIS");
    }

    public TLogoutIS(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TradeRequester.logout(getApplicationContext());
    }

}
