/*
 * Shows a list of quotes (PriceData). For each row it takes the display name and number format for
 * the row's code from TradeConfigManager, shows the buy and sell prices, and colours them by the
 * day's direction. A single enabled flag decides the layout of every row: the full layout also
 * shows quote time, high and low, and the simple layout shows only name, code and the two prices.
 * getItemViewType reads the flag each time a row is bound, so calling setEnabled changes the
 * layout of rows bound after the change. A tap sends the row position to the OnPriceClickListener.
 */
package com.fx678.finance.forex.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.api.TextFormat;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PriceData> prices;
    private boolean enabled = true;
    private Context context;
    private PriceListAdapter.OnPriceClickListener onItemClickListener;
    /**
     * Colour resources indexed by direction: 0 for a rise, 1 for a fall, 2 for unchanged.
     */
    private int[] colors;

    public PriceListAdapter(List<PriceData> items, Context context) {
        this.prices = items;
        this.context = context;
        this.colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};

    }
    public void setListener(PriceListAdapter.OnPriceClickListener listener) {
        this.onItemClickListener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only rows bound after this call are affected, because getItemViewType reads the flag while
     * rows are being bound.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 1: full item layout, 2: simple item layout
    @Override
    public int getItemViewType(int position) {
        return isEnabled()?1:2;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 1 or 2, so one of the two cases below always creates the
        // holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.t_buy_sell_list_item, parent, false);
                holder = new PriceViewHolder(view);
                break;
            case 2:
                View view1 = LayoutInflater.from(context).inflate(R.layout.t_buy_sell_list_item_simple, parent, false);
                holder = new PriceListAdapter.SimplePriceViewHolder(view1);
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The name and the DecimalFormat both depend on the row's code. The same fmt is used for
        // buy, sell, high and low, so all four show the same precision.
        String code = prices.get(position).getPriceExCodeT();
        String name = TradeConfigManager.getInstance().getSymbolDisplayCode(context,code);
        DecimalFormat fmt	= TradeConfigManager.getInstance().getDecimalFormat(context,code);
        String price_buy = prices.get(position).getPriceTTJbuy();
        String price_sell = prices.get(position).getPriceTTJsell();
        // The prices come in as strings and are parsed to float before formatting. For example,
        // "1.2" with a fixed four-decimal pattern such as "0.0000" gives "1.2000".
        String buy =String.valueOf(fmt.format(Float.parseFloat(price_buy)));
        String sell = String.valueOf(fmt.format(Float.parseFloat(price_sell)));
        switch (getItemViewType(position)) {
            case 1:
                PriceViewHolder vh1 = (PriceViewHolder) holder;
                vh1.nameText.setText(name);
                vh1.codeText.setText(code);
                // Full rows draw the last two characters of each price larger through
                // TextFormat.enlargeLastTwo. Simple rows set the plain strings.
                vh1.buyText.setText(TextFormat.enlargeLastTwo(buy));
                vh1.sellText.setText(TextFormat.enlargeLastTwo(sell));
                String time = prices.get(position).getPrice_quotetime();
                // A quote time with no space is first passed through TimeUtil.normalizeTime. The
                // substring keeps everything from the first space to the end, including that
                // space, so "d 12:30:45" is shown as " 12:30:45".
                if (!time.contains(" ")) {
                    time = String.valueOf(TimeUtil.normalizeTime(time));
                }
                vh1.timeText.setText(time.substring(time.indexOf(" "), time.length()));
                vh1.highText.setText(String.valueOf(fmt.format(Float.parseFloat(prices.get(position).getPrice_high()))));
                vh1.lowText.setText(String.valueOf(fmt.format(Float.parseFloat(prices.get(position).getPrice_low()))));
                // With udp_flag set, the prices are coloured by direction. Without it, both prices
                // use item_title_color2.
                if (prices.get(position).isUdp_flag()) {
                    // The default is -1, so a row with no up/down rate is coloured as a fall.
                    Double updown = -1d;
                    if (prices.get(position).getPrice_updownrate() != null) {
                        updown = Double.parseDouble(prices.get(position).getPrice_updownrate());
                    }
                    // A rate of "0.35" gives colors[0], "0" gives colors[2] and "-0.2" gives
                    // colors[1].
                    if (updown > 0)//red
                    {
                        vh1.sellText.setTextColor(context.getResources().getColor(colors[0]));
                        vh1.buyText.setTextColor(context.getResources().getColor(colors[0]));
                    } else if (updown == 0) {
                        vh1.sellText.setTextColor(context.getResources().getColor(colors[2]));
                        vh1.buyText.setTextColor(context.getResources().getColor(colors[2]));
                    } else if (updown < 0) {
                        vh1.sellText.setTextColor(context.getResources().getColor(colors[1]));
                        vh1.buyText.setTextColor(context.getResources().getColor(colors[1]));
                    }
                } else {
                    vh1.sellText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                    vh1.buyText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                }

                // The handler keeps the position from bind time and passes it to the listener when
                // the row is tapped.
                vh1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                break;

            case 2:
                // Simple rows set only name, code, buy and sell. The time, high and low views are
                // not touched on this path.
                PriceListAdapter.SimplePriceViewHolder vh2 = (PriceListAdapter.SimplePriceViewHolder) holder;
                vh2.nameText.setText(name);
                vh2.codeText.setText(code);
                vh2.buyText.setText(buy);
                vh2.sellText.setText(sell);
                // Uses the same direction colouring as full rows, including the -1 default when
                // the rate is null.
                if (prices.get(position).isUdp_flag()) {
                    Double updown = -1d;
                    if (prices.get(position).getPrice_updownrate() != null) {
                        updown = Double.parseDouble(prices.get(position).getPrice_updownrate());
                    }
                    if (updown > 0)//red
                    {
                        vh2.sellText.setTextColor(context.getResources().getColor(colors[0]));
                        vh2.buyText.setTextColor(context.getResources().getColor(colors[0]));
                    } else if (updown == 0) {
                        vh2.sellText.setTextColor(context.getResources().getColor(colors[2]));
                        vh2.buyText.setTextColor(context.getResources().getColor(colors[2]));
                    } else if (updown < 0) {
                        vh2.sellText.setTextColor(context.getResources().getColor(colors[1]));
                        vh2.buyText.setTextColor(context.getResources().getColor(colors[1]));
                    }
                } else {
                    vh2.sellText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                    vh2.buyText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                }

                vh2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                break;
        }
    }




    @Override
    public int getItemCount() {
        return prices.size();
    }

    /**
     * Holder for the full layout. All nine views are found once, when the row is created, and
     * reused on every bind.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, codeText, nameText, sellText, lowLabel, lowText, buyText, highLabel, highText;

        public PriceViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);//时间
            codeText = (TextView) view.findViewById(R.id.price_code);//代码
            nameText = (TextView) view.findViewById(R.id.price_name);//外汇名称
            sellText = (TextView) view.findViewById(R.id.price_sell);//卖价
            lowLabel = (TextView) view.findViewById(R.id.price_l);//L
            lowText = (TextView) view.findViewById(R.id.price_low);//最低
            buyText = (TextView) view.findViewById(R.id.price_buy);//买价
            highLabel = (TextView) view.findViewById(R.id.price_h);//H
            highText = (TextView) view.findViewById(R.id.price_high);//最高
        }
    }

    /**
     * Holder for the simple layout. It looks up the same view ids as the full holder, but binding
     * uses only name, code, buy and sell.
     */
    class SimplePriceViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, codeText, nameText, sellText, lowLabel, lowText, buyText, highLabel, highText;

        public SimplePriceViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);//时间
            codeText = (TextView) view.findViewById(R.id.price_code);//代码
            nameText = (TextView) view.findViewById(R.id.price_name);//外汇名称
            sellText = (TextView) view.findViewById(R.id.price_sell);//卖价
            lowLabel = (TextView) view.findViewById(R.id.price_l);//L
            lowText = (TextView) view.findViewById(R.id.price_low);//最低
            buyText = (TextView) view.findViewById(R.id.price_buy);//买价
            highLabel = (TextView) view.findViewById(R.id.price_h);//H
            highText = (TextView) view.findViewById(R.id.price_high);//最高
        }
    }

    /**
     * Callback that receives the adapter position of a tapped quote row.
     */
    public interface OnPriceClickListener {
        void onItemClick(int position);

    }
}
