/*
 * Public-field record of one price alert: the up, down and rate values, quote and exchange
 * identifiers and names, status, tokens and content, all held as strings.
 */
package com.fx678.finance.forex.m121.data;

public class AlertPrice2 {
    public String up;

    public String down;

    public String rate;

    public String code;

    public String excode;

    public String excode_name;

    public String code_name;

    public String status;

    public String timestamp;

    public String token;

    public String device_token;

    public String content;

    public String id;

    public String platform;
}
