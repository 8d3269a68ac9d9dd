/*
 * News entry bound by Gson. The JSON key "feature" fills newsFeature, and every other field binds
 * by its own name and stays a string.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsCommon {
    public String nid;
    public String title;
    public String clickcount;
    public String publish;
    public String key;
    public String url;
    @SerializedName("feature")
    public NewsFeature newsFeature;

    public String picture;
    public String flag; // 标志
    public String advert; // 广告
    public String style; // 样式

}
