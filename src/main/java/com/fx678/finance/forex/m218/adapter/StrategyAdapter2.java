/*
 * Lists an analyst's strategy entries as rows with a bracketed type label, a title and a formatted
 * date, optionally preceded by one header row. The noHeader flag drives both getItemCount and the
 * mapping from adapter position to list index in onBindViewHolder, so the two stay consistent with
 * each other. Every row, header included, uses the same inflated layout and only switches which of
 * its text views are visible.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoListResponse_1706;

import java.util.List;

// 策略列表，noHeader 为 false 时首行显示表头
public class StrategyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; the row count is derived from its size on every call.
     */
    private List<AnalystInfoListResponse_1706.DataBean> items;

    /**
     * Set to true in the constructor, so no header row appears unless setNoHeader(false) is
     * called.
     */
    private boolean noHeader;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener itemClickListener;
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class StrategyInfoViewHolder extends RecyclerView.ViewHolder {

        TextView title, headerText;
        TextView dateText;

        public StrategyInfoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_content);
            headerText = (TextView) itemView.findViewById(R.id.tv_content2);
            dateText = (TextView) itemView.findViewById(R.id.tv_datetime);
        }
    }

    public StrategyAdapter2(Context context, List<AnalystInfoListResponse_1706.DataBean> items) {
        this.context = context;
        this.items = items;
        this.noHeader = true;
    }

    /**
     * The flag is read on every count and bind call, so rows already on screen keep the old
     * mapping until the adapter is notified and rebinds them.
     */
    public void setNoHeader(boolean noHeader) {
        this.noHeader = noHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.m218ads_strategy_adapter, parent, false);
        return new StrategyInfoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        StrategyInfoViewHolder viewHolder = (StrategyInfoViewHolder) holder;

        // With a header, every data row is shifted by one: for 5 items the count is 6, and
        // position 3 reads items index 2. For the header row this yields -1, which the header
        // branch never reads.
        final int realPosition = noHeader ? position : (position - 1);

        // The header row hides the title and date and shows headerText, whose text comes from the
        // layout because it is not set here.
        if (position == 0 && !noHeader) {
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.headerText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setVisibility(View.GONE);
        }
        else {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.headerText.setVisibility(View.GONE);

            // A type of "1" picks the first label and any other value picks the second. The title
            // then becomes the label in brackets followed directly by the item title.
            String type = items.get(realPosition).getType().equals("1") ? "报告" : "短信";
            viewHolder.title.setText("[" + type + "]" + items.get(realPosition).getTitle());

            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(TimeUtil.normalizeTime(items.get(realPosition).getCreate_time()));
        }

        // The listener receives the adapter position, not realPosition. With a header, position 0
        // is the header row and data rows arrive offset by one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when it is shown: 0 items give 1 row, 4 items give 5.
        return noHeader ? items.size() : (items.size() + 1);
    }
}
