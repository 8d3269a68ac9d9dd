/*
 * Binds a list of teacher data beans to RecyclerView rows that are all inflated from one layout,
 * and passes taps on a row and on its upvote, collect, ask and buy controls to listeners set by
 * the host. onCreateViewHolder inflates a row and caches its views in TeacherViewHolder.
 * onBindViewHolder reads the bean at a position and sets text, icons, colours and visibility from
 * the bean's string flags. The adapter keeps a reference to the caller's list, so both the item
 * count and the last-row check follow that same list object.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.data_1706.TeacherListResponse_1706;

import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list object passed to the constructor, not a copy; it must be non-null because
     * getItemCount calls size on it.
     */
    private List<TeacherListResponse_1706.DataBean> teachers;
    /**
     * Each listener stays null until its setter runs, and the click handlers call it without a
     * null check, so it must be set before its view can be tapped.
     */
    private ItemClickListener itemClickListener;
    private UpvoteClickListener upvoteClickListener;
    private CollectClickListener collectClickListener;
    private AskClickListener askClickListener;
    private BuyClickListener buyClickListener;

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
    public interface UpvoteClickListener {
        void onUpvoteClick(int position);
    }
    public interface CollectClickListener {
        void onCollectClick(int position);
    }
    public interface AskClickListener {
        void onAskClick(int position);
    }
    public interface BuyClickListener {
        void onBuyClick(int position);
    }

    /**
     * The context is used for inflating rows, for Glide requests and for reading colours and
     * drawables.
     */
    public TeacherListAdapter(Context context, List<TeacherListResponse_1706.DataBean> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setUpvoteClickListener(UpvoteClickListener upvoteClickListener){
        this.upvoteClickListener = upvoteClickListener;
    }

    public void setCollectClickListener(CollectClickListener collectClickListener){
        this.collectClickListener = collectClickListener;
    }

    public void setAskClickListener(AskClickListener askClickListener){
        this.askClickListener = askClickListener;
    }

    public void setBuyClickListener(BuyClickListener buyClickListener){
        this.buyClickListener = buyClickListener;
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById. Some fields are public
     * so that code holding the holder can update the upvote text, collect icon or recommend cover
     * directly.
     */
    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView analystImage;
        ImageView starIcon;
        ImageView typeIcon;
        public ImageView collectIcon;
        TextView typeName;
        TextView onlineStatus;
        TextView nameText;
        TextView userNameText;
        TextView goodAtText;
        TextView count1Text;
        TextView count2Text;
        TextView count3Text;
        TextView count4Text;
        TextView askButton;
        TextView buyButton;
        public TextView upvoteText;
        LinearLayout upvoteLayout;
        LinearLayout collectLayout;
        View dividerLine;
        public ImageView recommendCover;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            analystImage = (ImageView) itemView.findViewById(R.id.analystImage);
            starIcon = (ImageView) itemView.findViewById(R.id.star);
            typeIcon = (ImageView) itemView.findViewById(R.id.type);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            onlineStatus = (TextView) itemView.findViewById(R.id.online);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            userNameText = (TextView) itemView.findViewById(R.id.tv_username);
            goodAtText = (TextView) itemView.findViewById(R.id.goodAt);
            count1Text = (TextView) itemView.findViewById(R.id.num_1);
            count2Text = (TextView) itemView.findViewById(R.id.num_2);
            count3Text = (TextView) itemView.findViewById(R.id.num_3);
            count4Text = (TextView) itemView.findViewById(R.id.num_4);
            askButton = (TextView) itemView.findViewById(R.id.ask);
            buyButton = (TextView) itemView.findViewById(R.id.buy);
            upvoteText = (TextView) itemView.findViewById(R.id.upvote);
            upvoteLayout = (LinearLayout) itemView.findViewById(R.id.upvoteLayout);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collectLayout);
            dividerLine = (View) itemView.findViewById(R.id.divider_line);
            recommendCover = (ImageView) itemView.findViewById(R.id.recommend_cover);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView attaches the row itself, and the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_teacher_item_f_item,parent,false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a TeacherViewHolder for every view
        // type.
        final TeacherViewHolder viewHolder = (TeacherViewHolder)holder;

        // Only the last row hides its divider; with 3 items, positions 0 and 1 show it and
        // position 2 hides it. Both branches set visibility because a recycled row keeps its old
        // state.
        if (position == teachers.size()-1) {
            viewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }
        // Loads the image URL cropped to a circle by CircleTransform, and shows the default user
        // picture until the image arrives.
        Glide.with(context)
                .load(teachers.get(position).getImage())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.drawable.m151user_default_img)
                .into(viewHolder.analystImage);
        // recommend "1" shows the overlay; any other value hides it. The field must be non-null,
        // because equals is called on it.
        if (teachers.get(position).getRecommend().equals("1")) {
            viewHolder.recommendCover.setVisibility(View.VISIBLE);

        } else {
            viewHolder.recommendCover.setVisibility(View.GONE);
        }

        // Ranks "1", "2" and "3" set the gold, silver and bronze titles and medal icons; rank "0"
        // clears the title and hides the icon.
        if (teachers.get(position).getRank().equals("1")) {
            viewHolder.typeName.setText("金牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_gold);
        } else if(teachers.get(position).getRank().equals("2")) {
            viewHolder.typeName.setText("银牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_silver);
        } else if(teachers.get(position).getRank().equals("3")) {
            viewHolder.typeName.setText("铜牌答疑师");
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.m218_medal_copper);
        } else if(teachers.get(position).getRank().equals("0")) {
            viewHolder.typeName.setText("");
            viewHolder.typeIcon.setVisibility(View.GONE);
        }

        // anal_type "2" hides the buy button; every other value shows it.
        if (teachers.get(position).getAnal_type().equals("2")) {
            viewHolder.buyButton.setVisibility(View.GONE);
        } else {
            viewHolder.buyButton.setVisibility(View.VISIBLE);
        }

        // online "1" gives the active ask style with the "ask him" text. Any other value gives the
        // offline style with the "leave him a message" text, and greys the status label with the
        // inactive-upvote colour.
        if (teachers.get(position).getOnline().equals("1")) {
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.activity_bg));
            viewHolder.onlineStatus.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            viewHolder.askButton.setText("向他提问");
        } else {
            viewHolder.askButton.setBackgroundResource(R.drawable.m218btn_ask_offline);
            viewHolder.askButton.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
            viewHolder.onlineStatus.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
            viewHolder.askButton.setText("给他留言");
        }

        viewHolder.nameText.setText(teachers.get(position).getReal_name());
        // A non-empty username is wrapped in parentheses, so "abc" becomes "(abc)"; an empty one
        // shows nothing.
        viewHolder.userNameText.setText(teachers.get(position).getUsername().equals("") ? "" : "(" + teachers.get(position).getUsername() + ")");
        viewHolder.onlineStatus.setText(teachers.get(position).getOnline().equals("1") ? "在线" : "离线");
        // Turns the comma-separated specialities into space-separated ones, so "a,b,c" shows as "a
        // b c".
        viewHolder.goodAtText.setText(teachers.get(position).getTypelist().replace(",", " "));
        // The counts are strings, so the CharSequence overload of setText is used rather than the
        // int resource-id one.
        viewHolder.count1Text.setText(teachers.get(position).getMcount());
        viewHolder.count2Text.setText(teachers.get(position).getNoticecount());
        viewHolder.count3Text.setText(teachers.get(position).getHot());
        viewHolder.count4Text.setText(teachers.get(position).getTdaction());

        // Stars "5", "4" and "3" pick the matching star image. Because equals is called on the
        // literal, any other value, null included, hides the icon.
        if ("5".equals(teachers.get(position).getStars())) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
            viewHolder.starIcon.setImageResource(R.drawable.m218_star_5);
        } else if ("4".equals(teachers.get(position).getStars())) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
            viewHolder.starIcon.setImageResource(R.drawable.m218_star_4);
        } else if ("3".equals(teachers.get(position).getStars())) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
            viewHolder.starIcon.setImageResource(R.drawable.m218_star_3);
        } else {
            viewHolder.starIcon.setVisibility(View.GONE);
        }

        viewHolder.upvoteText.setText(teachers.get(position).getFavour());

        // The click flag "1" selects the checked icon and the on colour for the upvote count; any
        // other value selects the normal icon and the off colour.
        Drawable leftDrawable;
        if (teachers.get(position).getClick().equals("1")) {
            leftDrawable = context.getResources().getDrawable(R.drawable.m218ic_click_checked);
            viewHolder.upvoteText.setTextColor(context.getResources().getColor(R.color.m218upvote_on));
        } else {
            leftDrawable = context.getResources().getDrawable(R.drawable.m218ic_click_normal);
            viewHolder.upvoteText.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }
        // setCompoundDrawables draws the drawable at its own bounds, so a 20dp square is set in
        // pixels first; at density 2 that is 40 by 40 px.
        leftDrawable.setBounds(0,0, DensityUtil.dpToPx(context,20.0F), DensityUtil.dpToPx(context,20.0F));
        viewHolder.upvoteText.setCompoundDrawables(leftDrawable,null,null,null);

        // collect_strategy "1" shows the checked collect icon; any other value shows the normal
        // one.
        if (teachers.get(position).getCollect_strategy().equals("1")) {
            viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
        } else {
            viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
        }

        // The handlers are replaced on every bind, so a recycled row reports the position it was
        // bound for last, not the one it was created for.
        viewHolder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upvoteClickListener.onUpvoteClick(position);
            }
        });

        viewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectClickListener.onCollectClick(position);
            }
        });

        // A tap anywhere on the row reaches the item listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });

        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyClickListener.onBuyClick(position);
            }
        });

        viewHolder.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askClickListener.onAskClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per bean.
        return teachers.size();
    }
}
