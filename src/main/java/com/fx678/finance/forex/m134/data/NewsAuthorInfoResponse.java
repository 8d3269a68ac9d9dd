/*
 * Serializable, Gson-mapped profile of an analyst: id, avatar, real name, user name, introduction
 * and article count, all kept as strings, with a toString that prints every field.
 */
package com.fx678.finance.forex.m134.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsAuthorInfoResponse implements Serializable{

    @SerializedName("anal_id")
    public String anal_id;
    @SerializedName("image")
    public String image;
    @SerializedName("real_name")
    public String real_name;
    /**
     * The JSON key is capitalised, unlike the other keys, so it must stay exactly "Username" for
     * this field to be filled.
     */
    @SerializedName("Username")
    public String username;
    @SerializedName("introduction")
    public String introduction;
    @SerializedName("num")
    public String num;

    @Override
    public String toString() {
        return "NewsAuthorInfoResponse{" +
                "anal_id='" + anal_id + '\'' +
                ", image='" + image + '\'' +
                ", real_name='" + real_name + '\'' +
                ", username='" + username + '\'' +
                ", introduction='" + introduction + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
