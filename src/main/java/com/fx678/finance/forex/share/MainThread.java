package com.fx678.finance.forex.share;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread, for posting UI work from any thread.
 */
public class MainThread {

    private static Handler handler;

    /**
     * This is synchronized so that concurrent first calls still create only one handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
