package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 分析师策略通知 Response: buy is "1" once the user has bought this analyst's guidance.
 */
public class AnalystInfoListResponse_1706 {

    private int code;
    private int more;
    /**
     * buy is a string and may be null when absent. Compare it with "1".equals(buy), not by
     * parsing.
     */
    private String buy;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getMore() {
        return more;
    }

    public String getBuy() {
        return buy;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type "1" is a report, any other value a short message.
     */
    public static class DataBean {

        private String notice_id;
        /**
         * type is text. Any value other than "1", including null, is treated as a short message.
         */
        private String type;
        private String title;
        private String create_time;

        public String getNotice_id() {
            return notice_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
