/*
 * Lists expert comments in a RecyclerView and always adds a footer row after them. Row content is
 * bound here, then handed to a NewsItemListener for extra work. The footer is bound only by that
 * listener. setComments sets the list and a day-start timestamp used when formatting publish
 * times. Rows with nid "0" show their flag text where the time goes and keep their title colour.
 */
package com.fx678.finance.forex.expertcomment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.expertcomment.holder.NewsViewHolder;
import com.fx678.finance.forex.m134.data.NewsExpertComment;

import java.util.List;

public class ExpertCommentListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    //ItemView
    private int[] itemLayouts = {R.layout.m134news_list_item_line, R.layout.m000load_footer_view};
    private Context context;
    private List<NewsExpertComment> comments;
    private NewsItemListener callback;
    /**
     * Seconds value of a day start, set by setComments and used as the reference for
     * formatTimeStr; it is -1 until then.
     */
    private long currentDate = -1;

    public ExpertCommentListAdapter(Context context, List<NewsExpertComment> comments, NewsItemListener callback) {
        this.context = context;
        this.comments = comments;
        this.callback = callback;
    }

    /**
     * With no nowDate, the reference is the start of today from TimeUtil. Otherwise nowDate is
     * first cut to its yyyy-MM-dd day and then parsed back to seconds, so the reference always
     * falls on a day boundary and not on the given time of day.
     */
    public void setComments(List<NewsExpertComment> comments, String nowDate) {
        this.comments = comments;
        if (TextUtils.isEmpty(nowDate)) {
            currentDate = TimeUtil.getTodayStartSeconds(context);
        } else {
            String date = TimeUtil.formatTimestampString(nowDate, "yyyy-MM-dd");
            currentDate = TimeUtil.parseDateToSeconds(date, "yyyy-MM-dd");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        //通过位置判断，返回ITEM的Layout类型
        if (position == (getItemCount() - 1)) {
            // The last position is the footer (type 1); this numbering is the reverse of
            // ExpertCommentAdapter's and must match itemLayouts here.
            return 1;
        }
        return 0;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        //绑定viewHolder
        bindHolder(holder, position);
    }

    //创建viewHoder
    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType selects both the layout (0 for a comment row, 1 for the footer) and the views
        // NewsViewHolder looks up.
        return new NewsViewHolder(LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false), viewType);
    }

    public void bindHolder(NewsViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                //普通新闻行情item
                bindCommentItem(holder, position);
                // The listener runs after the default binding, so anything it sets on the holder
                // overrides what bindCommentItem wrote.
                callback.onBindItem(holder, position);
                break;
            }
            case 1: {
                //加载更多item
                callback.onBindFooter(holder, position);
            }
            break;
        }
    }

    public void bindCommentItem(NewsViewHolder holder, int position) {
        //显示图片
        String pic = getComment(position).getMom_pricture();
        // A null or empty picture URL hides the image; otherwise it loads with a placeholder
        // drawable.
        if (pic != null && !pic.equals("")) {
            ImageLoader.loadImage(context, getComment(position).getMom_pricture(), holder.imageView, R.drawable.m000ht_default_img8x5);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.headText.setText(getComment(position).getMom_title());
        // For nid "0" the time slot shows getMom_flag and setTitleColor is skipped. A recycled
        // holder may therefore keep the title colour from the row it last showed.
        if (getComment(position).getMom_nid().equals("0")) {
            holder.timeText.setText(getComment(position).getMom_flag());
        } else {
            holder.timeText.setText(TimeUtil.formatTimeStr(currentDate, getComment(position).getMom_publish()));
            setTitleColor(holder.headText, getComment(position).getReadState());
        }
    }

    public NewsExpertComment getComment(int position) {
        // No null or range guard: positions are trusted to be below the list size, which the
        // footer rule keeps for comment rows.
        return comments.get(position);
    }

    private void setTitleColor(TextView headText, int read) {
        if (read == 1) {
            headText.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        } else {
            headText.setTextColor(context.getResources().getColor(R.color.item_title_color));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike ExpertCommentAdapter, an empty but non-null list still gives one item, the footer
        // alone.
        return comments == null ? 0 : comments.size() + 1;
    }
}
