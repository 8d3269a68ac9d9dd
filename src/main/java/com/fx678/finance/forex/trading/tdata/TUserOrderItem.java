/*
 * Holds one trading order row as display strings, filled by splitting a pipe-delimited record.
 * setUserOrderItem picks a layout by a kind code ("1", "2" or "3"), and each parser maps
 * positional fields into the shared fields. Fields a layout does not carry keep their placeholder
 * defaults "--", "--/--" or "0.00". The isShowMore flag is view state kept alongside the parsed
 * data.
 */
package com.fx678.finance.forex.trading.tdata;

import android.text.TextUtils;

/**
 * 用户订单数据，由以 | 分隔的字符串解析而来
 */

public class TUserOrderItem {
    /**
     * Defaults are what the getters return when a record is empty, too short or lacks that field;
     * parsers only overwrite, so one object parsed twice with different layouts keeps values from
     * both.
     */
    private String id = "--";
    private String tradeId = "--";
    private String ticketId = "--";
    private String orderType = "--";
    private String openTime = "--/--";
    private String code = "--";
    private String buySell = "--";
    private String units = "0.00";
    private String limitPrice = "0.00";
    private String stopLoss = "0.00";
    private String targetProfit = "0.00";
    private String keepPrice = "0.00";
    private String lastPrice = "0.00";
    private String floatProfitLoss = "0.00";
    private String usedMarginRatio = "0.00";
    private String usedMargin = "0.00";
    private String frozenMargin = "0.00";
    private String frozenCommission = "0.00";
    private String closeTime = "--/--";
    private String commission = "0.00";
    /**
     * Not touched by any parser; only setShowMore changes it.
     */
    private boolean isShowMore = false;

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    // 1 持仓单；2 委托单；3 历史成交
    public void setUserOrderItem(String itemPosition, String orderedItem) {
        // Comparing on the literal means a null itemPosition falls through every branch, and any
        // code other than "1", "2" or "3" leaves the object unchanged.
        if ("1".equals(itemPosition)) {
            setUserValence(orderedItem);
        } else if ("2".equals(itemPosition)) {
            setUserOrder(orderedItem);
        } else if ("3".equals(itemPosition)) {
            setUserHistory(orderedItem);
        }
    }

    public void setUserValence(String orderedItem) {
        // TextUtils.isEmpty treats null and "" alike, so either returns with the current values
        // intact.
        if (TextUtils.isEmpty(orderedItem)) {
            return;
        }
        // split takes a regex, so the pipe must be escaped; String.split also drops trailing empty
        // fields, so "a|b||" yields only 2 elements and can fail the length check below.
        String[] ItemArray = orderedItem.split("\\|");
        // Needs at least 16 fields (indexes 0 to 15); a shorter record is ignored entirely rather
        // than partly applied, and fields past index 15 are ignored.
        if (ItemArray.length > 15) {
            id = ItemArray[0];
            tradeId = ItemArray[1];
            ticketId = ItemArray[2];
            orderType = ItemArray[3];
            openTime = ItemArray[4];
            code = ItemArray[5];
            buySell = ItemArray[6];
            units = ItemArray[7];
            limitPrice = ItemArray[8];
            stopLoss = ItemArray[9];
            targetProfit = ItemArray[10];
            keepPrice = ItemArray[11];
            lastPrice = ItemArray[12];
            floatProfitLoss = ItemArray[13];
            usedMarginRatio = ItemArray[14];
            usedMargin = ItemArray[15];
        }
    }

    public void setUserOrder(String orderedItem) {
        if (TextUtils.isEmpty(orderedItem)) {
            return;
        }
        String[] ItemArray = orderedItem.split("\\|");
        // Needs at least 13 fields; here indexes 11 and 12 hold frozen margin and frozen
        // commission, where the position layout has keepPrice and lastPrice.
        if (ItemArray.length > 12) {
            id = ItemArray[0];
            tradeId = ItemArray[1];
            ticketId = ItemArray[2];
            orderType = ItemArray[3];
            openTime = ItemArray[4];
            code = ItemArray[5];
            buySell = ItemArray[6];
            units = ItemArray[7];
            limitPrice = ItemArray[8];
            stopLoss = ItemArray[9];
            targetProfit = ItemArray[10];
            frozenMargin = ItemArray[11];
            frozenCommission = ItemArray[12];
        }
    }

    public void setUserHistory(String orderedItem) {
        if (TextUtils.isEmpty(orderedItem)) {
            return;
        }
        String[] ItemArray = orderedItem.split("\\|");
        // Needs at least 14 fields; this layout puts close time at index 4 and open time last at
        // index 13, and reads lastPrice from index 9 where the other two layouts read stopLoss.
        if (ItemArray.length > 13) {
            id = ItemArray[0];
            tradeId = ItemArray[1];
            ticketId = ItemArray[2];
            orderType = ItemArray[3];
            closeTime = ItemArray[4];
            code = ItemArray[5];
            buySell = ItemArray[6];
            units = ItemArray[7];
            limitPrice = ItemArray[8];
            lastPrice = ItemArray[9];
            floatProfitLoss = ItemArray[10];
            commission = ItemArray[11];
            usedMargin = ItemArray[12];
            openTime = ItemArray[13];
        }
    }

    public String getId() {
        return id;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCode() {
        return code;
    }

    public String getBuySell() {
        return buySell;
    }

    public String getUnits() {
        return units;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getTargetProfit() {
        return targetProfit;
    }

    public String getKeepPrice() {
        return keepPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }

    public String getUsedMarginRatio() {
        return usedMarginRatio;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCommission() {
        return commission;
    }

    /**
     * Prints every field except closeTime, in declaration order.
     */
    @Override
    public String toString() {
        return "TUserOrderItem{" +
                "id='" + id + '\'' +
                ", tradeId='" + tradeId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", openTime='" + openTime + '\'' +
                ", code='" + code + '\'' +
                ", buySell='" + buySell + '\'' +
                ", units='" + units + '\'' +
                ", limitPrice='" + limitPrice + '\'' +
                ", stopLoss='" + stopLoss + '\'' +
                ", targetProfit='" + targetProfit + '\'' +
                ", keepPrice='" + keepPrice + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", floatProfitLoss='" + floatProfitLoss + '\'' +
                ", usedMarginRatio='" + usedMarginRatio + '\'' +
                ", usedMargin='" + usedMargin + '\'' +
                ", frozenMargin='" + frozenMargin + '\'' +
                ", frozenCommission='" + frozenCommission + '\'' +
                ", commission='" + commission + '\'' +
                ", isShowMore=" + isShowMore +
                '}';
    }
}
