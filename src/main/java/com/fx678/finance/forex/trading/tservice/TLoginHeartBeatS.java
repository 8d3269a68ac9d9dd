/*
 * Drives the trading session's heartbeat while the app is in the foreground. Once created, the
 * service runs a task every second on a java.util.Timer thread until onDestroy cancels it. The
 * task's tick counter paces a trade-login check every 7 ticks and a data refresh every 2 ticks.
 * Going to the background or losing the network clears the trade token and resets the counter, so
 * the next connected foreground tick checks the login at once. The account.auth LoginPrefs gates
 * the work, and the trading LoginPrefs chooses between activate and auto-login.
 */
package com.fx678.finance.forex.trading.tservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.TradeProgressToast;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.util.BroadcastSender;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器，每7秒连接一次网络
 */
public class TLoginHeartBeatS extends Service {

    private TimerTask timer;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        TradeProgressToast.getInstance().initToast(context.getApplicationContext());
        Timer s = new Timer();
        timer = new HeartBeatTask();
        long delay = 0;
        long period = 1000;
        s.schedule(timer, delay, period);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        TradeProgressToast.getInstance().hide();
        TradeProgressToast.getInstance().reset();
        super.onDestroy();
    }


    final class HeartBeatTask extends TimerTask {

        /**
         * Tick counter. Only two tests read it: the login check uses time % 7 before the
         * increment, and the refresh check uses time % 2 after it.
         */
        private long time = 0;

        @Override
        public void run() {
            if (MyApplication.appIsBackground) {
                TradeProgressToast.getInstance().hide();
                time = 0;
                LoginPrefs.clearToken(context);
                return;
            }

            if (NetworkUtil.isNetworkAvailable(context)) {
                //7秒登陆一次
                if (time % 7 == 0) {
                    if (com.fx678.finance.forex.account.auth.LoginPrefs.isLoggedIn(context)) {
                        if (LoginPrefs.isLoggedIn(context)) {
                            TradeRequester.activate(context);
                        } else {
                            TradeProgressToast.getInstance().show(context.getApplicationContext());
                            BroadcastSender.sendUserStateChange(context, "userStateTypeLogOut");
                            TradeRequester.autoLogin(context, "2");
                            // Adding 4 here, plus the usual 1 below, brings the next login check 3
                            // ticks later instead of 7: from 0 the counter goes 5, 6, 7, and 7 % 7
                            // is 0 again.
                            time = time + 4;
                        }
                    }
                }
                // The increment comes before the refresh test, so a refresh fires when time
                // reaches 2, 4, 6 and so on, which is every other tick.
                time = time + 1;
                //2秒刷新一次价格
                if (time % 2 == 0) {
                    // 1:价格列表页面  2:个人资料和帐单
                    if (1 == TradeUtil.getResponseType(context)) {
                        TradeRequester.fetchPriceList(context);
                    } else if (2 == TradeUtil.getResponseType(context) && LoginPrefs.isLoggedIn(context)) {
                        TradeRequester.fetchUserData(context);
                    } else if (3 == TradeUtil.getResponseType(context)) {
                        TradeRequester.fetchPriceList(context);
                        TradeRequester.fetchOrders(context, "1");
                    }
                }
            } else {
                //当前已登陆，直接通知页面刷新
                if (com.fx678.finance.forex.account.auth.LoginPrefs.isLoggedIn(context)) {
                    // This repeats on every offline tick while the account is logged in. Zeroing
                    // time makes the first connected tick run the login check.
                    time = 0;
                    TradeProgressToast.getInstance().show(context.getApplicationContext());
                    LoginPrefs.clearToken(context);
                    BroadcastSender.sendUserStateChange(context, "userStateTypeActiveCut");
                }
            }
        }
    }
}
