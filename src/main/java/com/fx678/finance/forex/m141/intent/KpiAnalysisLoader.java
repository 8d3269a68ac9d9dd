/*
 * Builds the signed address of the economic indicator analysis page from an indicator id and the
 * current server time.
 */
package com.fx678.finance.forex.m141.intent;

import android.content.Context;

import com.fx678.finance.forex.common.util.TimeUtil;

/**
 * 经济指标解读页地址
 * {url}?s={appId}&idxid={idxid}&time={time}&key={key}
 */
public class KpiAnalysisLoader {

    public static String buildKpiAnalysisUrl(Context context, String indexId) {
        String time = TimeUtil.getServerTimeString(context);
        // The key signs the indicator id joined with the time, so id "A1" at time t signs "A1"+t
        // and the key changes with both.
        String key = TimeUtil.buildSignature(indexId + time);
        return "https://data.newsportal.example/portal/17/calendar/kpi.php?s=YOUR_APP_ID&idxid=" + indexId
                + "&time=" + time + "&key=" + key;
    }
}
