/*
 * Static entry points for trading requests. Each request method builds a TradeApi for a fixed base
 * URL, runs the call on the io scheduler and delivers the result on the Android main thread. It
 * then hands the trimmed body text to the matching TradeResultHandler method. Login has two steps:
 * loginWithOAuth syncs the account from the tlogin_config profile values, then chains into
 * loginWithSession once an account exists. loginWithSession obtains the token that activate and
 * logout later send. onError does nothing in the subscribers built here. queryOrders and
 * placeOrder instead use a Subscriber supplied by the caller.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.fx678.finance.forex.trading.util.TradeConfigLoader;

public class TradeRequester {

    /**
     * 已有账号则直接登录，否则先同步账号
     */
    public static void autoLogin(Context context, String exCode) {
        boolean canLogin = LoginPrefs.hasAccount(context);
        if (canLogin) {
            loginWithSession(context);
        } else {
            // hasAccount is checked again after the sync, so this path reaches loginWithSession
            // only if the sync leaves a stored account.
            loginWithOAuth(context, exCode);
        }
    }

    public static void loginWithOAuth(final Context context, String exCode) {
        TradeApi api = TradeApiClient.getInstance().createApi(context, "http://trade.quotes.example");
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Missing preferences become empty strings, so the sync is still sent, with blank fields,
        // rather than skipped.
        String openid = sp.getString("openid", "");
        String mobile = sp.getString("mobile", "");
        String avatar = sp.getString("avatar", "");
        String nickname = sp.getString("nickname", "");
        // The raw Subscriber receives Object, so each emission is cast to ResponseBody in onNext.
        api.syncTrade(openid, exCode, mobile, avatar, "2", nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleResponse(ResponseBody result) {
                        try {
                            // The session login follows only if hasAccount reports true after
                            // handleUserInfo has run. handleUserInfo saves nothing unless the JSON
                            // has a positive Id.
                            TradeResultHandler.handleUserInfo(context, result.string().trim());
                            if (LoginPrefs.hasAccount(context)) {
                                loginWithSession(context);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void loginWithSession(final Context context) {
        TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8078");
        final String account = LoginPrefs.getAccount(context);
        // The account appears on both sides of the pipe; for example, account 123 gives "123|123"
        // before encoding.
        String field = account + "|" + account;
        // trim strips the line break that encode leaves at the start of its output.
        api.login(TradeUtil.encode(field).trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseBody rb = (ResponseBody) o;
                        handleResponse(rb);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // handleLogin stores the token and broadcasts the login only for a
                            // reply of the form "OK|token".
                            TradeResultHandler.handleLogin(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void logout(final Context context) {
        final TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8078");
        api.logout(TradeUtil.encode(LoginPrefs.getToken(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseBody rb = (ResponseBody) o;
                        handleResponse(rb);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleResponse(ResponseBody responseBody) {
                    }
                });
        // This runs right after subscribing, not in the response callback. The token is therefore
        // cleared and the logout broadcast sent whether or not the request succeeds. getToken was
        // already read when the call above was built, so the request still carries the old token.
        TradeResultHandler.handleLogout(context);
    }

    public static void activate(final Context context) {
        final TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8078");
        String account = LoginPrefs.getAccount(context);
        String token = LoginPrefs.getToken(context);
        // Account and token are joined by a pipe; for example, "123|abc" before encoding.
        // handleActivation treats a reply of "true" as success and any other reply as a cut
        // session.
        String field = account + "|" + token;
        api.activate(TradeUtil.encode(field).trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseBody rb = (ResponseBody) o;
                        handleResponse(rb);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            TradeResultHandler.handleActivation(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchPriceList(final Context context) {
        // Prices are fetched only while TradeConfigLoader.isLoading is true; otherwise this call
        // does nothing.
        if (TradeConfigLoader.isLoading) {
            // This uses the same base URL as fetchUserData and queryOrders, not the one used by
            // the login, logout, activation and order calls.
            final TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8086");
            api.getAllPrices()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            ResponseBody rb = (ResponseBody) o;
                            handleResponse(rb);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        public void handleResponse(ResponseBody responseBody) {
                            try {
                                // handlePriceList replaces the cached list only when parsing
                                // yields at least one price, and then broadcasts the change.
                                TradeResultHandler.handlePriceList(context, responseBody.string().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public static void fetchUserData(final Context context) {
        String userId = LoginPrefs.getAccount(context);
        // Without a stored account there is no user id, so nothing is requested.
        if (TextUtils.isEmpty(userId)) return;
        final TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8086");
        api.getUserData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseBody rb = (ResponseBody) o;
                        handleResponse(rb);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // The plain-text body is parsed into TradeUserCache and also broadcast
                            // as text.
                            TradeResultHandler.handleUserInfoText(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchOrders(final Context context, final String type) {
        // This subscriber captures type for handleOrderList: "1" refills open orders, "2" refills
        // closed orders, and any other type only broadcasts. The request itself goes through
        // queryOrders, which callers with their own subscriber also use.
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                ResponseBody rb = (ResponseBody) o;
                handleResponse(rb);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    TradeResultHandler.handleOrderList(context, type, responseBody.string().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // If the stored account is empty, queryOrders returns early and this subscriber is never
        // subscribed.
        queryOrders(context, type, subscriber);
    }

    public static void queryOrders(final Context context, final String type, Subscriber<ResponseBody> subscriber) {
        String userId = LoginPrefs.getAccount(context);
        if (TextUtils.isEmpty(userId)) return;
        TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8086");
        // The from parameter is always sent as "1".
        api.getOrderData(userId, type, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void placeOrder(final Context context, String field, Subscriber<ResponseBody> subscriber) {
        final TradeApi api = TradeApiClient.getInstance().createApi(context, "http://tradeapi.quotes.example:8078");
        // field is sent as given apart from trim; unlike login and activate, no encoding is
        // applied here.
        api.placeOrder(field.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
