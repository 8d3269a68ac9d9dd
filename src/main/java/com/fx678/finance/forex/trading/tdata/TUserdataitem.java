/*
 * Plain holder for an account summary: name, current equity, floating profit/loss, available, used
 * and frozen margin, frozen commission and risk rate, all kept as strings with no parsing or
 * checks. Fields stay null until their setter runs, and toString then prints them as "null".
 */
package com.fx678.finance.forex.trading.tdata;

/**
 * 用户信息
 */
public class TUserdataitem {
	//用户名
	private String name;
	//当前权益
	private String currentequity;
	//浮动盈亏
	private String floatpl;
	//可用证金
	private String availablemargin;
	//占用证金
	private String usedmargin;
	//冻结证金
	private String frozenmargin;
	//冻结手续费
	private String frozencommission;
	//风险率
	private String riskrate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrentequity() {
		return currentequity;
	}

	public void setCurrentequity(String currentequity) {
		this.currentequity = currentequity;
	}

	public String getFloatpl() {
		return floatpl;
	}

	public void setFloatpl(String floatpl) {
		this.floatpl = floatpl;
	}

	public String getAvailablemargin() {
		return availablemargin;
	}

	public void setAvailablemargin(String availablemargin) {
		this.availablemargin = availablemargin;
	}

	public String getUsedmargin() {
		return usedmargin;
	}

	public void setUsedmargin(String usedmargin) {
		this.usedmargin = usedmargin;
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

	public String getRiskrate() {
		return riskrate;
	}

	public void setRiskrate(String riskrate) {
		this.riskrate = riskrate;
	}

	/**
	 * The printed label is "TUserDataItem", capitalised differently from the class name, so log
	 * searches must use that label.
	 */
	@Override
	public String toString() {
		return "TUserDataItem [name=" + name + ", currentequity=" + currentequity + ", floatpl=" + floatpl
				+ ", availablemargin=" + availablemargin + ", usedmargin=" + usedmargin + ", frozenmargin="
				+ frozenmargin + ", frozencommission=" + frozencommission + ", riskrate=" + riskrate + "]";
	}

}
