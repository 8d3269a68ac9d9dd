/*
 * Plain data holder for one triggered price alert. It keeps id, message, time and title strings,
 * with a getter and setter for each, and all of them start null.
 */
package com.fx678.finance.forex.m121.data;

/**
 * 预警消息：一条已触发的价格预警
 */
public class AlertMsg {
    private String _id;
    private String msg;
    private String time;
    private String title;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
