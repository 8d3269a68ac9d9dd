/*
 * Gson-mapped question together with its answer, the answering analyst and the asker's username.
 * image, online and coll have no annotation, so Gson matches them to JSON keys of the same names.
 */
package com.fx678.finance.forex.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestion {
    @SerializedName("id")
    public String id;
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("real_name")
    public String analystName;
    public String image;
    public String online;
    public String coll;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("Username")
    public String userName;

    public boolean isOnline() {
        return "1".equals(online);
    }

    public boolean isCollected() {
        // Unlike Analyst.isCollected, a null coll counts as not collected rather than throwing.
        return coll != null && !coll.equals("");
    }

    public void setCollect(boolean collected) {
        if (collected) {
            coll = "1";
        } else {
            coll = "";
        }
    }
}
