/*
 * Gson response wrapper in which JSON keys default, code, timestamp and msg become strings and
 * data becomes a list of NewsMagazineList.
 */
package com.fx678.finance.forex.m135.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsMagazineOrder {

	@SerializedName("default")
	public String default_str;
	@SerializedName("code")
	public String code;
	@SerializedName("timestamp")
	public String timestamp;
	@SerializedName("msg")
	public String msg;
	@SerializedName("data")
	public List<NewsMagazineList> rss;


}
