/*
 * Holds one article of an analyst's column as Gson maps it from the server's JSON, plus a local
 * read flag. The JSON keys differ from the field names through @SerializedName. Renaming a field
 * leaves the mapping intact, but changing an annotation stops that key from being filled.
 * Accessors are plain getters and setters.
 */
package com.fx678.finance.forex.m134.data;

import com.google.gson.annotations.SerializedName;

public class NewsExpertComment {

    @SerializedName("nid")
    private String mom_nid;
    @SerializedName("title")
    private String mom_title;
    @SerializedName("picture")
    private String mom_pricture;
    @SerializedName("publish")
    private String mom_publish;
    @SerializedName("url")
    private String mom_url;
    @SerializedName("clickcount")
    private String clickcount;
    @SerializedName("flag")
    private String mom_flag;
    @SerializedName("key")
    private String mom_key;
    /**
     * This is not in the JSON, so it starts at 0 for each parsed item; the column screen sets it
     * to 1 when the item's nid is found among the stored read ids, and no shown code sets it back.
     */
    private int readState = 0;

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getMom_nid() {
        return mom_nid;
    }

    public void setMom_nid(String mom_nid) {
        this.mom_nid = mom_nid;
    }

    public String getMom_title() {
        return mom_title;
    }

    public void setMom_title(String mom_title) {
        this.mom_title = mom_title;
    }

    public String getMom_pricture() {
        return mom_pricture;
    }

    public void setMom_pricture(String mom_pricture) {
        this.mom_pricture = mom_pricture;
    }

    public String getMom_publish() {
        return mom_publish;
    }

    public void setMom_publish(String mom_publish) {
        this.mom_publish = mom_publish;
    }

    public String getMom_url() {
        return mom_url;
    }

    public void setMom_url(String mom_url) {
        this.mom_url = mom_url;
    }

    public String getMom_flag() {
        return mom_flag;
    }

    public void setMom_flag(String mom_flag) {
        this.mom_flag = mom_flag;
    }

    public String getMom_key() {
        return mom_key;
    }

    public void setMom_key(String mom_key) {
        this.mom_key = mom_key;
    }
}
