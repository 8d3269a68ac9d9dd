/*
 * Plain data object for one operation response: an int status code, a message, an int named more
 * and a list of DataBean trade records. Neither class has logic; setters store values and getters
 * return them unchanged, so the list passed to setData is the same one getData returns.
 */
package com.fx678.finance.forex.trading.tdata;

import java.util.List;

public class TTradeOperateResponse {

    /**
     * code and more default to 0 and msg and data to null until set, so an unfilled response reads
     * as code 0 with no data.
     */
    private int code;
    private String msg;
    private int more;
    /**
     * getData returns this reference itself, so adding to or clearing the returned list changes
     * this object's data.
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
     * Static nested class, so instances exist without an outer TTradeOperateResponse; its
     * uppercase field and accessor names must be used exactly as written.
     */
    public static class DataBean {

        private String ID;
        private String NICKNAME;
        private String HEADIMG;
        private String TRADERID;
        private String CODE;
        /**
         * BUYSELL is an int here, while TOrderitem and TPositionitem hold buysell as a String, so
         * values moving between them need conversion.
         */
        private int BUYSELL;
        /**
         * Quantities and prices are doubles and carry binary rounding, so 0.1 + 0.2 gives
         * 0.30000000000000004; TConst.tdf2 would show that as "0.30".
         */
        private double UNITS;
        private double OPENPRICE;
        private double CLOSEPRICE;
        /**
         * Times are kept as strings and are never parsed here.
         */
        private String CLOSETIME;
        private String OPENTIME;
        private double PROFITLOSS;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getHEADIMG() {
            return HEADIMG;
        }

        public void setHEADIMG(String HEADIMG) {
            this.HEADIMG = HEADIMG;
        }

        public String getTRADERID() {
            return TRADERID;
        }

        public void setTRADERID(String TRADERID) {
            this.TRADERID = TRADERID;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public int getBUYSELL() {
            return BUYSELL;
        }

        public void setBUYSELL(int BUYSELL) {
            this.BUYSELL = BUYSELL;
        }

        public double getUNITS() {
            return UNITS;
        }

        public void setUNITS(double UNITS) {
            this.UNITS = UNITS;
        }

        public double getOPENPRICE() {
            return OPENPRICE;
        }

        public void setOPENPRICE(double OPENPRICE) {
            this.OPENPRICE = OPENPRICE;
        }

        public double getCLOSEPRICE() {
            return CLOSEPRICE;
        }

        public void setCLOSEPRICE(double CLOSEPRICE) {
            this.CLOSEPRICE = CLOSEPRICE;
        }

        public String getCLOSETIME() {
            return CLOSETIME;
        }

        public void setCLOSETIME(String CLOSETIME) {
            this.CLOSETIME = CLOSETIME;
        }

        public String getOPENTIME() {
            return OPENTIME;
        }

        public void setOPENTIME(String OPENTIME) {
            this.OPENTIME = OPENTIME;
        }

        public double getPROFITLOSS() {
            return PROFITLOSS;
        }

        public void setPROFITLOSS(double PROFITLOSS) {
            this.PROFITLOSS = PROFITLOSS;
        }
    }
}
