// Stand-in for the Weibo SDK com.sina.weibo.sdk.api.share.BaseRequest (not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {

    public String transaction;

    /** Puts what the request carries into the extras handed to Weibo. */
    abstract void toBundle(Bundle extras);
}
