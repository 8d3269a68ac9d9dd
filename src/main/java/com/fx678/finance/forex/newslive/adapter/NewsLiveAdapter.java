package com.fx678.finance.forex.newslive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m131.gif.GifView;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.newslive.holder.NewsLiveViewHolder;
import com.fx678.finance.forex.newslive.model.NewsLiveResponse;

import java.util.List;

/**
 * Shows live news items as rows followed by one footer row in a RecyclerView. Each row shows the
 * title and the time of day, plus a playing GIF when the item's read flag is set. A
 * NewsItemListener is called after each row is bound and fully handles the footer. setItems
 * redraws everything, while updateItem swaps the list but redraws one position, so callers use it
 * only when a single item changed.
 */
public class NewsLiveAdapter extends RecyclerView.Adapter<NewsLiveViewHolder> {

    private Context context;
    private List<NewsLiveResponse.NewsLiveItem> items;

    //ItemView
    private int[] itemLayouts = {R.layout.m133news_live_amarket_adapter, R.layout.m000load_footer_view};

    private NewsItemListener callback;

    public NewsLiveAdapter(Context context, List<NewsLiveResponse.NewsLiveItem> items, NewsItemListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void setItems(List<NewsLiveResponse.NewsLiveItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the given index is redrawn. The new list must therefore match the old one at every
     * other position, or the remaining rows show stale content.
     */
    public void updateItem(List<NewsLiveResponse.NewsLiveItem> items, int index) {
        this.items = items;
        notifyItemChanged(index);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer (type 1); all others are news rows.
        if (position == getItemCount() - 1) {
            //通过位置判断，返回ITEM的Layout类型
            return 1;
        }
        return 0;
    }

    @Override
    public NewsLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsLiveViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType picks both the layout and the set of child views NewsLiveViewHolder binds.
        return new NewsLiveViewHolder(LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(NewsLiveViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(NewsLiveViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                //普通新闻行情item
                bindNewsItem(holder, position);
                // Called after bindNewsItem, so listener changes to the holder take effect over
                // the defaults.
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

    public void bindNewsItem(NewsLiveViewHolder holder, int position) {
        holder.titleText.setText(getItem(position).getTitle());
        // The publish string is trimmed and formatted down to HH:mm:ss, showing only the time of
        // day.
        holder.timeText.setText(TimeUtil.formatTimestampString(getItem(position).getPublishTime().trim(), "HH:mm:ss"));
        // 设置播放中的指示动画
        setPlayingIndicator(holder.loadingGif, getItem(position).isRead());
    }

    /**
     * The read flag drives this indicator: true shows the playing GIF at 18 by 12 dp, false hides
     * it with GONE. Because both branches set visibility, a recycled holder never keeps the
     * previous row's state.
     */
    private void setPlayingIndicator(GifView gifView, boolean isRead) {
        if(isRead) {
            gifView.setVisibility(View.VISIBLE);
            gifView.setGifImageType(GifView.ImageType.COVER);
            gifView.setGifSize(DensityUtil.dpToPx(context, 18.0F), DensityUtil.dpToPx(context, 12.0F));
            gifView.setGifImage(R.drawable.m132news_live_playing);
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    public NewsLiveResponse.NewsLiveItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows; otherwise one footer is added, so an empty list shows the
        // footer alone.
        return items == null ? 0 : items.size() + 1;
    }
}
