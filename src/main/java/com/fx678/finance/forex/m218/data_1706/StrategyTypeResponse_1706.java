/*
 * Parsed filter choices for strategies. Product types are StrategyBean rows pairing a type_id with
 * a display name, and star levels are StarsBean rows pairing a star value with a name; a status
 * code comes with them.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

/**
 * 交易品种与投资星级 Response: product types (data) and star levels (stars), each paired with a name.
 */
public class StrategyTypeResponse_1706 {

    private int code;
    private List<StrategyBean> data;
    private List<StarsBean> stars;

    public int getCode() {
        return code;
    }

    public List<StrategyBean> getData() {
        return data;
    }

    public List<StarsBean> getStars() {
        return stars;
    }

    public static class StrategyBean {

        private String type_id;
        private String name;

        /**
         * Unlike the other response rows, these have constructors, so lists of choices can also be
         * built in code rather than only parsed.
         */
        public StrategyBean(String type_id, String name) {
            this.type_id = type_id;
            this.name = name;
        }

        public String getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }
    }

    public static class StarsBean {

        private String star;
        private String name;

        public StarsBean(String star, String name) {
            this.star = star;
            this.name = name;
        }

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }
    }
}
