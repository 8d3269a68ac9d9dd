/*
 * Gson envelope: code, msg, refresh, timestamp and a list from data.
 */
package com.fx678.finance.forex.common.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestDataRefresh<T> {
    public String code;
    public String msg;
    public int refresh;
    public String timestamp;
    @SerializedName("data")
    public List<T> data;
}
