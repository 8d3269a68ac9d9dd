/*
 * Parsed list of collected analysts: a status code and rows of analyst id, real name and image,
 * read through getters only.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 收藏的分析师 Response.
 */
public class CollectStrategyResponse_1706 {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * There is no paging flag, so the whole collection comes in one reply; null unless the parser
     * fills it.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One collected analyst.
     */
    public static class DataBean {

        private String anal_id;
        private String real_name;
        private String image;

        public String getAnal_id() {
            return anal_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getImage() {
            return image;
        }
    }
}
