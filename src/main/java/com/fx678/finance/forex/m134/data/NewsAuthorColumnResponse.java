/*
 * Gson-mapped page of an analyst's column: status fields, refresh interval, a "more" count
 * compared with the page size, server timestamp, the author's profile and the articles.
 */
package com.fx678.finance.forex.m134.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsAuthorColumnResponse implements Serializable {
    public int code;
    public String msg;
    public int refresh;
    public int more;
    public String timestamp;
    @SerializedName("author")
    public NewsAuthorInfoResponse author;
    @SerializedName("data")
    public List<NewsExpertComment> data;
}
