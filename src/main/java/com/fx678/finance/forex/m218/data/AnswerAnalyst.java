/*
 * Analyst record with answering statistics and an online state. Both checks compare against the
 * literal "1", so a null field counts as false instead of throwing.
 */
package com.fx678.finance.forex.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerAnalyst extends Analyst {
    @SerializedName("online")
    public String online; //0：离线，1：在线
    @SerializedName("js")
    public String instanceRate; //即时率
    @SerializedName("noteunt")
    public String noteCount;
    @SerializedName("question")
    public String answerCount;//回复帖子
    @SerializedName("questions")
    public String questionCount; //提问帖子
    @SerializedName("reat")
    public String replyRate; //回复率
    @SerializedName("month")
    public String todayAnswerCount;

    public boolean isOnline() {
        return "1".equals(online);
    }

    /**
     * Reads the inherited type field, where "1" marks the guidance kind.
     */
    public boolean isStrategyAnalyst() {
        return "1".equals(type);
    }
}
