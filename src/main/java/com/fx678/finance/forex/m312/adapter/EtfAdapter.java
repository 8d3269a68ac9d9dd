/*
 * Lists ETF records in a RecyclerView with one extra footer row after the last record. View type 0
 * is the footer and 1 a record, and the type doubles as the index into itemLayouts. Each record's
 * change is worked out on first bind as its quantity minus the next record's quantity. The change
 * is then cached in the record along with a two-decimal quantity, so the records list is rewritten
 * as rows are shown.
 */
package com.fx678.finance.forex.m312.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m312.data.EtfData;
import com.fx678.finance.forex.m312.holder.EtfViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

public class EtfAdapter extends RecyclerView.Adapter {


    private ArrayList<EtfData> items;
    private Context context;
    /**
     * Compared with the same literal in bindItem. While it holds that text, the footer shows no
     * spinner and no text.
     */
    private String footerText = "已全部加载完！";

    private int[] itemLayouts = {R.layout.m000load_footer_view, R.layout.m312etf_item};
    /**
     * Only a scratch value for getFluctuation, holding the last computed change.
     */
    private double lastFluctuation;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EtfViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EtfAdapter(Context context, ArrayList<EtfData> list) {
        this.context = context;
        this.items = list;
        notifyDataSetChanged();
    }


    public EtfViewHolder createHolder(ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false);

        return new EtfViewHolder(v, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        //最后一个是footer
        if (position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    public void bindItem(EtfViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 0) {
            if ("已全部加载完！".equals(footerText)) {
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.moreText.setText("");
            } else {
                // For any other text the spinner stays visible, the footer is clickable and the
                // text is shown unless empty.
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if (TextUtils.isEmpty(footerText)) {
                    holder.moreText.setText("");
                } else {
                    holder.moreText.setText(footerText);
                }
            }
        } else {
            holder.itemTime.setText(formatDate(position));
            holder.itemFluctuate.setText(getFluctuation(position));
            // Read after getFluctuation, which has already rewritten quantity to two decimals.
            holder.itemQuantity.setText(getItem(position).quantity);
            //按涨跌设定变化量的显示颜色
            if (getItem(position).fluctuateD > 0) {
                holder.itemFluctuate.setTextColor(context.getResources().getColor(R.color.item_tc_red));
            } else if (getItem(position).fluctuateD < 0) {
                holder.itemFluctuate.setTextColor(context.getResources().getColor(R.color.item_tc_green));
            } else {
                holder.itemFluctuate.setTextColor(context.getResources().getColor(R.color.item_tc));
            }
        }

    }

    public String formatDate(int position) {
        // publish_date must be a numeric string of epoch seconds, or parseLong throws.
        return TimeUtil.formatWithPattern("yyyy/MM/dd",
                Long.parseLong(getItem(position).publish_date));

    }

    public String getQuantity(int position) {
        return getItem(position).quantity;
    }
    public String getFluctuation(int position) {

        // The last record has nothing after it to compare with, so its change is always 0.
        if (position == items.size()-1) {
            getItem(position).fluctuate = "0";
            getItem(position).fluctuateD = 0d;
            getItem(position).quantity = NumberFormats.twoDecimals.format(new BigDecimal(getQuantity(position)));
        } else {

            // Computed only while fluctuate is empty, so later binds reuse it. For example,
            // quantities 10.5 then 10 give 0.5 for the first record, shown as twoDecimals formats
            // it.
            if (TextUtils.isEmpty(getItem(position).fluctuate)) {
                // Each quantity must parse as a BigDecimal, or the constructor throws
                // NumberFormatException.
                BigDecimal now = new BigDecimal(getQuantity(position));
                BigDecimal latter = new BigDecimal(getQuantity(position + 1));

                BigDecimal fluctBigDecimal = now.subtract(latter);

               getItem(position).quantity = NumberFormats.twoDecimals.format(now);

                // Passed through a double for the sign check in bindItem and for formatting.
                lastFluctuation = Double.parseDouble(fluctBigDecimal.toString());
                getItem(position).fluctuateD = lastFluctuation;
              getItem(position).fluctuate =  NumberFormats.twoDecimals.format(lastFluctuation);
            }
        }
        return getItem(position).fluctuate;
    }

    public EtfData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows no rows at all, not even the footer.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size() + 1;
    }
}
