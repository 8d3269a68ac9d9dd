/*
 * Feeds a RecyclerView with a list of feature items followed by one footer row that shows the
 * load-more state. Positions 0 to size-1 are article rows of view type 1, and the final position
 * is the footer of type 0. The view type also indexes layoutIds to choose which layout is
 * inflated. The owner pushes new data through updateItems, which also sets the reference time used
 * to format publish times, and changes the footer text through setLoadMoreText. Tapping a row
 * opens either an advert or a news detail page, depending on the item's nid.
 */
package com.fx678.finance.forex.feature.adapter;

import android.content.Context;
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
import com.fx678.finance.forex.m111.holder.NewsViewHolder;
import com.fx678.finance.forex.m138.data.FeatureItem;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<FeatureItem> items;
  private String channel;
  /**
   * Reference time passed to TimeUtil.formatTimeStr; it stays -1 until updateItems is first
   * called.
   */
  private long timestamp = -1;
  private String loadMoreText = "加载更多...";
  /**
   * Indexed by view type: 0 gives the footer layout and 1 gives the article row layout.
   */
  private int[] layoutIds = {R.layout.m000load_footer_view,
      R.layout.m131news_list_style1};

  public FeatureAdapter(Context context, String channel,
      List<FeatureItem> items) {
    this.context = context;
    this.items = items;
    this.channel = channel;
    notifyDataSetChanged();
  }

  public void updateItems(long timestamp, List<FeatureItem> items) {
    this.timestamp = timestamp;
    this.items = items;
    notifyDataSetChanged();
  }

  public void setLoadMoreText(String text) {
    loadMoreText = text;
    // The footer is always the last position, so only that row is rebound.
    notifyItemChanged(getItemCount() - 1);
  }

  @Override
  public int getItemCount() {
    // An empty or null list shows nothing at all, not even the footer; otherwise one extra slot is
    // added, so 10 items give a count of 11 with the footer at position 10.
    return (items == null || items.size() == 0) ? 0 : items.size() + 1;
  }

  public FeatureItem getItem(int position) {
    // Returns an empty FeatureItem instead of throwing for the footer position or a null list, so
    // callers get null fields rather than an exception.
    return (items == null || items.size() <= position) ? new FeatureItem()
        : items.get(position);
  }

  @Override
  public int getItemViewType(int position) {
    return (position == getItemCount() - 1) ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((NewsViewHolder) holder, position);
  }

  public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(layoutIds[viewType],
        parent, false);
    return new NewsViewHolder(view, viewType);
  }

  public void bindHolder(NewsViewHolder holder, final int position) {
    if (getItemViewType(position) == 0) {
      // The finished text hides the spinner and stops the footer from taking taps; any other text,
      // including the failure hint, keeps it visible and clickable.
      if ("已全部加载完！".equals(loadMoreText)) {
        holder.moreProgress.setVisibility(View.GONE);
        holder.itemView.setClickable(false);
      } else {
        holder.moreProgress.setVisibility(View.VISIBLE);
        holder.itemView.setClickable(true);
      }
      if (TextUtils.isEmpty(loadMoreText)) {
        holder.moreText.setText("");
      } else {
        holder.moreText.setText(loadMoreText);
      }
    } else {
      // show image
      if (TextUtils.isEmpty(items.get(position).picture)) {
        holder.newsImage.setVisibility(View.GONE);
      } else {
        holder.newsImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context, items.get(position).picture,
            holder.newsImage, R.drawable.m000ht_default_img8x5);
      }
      holder.newsHead.setText(getItem(position).title);
      String infoText = items.get(position).clickcount;
      // An empty or "0" count is made invisible rather than gone, with a blank text, so the row
      // keeps its height.
      if (TextUtils.isEmpty(infoText) || "0".equals(infoText)) {
        holder.newsInfo.setVisibility(View.INVISIBLE);
        holder.newsInfo.setText(" ");
      } else {
        holder.newsInfo.setVisibility(View.VISIBLE);
        holder.newsInfo.setText(
            context.getString(R.string.format_browser, infoText));
      }
      holder.newsTime.setText(TimeUtil.formatTimeStr(timestamp,
          items.get(position).publish));
      // The listener captures the position it was bound with and looks the item up again at tap
      // time.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An nid of "0" marks the item as an advert, which is opened through its key and URL
          // instead of the news detail screen.
          if ("0".equals(getItem(position).nid)) {
            AdvertFacade.openAd(context, getItem(position).key,
                getItem(position).title, getItem(position).url);
          } else {
            Navigator.openNewsDetail(context, getItem(position).nid,
                getItem(position).title, getItem(position).publish,
                getItem(position).picture, channel, channel);
          }
        }
      });
    }
  }
}
