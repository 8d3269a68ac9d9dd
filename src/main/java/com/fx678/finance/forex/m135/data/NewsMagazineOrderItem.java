/*
 * Serializable magazine record like NewsMagazineList but with no news list; NewsOrderFragment sets
 * orderType to 1 for subscribed, else 0.
 */
package com.fx678.finance.forex.m135.data;

import java.io.Serializable;

public class NewsMagazineOrderItem implements Serializable {

	public int orderType;

	public String oid;
	public String name;
	public String status;
	public String read;
	public String timestamp;
	public String pid;
	public String logo;
	public String introduce;
	public String rss;
}
