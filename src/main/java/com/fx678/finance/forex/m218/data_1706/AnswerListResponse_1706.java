/*
 * Parsed 最新答疑 list: a code, a refresh interval, a more paging flag and rows. Besides the detail
 * row fields, each row carries the analyst image, online state, eftype and product type. Fields
 * are strings or ints read through getters, and only collect_question can change after parsing.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 互动问答 最新答疑 Response: refresh is the number of seconds after which the list is fetched again.
 */
public class AnswerListResponse_1706 {

    private int code;
    /**
     * Kept in seconds; for example, 60 means the list is fetched again one minute after this
     * reply.
     */
    private int refresh;
    private int more;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getRefresh() {
        return refresh;
    }

    public int getMore() {
        return more;
    }

    /**
     * No default list exists, so this is null unless the parser fills it; check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names are the payload keys; type is the product type id the question was asked under.
     */
    public static class DataBean {

        private String id;
        private String anal_id;
        private String real_name;
        private String image;
        private String online;
        private String ask_username;
        private String question;
        private String create_time;
        private String answer;
        private String update_time;
        private String eftype;
        private String collect_question;
        private String type;

        public String getId() {
            return id;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getImage() {
            return image;
        }

        public String getOnline() {
            return online;
        }

        public String getAsk_username() {
            return ask_username;
        }

        public String getQuestion() {
            return question;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAnswer() {
            return answer;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getEftype() {
            return eftype;
        }

        public String getCollect_question() {
            return collect_question;
        }

        public String getType() {
            return type;
        }

        /**
         * Lets a row's collect flag be updated in place after a collect request, so the list can
         * redraw without a new fetch.
         */
        public void setCollect_question(String collect_question) {
            this.collect_question = collect_question;
        }
    }
}
