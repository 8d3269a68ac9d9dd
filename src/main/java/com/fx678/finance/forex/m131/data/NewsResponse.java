/*
 * Wraps one reply of the news list: a status code and message, a timestamp, and the refresh and
 * more values. The JSON "data" array is decoded into NewsItem objects.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {

    public int code;
    public String msg;
    public String timestamp;
    public int refresh;
    public int more;
    /**
     * Gson leaves this null when the reply has no "data" key, so callers see null rather than an
     * empty list.
     */
    @SerializedName("data")
    public List<NewsItem> listNews;

    @Override
    public String toString() {
        return "NewsResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", refresh=" + refresh +
                ", more=" + more +
                ", listNews=" + listNews +
                '}';
    }
}
