// Stand-in for the Tencent QQ SDK com.tencent.tauth.Tencent (not served): QQ share. It asks the package manager
// whether QQ is installed: when not, createInstance gives no instance (what the callers test) and a share reports
// an error; when it is, a share hands its fields to QQ in an Intent the system is asked to start and reports the
// hand-over to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    static final String QQ = "com.tencent.mobileqq";

    private Tencent() {
    }

    /** null: QQ is not installed. */
    public static Tencent createInstance(String appId, Context context) {
        return installed(context) ? new Tencent() : null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "to_fri", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "to_qzone", params, listener);
    }

    private static void send(Activity activity, String target, Bundle params, IUiListener listener) {
        if (!installed(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/" + target))
                    .setPackage(QQ).putExtras(params));
            // This stub reports success as soon as QQ is started, unlike the QQ SDK, which reports
            // the outcome after QQ returns through onActivityResultData.
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (ActivityNotFoundException | JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
