// Stand-in for the Tencent QQ SDK com.tencent.tauth.Tencent (not served): QQ share and sign-in. QQ counts as not
// installed here: createInstance gives no instance (what the callers test), and a share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    /** null: QQ is not installed. */
    public static Tencent createInstance(String appId, Context context) {
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notSent(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notSent(listener);
    }

    private static void notSent(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }
}
