/*
 * Gson-mapped guidance record. type is common to every kind of entry, while the other fields
 * describe a guidance notice, its analyst, its category and its time span. showTips has no
 * annotation, so Gson fills it only from a JSON key named showTips and otherwise leaves it false.
 */
package com.fx678.finance.forex.m218.data;

import com.google.gson.annotations.SerializedName;

public class Strategy {
    //共用字段
    @SerializedName("type")
    public String type;

    //指导字段
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("Username")
    public String nickName;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("name")
    public String typeName;
    @SerializedName("title")
    public String title;
    @SerializedName("notice_id")
    public String noticeId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    public boolean showTips;

    @SerializedName("image")
    public String image;

    @Override
    public String toString() {
        // Prints only type, typeId, typeName and showTips, leaving out the times, title, names and
        // image.
        return "Strategy{" +
                "type='" + type + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", showTips=" + showTips +
                '}';
    }
}
