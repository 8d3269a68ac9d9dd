/*
 * Binds a list of news items followed by one footer row: getItemCount adds one to the list size,
 * and getItemViewType gives 1 only to that last position. The view type also indexes itemLayouts
 * to pick the layout. The binding itself is left to the NewsItemListener callback, which is called
 * separately for the footer and for item positions.
 */
package com.fx678.finance.forex.m137.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m137.holder.NewsViewHolder;
import com.fx678.finance.forex.news.callback.NewsItemListener;

import java.util.List;

/**
 * Industry news rows (type 0) with a load-more footer (type 1) as the last row; the rows are
 * filled by the callback.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private int[] itemLayouts = {R.layout.m131news_list_style1, R.layout.m000load_footer_view};
    private Context context;
    private List<NewsItem> items;
    private NewsItemListener callback;

    public NewsListAdapter(Context context, List<NewsItem> items, NewsItemListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items the count is 6: positions 0 to 4 are rows and position 5 is
        // the footer.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            callback.onBindFooter(holder, position);
        } else {
            callback.onBindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and no footer; an empty list gives the footer alone.
        return items == null ? 0 : items.size() + 1;
    }
}
