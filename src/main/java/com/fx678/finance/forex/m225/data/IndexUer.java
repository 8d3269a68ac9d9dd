/*
 * Holds one quoted entry as eight plain strings, filled either through the all-argument
 * constructor or through the empty constructor plus setters, and lets an indexable list place it
 * by its Code. No value is parsed, checked or copied, so nulls and any text pass straight through.
 * getFieldIndexBy returns whatever Code holds at the time of the call. Compared with Uer it adds
 * only Keywords, and the shared fields take the same constructor order.
 */
package com.fx678.finance.forex.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class IndexUer implements IndexableEntity {

    /**
     * Arguments go in the order Name, Code, TradeUnit, Last, scaler, QuoteTime, Country, Keywords.
     * All eight are Strings, so swapped arguments compile without any warning.
     */
    public IndexUer(String name, String code, String tradeUnit, String last, String scaler, String quoteTime, String country, String keywords) {
        this.Name = name;
        this.Code = code;
        this.TradeUnit = tradeUnit;
        this.Last = last;
        this.scaler = scaler;
        this.QuoteTime = quoteTime;
        this.Country = country;
        this.Keywords = keywords;
    }

    public IndexUer() {
    }

    private String Name;
    private String Code;
    private String TradeUnit;
    private String Last;
    private String scaler;
    private String QuoteTime;
    private String Country;
    private String Keywords;




    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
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

    public String getScaler() {
        return scaler;
    }

    public void setScaler(String scaler) {
        this.scaler = scaler;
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

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String Keywords) {
        this.Keywords = Keywords;
    }

    /**
     * Reads Code live, so a later setCode changes the index key, and a null Code yields a null
     * key.
     */
    @Override
    public String getFieldIndexBy() {
        return Code;
    }

    // the index always comes from the code, so it is not stored
    @Override
    public void setFieldIndexBy(String indexField) {

    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
