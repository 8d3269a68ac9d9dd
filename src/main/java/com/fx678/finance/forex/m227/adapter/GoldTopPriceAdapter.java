/*
 * Binds GoldTopPriceObj rows to m227_gold_price_item views: shop and type name on one line, the
 * price with two decimals, and the time as received. The list is the caller's own instance, so the
 * caller changes it and calls notifyDataSetChanged. Taps pass the row's object to the single
 * optional listener.
 */
package com.fx678.finance.forex.m227.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m227.data.GoldTopPriceObj;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of gold prices: shop and product type, price, time.
 */
public class GoldTopPriceAdapter extends RecyclerView.Adapter<GoldTopPriceAdapter.PriceHolder> {

    public interface OnItemClickListener {
        void onItemClick(GoldTopPriceObj item);
    }

    private final Context context;
    /**
     * Not copied: GoldShopDetailA clears and refills this same list.
     */
    private final List<GoldTopPriceObj> prices;
    /**
     * The pattern "0.00" always prints two decimals, e.g. 356.5 becomes "356.50".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");
    private OnItemClickListener listener;

    public GoldTopPriceAdapter(Context context, List<GoldTopPriceObj> prices) {
        this.context = context;
        this.prices = prices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceHolder(LayoutInflater.from(context).inflate(R.layout.m227_gold_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, int position) {
        final GoldTopPriceObj item = prices.get(position);
        holder.nameView.setText(item.getSHOPNAME() + " " + item.getTYPENAME());
        holder.priceView.setText(priceFormat.format(item.getPRICE()));
        holder.timeView.setText(item.getCREATETIME());
        // A new listener is made on each bind and captures this row's item, so a recycled holder
        // reports the item it now shows. The listener field is read at click time, so it may be
        // set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView timeView;

        PriceHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
