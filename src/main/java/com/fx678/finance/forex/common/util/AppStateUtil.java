package com.fx678.finance.forex.common.util;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * App-wide state helpers.
 */
public class AppStateUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Frees the in-memory image cache when the user leaves the app.
     */
    public static void clearOnExit(Activity activity) {
        // Glide clears its memory cache only on the main thread.
        Glide.get(activity).clearMemory();
    }

    /**
     * The app's own writable directory (external when mounted), e.g. for the share logo.
     */
    public static String getStorageDir(Context context) {
        // Null when external storage is not available; falling back to internal storage means the
        // result is never null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
