/*
 * Plain holder for one closed trade: ids, order type, close time, instrument code, direction,
 * units, open and close prices, profit/loss, commission and a keep price, all as strings set one
 * by one through setters. Nothing here parses or checks the values, and unset fields stay null.
 * Unlike TUserOrderItem it has no open time and keeps open and close prices in separate fields.
 */
package com.fx678.finance.forex.trading.tdata;

/**
 * 历史成交单
 */
public class Tradeitem {
	//唯一编号
	private String id;
	//配单号
	private String tradeid;

	//挂单编号

	private String ticketid;
	//下单类型
	private String ordertype;
	//平仓时间
	private String closetime;

	//商品代码
	private String code;
	//买卖方向
	private String buysell;
	//单位数
	private String units;
	//开仓价格
	private String openprice;
	//平仓价格
	private String closeprice;
	//平仓损益
	private String profitloss;
	//手续费
	private String commision;
	/**
	 * Has no label comment; like the other fields it is only stored, returned and printed by
	 * toString.
	 */
	private String keepprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTradeid() {
		return tradeid;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

	public String getTicketid() {
		return ticketid;
	}

	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getClosetime() {
		return closetime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBuysell() {
		return buysell;
	}

	public void setBuysell(String buysell) {
		this.buysell = buysell;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getOpenprice() {
		return openprice;
	}

	public void setOpenprice(String openprice) {
		this.openprice = openprice;
	}

	public String getCloseprice() {
		return closeprice;
	}

	public void setCloseprice(String closeprice) {
		this.closeprice = closeprice;
	}

	public String getProfitloss() {
		return profitloss;
	}

	public void setProfitloss(String profitloss) {
		this.profitloss = profitloss;
	}

	/**
	 * The spelling "commision" is part of the getter and setter names, so callers must use it as
	 * written.
	 */
	public String getCommision() {
		return commision;
	}

	public void setCommision(String commision) {
		this.commision = commision;
	}

	public String getKeepprice() {
		return keepprice;
	}

	public void setKeepprice(String keepprice) {
		this.keepprice = keepprice;
	}

	/**
	 * Prints all thirteen fields in declaration order; null fields appear as "null".
	 */
	@Override
	public String toString() {
		return "Tradeitem [id=" + id + ", tradeid=" + tradeid + ", ticketid=" + ticketid + ", ordertype=" + ordertype
				+ ", closetime=" + closetime + ", code=" + code + ", buysell=" + buysell + ", units=" + units
				+ ", openprice=" + openprice + ", closeprice=" + closeprice + ", profitloss=" + profitloss
				+ ", commision=" + commision + ", keepprice=" + keepprice + "]";
	}

}
