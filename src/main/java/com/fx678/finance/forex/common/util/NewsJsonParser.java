package com.fx678.finance.forex.common.util;

import com.fx678.finance.forex.m132.data.NewsLive;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads one pushed news-flash JSON object into a NewsLive.
 */
public class NewsJsonParser {

    /**
     * @return the item, or null when the text holds no valid object
     */
    public NewsLive parseNews(String json) {
        // Text before the first brace and after the last is dropped; e.g. "data:{...}\n" becomes
        // "{...}". json must not be null.
        int start = json.indexOf("{");
        int end = json.lastIndexOf("}");
        if (start < 0 || end < start) {
            return null;
        }
        try {
            NewsLive news = new Gson().fromJson(json.substring(start, end + 1), NewsLive.class);
            if (news != null) {
                // Gson fills the field only; the setter works out the impact labels.
                news.setNewsanal(news.getNewsanal());
            }
            return news;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
