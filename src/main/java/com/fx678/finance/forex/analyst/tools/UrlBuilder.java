/*
 * Appends s, nid, server time and a signature of nid followed by time to base, producing a signed
 * GET URL.
 */
package com.fx678.finance.forex.analyst.tools;

import android.content.Context;

import com.fx678.finance.forex.common.util.TimeUtil;

public class UrlBuilder {

    public static String buildUrl(Context context, String base, String nid) {
        String time = TimeUtil.getServerTimeString(context);
        String key = TimeUtil.buildSignature(nid + time);
        return base + "?s=" + "YOUR_API_KEY" + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }
}
