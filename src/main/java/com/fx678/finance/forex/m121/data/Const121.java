/*
 * Shared string key and values that select a price list's controller mode.
 */
package com.fx678.finance.forex.m121.data;

public class Const121 {
	/** 基础行情列表，自选行情列表 */
	public static final String CONTROL_LIST = "list";
	public static final String CONTROL_COUSTOM = "custom";
	public static final String CONTROLLER = "controller";
}
