/*
 * Holds one open-position row as plain mutable strings behind unchecked getters and setters. It
 * carries the same first eleven fields as TOrderitem, then keepprice, lastprice, floatpl,
 * earnrstcoef and usedmargin in place of the two frozen fields. Each field name equals one
 * TConst.TPOSITIONITEM_KEY_* value, and any numeric parsing is left to the caller.
 */
package com.fx678.finance.forex.trading.tdata;

/** 持仓列表项 */
public class TPositionitem {
	/**
	 * All sixteen fields start null; a setter stores whatever string it gets, including null or
	 * empty.
	 */
	private String id;
    private String tradeid;
    private String ticketid;
    private String ordertype;
    private String opentime;
    private String code;
    private String buysell;/*0:买 1:卖*/
    private String units;
    private String limitprice;
    private String sl;
    private String tp;
    private String keepprice;
    private String lastprice;
    /**
     * Text like the rest, so values must be parsed before comparing amounts; comparing the strings
     * puts "10" before "9".
     */
    private String floatpl;
    private String earnrstcoef;
    private String usedmargin;
    
	
	
	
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




	public String getKeepprice() {
		return keepprice;
	}




	public void setKeepprice(String keepprice) {
		this.keepprice = keepprice;
	}




	public String getLastprice() {
		return lastprice;
	}




	public void setLastprice(String lastprice) {
		this.lastprice = lastprice;
	}




	public String getFloatpl() {
		return floatpl;
	}




	public void setFloatpl(String floatpl) {
		this.floatpl = floatpl;
	}




	public String getEarnrstcoef() {
		return earnrstcoef;
	}




	public void setEarnrstcoef(String earnrstcoef) {
		this.earnrstcoef = earnrstcoef;
	}




	public String getUsedmargin() {
		return usedmargin;
	}




	public void setUsedmargin(String usedmargin) {
		this.usedmargin = usedmargin;
	}




	/**
	 * Prints all sixteen fields in declaration order as name=value pairs; unset ones appear as
	 * null.
	 */
	@Override
	public String toString() {
		return "TPositionitem [id=" + id + ", tradeid=" + tradeid
				+ ", ticketid=" + ticketid + ", ordertype=" + ordertype
				+ ", opentime=" + opentime + ", code=" + code + ", buysell="
				+ buysell + ", units=" + units + ", limitprice=" + limitprice
				+ ", sl=" + sl + ", tp=" + tp + ", keepprice=" + keepprice
				+ ", lastprice=" + lastprice + ", floatpl=" + floatpl
				+ ", earnrstcoef=" + earnrstcoef + ", usedmargin="
				+ usedmargin + "]";
	}

}
