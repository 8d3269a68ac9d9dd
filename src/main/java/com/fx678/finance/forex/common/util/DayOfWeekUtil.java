/*
 * Formats an epoch-seconds string as a GMT+8 date and Chinese weekday name; a non-numeric string
 * makes parseLong throw.
 */
package com.fx678.finance.forex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and weekday of an epoch-seconds time (GMT+8), e.g. "2017-06-05 星期一".
 */
public class DayOfWeekUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getDayOfWeek(String epochSeconds) {
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        Date date = new Date(Long.parseLong(epochSeconds) * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formatter and calendar share the GMT+8 zone so date and weekday agree.
        format.setTimeZone(zone);
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes WEEK_DAYS.
        return format.format(date) + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
