package com.fx678.finance.forex.m131.data;

/**
 * One news channel (row of table newsconfig): its column code, tab name, come4 code, order and
 * whether the user shows it.
 */
public class NewsConfig {

    /**
     * id is the newsconfig row id.
     */
    private int id;
    private String news_type;
    private String news_name;
    private String news_come4;
    /**
     * position is the tab order. A channel whose checked is false stays in newsconfig but is not
     * shown.
     */
    private int position;
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public String getNews_come4() {
        return news_come4;
    }

    public void setNews_come4(String news_come4) {
        this.news_come4 = news_come4;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
