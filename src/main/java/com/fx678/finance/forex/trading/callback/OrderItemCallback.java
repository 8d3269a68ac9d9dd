/*
 * Implemented by a screen to react when an order row in a list is tapped.
 */
package com.fx678.finance.forex.trading.callback;

import com.fx678.finance.forex.trading.tdata.TUserOrderItem;

/**
 * 订单列表点击回调，viewType 2 为持仓单，4 为委托单
 */
public interface OrderItemCallback {
    void onOrderItemChanged(TUserOrderItem item, int index, int viewType);
}
