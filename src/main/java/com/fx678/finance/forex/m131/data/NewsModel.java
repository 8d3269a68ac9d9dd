/*
 * Carries one favourited article's columns as plain fields, so it can be filled from the
 * favourites table or written to it. Most fields have both a getter and a setter. oid can only be
 * read through this class, and readState can only be set.
 */
package com.fx678.finance.forex.m131.data;

/**
 * An article as kept in the favourites table newskeeped.
 */
public class NewsModel {

    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;
    private String oid;
    private String pid;
    /**
     * Read state is an int with a setter but no getter here.
     */
    private int readState;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
