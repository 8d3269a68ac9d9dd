/*
 * Holds one news entry decoded from JSON. Gson maps the "feature" key to newsFeature and fills
 * every other public field from the key of the same name. The class is Serializable, and toString
 * prints most of the fields for logging.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {

    public String oid;
    public String nid;
    public String title;
    public String publish;
    public String picture;
    public String clickcount;
    public String style;
    public String flag;
    public String url;
    public String key;
    public String advert;
    /**
     * The nested "feature" object is decoded as a NewsFeature; it stays null when the reply has no
     * such key.
     */
    @SerializedName("feature")
    public NewsFeature newsFeature;
    /**
     * Stays 0 unless the JSON carries a readState key, because Gson can call the implicit
     * no-argument constructor, which runs this initializer.
     */
    public int readState = 0;
    public String newsColumn;
    public String newsCome4;
    public boolean isSpeaking;
    public String viewnum;
    public String newstype;
    public String keyword;
    public String type;

    @Override
    public String toString() {
        return "NewsItem{" +
                "oid='" + oid + '\'' +
                ", nid='" + nid + '\'' +
                ", title='" + title + '\'' +
                ", publish='" + publish + '\'' +
                ", picture='" + picture + '\'' +
                ", clickcount='" + clickcount + '\'' +
                ", style='" + style + '\'' +
                ", flag='" + flag + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", advert='" + advert + '\'' +
                ", newsFeature=" + newsFeature +
                ", readState=" + readState +
                ", newsColumn='" + newsColumn + '\'' +
                ", newsCome4='" + newsCome4 + '\'' +
                ", isSpeaking='" + isSpeaking + '\'' +
                ", newstype='" + newstype + '\'' +
                ", keyword=" + keyword +
                '}';
    }
}
