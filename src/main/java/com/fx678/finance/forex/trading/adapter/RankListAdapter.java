/*
 * Shows a ranking of traders from TRankListResponse.DataBean. Each row has an avatar, a rank tag,
 * a nickname, a profit figure and up to three traded codes. The first three places get a drawable
 * looked up by name and later places show their number as text. Tapping a row opens TSingleRecordA
 * and passes the trader's id as the "traderid" extra.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.trading.tactivitys.TSingleRecordA;
import com.fx678.finance.forex.trading.tdata.TRankListResponse;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TRankListResponse.DataBean> items;

    public RankListAdapter(Context context, List<TRankListResponse.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_rank_list_item, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RankViewHolder vh = (RankViewHolder) holder;
        // CircleTransform crops the avatar, and the default user image shows until it loads.
        Glide.with(context).load(items.get(position).getHeadImg()).transform(new CircleTransform(context)).placeholder(R.drawable.m151user_default_img).into(vh.avatar);
        // Positions 0 to 2 use an image tag. Position 0 looks up the drawable "trade_rank_list_1"
        // and position 2 looks up "trade_rank_list_3". Other rows hide the image and show the
        // 1-based rank as text, so position 4 shows "5".
        if (position<3) {
            vh.tagImage.setVisibility(View.VISIBLE);
            vh.tagText.setVisibility(View.GONE);
            int resId = context.getResources().getIdentifier("trade_rank_list_" + (position + 1), "drawable", "com.fx678.finance.forex");
            vh.tagImage.setImageResource(resId);

        }else {
            vh.tagImage.setVisibility(View.GONE);
            vh.tagText.setVisibility(View.VISIBLE);
            vh.tagText.setText(position+1 + "");
        }

        vh.name.setText(items.get(position).getNickName());
        // The profit becomes a string and a trailing ".0" is removed, so 120.0 shows as "120" and
        // 12.5 stays "12.5". It then follows the "收益：" (profit) label.
        String profit = items.get(position).getProfitLoss()+"";
        if(profit.substring(profit.length()-2, profit.length()).equals(".0")){
           profit = profit.replace(".0", "");
        }
        vh.profit.setText("收益："+ profit);

        String code = items.get(position).getCodes();
        // Codes is one comma-separated string. A string with a comma, or an empty string, is
        // split, and an empty string splits into a single empty element, leaving one visible blank
        // slot. At most three slots are filled and codes after the third are dropped. Unused slots
        // are set INVISIBLE so they keep their space. A single code with no comma goes to the else
        // branch and fills only the first slot.
        if(code.contains(",") || code.equals("")){
        String[] codes = items.get(position).getCodes().split(",");
        if(codes.length==1){
            vh.firstCode.setVisibility(View.VISIBLE);
            vh.secondCode.setVisibility(View.INVISIBLE);
            vh.thirdCode.setVisibility(View.INVISIBLE);
        }else if(codes.length==2){
            vh.firstCode.setVisibility(View.VISIBLE);
            vh.secondCode.setVisibility(View.VISIBLE);
            vh.thirdCode.setVisibility(View.INVISIBLE);
        }else if(codes.length>=3){
            vh.firstCode.setVisibility(View.VISIBLE);
            vh.secondCode.setVisibility(View.VISIBLE);
            vh.thirdCode.setVisibility(View.VISIBLE);
        }
        if(codes.length>0 && codes[0]!=null){
            vh.firstCode.setText(codes[0]);
        }
        if(codes.length>1 && codes[1]!=null){
                vh.secondCode.setText(codes[1]);
        }
        if(codes.length>2 && codes[2]!=null){
                vh.thirdCode.setText(codes[2]);
        }
        }else {
            vh.firstCode.setVisibility(View.VISIBLE);
            vh.secondCode.setVisibility(View.INVISIBLE);
            vh.thirdCode.setVisibility(View.INVISIBLE);
            vh.firstCode.setText(code);
        }

        // The bottom divider is hidden only on the last row.
        if(position==items.size()-1)
            vh.bottom.setVisibility(View.GONE);
        else
            vh.bottom.setVisibility(View.VISIBLE);
        // The handler keeps the position from bind time and reads the trader id through getTraerId
        // only when the row is tapped.
        vh.rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("traderid", items.get(position).getTraerId());
                Navigator.openActivityWithExtras(context, bundle, TSingleRecordA.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row views, which are found once at creation. Row taps are handled by the listener
     * that onBindViewHolder sets on rankLayout.
     */
    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tagText, name, profit, firstCode, secondCode, thirdCode;
        ImageView tagImage, avatar;
        View bottom;
        LinearLayout rankLayout;
        public RankViewHolder(View view) {

            super(view);
            rankLayout = (LinearLayout) view.findViewById(R.id.rank_list_layout);
            firstCode = (TextView) view.findViewById(R.id.code1);
            secondCode = (TextView) view.findViewById(R.id.code2);
            thirdCode = (TextView) view.findViewById(R.id.code3);
            tagText = (TextView) view.findViewById(R.id.tagText);
            name = (TextView) view.findViewById(R.id.name);
            profit = (TextView) view.findViewById(R.id.profit);
            tagImage = (ImageView) view.findViewById(R.id.tagImage);
            avatar = (ImageView) view.findViewById(R.id.avator);
            bottom = view.findViewById(R.id.bottom);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
