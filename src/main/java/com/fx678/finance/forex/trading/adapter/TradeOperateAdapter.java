/*
 * Lists trade operations from TTradeOperateResponse.DataBean, with every row using the same
 * layout. A row shows the trader's avatar and name, whether the trade opens or closes a position,
 * the code, buy or sell side, units, price and times. A close price of zero marks an opening
 * trade: profit, open time and close details are hidden and only the open price is shown.
 * Otherwise the row shows the open and close prices, the profit and the close time. Unless the
 * adapter is readOnly, tapping a row opens TSingleRecordA for that trader.
 */
package com.fx678.finance.forex.trading.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.trading.tactivitys.TSingleRecordA;
import com.fx678.finance.forex.trading.tdata.TTradeOperateResponse;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

public class TradeOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TTradeOperateResponse.DataBean> items;
    /**
     * Set only by the constructor. When it is true no click listener is attached, so no row opens
     * the record screen.
     */
    private boolean readOnly = false;

    public TradeOperateAdapter(Context context, List<TTradeOperateResponse.DataBean> items, boolean readOnly) {
        this.items = items;
        this.context = context;
        this.readOnly = readOnly;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_trade_operate_item, parent, false);
        return new TradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TradeViewHolder vh = (TradeViewHolder) holder;
        Glide.with(context).load(items.get(position).getHEADIMG()).transform(new CircleTransform(context)).placeholder(R.drawable.m151user_default_img).into(vh.avatar);
        vh.name.setText(items.get(position).getNICKNAME());
        // A CLOSEPRICE of 0 shows "开仓" (open position) and any other value shows "平仓" (close
        // position).
        vh.type.setText(items.get(position).getCLOSEPRICE() == 0 ? "开仓" : "平仓");
        vh.code.setText(items.get(position).getCODE());
        // A BUYSELL of 0 shows "买" (buy) and any other value shows "卖" (sell). The same test picks
        // the colours for direction and count below.
        vh.direction.setText(items.get(position).getBUYSELL() == 0 ? "买" : "卖");
        // A trailing ".0" is removed from the unit count, so 3.0 shows as "3" and 0.5 stays "0.5".
        String unit = items.get(position).getUNITS()+"";
        if(unit.substring(unit.length()-2, unit.length()).equals(".0")){
            unit = unit.replace(".0", "");
        }
        vh.count.setText(unit);
        // TradeConfigManager gives the format for this row's code, and it is applied to both the
        // open and the close price.
        DecimalFormat fmt	= TradeConfigManager.getInstance().getDecimalFormat(context,items.get(position).getCODE());
        if (items.get(position).getBUYSELL() == 0) {
            vh.direction.setTextColor(context.getResources().getColor(R.color.trade_buy));
            vh.count.setTextColor(context.getResources().getColor(R.color.trade_buy));
        } else {
            vh.direction.setTextColor(context.getResources().getColor(R.color.trade_sell));
            vh.count.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }
        // A profit above zero uses trade_buy. Zero and losses both use trade_sell.
        if( items.get(position).getPROFITLOSS()>0){
            vh.profit.setTextColor(context.getResources().getColor(R.color.trade_buy));
        }else {
            vh.profit.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }
        // Both branches set all three visibilities because holders are recycled between opening
        // and closing rows.
        if(items.get(position).getCLOSEPRICE()==0) {
            vh.profit.setVisibility(View.GONE);
            vh.timeOpen.setVisibility(View.GONE);
            vh.closeLayout.setVisibility(View.GONE);
            vh.price.setText(""+fmt.format(items.get(position).getOPENPRICE()));
        }else {
            vh.profit.setVisibility(View.VISIBLE);
            vh.timeOpen.setVisibility(View.VISIBLE);
            vh.closeLayout.setVisibility(View.VISIBLE);
            // With a four-decimal format, this reads like "1.2000 —> 1.2050".
            vh.price.setText(fmt.format(items.get(position).getOPENPRICE())+" —> "+fmt.format(items.get(position).getCLOSEPRICE()));
            vh.closeTime.setText(items.get(position).getCLOSETIME());
            }
        // The profit text is set on every row, even opening rows where the profit view is hidden.
        vh.profit.setText(""+ items.get(position).getPROFITLOSS());
        // This view always shows the open time. closeTime is filled only for closed rows, and it
        // sits inside closeLayout, which opening rows hide.
        vh.time.setText(items.get(position).getOPENTIME());
        // The bottom divider is hidden only on the last row.
        if(position==items.size()-1)
            vh.bottom.setVisibility(View.GONE);
        else
            vh.bottom.setVisibility(View.VISIBLE);
        if (!readOnly) {
            // The handler keeps the position from bind time and reads that row's TRADERID when
            // tapped.
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("traderid", items.get(position).getTRADERID());
                    Navigator.openActivityWithExtras(context, bundle, TSingleRecordA.class);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {
        TextView name, type, code, direction, count, profit, price, time, timeOpen, closeTime;
        ImageView avatar;
        View bottom;
        LinearLayout  closeLayout;
        RelativeLayout layout;
        public TradeViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_ttrade);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            code = (TextView) view.findViewById(R.id.code);
            direction = (TextView) view.findViewById(R.id.direction);
            count = (TextView) view.findViewById(R.id.count);
            profit = (TextView) view.findViewById(R.id.profit);
            price = (TextView) view.findViewById(R.id.price);
            time = (TextView) view.findViewById(R.id.time);
            timeOpen = (TextView) view.findViewById(R.id.time_open);
            closeLayout = (LinearLayout) view.findViewById(R.id.close_ll);
            closeTime = (TextView) view.findViewById(R.id.closeTime);
            avatar = (ImageView) view.findViewById(R.id.avator);
            bottom = view.findViewById(R.id.bottom);
        }
    }
}
