/*
 * Models a reply whose data is a list of DataBean items, each a flat set of analyst fields with no
 * nested lists. The top level adds code, msg and timestamp, and every member is set and read only
 * through plain getters and setters that neither copy nor validate. No toString is overridden, so
 * printing an instance yields Object's default class-and-hash text.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

public class AnswerRecomendResponse_1706 {

    /**
     * An int with default 0, so an unset code cannot be told apart from a 0 that was set.
     */
    private int code;
    private String msg;
    private String timestamp;
    /**
     * Null until setData runs, so an empty list and a missing list are different states; the
     * getter returns this same reference, so changes made through it reach the bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The counting fields count, aqcount, day_count and today_count are Strings, while
     * response_rate and timely_rate are ints, so the two groups need different handling. The
     * Strings may be null or need parsing, while the ints always hold a number.
     */
    public static class DataBean {

        private String anal_id;
        private String anal_type;
        private String real_name;
        /**
         * Capitalised field paired with getUsername and setUsername; the setter's lowercase
         * parameter is a separate name, so its bare assignment targets this field.
         */
        private String Username;
        private String image;
        private String type_id;
        private String typelist;
        private String recommend;
        private String rank;
        private String login_time;
        private String end_time;
        private String count;
        private String aqcount;
        private String day_count;
        private String timely;
        private String today_count;
        private String online;
        /**
         * Primitive ints default to 0, so an item whose rates were never set reports 0 rather than
         * null, and a caller cannot tell an unset rate from a zero one.
         */
        private int response_rate;
        private int timely_rate;

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            Username = username;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAqcount() {
            return aqcount;
        }

        public void setAqcount(String aqcount) {
            this.aqcount = aqcount;
        }

        /**
         * Returns the timely String, a separate field from timely_rate; setting one never changes
         * the other.
         */
        public String getTimely() {
            return timely;
        }

        public void setTimely(String timely) {
            this.timely = timely;
        }

        public String getDay_count() {
            return day_count;
        }

        public void setDay_count(String day_count) {
            this.day_count = day_count;
        }

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public int getResponse_rate() {
            return response_rate;
        }

        /**
         * Stores any int with no range check.
         */
        public void setResponse_rate(int response_rate) {
            this.response_rate = response_rate;
        }

        public int getTimely_rate() {
            return timely_rate;
        }

        public void setTimely_rate(int timely_rate) {
            this.timely_rate = timely_rate;
        }
    }
}
