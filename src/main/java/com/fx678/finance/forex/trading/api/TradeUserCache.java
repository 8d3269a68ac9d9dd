/*
 * Singleton that holds the parsed user info and three order lists built from plain-text replies.
 * Each setter parses a whole reply into a new list and swaps it in, without merging. Getters
 * lazily create empty lists so callers never receive null. clear drops everything and is used by
 * TradeUtil.logout.
 */
package com.fx678.finance.forex.trading.api;

import android.text.TextUtils;

import com.fx678.finance.forex.trading.tdata.TUserInfoItem;
import com.fx678.finance.forex.trading.tdata.TUserOrderItem;

import java.util.ArrayList;
import java.util.List;

public class TradeUserCache {

    /**
     * TradeUtil.logout reads this field directly, so it clears only a cache that already exists.
     */
    public static TradeUserCache instance = null;
    private TUserInfoItem userInfo;
    private List<TUserOrderItem> openOrders;
    private List<TUserOrderItem> closedOrders;
    private List<TUserOrderItem> pendingOrders;

    public static synchronized TradeUserCache getInstance() {
        if (instance == null) {
            synchronized (TradeUserCache.class) {
                if (instance == null)
                    instance = new TradeUserCache();
            }
        }
        return instance;
    }

    public void clear() {
        userInfo = null;
        // Each list is emptied before it is dropped, so a caller still holding a list returned by
        // a getter sees it empty too.
        if (openOrders != null) {
            openOrders.clear();
            openOrders = null;
        }
        if (closedOrders != null) {
            closedOrders.clear();
            closedOrders = null;
        }
        if (pendingOrders != null) {
            pendingOrders.clear();
            pendingOrders = null;
        }
    }

    public TUserInfoItem getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String result) {
        TUserInfoItem userInfo = new TUserInfoItem();
        // The new item replaces the old one only after parsing finishes, so an exception thrown
        // while parsing keeps the previous info.
        userInfo.setUserInfoItem(result);
        this.userInfo = userInfo;
    }

    public List<TUserOrderItem> getOpenOrders() {
        if (openOrders == null)
            openOrders = new ArrayList<>();
        return openOrders;
    }

    public void setOpenOrders(String result) {
        if (openOrders == null)
            openOrders = new ArrayList<>();
        // An empty reply keeps the current list. Otherwise the parsed list replaces it, and
        // references obtained earlier keep the old entries.
        if (!TextUtils.isEmpty(result))
            openOrders = parseOrders("1", result);
    }

    public List<TUserOrderItem> getClosedOrders() {
        if (closedOrders == null)
            closedOrders = new ArrayList<>();
        return closedOrders;
    }

    public void setClosedOrders(String result) {
        if (closedOrders == null) closedOrders = new ArrayList<>();
        if (!TextUtils.isEmpty(result))
            closedOrders = parseOrders("2", result);
    }

    public List<TUserOrderItem> getPendingOrders() {
        if (pendingOrders == null) pendingOrders = new ArrayList<>();
        return pendingOrders;
    }

    public void setPendingOrders(String result) {
        if (pendingOrders == null) pendingOrders = new ArrayList<>();
        if (!TextUtils.isEmpty(result))
            pendingOrders = parseOrders("3", result);
    }

    public synchronized List<TUserOrderItem> parseOrders(String type, String result) {
        List<TUserOrderItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(result)) return list;
        // Replies hold one order per CRLF-separated line. A line counts only if it contains a pipe
        // after its first character, so blank lines and lines starting with "|" are skipped. For
        // example, "a|1\r\n\r\nb|2" gives two orders.
        String[] arr = result.split("\\r\\n");
        for (String orderData : arr) {
            if (orderData.indexOf("|") > 0) {
                list.add(buildOrder(type, orderData));
            }
        }
        return list;
    }

    public synchronized TUserOrderItem buildOrder(String type, String orderData) {
        TUserOrderItem orderItem = new TUserOrderItem();
        // type is handed to the item unchanged; the setters above pass "1", "2" or "3".
        orderItem.setUserOrderItem(type, orderData);
        return orderItem;
    }

}
