/*
 * Gson-bound author record. Each @SerializedName repeats its field's own name, so each JSON key
 * maps to the field with the same spelling, case included. Counts such as FansCount and ArticleNum
 * are kept as strings and need parsing before any arithmetic.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 结果,作为 NewsColumnistResponse 的 局部内容
 */

public class NewsAuthorResponse implements Serializable {

    @SerializedName("WorkerNum")
    public String WorkerNum;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("Brief")
    public String Brief;
    @SerializedName("images")
    public String images;
    @SerializedName("FansCount")
    public String FansCount;
    @SerializedName("AuthorType")
    public String AuthorType;
    @SerializedName("ArticleNum")
    public String ArticleNum;

    /**
     * Lists all seven fields, and a missing value prints as null.
     */
    @Override
    public String toString() {
        return "NewsAuthorResponse{" +
                "WorkerNum='" + WorkerNum + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Brief='" + Brief + '\'' +
                ", images='" + images + '\'' +
                ", FansCount='" + FansCount + '\'' +
                ", AuthorType='" + AuthorType + '\'' +
                ", ArticleNum='" + ArticleNum + '\'' +
                '}';
    }
}
