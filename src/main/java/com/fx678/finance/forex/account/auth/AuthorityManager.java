/*
 * Asks the server whether a user is an analyst and stores the answer. checkAuthority signs a
 * getUserAuthority request with the server time and reports the outcome to an AuthorityCallback.
 * getAnalystType feeds it the stored openid and writes the analyst id and type into LoginPrefs on
 * success. It runs its done callback on success, failure and error alike, so callers can chain on
 * it whatever the answer.
 */
package com.fx678.finance.forex.account.auth;

import android.content.Context;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.comments.api.AuthorityCallback;
import com.fx678.finance.forex.comments.api.CommentApi;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m151.data.UserAuthorityResponse;
import com.fx678.finance.forex.network.api.ApiClient;

import rx.Subscriber;

/**
 * Asks the server what the user may do (analyst or not).
 */
public class AuthorityManager {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static AuthorityManager instance = new AuthorityManager();

    public static AuthorityManager getInstance() {
        return instance;
    }

    public void checkAuthority(Context context, String openid, final AuthorityCallback callback) {
        String time = TimeUtil.getServerTimeString(context);
        // The key signs openid followed by the same time string sent in the request, so both must
        // come from this one call.
        String key = TimeUtil.buildSignature(openid + time);
        RxUtil.subscribe2(ApiClient.getInstance().createService(CommentApi.class)
                .getUserAuthority("YOUR_API_KEY", openid, time, key), new Subscriber<UserAuthorityResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onNext(UserAuthorityResponse response) {
                // Only code 0 with a data block counts as success; any other answer goes to onFail
                // with the server's message.
                if (response.getCode() == 0 && response.getData() != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response.getMsg());
                }
            }
        });
    }

    /**
     * Saves the analyst id and type from the server, or "" and "0" when the user is not an analyst;
     * then runs done, if given, whatever the answer. Run at start and after a login.
     */
    public void getAnalystType(final Context context, final Runnable done) {
        // Logged out, this is "0" and the request still goes out with it.
        String openid = LoginPrefs.getOpenid(context);
        checkAuthority(context, openid, new AuthorityCallback() {
            @Override
            public void onSuccess(UserAuthorityResponse response) {
                if (response.getData().getIs_anlyst().equals("1")) {
                    LoginPrefs.saveAnalystId(context, response.getData().getAnal_id());
                    LoginPrefs.saveAnalystType(context, response.getData().getAnal_type());
                } else  {
                    // Not an analyst: reset both values so a previous analyst login does not
                    // linger.
                    LoginPrefs.saveAnalystId(context, "");
                    LoginPrefs.saveAnalystType(context, "0");
                }
                if (done != null) done.run();
            }

            @Override
            public void onFail(String message) {
                MyApplication.setToast(message);
                if (done != null) done.run();
            }

            @Override
            public void onError(Throwable throwable) {
                // A network error stays silent, but done still runs.
                if (done != null) done.run();
            }
        });
    }
}
