/*
 * Renders a news feed whose rows take one of five layouts: an optional header at position 0, a
 * load-more footer at the last position, and item rows whose layout follows each NewsItem's style
 * string. getItemViewType maps a position to an index into layoutIds, createHolder inflates that
 * layout, and bindHolder fills the row. Header and footer binding is handed to NewsActionListener,
 * which is also told about plain item rows. Style "11" rows embed a horizontal RecyclerView driven
 * by a new FeatureAdapter. With a header, getItemViewType, bindHolder and getItemCount must all
 * apply the same offset of two into items.
 */
package com.fx678.finance.forex.news.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.news.callback.NewsActionListener;
import com.fx678.finance.forex.m131.data.NewsFeature;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.news.holder.NewsViewHolder;
import com.fx678.finance.forex.m138.data.FeatureItem;

import java.util.List;

public class MultiTypeNewsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewsItem> items;
    private boolean hasHeader;
    private NewsActionListener listener;
    /**
     * Indexed by view type: 0 header, 1 footer, 2 and 3 the two list styles, 4 the feature strip;
     * createHolder inflates layoutIds[viewType].
     */
    private int[] layoutIds = new int[]{
            R.layout.m131news_list_item_top,
            R.layout.m000load_footer_view,
            R.layout.m131news_list_style1,
            R.layout.m131news_list_style2,
            R.layout.m131news_list_type3,
    };
    /**
     * Reference time for relative publish times; stays -1 until updateItems supplies one.
     */
    private long lastUpdate = -1L;
    /**
     * styles[k] maps to viewTypes[k]: "1" to 2, "2" to 3, "11" to 4, and any other style falls
     * back to 2.
     */
    private String[] styles = new String[]{"1", "2"/*大图*/, "11"/*滚动的种类3*/};
    private int[] viewTypes = new int[]{2, 3, 4};

    public MultiTypeNewsAdapter(Context context, List<NewsItem> list, boolean hasHeader, NewsActionListener newsActionListener) {
        this.context = context;
        this.items = list;
        this.hasHeader = hasHeader;
        this.listener = newsActionListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateItems(long lastUpdate, List<NewsItem> list) {
        this.lastUpdate = lastUpdate;
        this.items = list;
        notifyDataSetChanged();
    }

    public int getItemViewType(int i) {
        int viewType;
        // Header and footer are checked before any item lookup, so they never read from items.
        if (this.hasHeader && i == 0) {
            return 0;
        }
        if (i == getItemCount() - 1) {
            return 1;
        }
        // A negative position, such as RecyclerView.NO_POSITION, gets the default type without
        // touching items.
        if (i < 0) {
            return 2;
        }
        // With a header, adapter position i maps to item i + 2, so the first three items (the
        // banner's) are not shown as rows; getItemCount subtracts accordingly.
        if (this.hasHeader) {
            i += 2;
        }
        // Linear search over styles. For example, style "2" fails at index 0, matches at index 1
        // and returns viewTypes[1] = 3. A null or unknown style runs off the end and gives 2.
        int styleIndex = 0;
        while (true) {
            if (styleIndex >= this.styles.length) {
                viewType = 2;
                break;
            } else if (this.styles[styleIndex].equals(this.items.get(i).style)) {
                viewType = this.viewTypes[styleIndex];
                break;
            } else {
                styleIndex++;
            }
        }
        return viewType;
    }

    /**
     * i here is the view type from getItemViewType, not a position.
     */
    public NewsViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(this.layoutIds[i], viewGroup, false), i);
    }

    public void bindHolder(NewsViewHolder newsViewHolder, int i) {
        // The type is recomputed from the position, so the branch taken matches the layout
        // onCreateViewHolder inflated.
        switch (getItemViewType(i)) {
            case 0:
                this.listener.onBindHeader(newsViewHolder, i);
                return;
            case 1:
                this.listener.onBindFooter(newsViewHolder, i);
                return;
            case 2:
            case 3:
                // Converts the adapter position to an items index, using the same +2 offset as
                // getItemViewType.
                if (this.hasHeader) {
                    i += 2;
                }
                this.listener.onBindItem(newsViewHolder, i);
                NewsItem newsItem = this.items.get(i);
                newsViewHolder.headline.setText(newsItem.title);
                setTitleColor(newsViewHolder.headline, newsItem.readState);
                // Rows with nid "0" show no view count, and the item's flag text goes where the
                // time would be.
                if ("0".equals(newsItem.nid)) {
                    newsViewHolder.info.setText("");
                    newsViewHolder.timeText.setText(newsItem.flag);
                } else {
                    String str = newsItem.clickcount;
                    // An empty or "0" count is hidden with INVISIBLE, which keeps its space; a
                    // single space is set as its text.
                    if (TextUtils.isEmpty(str) || "0".equals(str)) {
                        newsViewHolder.info.setVisibility(View.INVISIBLE);
                        newsViewHolder.info.setText(" ");
                    } else {
                        newsViewHolder.info.setVisibility(View.VISIBLE);
                        newsViewHolder.info.setText(this.context.getString(R.string.format_browser, str));
                    }
                    // Publish time is shown relative to lastUpdate.
                    newsViewHolder.timeText.setText(TimeUtil.formatRelativeTime(String.valueOf(this.lastUpdate), newsItem.publish));
                }
                newsViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(newsItem.picture)) {
                    // Style "2" uses the large placeholder; other styles use the 8x5 one.
                    if ("2".equals(newsItem.style)) {
                        ImageLoader.loadImage(this.context, newsItem.picture, newsViewHolder.image, R.drawable.m000ht_default_img_big);
                    } else {
                        ImageLoader.loadImage(this.context, newsItem.picture, newsViewHolder.image, R.drawable.m000ht_default_img8x5);
                    }
                    newsViewHolder.image.setVisibility(View.VISIBLE);
                    return;
                }
                newsViewHolder.image.setVisibility(View.GONE);
                return;
            case 4:
                if (this.hasHeader) {
                    i += 2;
                }
                NewsFeature newsFeature = this.items.get(i).newsFeature;
                // A type-4 row without feature data is left as inflated.
                if (newsFeature != null) {
                    final String featureCode = newsFeature.nc;
                    final String featureTitle = newsFeature.title;
                    List<FeatureItem> list = newsFeature.data;
                    newsViewHolder.headline.setText(this.context.getString(R.string.format_feature_type3, featureTitle));
                    // A new FeatureAdapter and layout manager are created on every bind;
                    // featureCode becomes the adapter's source for detail pages.
                    FeatureAdapter featureAdapter = new FeatureAdapter(this.context, featureCode, list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    newsViewHolder.recycler.setLayoutManager(linearLayoutManager);
                    newsViewHolder.recycler.setAdapter( featureAdapter);
                    newsViewHolder.headline.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Navigator.openNewsFeature(MultiTypeNewsAdapter.this.context, featureCode, featureTitle);
                        }
                    });
                    featureAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (this.hasHeader) {
                    i += 2;
                }
                this.listener.onBindItem(newsViewHolder, i);
                return;
        }
    }

    public int getItemCount() {
        // With a header: size - 1 rows (header + size - 3 items + footer); e.g. 5 items give 4.
        // Without: size + 1 for the footer.
        return this.hasHeader ? this.items != null ? this.items.size() - 1 : 0 : this.items != null ? this.items.size() + 1 : 0;
    }

    /**
     * readState 1 shows the title in the time colour; any other value uses the normal title
     * colour.
     */
    private void setTitleColor(TextView textView, int i) {
        if (i == 1) {
            textView.setTextColor(this.context.getResources().getColor(R.color.m131news_time));
        } else {
            textView.setTextColor(this.context.getResources().getColor(R.color.m131news_title));
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((NewsViewHolder) holder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
