/*
 * Formats epoch-second strings as China-time clock text and parses floats, with defaults on
 * failure.
 */
package com.fx678.finance.forex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeAndNumberUtils {

    public static String formatTimestamp(String time) {
        String beautyClosePriceTime = "";
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
            sdf2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Appending "000" converts seconds to milliseconds. For example, "3600" becomes
            // 3600000 ms, shown as "09:00:00" in GMT+8. Unparsable input returns "".
            long lcc2 = Long.valueOf(time + "000");
            beautyClosePriceTime = sdf2.format(new Date(lcc2));
        } catch (Exception e) {

        }
        return beautyClosePriceTime;
    }

    /**
     * 解析float值
     *
     * @param str 需要转化为float的字符串
     * @return 返回转化的值，解析为空则为0f
     */
    public static float parseFloatOrZero(String str) {
        float fl = 0f;
        try {
            fl = Float.valueOf(str);
        } catch (Exception e) {
        }
        return fl;
    }

}
