/*
 * Holds one product quote shown alongside news: the exchange and product names, open, high, low,
 * latest and previous close, and the change amount and rate. Every price is kept as a string, and
 * only the decimal count is an int. Gson fills most fields from the short JSON keys given in
 * @SerializedName. The getters and setters only read and write the fields.
 */
package com.fx678.finance.forex.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsShowPrice {


    //交易所名称
    private String ExName;
    /**
     * ExName has no annotation, so Gson reads it from the key "ExName" with a capital E, unlike
     * "exCode" below.
     */
    public String getExName() {
        return ExName;
    }
    public void setExName(String value) {
        this.ExName = value;
    }

    //交易所代码
    private String exCode;
    public String getExCode() {
        return exCode;
    }
    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    /**
     * Code is read from the one-letter key "d", not from "code".
     */
    @SerializedName("d")
    private String Code;
    public String getCode() {
        return Code;
    }
    public void setCode(String value) {
        this.Code = value;
    }

    //小数位数
    @SerializedName("decimal")
    private int Decimal;
    /**
     * Zero when the reply has no "decimal" key, since an int field cannot be null.
     */
    public int getDecimal() {
        return Decimal;
    }
    public void setDecimal(int value) {
        this.Decimal = value;
    }

    /**
     * Draw, End, Start and Middle are kept as the raw strings the JSON gives. Nothing in this
     * class parses them.
     */
    @SerializedName("draw")
    private String Draw;
    public String getDraw() {
        return Draw;
    }
    public void setDraw(String value) {
        this.Draw = value;
    }

    @SerializedName("end")
    private String End;
    public String getEnd() {
        return End;
    }
    public void setEnd(String value) {
        this.End = value;
    }

    //最高
    @SerializedName("h")
    private String High;
    public String getHigh() {
        return High;
    }
    public void setHigh(String value) {
        this.High = value;
    }

    //最新
    @SerializedName("c")
    private String Last;
    /**
     * Latest price from key "c". Keep it apart from the previous close, which comes from key "p".
     */
    public String getLast() {
        return Last;
    }
    public void setLast(String value) {
        this.Last = value;
    }

    //前收
    @SerializedName("p")
    private String LastClose;
    public String getLastClose() {
        return LastClose;
    }
    public void setLastClose(String value) {
        this.LastClose = value;
    }

    //最低
    @SerializedName("l")
    private String Low;
    public String getLow() {
        return Low;
    }
    public void setLow(String value) {
        this.Low = value;
    }

    @SerializedName("middle")
    private String Middle;
    public String getMiddle() {
        return Middle;
    }
    public void setMiddle(String value) {
        this.Middle = value;
    }

    //产品名称
    @SerializedName("name")
    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String value) {
        this.Name = value;
    }

    //开盘
    @SerializedName("o")
    private String Open;
    public String getOpen() {
        return Open;
    }
    public void setOpen(String value) {
        this.Open = value;
    }

    @SerializedName("t")
    private String QuoteTime;
    /**
     * QuoteTime comes from key "t" and stays a string; no time conversion happens here.
     */
    public String getQuoteTime() {
        return QuoteTime;
    }
    public void setQuoteTime(String value) {
        this.QuoteTime = value;
    }

    @SerializedName("start")
    private String Start;
    public String getStart() {
        return Start;
    }
    public void setStart(String value) {
        this.Start = value;
    }

    //涨跌额
    private String UpDown;
    /**
     * UpDown and UpDownRate have no annotation, so Gson fills them only from keys spelled exactly
     * "UpDown" and "UpDownRate". Otherwise they stay null until a setter is called.
     */
    public String getUpDown() {
        return UpDown;
    }
    public void setUpDown(String value) {
        this.UpDown = value;
    }

    //涨跌幅
    private String UpDownRate;
    public String getUpDownRate() {
        return UpDownRate;
    }
    public void setUpDownRate(String value) {
        this.UpDownRate = value;
    }

}
