/*
 * Registers the device's push token with the server for the signed-in user and records whether the
 * server accepted it. signInWithCallback gathers the token, openid, unionid and server time, then
 * signs openid, token, the platform value and time in that order. It sends the upload only when
 * both a user and a token exist. The reply's code sets the stored flag and the state reported to
 * the optional listener.
 */
package com.fx678.finance.forex.analyst.tools;

import android.content.Context;

import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.settings.push.OnToggleListener;

import rx.Subscriber;

public class SignInHelper {

    /**
     * Used for every preference read and write, including inside the response callback after the
     * request returns.
     */
    Context context;

    public SignInHelper(Context context) {
        this.context = context;
    }

    public void signIn() {
        signInWithCallback(null);
    }

    public void signInWithCallback(final OnToggleListener listener) {
        String pushToken = PushTokenHelper.getPushToken(context);
        String openid = LoginPrefs.getOpenid(context);
        String time = TimeUtil.getServerTimeString(context);
        // The signature input is plain concatenation and must stay in step with the values passed
        // to uploadToken below.
        String key = TimeUtil.buildSignature(openid + pushToken + "1" + time);
        String unionid = LoginPrefs.getUnionid(context);
        // An openid of "0", or a null or empty token, skips the request entirely, so the stored
        // flag keeps its old value and the listener is never called.
        if(!openid.equals("0")&&pushToken!=null&&!pushToken.equals("")) {
            // The fourth argument "1" is the platform and must match the "1" used in the
            // signature above.
            RxUtil.subscribe2(RetrofitManager.getInstance().getApi(context).uploadToken("YOUR_API_KEY", openid, pushToken, "1", time, key, unionid), new Subscriber() {
                @Override
                public void onCompleted() {

                }

                // Network and decoding failures are ignored, so the registered flag is not updated
                // and the listener hears nothing.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    RestModel.CommonResponse response = (RestModel.CommonResponse) o;
                    handleResponse(response);
                }

                // Stores whether the server accepted the push token and reports it to the listener
                public void handleResponse(RestModel.CommonResponse response) {
                    // Only a code of "0" counts as success; any other code, including null, stores
                    // false and reports false.
                    if ("0".equals(response.getCode())) {
                        PushTokenHelper.setPushTokenRegistered(context, true);
                        if (listener != null)
                            listener.onStateChanged(true);
                    } else {
                        PushTokenHelper.setPushTokenRegistered(context, false);
                        if (listener != null)
                            listener.onStateChanged(false);
                    }
                }
            });
        }
    }
}
