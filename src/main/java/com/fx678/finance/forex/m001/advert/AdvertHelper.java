package com.fx678.finance.forex.m001.advert;

import android.content.Context;

/**
 * Stand-in for the launch advert: there is none, so its key is empty.
 */
public class AdvertHelper {

    /**
     * Returns "" for every context.
     */
    public static String launchAdKey(Context context) {
        return "";
    }
}
