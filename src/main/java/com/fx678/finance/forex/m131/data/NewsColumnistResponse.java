/*
 * Columnist response as Gson fills it: status fields, one author and a list of NewsItem articles.
 * refresh and more stay 0 when their keys are absent.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 专栏新闻 response
 */

public class NewsColumnistResponse implements Serializable {
    public int code; //状态码
    public String msg; //描述
    public String timestamp; //系统时间
    public int refresh;
    public int more;
    @SerializedName("author")
    public NewsAuthorResponse author; //作者（object）
    @SerializedName("data")
    public List<NewsItem> data; //文章内容（object）
}
