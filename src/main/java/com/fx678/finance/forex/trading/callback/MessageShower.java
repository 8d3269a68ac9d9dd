/*
 * Implemented by the host screen to show the success bubble after a trade.
 */
package com.fx678.finance.forex.trading.callback;

/**
 * 下单、平仓成功后由宿主界面显示提示气泡：msg[0] 为标题，msg[1] 为详情
 */
public interface MessageShower {
    void showMsg(String... msg);
}
