/*
 * Holds the parsed reply of the user authority request: code and msg come from ApiResponse, and
 * the analyst fields sit in the nested DataBean as strings.
 */
package com.fx678.finance.forex.m151.data;

import com.fx678.finance.forex.m152.model.ApiResponse;

/**
 * Reply of CommentApi.getUserAuthority: code, msg and data {is_anlyst ("1" = analyst), anal_id, anal_type}.
 */
public class UserAuthorityResponse extends ApiResponse {

    /**
     * Has no setter, so getData returns null unless the reply parser fills it; check it before
     * reading DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_anlyst;
        private String anal_id;
        private String anal_type;

        public String getIs_anlyst() {
            return is_anlyst;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getAnal_type() {
            return anal_type;
        }
    }
}
