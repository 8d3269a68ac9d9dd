/*
 * Holds one financial event or holiday from the event reply, with every server value kept as a
 * string; getRemindFlag returns the raw remind string. reminder is transient, so it is not part of
 * the serialized form; it is set on the device to mark that a calendar reminder already exists.
 */
package com.fx678.finance.forex.m141.calendar;

/**
 * 财经大事、假期 (calendar/event.php 的 data 项)
 */
public class CalendarEvent2 {

    private String title;
    private String importance;// 重要性 1-3
    private String country;// 国家中文名，对应 CountryData
    private String city;
    private String remind;// "1"：有确切时间，可设提醒
    private String time;// yyyy-MM-dd HH:mm:ss

    private transient boolean reminder;// 日历中已有提醒（本地）

    public String getTitle() {
        return title;
    }

    public String getImportance() {
        return importance;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getRemindFlag() {
        return remind;
    }

    public String getTime() {
        return time;
    }

    public boolean hasReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }
}
