/*
 * Builds the quote server's addresses and request URLs, and signs requests with an MD5 over a
 * fixed key followed by the given string. The URL builders only join strings: each takes a domain
 * from getDomain and a key from getKey, then adds the fixed ms value and the parameters in a set
 * order. Nothing is URL-encoded, so every value must already be valid inside a query string.
 */
package com.fx678.finance.forex.m121.data;

import com.fx678.finance.forex.common.util.Md5Util;

/**
 * 行情服务器地址、请求签名与预警铃声
 */
public class HQ_NET {

    /** 行情安全S */
    private static final String HQ_SECURE_S = "YOUR_HQ_SECURE_S";
    /** 行情MD5_key */
    private static final String HQ_MD5_KEY = "YOUR_HQ_MD5_KEY";

    /** 行情服务器（HTTP 快照与 UDP 推送，端口 26001） */
    private static final String HQ_HOST = "hq.quotes.example";

    /** 预警铃声，下标即 SettingsPrefs.getAlertNotifySounds；warn00 为系统默认提示音 */
    public static String[] warnSounds = {"warn00", "warn01", "warn02", "warn03", "warn04", "warn05", "warn06"};

    /**
     * 行情服务器，flag 为 "hq"、"flag_yb" 或 ""，各市场共用一台服务器
     */
    public static String getDomain(String flag) {
        return "http://" + HQ_HOST;
    }

    /**
     * UDP 推送服务器
     */
    public static String getUDP_IP(String flag) {
        // Returns the bare host with no scheme, for the UDP connection.
        return HQ_HOST;
    }

    /**
     * 行情请求签名
     */
    public static String getKey(String str) {
        // The caller decides which parameters, in which order, make up str; the server has to see
        // the same concatenation.
        return Md5Util.md5(HQ_MD5_KEY + str);
    }

    /**
     * 市场行情列表，ex 如 WH
     */
    public static String getUrlMarketList(String domain, String ex, String time, String key) {
        return domain + "/fx678/17/list.php?ms=" + HQ_SECURE_S + "&ex=" + ex + "&time=" + time + "&key=" + key;
    }

    /**
     * 自选行情，code 如 WH|EURUSD,WGJS|XAU
     */
    public static String getUrlMarketCustom(String domain, String code, String time, String key) {
        // The | and , characters inside code go into the URL unescaped.
        return domain + "/fx678/17/custom.php?ms=" + HQ_SECURE_S + "&code=" + code + "&time=" + time + "&key=" + key;
    }

    /**
     * 分时数据，type 0 当日，1 五日
     */
    public static String getUrlMarketTime(String domain, String ex, String code, String time, String key, int type) {
        // type is an int and is appended as its decimal digits.
        return domain + "/fx678/17/time.php?ms=" + HQ_SECURE_S + "&ex=" + ex + "&code=" + code + "&type=" + type
                + "&time=" + time + "&key=" + key;
    }

    /**
     * K线数据，time 为 0 取最新一页，否则取早于该时间的一页
     */
    public static String getUrlMarketKline(String domain, String ex, String code, String period, String time,
                                           String clientId, String key) {
        return domain + "/fx678/17/kline.php?ms=" + HQ_SECURE_S + "&ex=" + ex + "&code=" + code + "&period=" + period
                + "&time=" + time + "&client=" + clientId + "&key=" + key;
    }
}
