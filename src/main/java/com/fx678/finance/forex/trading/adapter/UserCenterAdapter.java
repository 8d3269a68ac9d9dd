/*
 * Feeds a RecyclerView with a trading account summary row, then an optional section of open
 * orders, then an optional section of closed orders, each section led by its own title row.
 * getItemCount and getItemViewType share one position layout, and bindItem turns a position back
 * into an index into the matching list. The adapter keeps its own order lists, filled by the
 * constructor or reloaded from TradeUserCache. Each order row's expanded state is saved through
 * TradeUtil under the order id, and row clicks go to OrderItemCallback together with the row's
 * view type.
 */
package com.fx678.finance.forex.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.trading.api.TradeUserCache;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.api.TextFormat;
import com.fx678.finance.forex.trading.viewholder.TradeViewHolder;
import com.fx678.finance.forex.trading.callback.OrderItemCallback;
import com.fx678.finance.forex.udp.TitleListener;
import com.fx678.finance.forex.trading.tdata.TUserInfoItem;
import com.fx678.finance.forex.trading.tdata.TUserOrderItem;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Position layout with N open and M closed orders: 0 is the account row (type 0). When N > 0, 1 is
 * the open title (type 1) and 2..N+1 are open orders (type 2). The closed title (type 3) sits at
 * N+2, or at 1 when N is 0, and closed orders (type 4) follow it. For example, N=2 and M=3 gives 8
 * rows: 0 info, 1 title, 2-3 open, 4 title, 5-7 closed.
 */
public class UserCenterAdapter extends RecyclerView.Adapter {
    private Context context;
    private TUserInfoItem userInfo;
    /**
     * Both order lists belong to the adapter. The constructor and the load methods copy elements
     * into them rather than keeping the caller's list.
     */
    private List<TUserOrderItem> openOrders;
    private List<TUserOrderItem> closedOrders;
    /**
     * Gets the account's floating profit/loss each time the account row is bound. That figure is
     * never shown inside the row.
     */
    private TitleListener titleListener;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OrderItemCallback clickListener;
    public UserCenterAdapter(Context context, TUserInfoItem userInfo, List<TUserOrderItem> openOrders,
                             List<TUserOrderItem> closedOrders, TitleListener titleListener
            , OrderItemCallback clickListener) {
        this.context = context;
        this.userInfo = userInfo;
        // Null or empty input lists leave these empty, and the matching section and its title then
        // take no rows. Show-more flags on the passed items are used as given and are not read
        // back from TradeUtil here.
        this.openOrders = new ArrayList<>();
        this.closedOrders = new ArrayList<>();
        if (openOrders != null && openOrders.size() > 0) {
            this.openOrders.addAll(openOrders);
        }
        if (closedOrders != null && closedOrders.size() > 0) {
            this.closedOrders.addAll(closedOrders);
        }
        this.titleListener = titleListener;
        this.clickListener = clickListener;
    }
    /**
     * The account row is always at position 0, so only that row is refreshed and the order rows
     * stay untouched.
     */
    public void updateUserInfo(TUserInfoItem userInfo) {
        this.userInfo = userInfo;
        notifyItemChanged(0);
    }
    /**
     * Replaces the open list with the cache's current open orders. Before adding them, it restores
     * each order's saved expanded state by id, so rows reopen the way the user left them.
     */
    public void loadOpenOrders() {
        if (openOrders == null) {
            openOrders = new ArrayList<>();
        } else {
            openOrders.clear();
        }
        // The adapter list ends up holding the same item references this call returns, and
        // setShowMore below is called on those items.
        List<TUserOrderItem> items = TradeUserCache.getInstance().getOpenOrders();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setShowMore(
                        TradeUtil.isShowMore(context, items.get(i).getId()));
            }

            this.openOrders.addAll(items);
        }
        // A full refresh is needed because the open-order count moves the closed title and every
        // closed row.
        notifyDataSetChanged();
    }
    /**
     * Same steps as loadOpenOrders for the closed list. Only rows from the closed title onward
     * change position, but the whole set is still refreshed.
     */
    public void loadClosedOrders() {
        if (closedOrders == null) {
            closedOrders = new ArrayList<>();
        } else {
            closedOrders.clear();
        }
        List<TUserOrderItem> items = TradeUserCache.getInstance().getClosedOrders();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setShowMore(
                        TradeUtil.isShowMore(context, items.get(i).getId()));
            }

            this.closedOrders.addAll(items);
        }

        notifyDataSetChanged();
    }
    /**
     * Takes an index into the open list, not an adapter position. An index out of range throws, so
     * callers check it against getOpenOrderCount first.
     */
    public TUserOrderItem getOpenOrder(int position) {
        return openOrders.get(position);
    }
    public TUserOrderItem getClosedOrder(int position) {
        return closedOrders.get(position);
    }
    /**
     * Gives 0 when the list is null, which keeps the position arithmetic in getItemViewType and
     * bindItem from failing.
     */
    public int getOpenOrderCount() {
        return openOrders == null ? 0 :openOrders.size();
    }
    public int getClosedOrderCount() {
        return closedOrders == null ? 0 :closedOrders.size();
    }
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == 0) {
            type = 0; // User Info
        } else if(getOpenOrderCount() > 0 && position == 1) {
            type = 1; // Category
        } else if (position == (getOpenOrderCount() > 0 ? getOpenOrderCount() + 2 : 1)) {
            type = 3;
        } else if (position > 1 && position < getOpenOrderCount() + 2
                ) {
            type = 2; // Open order
        } else {
            type = 4; // Closed order
        }
        return type;
    }
    /**
     * Indexed by view type. Types 2 and 4 inflate the same order layout, and each bind method sets
     * the label text and field visibility for its own kind of row.
     */
    private int[] layoutIds = new int[] {
            R.layout.t_user_center_item_info,
            R.layout.t_user_center_item_title1,
            R.layout.t_user_center_item_valence_order,
            R.layout.t_user_center_item_title2,
            R.layout.t_user_center_item_valence_order,
            R.layout.m000load_footer_view
    };
    /**
     * viewType must be a valid index into layoutIds; getItemViewType only produces 0 to 4.
     */
    public TradeViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new TradeViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType],
                viewGroup, false), viewType);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((TradeViewHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }
    /**
     * Title rows (types 1 and 3) carry no data and are left as inflated.
     */
    public void bindItem(TradeViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindUserInfo(holder, position);
                break;
            case 2:
                // Open orders start after the account row and the open title, so position 2 is
                // index 0.
                bindOpenOrder(holder, position - 2);
                break;
            case 4:
                // Subtracts the rows before the first closed order: account, open title, N open
                // rows and the closed title (N+3), or just account and closed title (2) when there
                // are no open orders. With N=2, position 5 gives index 0.
                bindClosedOrder(holder, position - (getOpenOrderCount() > 0 ? getOpenOrderCount() + 3 : 2));
                break;
            default:
                break;
        }
    }
    public void bindOpenOrder(final TradeViewHolder holder, final int index) {

        // An index outside the list leaves the holder as it is instead of throwing.
        if (index >= 0 && index < getOpenOrderCount()) {
            holder.name2Text.setText("建仓价:");
            holder.name4Text.setText("持仓价:");
            holder.nameValue56Layout.setVisibility(View.VISIBLE);
            // The details panel and the toggle icon follow the order's stored show-more flag, so a
            // recycled holder shows the state of the order it now holds.
            if (getOpenOrder(index).isShowMore()) {
                holder.infoLayout.setVisibility(View.VISIBLE);

                holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
            } else {
                holder.infoLayout.setVisibility(View.GONE);

                holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
            }
            String currencyPair = getOpenOrder(index).getCode();

            // The price format depends on the instrument code, so prices are shown with that
            // instrument's precision.
            DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, currencyPair);
            holder.codeText.setText(currencyPair + ", ");

            // Direction code "1" is shown as sell in green; any other value, including null, is
            // shown as buy in red.
            if ("1".equals(getOpenOrder(index).getBuySell())) {
                holder.buySellText.setText("卖 ");
                holder.buySellText.setTextColor(context.getResources().getColor(R.color.green_graph));
                holder.unitsText.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.buySellText.setText("买 ");
                holder.buySellText.setTextColor(context.getResources().getColor(R.color.red_graph));
                holder.unitsText.setTextColor(context.getResources().getColor(R.color.red_graph));
            }

            holder.unitsText.setText(getOpenOrder(index).getUnits());
            // Shown as entry price, an arrow, then latest price. Floating profit/loss is shown in
            // the third label.
            holder.firstLabel.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getKeepPrice())));
            holder.arrowText.setVisibility(View.VISIBLE);
            holder.secondLabel.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getLastPrice())));

            String floatProfitLoss = getOpenOrder(index).getFloatProfitLoss();
            // Empty profit/loss clears the label and uses the neutral colour. Positive
            // values show red, negative green, and zero the neutral colour.
            if (!TextUtils.isEmpty(floatProfitLoss)) {
                holder.thirdLabel.setText(TextFormat.formatPrice(floatProfitLoss));


                if (TradeUtil.toDoubleOrZero(floatProfitLoss) > 0) {
                    holder.thirdLabel.setTextColor(context.getResources().getColor(R.color.red_graph));
                } else if (TradeUtil.toDoubleOrZero(floatProfitLoss) < 0) {
                    holder.thirdLabel.setTextColor(context.getResources().getColor(R.color.green_graph));
                } else {
                    holder.thirdLabel.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                }
            } else {
                holder.thirdLabel.setText("");
                holder.thirdLabel.setTextColor(context.getResources().getColor(R.color.item_title_color2));
            }

            // The listener captures this bind's index. It flips the flag, updates the panel
            // straight away without a rebind, and saves the new state under the order id so
            // loadOpenOrders can restore it.
            holder.showHideMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean open = !getOpenOrder(index).isShowMore();

                    if (open) {
                        holder.infoLayout.setVisibility(View.VISIBLE);

                        holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                    } else {
                        holder.infoLayout.setVisibility(View.GONE);

                        holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                    }
                    getOpenOrder(index).setShowMore(open);
                    TradeUtil.setShowMore(context, getOpenOrder(index).getId(), open);
                }
            });

            // The bounds check repeats at click time because the list may have been reloaded or
            // shortened since this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && openOrders != null
                            && openOrders.size() > index) {

                        // Passes the index within the open list, not the adapter position, and
                        // tags it with view type 2 so the callback can tell open from closed.
                        clickListener.onOrderItemChanged(getOpenOrder(index), index, 2);
                    }
                }
            });

            holder.timeText.setText(getOpenOrder(index).getOpenTime());
            holder.ticketIdText.setText(getOpenOrder(index).getId());

            // Numeric fields go through the instrument's DecimalFormat. Margin ratio and used
            // margin go through TextFormat.formatPrice instead.
            holder.value1Text.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getStopLoss())));
            holder.value2Text.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getLimitPrice())));
            holder.value3Text.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getTargetProfit())));
            holder.value4Text.setText(format.format(TradeUtil.toDoubleOrZero(getOpenOrder(index).getKeepPrice())));
            holder.value5Text.setText(TextFormat.formatPrice(getOpenOrder(index).getUsedMarginRatio()));
            holder.value6Text.setText(TextFormat.formatPrice(getOpenOrder(index).getUsedMargin()));
        }

    }
    /**
     * Uses the same order layout as open rows, but fills the second and fourth names with
     * frozen-amount labels and hides the extra field pair. The latest price, arrow and profit/loss
     * are hidden, and the limit price is shown after a fixed caption.
     */
    public void bindClosedOrder(final TradeViewHolder holder, final int index) {

        if (index >= 0 && index < getClosedOrderCount()) {
            holder.name2Text.setText("冻结保证金:");
            holder.name4Text.setText("冻结手续费:");
            holder.nameValue56Layout.setVisibility(View.GONE);
            if (getClosedOrder(index).isShowMore()) {
                holder.infoLayout.setVisibility(View.VISIBLE);

                holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
            } else {
                holder.infoLayout.setVisibility(View.GONE);

                holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
            }
            String currencyPair =  getClosedOrder(index).getCode();
            DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, currencyPair);
            holder.codeText.setText(currencyPair + ", ");

            if ("1".equals(getClosedOrder(index).getBuySell())) {
                holder.buySellText.setText("卖 ");
                holder.buySellText.setTextColor(context.getResources().getColor(R.color.green_graph));
                holder.unitsText.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.buySellText.setText("买 ");
                holder.buySellText.setTextColor(context.getResources().getColor(R.color.red_graph));
                holder.unitsText.setTextColor(context.getResources().getColor(R.color.red_graph));
            }

            holder.unitsText.setText(TextFormat.formatPrice(getClosedOrder(index).getUnits()));
            // On closed rows firstLabel holds a caption rather than a value.
            holder.firstLabel.setText("委托价:");
            holder.arrowText.setVisibility(View.GONE);
            holder.secondLabel.setText(format.format(TradeUtil.toDoubleOrZero(getClosedOrder(index).getLimitPrice())));
            holder.thirdLabel.setVisibility(View.GONE);

            // Same toggle as on open rows, saved under the order id so loadClosedOrders restores
            // it.
            holder.showHideMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean open = !getClosedOrder(index).isShowMore();

                    if (open) {
                        holder.infoLayout.setVisibility(View.VISIBLE);

                        holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                    } else {
                        holder.infoLayout.setVisibility(View.GONE);

                        holder.showHideMoreButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                    }
                    getClosedOrder(index).setShowMore(open);
                    TradeUtil.setShowMore(context, getClosedOrder(index).getId(), open);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && closedOrders != null
                            && closedOrders.size() > index) {

                        // View type 4 marks a closed order; index is the position within the
                        // closed list.
                        clickListener.onOrderItemChanged(getClosedOrder(index), index, 4);
                    }
                }
            });

            holder.timeText.setText(getClosedOrder(index).getOpenTime());
            holder.ticketIdText.setText(getClosedOrder(index).getId());

            holder.value1Text.setText(format.format(TradeUtil.toDoubleOrZero(getClosedOrder(index).getStopLoss())));
            // The second and fourth values are frozen margin and frozen commission, formatted as
            // amounts and not with the instrument's price format.
            holder.value2Text.setText(TextFormat.formatPrice(getClosedOrder(index).getFrozenMargin()));
            holder.value3Text.setText(format.format(TradeUtil.toDoubleOrZero(getClosedOrder(index).getTargetProfit())));
            holder.value4Text.setText(TextFormat.formatPrice(getClosedOrder(index).getFrozenCommission()));


        }
    }
    // need to check the order id
    public void removeClosedOrder(String id, int index) {
        // Nothing is removed unless index is inside the list and id is non-empty, even when an
        // order with that id exists. If the order at index has another id, the list is searched
        // and the first order with a matching id is removed. If no order matches, nothing changes
        // and no refresh happens.
        if (index >= 0 && index < getClosedOrderCount() && !TextUtils.isEmpty(id) && index >= 0) {
            if (!id.equals(getClosedOrder(index).getId())) {
                for (int i = 0; i < closedOrders.size(); i++) {
                    if (id.equals(getClosedOrder(i).getId())) {
                        closedOrders.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                closedOrders.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when userInfo is null, so the row keeps whatever text it last had.
     */
    public void bindUserInfo(final TradeViewHolder holder, int position) {
        if (userInfo != null) {
            holder.nameText.setText(userInfo.getAccount());
            // equity
            holder.currentEquityText.setText(TextFormat.formatPrice(userInfo.getCurrentEquity()));
            // margin
            holder.availableMarginText.setText(TextFormat.formatPrice(userInfo.getAvailableMargin()));
            holder.usedMarginText.setText(TextFormat.formatPrice(userInfo.getUsedMargin()));
            holder.frozenMarginText.setText(TextFormat.formatPrice(userInfo.getFrozenMargin()));
            // commission
            holder.frozenCommissionText.setText(TextFormat.formatPrice(userInfo.getFrozenCommission()));
            // risk rate
            holder.riskRateText.setText(TextFormat.formatPrice(userInfo.getRiskrate()) + "%");

            // float profit loss
            if (titleListener != null) {
                // Hands the floating profit/loss to the listener on every bind of the account row.
                this.titleListener.setTitle(userInfo.getFloatProfitLoss());
            }

        }
    }
    /**
     * Must match the layout in getItemViewType: 1 for the account row, plus N+1 when N open orders
     * exist and M+1 when M closed orders exist.
     */
    @Override
    public int getItemCount() {
        int count = 1; //  Only show user info

        if (openOrders != null && openOrders.size() > 0) {
            int orderCount = openOrders.size();


            // Adds the section title row. An empty list adds no title, which is why the closed
            // title moves to position 1 when there are no open orders.
            orderCount += 1;

            count += orderCount;
        }

        // With no closed orders, position N+2 (the closed title) lies past the end and is never
        // asked for.
        if (closedOrders != null && closedOrders.size() > 0) {


            int orderCount = closedOrders.size();


            orderCount += 1;

            count += orderCount;

        }
        return count;
    }
}
