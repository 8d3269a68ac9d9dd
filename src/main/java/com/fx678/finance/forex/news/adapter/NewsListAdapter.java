/*
 * Shows a single-style news list followed by one load-more footer row, and records which stories
 * have been opened. The footer is the last position (type 0), and every earlier position maps
 * directly to items (type 1). Tapping a row opens an advert when nid is "0". Otherwise the row is
 * marked read and greyed, its id is appended to a comma-joined string in the "prefs_read_news"
 * preferences, and the news detail opens with the author from updateNews. setFooterText drives the
 * footer: the all-loaded message hides the spinner and disables clicks.
 */
package com.fx678.finance.forex.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the read-id string under "read_news_idauthor"; the one editor made here is reused for
     * every write.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private Context context;
    private List<NewsItem> items;
    /**
     * Reference time for formatting publish times; stays -1 until updateNews supplies one.
     */
    private long referenceTime = -1L;
    /**
     * Initial footer label; an empty string leaves the label blank.
     */
    private String footerText = "加载更多...";
    /**
     * Indexed by view type: 0 footer, 1 list row; the type is also passed to the holder to choose
     * which views it looks up.
     */
    private int[] layoutIds = new int[]{
            R.layout.m000load_footer_view,
            R.layout.m131news_list_style1
    };
    private String author;

    public NewsListAdapter(Context context, List<NewsItem> list) {
        this.prefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.context = context;
        this.items = list;
    }

    public NewsViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(this.layoutIds[i], viewGroup, false), i);
    }

    public void bindNewsHolder(NewsViewHolder newsViewHolder, int i) {
        switch (getItemViewType(i)) {
            case 0:
                // Only an exact match with the all-loaded message hides the spinner and makes the
                // footer unclickable; any other text shows the spinner.
                if ("已全部加载完！".equals(footerText)) {
                    newsViewHolder.progress.setVisibility(View.GONE);
                    newsViewHolder.itemView.setClickable(false);
                } else {
                    newsViewHolder.progress.setVisibility(View.VISIBLE);
                    newsViewHolder.itemView.setClickable(true);
                }
                if (TextUtils.isEmpty(footerText)) {
                    newsViewHolder.moreText.setText("");
                    return;
                } else {
                    newsViewHolder.moreText.setText(footerText);
                    return;
                }
            case 1:
                if (TextUtils.isEmpty(this.items.get(i).picture)) {
                    newsViewHolder.image.setVisibility(View.GONE);
                } else {
                    newsViewHolder.image.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this.context, getNewsItem(i).picture, newsViewHolder.image, R.drawable.m000ht_default_img8x5);
                }
                if (getNewsItem(i).readState == 1) {
                    newsViewHolder.headline.setTextColor(this.context.getResources().getColor(R.color.m131news_time));
                } else {
                    newsViewHolder.headline.setTextColor(this.context.getResources().getColor(R.color.m131news_title));
                }
                newsViewHolder.headline.setText(getNewsItem(i).title);
                String clickCount = getNewsItem(i).clickcount;
                if (TextUtils.isEmpty(clickCount) || "0".equals(clickCount)) {
                    newsViewHolder.info.setVisibility(View.INVISIBLE);
                    newsViewHolder.info.setText(" ");
                } else {
                    newsViewHolder.info.setVisibility(View.VISIBLE);
                    newsViewHolder.info.setText(this.context.getString(R.string.format_browser, clickCount));
                }
                // Publish time is formatted against referenceTime.
                newsViewHolder.time.setText(TimeUtil.formatTimeStr(referenceTime, getNewsItem(i).publish));
                newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The item is looked up again at tap time; adverts open without being
                        // marked read.
                        if ("0".equals(NewsListAdapter.this.getNewsItem(i).nid)) {
                            AdvertFacade.openAd(NewsListAdapter.this.context, NewsListAdapter.this.getNewsItem(i).key, NewsListAdapter.this.getNewsItem(i).title, NewsListAdapter.this.getNewsItem(i).url);
                            return;
                        }
                        NewsListAdapter.this.markAsRead(i);
                        Navigator.openNewsDetail(NewsListAdapter.this.context, NewsListAdapter.this.getNewsItem(i).nid, NewsListAdapter.this.getNewsItem(i).title, NewsListAdapter.this.getNewsItem(i).publish, NewsListAdapter.this.getNewsItem(i).picture, "FX02", "news_author", NewsListAdapter.this.author);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Appends ",id" to the stored string. For example, ",12" with id 34 becomes ",12,34", and from
     * "" the first write gives ",34". An id that NewsOrderManager.isOrdered already finds there is
     * not appended again.
     */
    public void markAsRead(int i) {
        getNewsItem(i).readState = 1;
        // Redraws only this row so the title takes the read colour.
        notifyItemChanged(i);
        String newsId = getNewsItem(i).nid;
        String readIds = this.prefs.getString("read_news_idauthor", "");
        if (!NewsOrderManager.isOrdered(readIds, newsId)) {
            this.prefsEditor.putString("read_news_idauthor", readIds + "," + newsId).apply();
        }
    }

    public int getItemCount() {
        // A null or empty list shows no rows, not even the footer; otherwise there is one extra
        // row for the footer, so 10 items give 11.
        return (this.items == null || this.items.size() == 0) ? 0 : this.items.size() + 1;
    }

    public NewsItem getNewsItem(int i) {
        // Returns an empty NewsItem for a null or empty list; otherwise the index must be valid.
        return (this.items == null || this.items.size() <= 0) ? new NewsItem() : this.items.get(i);
    }

    public int getItemViewType(int i) {
        // With 10 items the count is 11, so position 10 is the footer and positions 0 to 9 are
        // news rows.
        return i == getItemCount() - 1 ? 0 : 1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindNewsHolder((NewsViewHolder) holder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void updateNews(long referenceTime, List<NewsItem> list, String author) {
        this.referenceTime = referenceTime;
        this.items = list;
        this.author = author;
        notifyDataSetChanged();
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
        // Only the footer row is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }
}
