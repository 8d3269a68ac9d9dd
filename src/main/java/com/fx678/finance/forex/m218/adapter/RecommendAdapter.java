/*
 * Lists recommended experts as cards showing the avatar, name and username, online state, medal
 * rank, specialty tags and four counters. Taps on the ask button, the buy button and the avatar
 * all go to one ExpertClickListener. Each bind resets the visibility of the divider (hidden on the
 * last row), the top label (shown only on the first row), the recommend cover and the star icon,
 * and restyles the ask button from the online flag. The listener must be set before any of the
 * three views is tapped.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.data_1706.AnswerRecomendResponse_1706;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerRecomendResponse_1706.DataBean> experts;
    private ExpertClickListener listener;

    public RecommendAdapter(Context context, List<AnswerRecomendResponse_1706.DataBean> experts) {
        this.context = context;
        this.experts = experts;
    }

    public void setListener(ExpertClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_answer_recommend_f_item, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

        // For example, with 4 experts, positions 0–2 show the divider and position 3 hides it; a
        // single expert at position 0 shows the top label and no divider.
        if (position == experts.size()-1) {
            viewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            viewHolder.topLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLabel.setVisibility(View.GONE);
        }

        // Glide loads the avatar with CircleTransform applied and shows the default user drawable
        // while it loads.
        Glide.with(context)
                .load(experts.get(position).getImage())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.drawable.m151user_default_img)
                .into(viewHolder.avatar);


        // Only a recommend value equal to "1" shows the cover. Every other value hides it, which
        // also clears a cover left on a recycled row.
        if (experts.get(position).getRecommend().equals("1")) {
            // recommended
            viewHolder.coverImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coverImage.setVisibility(View.GONE);
        }



        // The online branch also sets the status text to text_color_dark. The offline branch gives
        // both the button text and the status text the same m218upvote_off color.
        if (experts.get(position).getOnline().equals("1")) {
            // online
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.activity_bg));
            viewHolder.askButton.setText("向他提问");
            viewHolder.onlineStatus.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        } else {
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask_offline);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
            viewHolder.askButton.setText("给他留言");
            viewHolder.onlineStatus.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }


        // An empty or "0" rank shows a single space and hides the medal, while "1", "2" and "3"
        // select the gold, silver and copper medal drawables with matching titles. Any other rank
        // sets neither view, so a recycled row keeps the previous expert's medal.
        if (TextUtils.isEmpty(experts.get(position).getRank()) || "0".equals(experts.get(position).getRank())) {
            viewHolder.typeName.setText(" ");
            viewHolder.typeIcon.setVisibility(View.GONE);
        } else if ("2".equals(experts.get(position).getRank())) {
            viewHolder.typeName.setText("银牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_silver);
        } else if ("3".equals(experts.get(position).getRank())) {
            viewHolder.typeName.setText("铜牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_copper);
        } else if ("1".equals(experts.get(position).getRank())) {
            viewHolder.typeName.setText("金牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_gold);
        }


        viewHolder.nameView.setText(experts.get(position).getReal_name());
        // An empty username shows nothing; any other is wrapped, e.g. "abc" becomes "(abc)". The
        // online label follows the same "1" check as the button.
        viewHolder.usernameView.setText(experts.get(position).getUsername().equals("") ? "" : "(" + experts.get(position).getUsername() + ")");
        viewHolder.onlineStatus.setText(experts.get(position).getOnline().equals("1") ? "在线" : "离线");
        // Tags arrive comma separated and are shown space separated, e.g. "a,b,c" becomes "a b c".
        // A null list leaves the view's previous text in place.
        if (experts.get(position).getTypelist() != null) {
            viewHolder.goodAt.setText(experts.get(position).getTypelist().replace(",", " "));
        }
        // The first two counters go straight to setText, while the two rates are concatenated with
        // an empty string to turn them into text.
        viewHolder.num1.setText(experts.get(position).getDay_count());
        viewHolder.num2.setText(experts.get(position).getToday_count());
        viewHolder.num3.setText("" + experts.get(position).getResponse_rate());
        viewHolder.num4.setText("" + experts.get(position).getTimely_rate());
        viewHolder.starIcon.setVisibility(View.GONE);


        // The ask, avatar and buy taps all report the same bind-time position, so the listener
        // cannot tell which view was tapped.
        viewHolder.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExpertClick(position);
            }
        });

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExpertClick(position);
            }
        });

        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExpertClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, starIcon, typeIcon;
        TextView typeName;
        TextView onlineStatus, nameView, usernameView;
        TextView goodAt;
        TextView num1, num2, num3, num4;
        /**
         * buyButton gets only a click handler here; its text and look come from the layout.
         */
        TextView askButton, buyButton;
        View dividerLine;
        TextView topLabel;
        ImageView coverImage;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.analystImage);
            starIcon = (ImageView) itemView.findViewById(R.id.star);
            typeIcon = (ImageView) itemView.findViewById(R.id.type);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            onlineStatus = (TextView) itemView.findViewById(R.id.online);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            goodAt = (TextView) itemView.findViewById(R.id.goodAt);
            num1 = (TextView) itemView.findViewById(R.id.num_1);
            num2 = (TextView) itemView.findViewById(R.id.num_2);
            num3 = (TextView) itemView.findViewById(R.id.num_3);
            num4 = (TextView) itemView.findViewById(R.id.num_4);
            askButton = (TextView) itemView.findViewById(R.id.ask);
            buyButton = (TextView) itemView.findViewById(R.id.buy);
            dividerLine = itemView.findViewById(R.id.divider_line);
            topLabel = (TextView) itemView.findViewById(R.id.top);
            coverImage = (ImageView) itemView.findViewById(R.id.recommend_cover);
        }
    }


    /**
     * A single callback serves all three tappable views of a card, and position indexes the
     * experts list.
     */
    public interface ExpertClickListener {
        void onExpertClick(int position);
    }
}
