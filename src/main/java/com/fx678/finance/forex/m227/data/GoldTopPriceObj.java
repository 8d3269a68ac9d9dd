package com.fx678.finance.forex.m227.data;

/**
 * One gold shop's price of one product type (yuan per gram), CREATETIME "yyyy-MM-dd HH:mm".
 */
public class GoldTopPriceObj {

    private String SHOPNAME;
    private String TYPE;
    private String TYPENAME;
    private double PRICE;
    private String CREATETIME;

    public String getSHOPNAME() {
        return SHOPNAME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTYPENAME() {
        return TYPENAME;
    }

    /**
     * Boxes a primitive field, so it is never null; a value never set reads as 0.0.
     */
    public Double getPRICE() {
        return PRICE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
