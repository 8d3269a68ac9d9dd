/*
 * Models a reply with code, msg, timestamp, an int named more and a list of DataBean items, each a
 * flat set of String fields about one analyst. Values move only through plain getters and setters,
 * which store and return them unchanged, and no toString is overridden anywhere. Unset members
 * keep Java defaults: 0 for code and more, and null for every String and for the list.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * Description : 互动问答 讲师 列表 Response
 */
public class TeacherListResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    /**
     * An int that reads 0 when never set; the class only stores and returns it.
     */
    private int more;
    /**
     * Null until setData is called, and the getter returns this same list, so callers must handle
     * both an empty list and a missing one.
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

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String, counts and flags alike, including page, stars, tdcount,
     * noticecount, mcount, visit_count, hot and click, so callers parse them and handle null.
     */
    public static class DataBean {

        private String anal_id;
        private String page;
        private String mon_price;
        /**
         * Capitalised name, reached through getUsername and setUsername.
         */
        private String Username;
        private String image;
        private String anal_type;
        private String real_name;
        private String recommend;
        private String stars;
        private String rank;
        private String tdcount;
        private String noticecount;
        private String mcount;
        private String online;
        private String typelist;
        private String visit_count;
        private String hot;
        private String tdaction;
        private String login_time;
        private String end_time;
        private String click;
        private String collect_strategy;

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

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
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
            // The lowercase parameter is a separate identifier from Username, so this unqualified
            // assignment sets the field.
            Username = username;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTdcount() {
            return tdcount;
        }

        public void setTdcount(String tdcount) {
            this.tdcount = tdcount;
        }

        public String getNoticecount() {
            return noticecount;
        }

        public void setNoticecount(String noticecount) {
            this.noticecount = noticecount;
        }

        public String getMcount() {
            return mcount;
        }

        public void setMcount(String mcount) {
            this.mcount = mcount;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        /**
         * Returns tdaction exactly as stored, with no mapping to any other type.
         */
        public String getTdaction() {
            return tdaction;
        }

        public void setTdaction(String tdaction) {
            this.tdaction = tdaction;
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

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        /**
         * Returns favour, whose field is declared further down; where a field sits in a class body
         * has no effect on its accessors.
         */
        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        /**
         * Declared after its accessors rather than with the other fields, but it is still a
         * per-item String that starts null.
         */
        private String favour;

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        /**
         * Returns page as given for this item; it is a String held per item and is separate from
         * the top-level more value.
         */
        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getCollect_strategy() {
            return collect_strategy;
        }

        /**
         * Stores the value as is; like every setter here, it does no trimming, parsing or null
         * check.
         */
        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }
    }
}
