/*
 * Carries one row of ten string values, Code, Name, TradeUnit, Last, QuoteTime, Country, Cbuy,
 * Csell, Hbuy and Hsell, for a list that indexes entries through IndexableEntity. Values are set
 * through the constructor or the setters and are read back unchanged. Nothing is parsed, validated
 * or derived. The index key is taken from getCode on each call, and both index setters drop their
 * arguments.
 */
package com.fx678.finance.forex.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class Paijia implements IndexableEntity {

    /**
     * Unlike Uer and IndexUer, code comes before name here, so construction code carried over from
     * those classes must swap its first two arguments. Every parameter is a String, so a mix-up is
     * not caught when compiling.
     */
    public Paijia(String code, String name, String tradeUnit, String last, String quoteTime, String country, String cbuy, String csell, String hbuy, String hsell) {
        this.Code = code;
        this.Name = name;
        this.TradeUnit = tradeUnit;
        this.Last = last;
        this.QuoteTime = quoteTime;
        this.Country = country;
        this.Cbuy = cbuy;
        this.Csell = csell;
        this.Hbuy = hbuy;
        this.Hsell = hsell;
    }

    public Paijia() {
    }

    private String Code;
    private String Name;
    private String TradeUnit;
    private String Last;
    private String QuoteTime;
    private String Country;
    private String Cbuy;
    private String Csell;
    private String Hbuy;
    private String Hsell;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTradeUnit() {
        return TradeUnit;
    }

    public void setTradeUnit(String TradeUnit) {
        this.TradeUnit = TradeUnit;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String Last) {
        this.Last = Last;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String QuoteTime) {
        this.QuoteTime = QuoteTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCbuy() {
        return Cbuy;
    }

    public void setCbuy(String Cbuy) {
        this.Cbuy = Cbuy;
    }

    public String getCsell() {
        return Csell;
    }

    public void setCsell(String Csell) {
        this.Csell = Csell;
    }

    public String getHbuy() {
        return Hbuy;
    }

    public void setHbuy(String Hbuy) {
        this.Hbuy = Hbuy;
    }

    public String getHsell() {
        return Hsell;
    }

    public void setHsell(String Hsell) {
        this.Hsell = Hsell;
    }

    /**
     * Goes through getCode rather than reading the field directly, so an override of getCode in a
     * subclass would change the index key too.
     */
    @Override
    public String getFieldIndexBy() {
        return getCode();
    }

    // the index always comes from the code, so it is not stored
    @Override
    public void setFieldIndexBy(String indexField) {

    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
