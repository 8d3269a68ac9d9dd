/*
 * Response holder for the trader ranking: a code plus a list of entries, each with head image,
 * nick name, profit or loss, codes and traerId.
 */
package com.fx678.finance.forex.trading.tdata;

import java.util.List;

/**
 * 排行榜返回
 */
public class TRankListResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String headImg;
        private String nickName;
        /**
         * This is the only numeric entry field; the other fields are strings.
         */
        private double profitLoss;
        private String codes;
        private String traerId;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public double getProfitLoss() {
            return profitLoss;
        }

        public String getCodes() {
            return codes;
        }

        public String getTraerId() {
            return traerId;
        }
    }
}
