/*
 * Gson model of one server-side price alert, with every JSON value kept as a String, including the
 * up, down and rate thresholds and the code pairs with their names.
 */
package com.fx678.finance.forex.m121.data;

import com.google.gson.annotations.SerializedName;

public class SingleAlert {
	@SerializedName("id")
	public	String id;
	@SerializedName("status")
	public	String status;
	@SerializedName("timestamp")
	public	String timestamp;
	@SerializedName("rate")
	public	String rate;
	@SerializedName("up")
	public	String up;
	@SerializedName("down")
	public	String down;
	@SerializedName("platform")
	public	String platform;
	/**
	 * The JSON key "package" is a Java keyword, so the field is named packagename.
	 */
	@SerializedName("package")
	public	String packagename;
	@SerializedName("device_token")
	public	String device_token;
	@SerializedName("code")
	public	String code;
	@SerializedName("excode")
	public	String excode;
	@SerializedName("code_name")
	public	String code_name;
	@SerializedName("excode_name")
	public	String excode_name;
}
