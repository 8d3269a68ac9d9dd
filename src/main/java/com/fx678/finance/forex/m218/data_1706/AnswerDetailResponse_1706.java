/*
 * Parsed page of questions with answers for the Q&A detail: a code, a more paging flag and rows
 * carrying the analyst, the asker, question and answer text with their times, and the collect
 * state.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 互动问答 问答详情 Response: one page of questions with their answers.
 */
public class AnswerDetailResponse_1706 {

    private int code;
    private int more;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getMore() {
        return more;
    }

    /**
     * No default list exists, so this is null unless the parser fills it.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names are the payload keys; answer is "" while the question waits for a reply.
     */
    public static class DataBean {

        private String id;
        private String anal_id;
        private String real_name;
        private String ask_username;
        private String question;
        private String answer;
        private String create_time;
        private String update_time;
        /**
         * The only row field with a setter, so a row's collect state can be flipped in place after
         * a collect request without reparsing the page.
         */
        private String collect_question;

        public String getId() {
            return id;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAsk_username() {
            return ask_username;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCollect_question() {
            return collect_question;
        }

        public void setCollect_question(String collect_question) {
            this.collect_question = collect_question;
        }
    }
}
