package com.fx678.finance.forex.account.auth;

import android.content.Context;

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

    private static AuthorityManager instance = new AuthorityManager();

    public static AuthorityManager getInstance() {
        return instance;
    }

    public void checkAuthority(Context context, String openid, final AuthorityCallback callback) {
        String time = TimeUtil.getServerTimeString(context);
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
                if (response.getCode() == 0 && response.getData() != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response.getMsg());
                }
            }
        });
    }
}
