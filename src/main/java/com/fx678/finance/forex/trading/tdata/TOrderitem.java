/*
 * Holds one pending-order row as plain mutable strings, set and read through getters and setters
 * that neither check nor convert values. Numeric fields such as units, limitprice, sl and tp stay
 * text, so callers parse them and handle a null or malformed value themselves. Each field name
 * equals one TConst.TORDERITEM_KEY_* value.
 */
package com.fx678.finance.forex.trading.tdata;

/** 挂单列表项 */
public class TOrderitem {
    /**
     * Every field starts as null and stays so until its setter runs; no field is required.
     */
    private String id;
        private String tradeid;
    private String ticketid;
    private String ordertype;
    private String opentime;
    private String code;
    private String buysell;     /*0:买 1：卖*/
    /**
     * Kept as text, so "1" and "1.0" are different strings even though they are equal as numbers.
     */
    private String units;
    private String limitprice;
    private String sl;
    private String tp;
    private String frozenmargin;
    private String frozencommission;
    
    
	/**
	 * Returns the stored reference as is; no default replaces null.
	 */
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





	public String getOpentime() {
		return opentime;
	}





	public void setOpentime(String opentime) {
		this.opentime = opentime;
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





	public String getLimitprice() {
		return limitprice;
	}





	public void setLimitprice(String limitprice) {
		this.limitprice = limitprice;
	}





	public String getSl() {
		return sl;
	}





	public void setSl(String sl) {
		this.sl = sl;
	}





	public String getTp() {
		return tp;
	}





	public void setTp(String tp) {
		this.tp = tp;
	}





	public String getFrozenmargin() {
		return frozenmargin;
	}





	public void setFrozenmargin(String frozenmargin) {
		this.frozenmargin = frozenmargin;
	}





	public String getFrozencommission() {
		return frozencommission;
	}





	public void setFrozencommission(String frozencommission) {
		this.frozencommission = frozencommission;
	}





	/**
	 * Lists all thirteen fields in declaration order as name=value pairs inside brackets; an unset
	 * field prints as null, as in "TOrderitem [id=null, ...".
	 */
	@Override
	public String toString() {
		return "TOrderitem [id=" + id + ", tradeid=" + tradeid + ", ticketid="
				+ ticketid + ", ordertype=" + ordertype + ", opentime="
				+ opentime + ", code=" + code + ", buysell=" + buysell
				+ ", units=" + units + ", limitprice=" + limitprice + ", sl="
				+ sl + ", tp=" + tp + ", frozenmargin=" + frozenmargin
				+ ", frozencommission=" + frozencommission + "]";
	}

}
