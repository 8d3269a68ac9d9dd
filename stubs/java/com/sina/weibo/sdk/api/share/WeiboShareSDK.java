// Stand-in for the Weibo SDK com.sina.weibo.sdk.api.share.WeiboShareSDK (not served): asks the package manager
// whether Weibo is installed. When not, registration fails and nothing is sent; when it is, a request goes to Weibo
// in an Intent the system is asked to start, and sendRequest reports whether it was handed over.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WeiboShareSDK {

    static final String WEIBO = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                Bundle extras = new Bundle();
                extras.putString("_weibo_appKey", appKey);
                extras.putString("_weibo_transaction", request.transaction);
                request.toBundle(extras);
                try {
                    activity.startActivity(new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY")
                            .setPackage(WEIBO).putExtras(extras));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
