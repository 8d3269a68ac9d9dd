/*
 * Groups the Gson models for the endpoints in ApiService: generic envelopes that pair code, msg
 * and timestamp with a data payload, plus the payload types for login and token refresh, price
 * alerts, RMB rates, version info, papers and strategies. Fields without @SerializedName are
 * matched by their own names, and keys absent from the JSON leave Java defaults such as null or 0.
 * RestData and RestSingleData differ only in whether data holds a list or one object.
 */
package com.fx678.finance.forex.common.network;

import com.fx678.finance.forex.m121.data.AlertPrice2;
import com.fx678.finance.forex.m121.data.SingleAlert;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestModel {
    /**
     * Payload of login inside RestSingleData; the token, refresh token and expiry time are what
     * later calls such as refreshToken, changeNickname and logout use.
     */
    public static class Login {
        public String mobile;
        @SerializedName("token_expires_time")
        public String expireTime;
        public String token;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String openid;
        public String unionid;
        public String nickname;
        public String user_img;
        public String manager;
        /**
         * Includes the token and refresh token in plain text, so any log of this string exposes
         * them.
         */
        @Override
        public String toString() {
            return "Login{" + "mobile='" + mobile + '\'' + ", token='" + token +
                    '\'' + ", expireTime='" + expireTime + '\'' + ", refreshToken='" + refreshToken +
                    '\'' + ", openid='" + openid + '\'' + ", unionid='" + unionid +
                    '\'' + ", nickname='" + nickname + '\'' + ", user_img='" + user_img +
                    '\'' + ", manager='" + manager + '\'' + '}';
        }
    }

    /**
     * Payload of refreshToken: a new token and its expiry, without a new refresh token.
     */
    public static class RefreshToken {
        @SerializedName("token_expires_time")
        public String expireTime;
        public String token;
    }

    public static class Ranking {
        public String realname;
        public String totalprofit;
        public String img;
    }

    /**
     * Serializable so items can go into an Intent or Bundle; readState has no annotation and stays
     * 0 unless the JSON has that key.
     */
    public static class RssNews implements Serializable {
        public String nid;
        public String title;
        public String media;
        public String publish;
        public String picture;
        public String oid;
        public int readState;
    }

    /**
     * Reads the alert list from data, unlike PriceSingleWarn, which reads a single alert from the
     * key warn.
     */
    public static class WarnNotice {
        public String code;
        public String msg;
        @SerializedName("data")
        public List<AlertPrice2> notice;
    }

    public static class PriceSingleWarn {
        public String code;
        public String msg;
        public SingleAlert warn;
    }

    public static class PriceWarn {
        public String code;
        public String msg;
        @SerializedName("data")
        public List<AlertPrice2> warn;
    }

    /**
     * Unlike the other models its fields are private; Gson fills them by reflection and callers
     * use the getters.
     */
    public static class CommonResponse {
        private String code;
        private String msg;
        private String timestamp;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

    }

    public static class NewsModel {
        public String code;
        public String msg;
        public String nid;
        public String title;
        public String publish;
        public String image;
        public String oid;
    }

    public static class RMBcurrency {

        /**
         * The JSON keys of this model are capitalized, hence an explicit name for every field.
         */
        @SerializedName("Code")
        public String code;
        @SerializedName("Id")
        public String id;                                  //ID
        @SerializedName("Name")
        public String name;
        @SerializedName("Area")
        public String area;
        @SerializedName("Hbuy")
        public String hbuy;
        @SerializedName("Hsell")
        public String hsell;
        @SerializedName("Cbuy")
        public String cbuy;
        @SerializedName("Csell")
        public String csell;
        @SerializedName("MiddlePrice")
        public String middlePrice;

        @SerializedName("Orders")
        public String orders;

        @SerializedName("Source")
        public String source;

        @SerializedName("UpdateTime")
        public String updateTime;

        @SerializedName("Digit")
        public String digit;  	   //数字码

        @SerializedName("TradeUnit")
        public String tradeUnit;

    }

    public static class RMBprice {
        public String name;
        public String code;
        public String money;
        public String rmb;
        public float rate;     //汇率
    }

    public static class VersionInfo {
        /**
         * Parsed as int, so the server must send a whole number here.
         */
        public int code;     //versionCode
        public String msg;
        public int app;
        public String info;
        public String url;
    }

    /**
     * data holds one object while recomm holds a list of the same type, so one T serves both the
     * main item and its recommendations.
     */
    public static class RestVideoData<T> {
        @SerializedName("code")
        public String code;

        @SerializedName("msg")
        public String msg;

        @SerializedName("timestamp")
        public String timestamp;

        @SerializedName("data")
        public T data;

        @SerializedName("recomm")
        public ArrayList<T> recomm;
    }

    public static class RestSingleData<T> {
        @SerializedName("code")
        public String code;

        @SerializedName("msg")
        public String msg;

        @SerializedName("timestamp")
        public String timestamp;

        @SerializedName("data")
        public T data;
    }


    /**
     * List envelope used by most list endpoints; refresh has no annotation and maps from the key
     * refresh.
     */
    public static class RestData<T> {
        @SerializedName("code")
        public String code;

        @SerializedName("msg")
        public String msg;

        public int refresh;

        @SerializedName("timestamp")
        public String timestamp;

        @SerializedName("data")
        public ArrayList<T> data;
    }

    /**
     * Same envelope as RestData but reads the list from news instead of data.
     */
    public static class RestNews<T> {
        public String code;
        public String msg;
        public int refresh;
        public String timestamp;

        @SerializedName("news")
        public List<T> news;
    }

    public static class StrategyNotice {

        @SerializedName("NewsID")
        public String newsId;  //文章id

        @SerializedName("NEWS_TITLE")
        public String newsTitle; //标题

        @SerializedName("NEWS_SUMMARY")
        public String newsIntro;  //简介

        @SerializedName("newsUrl")
        public String newsUrl;  //文章链接

        /**
         * Absent from the annotated keys, so it stays 0 unless the JSON has readState.
         */
        public int readState;
    }

    /**
     * Serializable so a strategy type can be passed between screens.
     */
    public static class StrategyType implements Serializable{

        @SerializedName("type_id")
        public String typeId;  //策略类型id

        @SerializedName("name")
        public String typeName; //策略类型名
    }

    public static class StrategyComment {

        @SerializedName("comm_id")
        public String commentId;  //评论id

        @SerializedName("anal_id")
        public String analystId;//评论的分析师id

        @SerializedName("content")
        public String content;

        @SerializedName("status")
        public String status;  //好评，差评

        @SerializedName("is_show")
        public String isShow; //是否显示

        @SerializedName("Username")
        public String userNameAll;  //用户名

        @SerializedName("user_name")
        public String userName;  //用户姓名

        @SerializedName("user_image")
        public String userImage;  //用户头像url

        @SerializedName("create_time")
        public String createTime;    //创建日期

    }

    /**
     * 分析师观点
     */
    public static class AnalystNote {

        @SerializedName("id")
        public String id;  //文章id

        @SerializedName("real_name")
        public String analystName;

        @SerializedName("note_content")
        public String content;  //内容
        @SerializedName("image")
        public String image;//分析师头像

        @SerializedName("create_time")
        public String createTime;    //创建日期
    }


}
