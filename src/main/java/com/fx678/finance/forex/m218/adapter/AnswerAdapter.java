/*
 * Shows a list of kept analysts, each row with a circular avatar, the analyst's real name and a
 * cancel button. The hosting code passes in the list and registers two callbacks. onBindViewHolder
 * fills each row from the bean at the same index, and wires both the row container and the cancel
 * button to report that index back. The adapter never changes the list itself, so after a list
 * change the caller must notify it for rows to redraw.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.widget.ripple.MRelativeLayout;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.data_1706.CollectStrategyResponse_1706;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and binding read whatever the caller's list
     * holds at that moment.
     */
    private List<CollectStrategyResponse_1706.DataBean> analysts;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener itemClickListener;
    /**
     * Must be set before any row is tapped, because the container's click handler calls it without
     * a null check.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnCancelListener {
        void onCancel(int position);
    }
    private OnCancelListener cancelListener;
    /**
     * Must be set before any cancel tap, for the same reason as the item listener.
     */
    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Caches the four row views, looked up once per inflated layout, so binding does not search
     * the view tree again.
     */
    class AnalystViewHolder extends RecyclerView.ViewHolder {

        MRelativeLayout container;
        ImageView analystImage;
        TextView analystName;
        Button cancelButton;

        public AnalystViewHolder(View itemView) {
            super(itemView);
            container = (MRelativeLayout) itemView.findViewById(R.id.ll_container);
            analystImage = (ImageView) itemView.findViewById(R.id.analystImage);
            analystName = (TextView) itemView.findViewById(R.id.tv_analyst);
            cancelButton = (Button) itemView.findViewById(R.id.btn_disCollect);
        }
    }

    public AnswerAdapter(Context context, List<CollectStrategyResponse_1706.DataBean> analysts) {
        this.context = context;
        this.analysts = analysts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_manage_keeped_item, parent, false);
        return new AnalystViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AnalystViewHolder viewHolder = (AnalystViewHolder) holder;
        viewHolder.analystName.setText(analysts.get(position).getReal_name());

        // Glide loads the avatar asynchronously. It shows the default user image until the image
        // arrives and crops the result to a circle through CircleTransform.
        Glide.with(context)
                .load(analysts.get(position).getImage())
                .transform(new CircleTransform(context))
                .placeholder(R.drawable.m151user_default_img)
                .into(viewHolder.analystImage);

        // Both click handlers report the position captured at bind time, which is the index into
        // analysts of the item this row shows.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });

        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onCancel(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return analysts.size();
    }
}
