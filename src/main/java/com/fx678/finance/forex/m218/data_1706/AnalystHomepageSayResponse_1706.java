/*
 * Parsed page of an analyst's notes: a status code, a more flag for paging and rows of id, text
 * and creation time, all read through getters only.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 分析师说 Response: one page of an analyst's notes.
 */
public class AnalystHomepageSayResponse_1706 {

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
     * No default list is created, so this is null unless the parser fills it; check before
     * iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * create_time is in epoch seconds.
     */
    public static class DataBean {

        private String id;
        private String note_content;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getNote_content() {
            return note_content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
