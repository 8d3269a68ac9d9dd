/*
 * Renders a list of analyst strategies. Each row shows the analyst's avatar, name, star rating,
 * recommend badge, upvote count, follower count, monthly price and a strip of product tabs. The
 * tabs are RadioButtons rebuilt on every bind. A RadioGroup listener attached in the same bind
 * fills up to three month/profit columns for the checked product and records its index on the
 * bean. The bind then preselects the product whose last month profit is highest; this fires that
 * listener and fills the columns. Upvote taps and row taps are only forwarded, by position, to the
 * two registered listeners.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.data_1706.CompareObj;
import com.fx678.finance.forex.m218.data_1706.StrategyListResponse_1706;

import java.util.ArrayList;
import java.util.List;

public class StrategyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference. The group listener also writes the checked product index back into these
     * beans.
     */
    private List<StrategyListResponse_1706.DataBean> strategies;

    public interface OnUpvoteClickListener {
        void onUpvoteClick(int position);
    }
    private OnUpvoteClickListener upvoteClickListener;
    public void setUpvoteClickListener(OnUpvoteClickListener upvoteClickListener) {
        // Must be set before an upvote tap, because the handler calls it without a null check.
        this.upvoteClickListener = upvoteClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener itemClickListener;
    /**
     * Must be set before a row tap, for the same reason.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds one row's views. The three LinearLayouts are the month/profit columns, which are
     * filled from the end of the checked product's month list.
     */
    public class StrategyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar, recommendCover, star;
        public TextView name, username, followCount, monthPrice, upvoteCount;
        RadioGroup typeGroup;
        public TextView month1, month2, month3, profit1, profit2, profit3;
        LinearLayout firstLayout, secondLayout, thirdLayout;
        View divider;

        public StrategyViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.analystImage);
            recommendCover = (ImageView) itemView.findViewById(R.id.recommend_cover);
            star = (ImageView) itemView.findViewById(R.id.star);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            username = (TextView) itemView.findViewById(R.id.tv_username);
            followCount = (TextView) itemView.findViewById(R.id.tv_follow);
            monthPrice = (TextView) itemView.findViewById(R.id.tv_monprice);
            upvoteCount = (TextView) itemView.findViewById(R.id.upVote);

            month1 = (TextView) itemView.findViewById(R.id.tv_mon1);
            month2 = (TextView) itemView.findViewById(R.id.tv_mon2);
            month3 = (TextView) itemView.findViewById(R.id.tv_mon3);
            profit1 = (TextView) itemView.findViewById(R.id.tv_profit1);
            profit2 = (TextView) itemView.findViewById(R.id.tv_profit2);
            profit3 = (TextView) itemView.findViewById(R.id.tv_profit3);
            firstLayout = (LinearLayout) itemView.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) itemView.findViewById(R.id.secondLayout);
            thirdLayout = (LinearLayout) itemView.findViewById(R.id.thirdLayout);

            typeGroup = (RadioGroup) itemView.findViewById(R.id.rg_type);

            divider = itemView.findViewById(R.id.divider_line);
        }
    }

    public StrategyListAdapter(Context context, List<StrategyListResponse_1706.DataBean> strategies) {
        this.context = context;
        this.strategies = strategies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_strategy_item_f_item, parent, false);
        return new StrategyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
        // The divider is hidden only on the last row, for example position 4 of 5, and shown on
        // every other row because holders are recycled.
        if (position == (strategies.size() -1))
            viewHolder.divider.setVisibility(View.GONE);
        else viewHolder.divider.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(strategies.get(position).getImage())
                .transform(new CircleTransform(context))
                .placeholder(R.drawable.m151user_default_img)
                .into(viewHolder.avatar);

        viewHolder.name.setText(strategies.get(position).getReal_name());
        // An empty username shows nothing; any other username is wrapped in parentheses, e.g.
        // "(abc)".
        viewHolder.username.setText(strategies.get(position).getUsername().equals("") ? "" : "(" + strategies.get(position).getUsername() + ")");

        // Only the star values "5", "4" and "3" show an image. Any other value hides the star
        // view, including null, since the literal is the receiver of equals.
        if ("5".equals(strategies.get(position).getStars())) {
            viewHolder.star.setVisibility(View.VISIBLE);
            viewHolder.star.setImageResource(R.drawable.m218_star_5);
        }
        else if ("4".equals(strategies.get(position).getStars())) {
            viewHolder.star.setVisibility(View.VISIBLE);
            viewHolder.star.setImageResource(R.drawable.m218_star_4);
        }
        else if ("3".equals(strategies.get(position).getStars())) {
            viewHolder.star.setVisibility(View.VISIBLE);
            viewHolder.star.setImageResource(R.drawable.m218_star_3);
        }
        else
            viewHolder.star.setVisibility(View.GONE);

        // The recommend cover is shown only when recommend equals "1".
        if (strategies.get(position).getRecommend().equals("1"))
            viewHolder.recommendCover.setVisibility(View.VISIBLE);
        else
            viewHolder.recommendCover.setVisibility(View.GONE);

        viewHolder.upvoteCount.setText(strategies.get(position).getFavour());
        Drawable drawable;
        // A click value of "1" picks the checked icon and the on colour; any other value picks the
        // normal icon and the off colour.
        if (strategies.get(position).getClick().equals("1")) {
            drawable = context.getResources().getDrawable(R.drawable.m218ic_click_checked);
            viewHolder.upvoteCount.setTextColor(context.getResources().getColor(R.color.m218upvote_on));
        }
        else {
            drawable = context.getResources().getDrawable(R.drawable.m218ic_click_normal);
            viewHolder.upvoteCount.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }
        // setCompoundDrawables draws a drawable at its existing bounds, so the icon is sized here
        // to a 20dp square before it is attached.
        drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 20.0F), DensityUtil.dpToPx(context, 20.0F));
        viewHolder.upvoteCount.setCompoundDrawables(drawable, null, null, null);

        viewHolder.upvoteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upvoteClickListener.onUpvoteClick(position);
            }
        });

        viewHolder.followCount.setText(strategies.get(position).getBuycount());
        // Wraps the monthly price in the currency sign and the per-month unit, so a price of 99
        // shows as "￥99元/月".
        viewHolder.monthPrice.setText("￥" + strategies.get(position).getMon_price() + "元/月");

        // One RadioButton per product. The array is captured by the group listener below, which
        // uses it to map the checked id back to a product index.
        final RadioButton[] radioButtons = new RadioButton[strategies.get(position).getProduct().size()];
        // The group is cleared first because a recycled holder still carries the tabs of the row
        // it showed before.
        viewHolder.typeGroup.removeAllViews();
        for (int i = 0; i < strategies.get(position).getProduct().size(); i++) {

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButtons[i] = new RadioButton(context);
            radioButtons[i].setLayoutParams(layoutParams);
            // Each button's id equals its product index, which is how the listener finds the
            // checked product.
            radioButtons[i].setId(i);
            // An empty BitmapDrawable replaces the radio circle, so each tab shows only its text.
            radioButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap)null));
            radioButtons[i].setText(strategies.get(position).getProduct().get(i).getName());
            radioButtons[i].setTextSize(14);
            radioButtons[i].setTextColor(context.getResources().getColor(R.color.column_text_color_normal));
            radioButtons[i].setPadding(0, 0, 40, 0);
            radioButtons[i].setGravity(Gravity.CENTER);

            // Inserting at index i keeps the tab order the same as the product order.
            viewHolder.typeGroup.addView(radioButtons[i], i);
        }

        // A new listener is set on every bind, tying it to this row's position and its
        // radioButtons array. It recolours every tab and, for the checked tab, fills the columns.
        viewHolder.typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                for (int i = 0; i < strategies.get(position).getProduct().size(); i++) {
                    if (radioButtons[i].getId() == id) {
                        // Stores the chosen tab on the bean, so the choice is kept with the data
                        // rather than with the recycled view.
                        strategies.get(position).setCheckedIndex(i);

                        radioButtons[i].setChecked(true);
                        radioButtons[i].setTextColor(context.getResources().getColor(R.color.m218answer_strategy_list_bottom_selected));

                        // With one entry only the first column is filled. The other two become
                        // INVISIBLE rather than GONE, so the columns keep their places.
                        if (strategies.get(position).getProduct().get(i).getMonth_profit().size() == 1) {
                            viewHolder.firstLayout.setVisibility(View.VISIBLE);
                            viewHolder.secondLayout.setVisibility(View.INVISIBLE);
                            viewHolder.thirdLayout.setVisibility(View.INVISIBLE);

                            viewHolder.month1.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(0).getMonth()));
                            viewHolder.profit1.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(0).getAmount_profit());
                        }
                        else if (strategies.get(position).getProduct().get(i).getMonth_profit().size() == 2) {
                            viewHolder.firstLayout.setVisibility(View.VISIBLE);
                            viewHolder.secondLayout.setVisibility(View.VISIBLE);
                            viewHolder.thirdLayout.setVisibility(View.INVISIBLE);

                            // With two entries the order is reversed: index 1 goes in the first
                            // column and index 0 in the second.
                            viewHolder.month1.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(1).getMonth()));
                            viewHolder.profit1.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(1).getAmount_profit());
                            viewHolder.month2.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(0).getMonth()));
                            viewHolder.profit2.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(0).getAmount_profit());
                        }
                        else if (strategies.get(position).getProduct().get(i).getMonth_profit().size() > 2) {
                            viewHolder.firstLayout.setVisibility(View.VISIBLE);
                            viewHolder.secondLayout.setVisibility(View.VISIBLE);
                            viewHolder.thirdLayout.setVisibility(View.VISIBLE);

                            // With n greater than 2, only the last three entries are shown, in
                            // reverse order. For n = 5, columns one to three show indices 4, 3 and
                            // 2.
                            viewHolder.month1.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 1).getMonth()));
                            viewHolder.profit1.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 1).getAmount_profit());
                            viewHolder.month2.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 2).getMonth()));
                            viewHolder.profit2.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 2).getAmount_profit());
                            viewHolder.month3.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 3).getMonth()));
                            viewHolder.profit3.setText(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size() - 3).getAmount_profit());
                        }
                        else {
                            // An empty month list hides all three columns.
                            viewHolder.firstLayout.setVisibility(View.INVISIBLE);
                            viewHolder.secondLayout.setVisibility(View.INVISIBLE);
                            viewHolder.thirdLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    else {
                        // Every tab other than the checked one gets the unselected colour.
                        radioButtons[i].setTextColor(context.getResources().getColor(R.color.m218answer_strategy_list_recommend_font));
                    }
                }
            }
        });

        // The default is the first product. A comparison is made only when there are two or more
        // products.
        int selectedIndex = 0;
        if (strategies.get(position).getProduct().size() > 0) {

            if (strategies.get(position).getProduct().size() > 1) {
                // Collects, for each product that has month data, its last month's profit together
                // with the product index. Products with no month entries are skipped.
                List<CompareObj> cl = new ArrayList<CompareObj>();
                for (int i = 0; i < strategies.get(position).getProduct().size(); i++) {
                    if (strategies.get(position).getProduct().get(i).getMonth_profit().size() > 0) {

                        CompareObj c = new CompareObj();
                        c.setNum(strategies.get(position).getProduct().get(i).getMonth_profit().get(strategies.get(position).getProduct().get(i).getMonth_profit().size()-1).getAmount_profit());
                        c.setPosition(i);
                        cl.add(c);
                    }
                }

                // An exchange sort puts the profits in ascending order, swapping number and index
                // together so that the last element holds the best product. Double.parseDouble
                // throws on a non-numeric profit. For example, last profits "3", "-1" and "7" at
                // products 0, 1 and 2 end up as -1(1), 3(0), 7(2), so product 2 is picked.
                for (int i = 0; i < cl.size() - 1; i++) {
                    for (int j = i + 1; j < cl.size(); j++) {
                        double num = Double.parseDouble(cl.get(i).getNum());
                        if (num > Double.parseDouble(cl.get(j).getNum())) {
                            cl.get(i).setNum(cl.get(j).getNum());
                            cl.get(j).setNum(num + "");
                            int p = cl.get(i).getPosition();
                            cl.get(i).setPosition(cl.get(j).getPosition());
                            cl.get(j).setPosition(p);
                        }
                    }
                }

                // If no product has month data the list is empty, and the first tab is used.
                selectedIndex = (cl.size() > 0) ? cl.get(cl.size() - 1).getPosition() : 0;
            }

            // Checking a button inside the RadioGroup fires the group listener set above, which
            // fills the columns. This is why the listener is attached before this call.
            radioButtons[selectedIndex].setChecked(true);
        }
        else {
            // With no products there are no tabs and the listener never runs, so the columns are
            // hidden here instead.
            viewHolder.firstLayout.setVisibility(View.INVISIBLE);
            viewHolder.secondLayout.setVisibility(View.INVISIBLE);
            viewHolder.thirdLayout.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Zero-pads single-digit months and appends the month suffix, so "3" becomes "03月" and "11"
     * becomes "11月". Integer.parseInt throws on a non-numeric value.
     */
    private String formatMonth(String m) {
        int temp = Integer.parseInt(m);
        return temp < 10 ? "0" + temp + "月" : temp + "月";
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }
}
