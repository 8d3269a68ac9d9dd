/*
 * Converts between epoch-second timestamps, date strings and display text, rendering timestamps in
 * the fixed GMT+8 zone with a new SimpleDateFormat on each call. It also keeps a server clock
 * offset. saveServerTime stores the gap between a server timestamp and the device clock in the
 * "htsetting" preferences. getTimeDiff, getServerTimeSeconds and getTodayStartSeconds add that gap
 * back to the device clock, so until an offset is saved they use device time unchanged. Several
 * methods test for ':', '-' or '/' to decide whether input is raw seconds or an already formatted
 * string.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Weekday labels indexed from Sunday at 0.
	 */
	private static String[] g_week_zh = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	/**
	 * Month labels indexed from January at 0.
	 */
	private static String[] g_month_zh = { "一月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	/**
	 * time is epoch seconds as a decimal string, and a non-numeric value throws
	 * NumberFormatException. Example: "0" gives "01/01 08:00" because of the GMT+8 zone.
	 */
	public static String formatShortDateTime(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
		TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
		simpleDateFormat.setTimeZone(timeZoneHome);
		Date date = new Date(Long.parseLong(time) * 1000l);
		return simpleDateFormat.format(date);
	}

	/**
	 * Empty or null input leaves the stored offset unchanged. Any other value must parse as an
	 * int, or Integer.parseInt throws before anything is written.
	 */
	public static void saveServerTime(Context abs, String time) {
		if (TextUtils.isEmpty(time)) {
			return;
		}

		SharedPreferences preference = abs.getSharedPreferences("htsetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The offset is server seconds minus device seconds. A server 30 seconds ahead stores 30,
		// and a server that is behind stores a negative value.
		int timeDiff = Integer.parseInt(time)
				- (int) (System.currentTimeMillis() / 1000);
		editor.putString("unixtime", time);
		editor.putInt("unixtimedif", timeDiff);
		editor.apply();
	}

	public static Long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Returns 0 when saveServerTime has never stored an offset, so the derived server time then
	 * equals the device clock.
	 */
	public static int getTimeDiff(Context abs) {
		SharedPreferences preference = abs.getSharedPreferences("htsetting",
				Context.MODE_PRIVATE);
		return preference.getInt("unixtimedif", 0);
	}

	/**
	 * Example: a device clock at 1000 seconds with a stored offset of 30 gives 1030.
	 */
	public static long getServerTimeSeconds(Context abs) {
		return currentTimeSeconds() + getTimeDiff(abs);
	}

    public static int getServerTimeInt(Context abs) {
        return (int) getServerTimeSeconds(abs);
    }

    public static String getServerTimeString(Context abs) {
        return String.valueOf(getServerTimeSeconds(abs));
    }

    /**
     * @param dateStr 时间字符串，例如 2014-08-18 13:45:08
     */
    public static int toSecondsInt(String dateStr) {
        // An empty or unparsable string yields 0 from parseDateToSeconds, and the long result is
        // narrowed to int.
        long seconds = parseDateToSeconds(dateStr, "yyyy-MM-dd HH:mm:ss");
        return (int) seconds;
    }

    /**
     * 根据日期字符串和格式字符串，解析成时间戳（秒）
     */
    public static long parseDateToSeconds(String dateStr, String format) {
        // 0 is returned both for empty input and for a parse failure, which is only logged.
        long seconds=0;
        if (!TextUtils.isEmpty(dateStr)) {
            // No time zone is set here, so parsing uses the device default zone, unlike the GMT+8
            // formatters in this class.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            try {
                seconds = dateFormat.parse(dateStr).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * month is zero-based and the day is padded to two digits. Example: (2014, 7, 5) gives
     * "2014-08-05" and (2014, 11, 18) gives "2014-12-18".
     */
    public static String formatDate(int year, int month, int dayOfMonth) {
        String formatedDate = "";
        // The test is month < 9 because the printed value is month + 1, so month 8 prints as "09"
        // and month 9 prints as "10".
        if (month < 9) {
            formatedDate = year + "-0" + ((month + 1));
        } else {
            formatedDate = year + "-" + (month + 1);
        }

        if (dayOfMonth < 10) {
            formatedDate = formatedDate + "-0" + dayOfMonth;
        } else {
            formatedDate = formatedDate + "-" + dayOfMonth;
        }
        return formatedDate;
    }

    /**
     * Get the month part of a date. 2014-12-18 -> 12
     *
     * @param str the date.
     * @return the month part, or "--" if there is none.
     */
    public static String getMonthPart(String str) {
        if (!TextUtils.isEmpty(str)) {
            String sep = "-";
            // Any '/' switches the separator, so "2014/12/18" gives "12". A two-part value such as
            // "12-18" falls through to "--" because three parts are required.
            if (str.contains("/")) {
                sep = "/";
            }
            String[] dateArray = str.split(sep);
            if (dateArray.length > 2) {
                return dateArray[1];
            }
        }
        return "--";
    }

    /**
     * 将秒级时间戳格式化为 MM月dd日 HH时mm分（GMT+8），空则原样返回
     *
     * @param time 原始时间
     */
    public static String formatChineseDateTime(String time) {
        String result = time;

        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "MM月dd日 HH时mm分");
            TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
            simpleDateFormat.setTimeZone(timeZoneHome);
            // A non-empty, non-numeric time throws NumberFormatException rather than being
            // returned as is.
            Date date = new Date(Long.parseLong(time) * 1000l);
            result = simpleDateFormat.format(date);
        }

        return result;
    }

    /**
     * 将时间戳格式为 2014-08-26 14:49:07
     */
    public static String formatTimestampFull(String timestamp) {
        return formatTimestampString(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据输入的格式返回格式化后的时间
     *
     * @param timestamp 时间戳（单位是秒）
     * @param pattern   输出时间格式, 例如yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestampString(String timestamp, String pattern) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric timestamp.
        return formatEpochSeconds(Long.parseLong(timestamp), pattern);
    }

    /**
     * 根据输入的格式返回格式化后的时间
     *
     * @param epochTime 时间戳（单位是秒）
     * @param pattern   输出时间格式, 例如yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestampInt(int epochTime, String pattern) {
        return formatEpochSeconds((long) epochTime, pattern);
    }

    /**
     * Unboxes timestampSeconds, so a null value throws NullPointerException. Example: 0 with
     * "yyyy-MM-dd HH:mm" gives "1970-01-01 08:00".
     */
    public static String formatEpochSeconds(Long timestampSeconds, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
        simpleDateFormat.setTimeZone(timeZoneHome);
        Date date = new Date(timestampSeconds * 1000l);
        return simpleDateFormat.format(date);
    }

    public static String formatEpochMillis(String timeStr, String pattern) {
        // timeStr is read as seconds and scaled to milliseconds, so for the same value the result
        // matches formatEpochSeconds.
        Long epochMillis = Long.parseLong(timeStr)*1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
        simpleDateFormat.setTimeZone(timeZoneHome);
        Date date = new Date(epochMillis);
        return simpleDateFormat.format(date);
    }

    /**
     * Normalize time to MM/dd HH:mm:ss.
     *
     * @param time the time string
     * @return the normalized time, or an empty string if time is empty.
     */
    public static String normalizeTime(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            // Input with none of ':', '-' or '/' is treated as epoch seconds.
            if (!time.contains(":") && !time.contains("-") && !time.contains("/")) {
                Long millis = Long.parseLong(time) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
                TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
                sdf.setTimeZone(timeZoneHome);
                result = sdf.format(new Date(millis));
            } else {
                try {
                    // Expects "yyyy-MM-dd HH:mm:ss", so "2014-08-18 13:45:08" gives "08/18
                    // 13:45:08". A slash date or a missing time part throws inside the try, and
                    // the input is then returned unchanged.
                    String[] bits = time.split(" ");
                    String[] bits2 = bits[0].split("-");
                    result = bits2[1] + "/" + bits2[2] + " " + bits[1];
                } catch (Exception e) {
                    result = time;
                }
            }
        }

        return result;
    }

    /**
     * Process comment time. Convert a timestamp in seconds, or a time such as
     * 2014-08-25 15:31:16, to MM/dd HH:mm (08/25 15:31).
     *
     * @param time comment time
     * @return the normalized time, or the input if it cannot be split.
     */
    public static String shortTime(String time) {
        // There is no empty check here, so null throws NullPointerException and "" reaches
        // Long.parseLong and throws NumberFormatException.
        if (!time.contains(":") && !time.contains("-") && !time.contains("/")) {
            Long millis = Long.parseLong(time) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
            TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
            sdf.setTimeZone(timeZoneHome);
            time = sdf.format(new Date(millis));
        } else {
            try {
                String[] bits = time.split(" ");
                String[] bits2 = bits[0].split("-");
                // Cuts the time at its last ':' to drop seconds, so "2014-08-25 15:31:16" gives
                // "08/25 15:31". On any exception time keeps its input value, because this
                // assignment is never reached.
                time = bits2[1] + "/" + bits2[2] + " "
                        + bits[1].substring(0, bits[1].lastIndexOf(":"));
            } catch (Exception e) {

            }
        }

        return time;
    }

    public static long getTodayStartSeconds(Context abs) {

        SharedPreferences preference = abs.getSharedPreferences("htsetting",
                Context.MODE_PRIVATE);
        // Reads the same stored offset that getTimeDiff returns.
        int diff = preference.getInt("unixtimedif", 0);

        Long now = System.currentTimeMillis() + diff * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
        simpleDateFormat.setTimeZone(timeZoneHome);

        new Date(now).getTime();
        long start = 0;
        try {
            // Formatting to the date only and parsing back with the same GMT+8 formatter drops the
            // time of day. For example, 2014-08-18 13:45 in GMT+8 yields the seconds of 2014-08-18
            // 00:00 GMT+8. A parse failure leaves 0.
            start = simpleDateFormat.parse(simpleDateFormat.format(new Date(
                    now))).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }

    public static String formatDefaultTime(String refreshTime) {
        // A dayStart of -1 makes formatTimePair always choose the "MM/dd HH:mm" pattern.
        return formatTimeStr(-1, refreshTime);
    }

    /**
     * Format a time, showing only HH:mm for times after dayStart.
     *
     * @param dayStart      today start
     * @param refreshTime   the time value
     * @return the formatted time.
     */
    public static String formatTimeStr(long dayStart, String refreshTime) {
        long epochTime = Long.parseLong(refreshTime);
        return formatTimePair(dayStart, epochTime);
    }

    public static String formatTimePair(long dayStart, long epochTime) {
        String pattern;
        // The short pattern is used only for a positive dayStart and a time strictly after it.
        // With dayStart 1000, epochTime 1500 gives "HH:mm", while epochTime 1000 gives the date
        // form.
        if (dayStart > 0 && epochTime > dayStart) {
            pattern = "HH:mm";//今天的时间，显示格式 11:21
        } else {
            pattern = "MM/dd HH:mm";//之前的时间，显示格式 12/16 15:10
        }
        return formatWithPattern(pattern, epochTime);
    }

    /**
     * 将秒级时间戳按格式转换，已格式化的时间原样返回
     * @return 时间为空时返回空字符串
     * @param timestamp 时间戳，单位是秒
     */
    public static String formatIfTimestamp(String pattern, String timestamp) {
        if (!TextUtils.isEmpty(timestamp)) {
            // Input without any of these markers must be numeric, or Long.parseLong throws.
            if (timestamp.contains(":") || timestamp.contains("-") || timestamp.contains("/")
                    || timestamp.contains("分钟") || timestamp.contains("小时")) {
                //已经是格式化过的时间
            } else {
                timestamp = formatWithPattern(pattern, Long.parseLong(timestamp));
            }
        } else {
            timestamp = "";
        }
        return timestamp;
    }

    /**
     * 按格式（GMT+8）格式化时间戳
     *
     * @param patternWithTimezone 时间格式，例如 yyyy-MM-dd HH:mm:ss，为空时使用该默认格式
     * @param epochTime           时间戳，单位是秒
     */
    public static String formatWithPattern(String patternWithTimezone, long epochTime) {
        String pattern = patternWithTimezone;
        if (TextUtils.isEmpty(patternWithTimezone)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
        dateFormat.setTimeZone(timeZoneHome);

        return dateFormat.format(new Date(epochTime * 1000));
    }

    /**
     * 对返回的时间进行判断处理，例如刷新时间之类的 返回1分钟内、或几分钟前、或几小时前、或时间
     *
     * @param serverTime  当前服务器时间
     * @param refreshTime 刷新时间
     * @return 任一时间为空字符串时，返回空字符串
     */
    public static String formatRelativeTime(String serverTime, String refreshTime) {
        String result = "";
        // Only the empty string is rejected here. A null serverTime passes and reaches the
        // absolute date branch below, while a null refreshTime throws NullPointerException on
        // contains.
        if (!"".equals(serverTime) && !"".equals(refreshTime)) {
            if (refreshTime.contains(":") || refreshTime.contains("-")||refreshTime.contains("/")
                    ||refreshTime.contains("分钟")||refreshTime.contains("小时")) {
                //已经是格式化过的时间
                result = refreshTime;
            } else {
                if ((serverTime == null || serverTime.equals(""))) {
                    Long millis = Long.parseLong(refreshTime) * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                    TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
                    sdf.setTimeZone(timeZoneHome);
                    result = sdf.format(new Date(millis));
                } else {
                    long servTime = Long.parseLong(serverTime);
                    long refTime = Long.parseLong(refreshTime);
                    // The difference is in seconds, with integer division. 150 gives "2分钟前", 7200
                    // gives "2小时前", and 86400 or more gives the MM/dd HH:mm date. A refresh time
                    // ahead of server time gives a negative difference and so "1分钟内".
                    if (servTime - refTime < 60) {
                        result = "1分钟内";
                    } else if (servTime - refTime < 3600) {
                        long l = ((servTime - refTime) / 60);
                        result = l + "分钟前";
                    } else if (servTime - refTime < 86400) {
                        long l = ((servTime - refTime) / 3600);
                        result = l + "小时前";
                    } else {
                        Long millis = Long.parseLong(refreshTime) * 1000;
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                        TimeZone timeZoneHome = TimeZone.getTimeZone("GMT+8");
                        sdf.setTimeZone(timeZoneHome);
                        result = sdf.format(new Date(millis));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Wraps baseSignature in a fixed prefix and suffix and returns Md5Util.md5 of the result, so
     * changing either fixed string changes every signature.
     */
    public static String buildSignature(String baseSignature) {
        return Md5Util
                .md5("SIGN_KEY_PLACEHOLDER" + baseSignature
                        + "SIGN_SUFFIX_PLACEHOLDER");
    }
}
