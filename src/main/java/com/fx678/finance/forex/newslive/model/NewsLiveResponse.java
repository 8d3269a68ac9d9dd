/*
 * Maps a Gson-parsed live news response: a total count and the JSON "data" array as a list of
 * NewsLiveItem. Each item binds id, picture, title, level and publish from same-named JSON keys.
 * The read flag has no annotation and defaults to false. It can be changed through setRead, and
 * NewsLiveAdapter reads it to show its playing indicator. Only some fields have getters; picture
 * and level appear only in toString.
 */
package com.fx678.finance.forex.newslive.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsLiveResponse {


    public int total;

    /**
     * Gson fills this from the JSON key "data", not from the field name.
     */
    @SerializedName("data")
    public List<NewsLiveItem> newsItems;

    public List<NewsLiveItem> getNewsItems() {
        return newsItems;
    }

    public static class NewsLiveItem {
        @SerializedName("id")
        private String newsId;

        @SerializedName("picture")
        private String picture;

        @SerializedName("title")
        private String title;

        @SerializedName("level")
        private String level;

        @SerializedName("publish")
        private String publishTime;

        private boolean read;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        @Override
        public String toString() {
            // The publish time is printed under the label unixtimePublish, which differs from its
            // JSON key publish.
            return "A1024News{" +
                    "id='" + newsId + '\'' +
                    ", picture='" + picture + '\'' +
                    ", title='" + title + '\'' +
                    ", level='" + level + '\'' +
                    ", unixtimePublish='" + publishTime + '\'' +
                    '}';
        }
    }
}
