/*
 * Holds one economic calendar indicator as read from the day reply. Every value stays a string,
 * including the importance level 1 to 3 and the time text. The getters expose them under plainer
 * names; for example, getImportance returns imptlevel and getCurrentValue returns currval.
 */
package com.fx678.finance.forex.m141.calendar;

/**
 * 经济日历指标 (calendar/day.php 的 data 项)
 */
public class CalendarEvent {

    private String idxid;// 指标ID，解读页用
    private String title;
    private String country;// 国家中文名，对应 CountryData
    private String imptlevel;// 重要性 1-3
    private String prevval;// 前值
    private String focstval;// 预期
    private String currval;// 公布值
    private String time;// yyyy-MM-dd HH:mm:ss

    public String getIdxid() {
        return idxid;
    }

    public String getTitle() {
        return title;
    }

    public String getCountry() {
        return country;
    }

    public String getImportance() {
        return imptlevel;
    }

    public String getPreviousValue() {
        return prevval;
    }

    public String getForecastValue() {
        return focstval;
    }

    public String getCurrentValue() {
        return currval;
    }

    public String getTime() {
        return time;
    }
}
