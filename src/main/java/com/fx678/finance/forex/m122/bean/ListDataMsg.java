/*
 * Generic response envelope of status code, message, timestamp, more flag and data list; the
 * SerializedName keys match the keys DataParse reads by hand.
 */
package com.fx678.finance.forex.m122.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListDataMsg<T>{
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("more")
    public int more;
    @SerializedName("data")
    public List<T> data;
}
