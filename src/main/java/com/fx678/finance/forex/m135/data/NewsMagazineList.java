/*
 * Serializable record for one magazine, holding ids, name, status, read count, logo, introduction
 * and RSS fields, its news items, and an orderType flag.
 */
package com.fx678.finance.forex.m135.data;

import com.fx678.finance.forex.common.network.RestModel;

import java.io.Serializable;
import java.util.List;

public class NewsMagazineList implements Serializable {

	public String oid;
	public String name;
	public String status;
	public String read;
	public String timestamp;
	public String pid;
    public List<RestModel.RssNews> news;
	public String logo;
	public String introduce;
	public String rss;
	public int orderType;
}
