/*
 * Serializable value holder for one quote's price alert settings: its key, code, name and change
 * ratio, plus three thresholds (upper limit, lower limit and change-exceeding). Each threshold is
 * stored as a string next to a boolean that records whether it is switched on. Every value is kept
 * as a string with no parsing or validation, so callers must convert the thresholds to numbers
 * themselves. Apart from plain getters and setters, the only logic is toString.
 */
package com.fx678.finance.forex.m121.data;

import java.io.Serializable;

public class AlertPrice implements Serializable {
	/**
	 * 行情key
	 */
	private String key;
	/**
	 * 行情代码
	 */
	private String code;
	/**
	 * 行情名称
	 */
	private String name;
	/**
	 * 涨跌幅
	 */
	private String df;
	/**
	 * 上限值
	 */
	private String alertabove;
	/**
	 * 上限值状态
	 */
	private boolean alertabove_state;
	/**
	 * 下限值
	 */
	private String alertbelow;
	/**
	 * 下限值状态
	 */
	private boolean alertbelow_state;
	/**
	 * 涨跌超过
	 */
	private String alertchange100;
	/**
	 * 涨跌超过状态
	 */
	private boolean alertchange100_state;
    /**
     * Previous close price, kept as a string like the other values and with no paired state flag.
     */
    private String lastclose;
    
	public String getLastclose() {
		return lastclose;
	}
	public void setLastclose(String lastclose) {
		this.lastclose = lastclose;
	}
	public boolean isAlertabove_state() {
		return alertabove_state;
	}
	public void setAlertabove_state(boolean alertabove_state) {
		this.alertabove_state = alertabove_state;
	}
	public boolean isAlertbelow_state() {
		return alertbelow_state;
	}
	public void setAlertbelow_state(boolean alertbelow_state) {
		this.alertbelow_state = alertbelow_state;
	}
	public boolean isAlertchange100_state() {
		return alertchange100_state;
	}
	public void setAlertchange100_state(boolean alertchange100_state) {
		this.alertchange100_state = alertchange100_state;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public String getDf() {
		return df;
	}
	public void setDf(String df) {
		this.df = df;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAlertabove() {
		return alertabove;
	}
	public void setAlertabove(String alertabove) {
		this.alertabove = alertabove;
	}
	public String getAlertbelow() {
		return alertbelow;
	}
	public void setAlertbelow(String alertbelow) {
		this.alertbelow = alertbelow;
	}
	public String getAlertchange100() {
		return alertchange100;
	}
	public void setAlertchange100(String alertchange100) {
		this.alertchange100 = alertchange100;
	}
	@Override
	public String toString() {
		// The text lists every field except lastclose.
		return "AlertPrice [key=" + key + ", code=" + code + ", name=" + name
				+ ", df=" + df + ", alertabove=" + alertabove
				+ ", alertabove_state=" + alertabove_state + ", alertbelow="
				+ alertbelow + ", alertbelow_state=" + alertbelow_state
				+ ", alertchange100=" + alertchange100
				+ ", alertchange100_state=" + alertchange100_state + "]";
	}
}
