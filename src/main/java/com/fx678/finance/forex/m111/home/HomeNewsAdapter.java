/*
 * Drives the home-screen news list as a RecyclerView adapter: position 0 is a row of data-center
 * entries, position 1 is a latest-price panel, the last position is a load-more footer, and every
 * position in between shows newsItems[position - 2]. getItemViewType turns each item's type and
 * style into a view-type code, onCreateViewHolder inflates itemLayoutIds[code] into the matching
 * inner holder, and onBindViewHolder fills it, passing several rows to the NewsViewBinder
 * callback. Feature rows of type "4" and "5" show page views that prepareFeatureViews inflates
 * into a map keyed by list index. onBindViewHolder reads those pages back from the map given to
 * the constructor, so that same map must be filled before those rows bind.
 */
package com.fx678.finance.forex.m111.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertViews;
import com.fx678.finance.forex.m111.binder.NewsViewBinder;
import com.fx678.finance.forex.m111.views.RecyclerViewpager;
import com.fx678.finance.forex.news.adapter.FeatureAdapter;
import com.fx678.finance.forex.m131.data.NewsFeature;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m218.ui.HTAskMainA;
import com.fx678.finance.forex.m225.ui.HuiLvA;
import com.fx678.finance.forex.m225.ui.PaiJiaA;
import com.fx678.finance.forex.m227.ui.GoldShopA;
import com.fx678.finance.forex.m100.ui.MainA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * item type：0代表幻灯片；1代表新闻网格样式；9数据入口；10价格
 */
public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, format strings, load images and start activities from the click
     * listeners set during binding.
     */
    private Context context;
    /**
     * Backing list, held by reference: index i is drawn at adapter position i + 2. It is swapped
     * wholesale by updateNews.
     */
    private List<NewsItem> newsItems;
    /**
     * Reference time passed as a string to TimeUtil.formatRelativeTime for style-4 rows; it stays
     * -1 until updateNews is first called.
     */
    private long currentTime = -1;
    /**
     * Receives the bind calls for the entry, price, footer, slide, grid and ad rows, and for news
     * rows before this adapter sets their own fields.
     */
    private NewsViewBinder callback;
    /**
     * Created on first need and then reused, so every out-of-range lookup in getNewsItem returns
     * this one shared object.
     */
    private NewsItem placeholderItem;
    /**
     * Page views for feature rows, keyed by index into newsItems (adapter position - 2), not by
     * adapter position.
     */
    private Map<Integer, List<View>> pageViewsByPosition;

    // item type=0:slide_news;1:grid_news;2:advert;3:news_loading_footer;4:text_news_1;5:text_news_2;6:feature1;7:feature2;8:feature3;9:entry;10:price
    private final int[] itemLayoutIds = new int[]{R.layout.m111head_slide_img,
            R.layout.m111head_slide_panel_view, R.layout.m111head_ad, R.layout.m000load_footer_view,
            R.layout.m131news_list_style1, R.layout.m131news_list_style2, R.layout.m131news_list_type3,
            R.layout.m131news_list_type4, R.layout.m131news_list_type5, R.layout.m131news_list_item_datacent,
            R.layout.m131news_list_item_price};

    /**
     * Parallel with shortTypeIds and matched against NewsItem.style: style "1" gives view type 4
     * and style "2" gives 5.
     */
    private String[] shortTypeCodes = new String[]{"1", "2"};
    private int[] shortTypeIds = new int[]{4, 5};

    /**
     * Parallel with longTypeIds and matched against NewsItem.type: "3" gives 6, "4" gives 7 and
     * "5" gives 8. These are checked before the style codes.
     */
    private String[] longTypeCodes = new String[]{"3", "4", "5"};
    private int[] longTypeIds = new int[]{6, 7, 8};

    /**
     * The map stored here is the one consulted when feature rows bind, so prepareFeatureViews must
     * be handed this same map for their pages to appear.
     */
    public HomeNewsAdapter(final Context context, final List<NewsItem> newsItems,
                           final Map<Integer, List<View>> viewsByPosition, final NewsViewBinder callback) {
        this.context = context;
        this.newsItems = newsItems;
        pageViewsByPosition = viewsByPosition;
        this.callback = callback;
    }

    /**
     * Replaces both the list and the reference time, then redraws every row because
     * notifyDataSetChanged reports no item-level changes. Feature page views in
     * pageViewsByPosition are not rebuilt here.
     */
    public void updateNews(final long time, final List<NewsItem> newsItems) {
        currentTime = time;
        this.newsItems = newsItems;
        notifyDataSetChanged();
    }

    /**
     * The first two positions and the last one are fixed rows. Every other position is typed from
     * its news item, so the result depends on getItemCount staying consistent with newsItems.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0)
            return 9;
        else if (position == 1)
            return 10;
        else if (position == getItemCount() - 1)
            return 3;
        else {
            // Position 2 maps to list index 0. Past the list end, getNewsItem returns the
            // placeholder instead of throwing.
            NewsItem item = getNewsItem(position - 2);
            // Type wins over style: an item with type "4" and style "2" becomes view type 7, not
            // 5.
            for (int i = 0; i < longTypeCodes.length; i++) {
                if (longTypeCodes[i].equals(item.type)) return longTypeIds[i];
            }
            for (int i = 0; i < shortTypeCodes.length; i++) {
                if (shortTypeCodes[i].equals(item.style)) return shortTypeIds[i];
            }
            // An item whose type and style match none of the codes falls back to the first list
            // layout.
            return 4;
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds item views to itself. A view type
     * missing from the switch leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[0], parent, false);
                holder = new SlideImgHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[1], parent, false);
                holder = new NewsGridHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[2], parent, false);
                holder = new AdHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[3], parent, false);
                holder = new LoadMoreHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[4], parent, false);
                holder = new NewsImageLineHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[5], parent, false);
                holder = new NewsImageHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[6], parent, false);
                holder = new NewsRecyclerHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[7], parent, false);
                holder = new ImgNewsSlideHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[8], parent, false);
                holder = new ImgNewsGridHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[9], parent, false);
                holder = new EntryRowHolder(view);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(itemLayoutIds[10], parent, false);
                holder = new PriceListHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Fixed rows pass the adapter position to the callback, while news rows use dataPosition, the
     * index into newsItems.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // For example, adapter position 5 reads newsItems[3].
        int dataPosition = position - 2;
        // The case is recomputed from position, so it always matches the holder built for this
        // position's current type.
        switch (getItemViewType(position)) {
            case 0:
                // 幻灯片
                if (hasNews()) {
                    // The slide row is bound only when at least one news item exists; otherwise it
                    // keeps whatever it showed before.
                    SlideImgHolder footerHolder = (SlideImgHolder) holder;
                    callback.bindFooterHolder(footerHolder, position);
                }
                break;
            case 1:
                // 新闻网格
                NewsGridHolder loadingHolder = (NewsGridHolder) holder;
                callback.bindTextHolder(loadingHolder, position);
                break;
            case 2:
                // 顶部区域广告
                AdHolder loadMoreHolder = (AdHolder) holder;
                callback.bindBannerHolder(loadMoreHolder, position);
                break;
            case 3:
                // 加载更多
                LoadMoreHolder textHolder = (LoadMoreHolder) holder;
                callback.bindImageHolder(textHolder, position);
                break;
            case 4:
                // 新闻列表字型1
                NewsImageLineHolder newsImageLineHolder = (NewsImageLineHolder) holder;
                // The callback runs first with the data index; the title, info, time and image set
                // below are applied after it.
                callback.bindViewHolder(newsImageLineHolder, dataPosition);
                newsImageLineHolder.newsHead.setText(getNewsItem(dataPosition).title);
                // For ads, newsInfo shows the advert text and newsTime shows the flag in place of
                // a relative time.
                if ("2".equals(getNewsItem(dataPosition).type)) {//如果是广告
                    newsImageLineHolder.newsInfo.setVisibility(View.VISIBLE);
                    newsImageLineHolder.newsInfo.setText(getNewsItem(dataPosition).advert);
                    // INVISIBLE rather than GONE keeps the separator's space, so ad rows and news
                    // rows line up.
                    newsImageLineHolder.newsLine.setVisibility(View.INVISIBLE);
                    newsImageLineHolder.newsTime.setText(getNewsItem(dataPosition).flag);
                } else {
                    String clickcount = getNewsItem(dataPosition).clickcount;
                    // A missing or "0" click count hides the counter and its separator. Setting
                    // the text to a blank clears a count left over from a recycled row.
                    if (TextUtils.isEmpty(clickcount) || "0".equals(clickcount)) {
                        newsImageLineHolder.newsLine.setVisibility(View.INVISIBLE);
                        newsImageLineHolder.newsInfo.setVisibility(View.INVISIBLE);
                        newsImageLineHolder.newsInfo.setText(" ");
                    } else {
                        newsImageLineHolder.newsLine.setVisibility(View.VISIBLE);
                        newsImageLineHolder.newsInfo.setVisibility(View.VISIBLE);
                        // The count is inserted into the format_browser string resource; for
                        // example, count "120" fills that format's placeholder with 120.
                        newsImageLineHolder.newsInfo.setText(context.getString(R.string.format_browser, clickcount));
                    }
                    // The publish time is shown relative to currentTime. Before updateNews runs,
                    // the reference passed is "-1".
                    newsImageLineHolder.newsTime.setText(TimeUtil.formatRelativeTime(String.valueOf(currentTime), getNewsItem(dataPosition).publish));
                }
                newsImageLineHolder.newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Without a picture, the image is GONE and takes no space. With one, the
                // placeholder drawable depends on the item's style.
                if (!TextUtils.isEmpty(getNewsItem(dataPosition).picture)) {
                    if ("2".equals(getNewsItem(dataPosition).style)) {
                        ImageLoader.loadImage(context, getNewsItem(dataPosition).picture, newsImageLineHolder.newsImage, R.drawable.m000ht_default_img_big);
                    } else {
                        ImageLoader.loadImage(context, getNewsItem(dataPosition).picture, newsImageLineHolder.newsImage, R.drawable.m000ht_default_img8x5);
                    }
                    newsImageLineHolder.newsImage.setVisibility(View.VISIBLE);
                } else {
                    newsImageLineHolder.newsImage.setVisibility(View.GONE);
                }
                break;
            case 5:
                // 新闻列表字型2
                NewsImageHolder newsImageHolder = (NewsImageHolder) holder;
                // Same flow as the previous case, but this layout has no separator line and always
                // shows the flag as its time text.
                callback.bindViewHolder(newsImageHolder, dataPosition);
                newsImageHolder.newsHead.setText(getNewsItem(dataPosition).title);
                if ("2".equals(getNewsItem(dataPosition).type)) {
                    newsImageHolder.newsInfo.setVisibility(View.VISIBLE);
                    newsImageHolder.newsInfo.setText(getNewsItem(dataPosition).advert);
                    newsImageHolder.newsTime.setText(getNewsItem(dataPosition).flag);
                } else {
                    String clickcount = getNewsItem(dataPosition).clickcount;
                    if (TextUtils.isEmpty(clickcount) || "0".equals(clickcount)) {
                        // A blank text and INVISIBLE clear a recycled count while keeping the row
                        // height steady.
                        newsImageHolder.newsInfo.setVisibility(View.INVISIBLE);
                        newsImageHolder.newsInfo.setText(" ");
                    } else {
                        newsImageHolder.newsInfo.setVisibility(View.VISIBLE);
                        newsImageHolder.newsInfo.setText(context.getString(R.string.format_browser, clickcount));
                    }
                    // Unlike the previous case, non-ad rows here show the flag rather than a
                    // relative publish time.
                    newsImageHolder.newsTime.setText(getNewsItem(dataPosition).flag);
                }
                // FIT_XY stretches the image to fill the view's bounds, so the layout alone sets
                // the image size.
                newsImageHolder.newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(getNewsItem(dataPosition).picture)) {
                    if ("2".equals(getNewsItem(dataPosition).style)) {
                        ImageLoader.loadImage(context, getNewsItem(dataPosition).picture, newsImageHolder.newsImage, R.drawable.m000ht_default_img_big);
                    } else {
                        ImageLoader.loadImage(context, getNewsItem(dataPosition).picture, newsImageHolder.newsImage, R.drawable.m000ht_default_img8x5);
                    }
                    newsImageHolder.newsImage.setVisibility(View.VISIBLE);
                } else {
                    newsImageHolder.newsImage.setVisibility(View.GONE);
                }
                break;
            case 6:
                NewsRecyclerHolder newsRecyclerHolder = (NewsRecyclerHolder) holder;
                // View type 6 comes from item type "3". The feature's nc and data feed a
                // horizontal sub-list.
                final NewsFeature newsFeature = newsItems.get(dataPosition).newsFeature;
                // With no feature attached, nothing is bound or cleared, and the holder keeps the
                // content of any row it last showed.
                if (newsFeature != null) {
                    // Fills the item's adViewRight slot using the feature's adkey.
                    AdvertViews.bindHeadlineAd(context, newsRecyclerHolder.itemView.findViewById(R.id.adViewRight), newsFeature.adkey);
                    newsRecyclerHolder.newsHead.setText(newsFeature.title);
                    // A new FeatureAdapter and layout manager are created on every bind, so
                    // recycled holders never reuse a previous item's data.
                    FeatureAdapter adapter = new FeatureAdapter(context, newsFeature.nc, newsItems.get(dataPosition).newsFeature.data);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    newsRecyclerHolder.newsRecycler.setLayoutManager(linearLayoutManager);
                    newsRecyclerHolder.newsRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Tapping the header opens the full feature via its nc code and title.
                    newsRecyclerHolder.newsHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.openNewsFeature(context, newsFeature.nc, newsFeature.title);
                        }
                    });
                }
                break;
            case 7:
                ImgNewsSlideHolder imagesSlidHolder = (ImgNewsSlideHolder) holder;
                // A one-element array lets the anonymous listeners below write the current page
                // while the local variable stays effectively final.
                final int[] selectedPosition = new int[1];
                AdvertViews.bindHeadlineAd(context, imagesSlidHolder.itemView.findViewById(R.id.adViewRight), newsItems.get(dataPosition).newsFeature.adkey);
                imagesSlidHolder.newsHead.setText(newsItems.get(dataPosition).newsFeature.title);
                // Pages for type "4" are one per data entry, capped at three, so the dots follow
                // the data size: 3 or more show all three, 2 shows two, and 0 or 1 show none.
                if (newsItems.get(dataPosition).newsFeature.data.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        imagesSlidHolder.imgNewsRadioGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else if (newsItems.get(dataPosition).newsFeature.data.size() == 0 || newsItems.get(dataPosition).newsFeature.data.size() == 1) {
                    for (int i = 0; i < 3; i++) {
                        imagesSlidHolder.imgNewsRadioGroup.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else if (newsItems.get(dataPosition).newsFeature.data.size() == 2) {
                    imagesSlidHolder.imgNewsRadioGroup.getChildAt(0).setVisibility(View.VISIBLE);
                    imagesSlidHolder.imgNewsRadioGroup.getChildAt(1).setVisibility(View.VISIBLE);
                    imagesSlidHolder.imgNewsRadioGroup.getChildAt(2).setVisibility(View.INVISIBLE);
                }
                ((RadioButton) imagesSlidHolder.imgNewsRadioGroup.getChildAt(0)).setChecked(true);
                // The adapter is created over this empty list, and the stored pages are added
                // afterwards with a notify so the pager picks them up.
                List<View> pageViews = new ArrayList<>();
                ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(context, pageViews);
                imagesSlidHolder.imgNewsPager.setAdapter(viewListPagerAdapter);
                imagesSlidHolder.imgNewsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ((RadioButton) imagesSlidHolder.imgNewsRadioGroup.getChildAt(position)).setChecked(true);
                        selectedPosition[0] = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Pages exist only if prepareFeatureViews stored them under this same list index;
                // otherwise the pager stays empty.
                if (pageViewsByPosition.get(dataPosition) != null && pageViewsByPosition.get(dataPosition).size() > 0) {
                    pageViews.addAll(pageViewsByPosition.get(dataPosition));
                    imagesSlidHolder.imgNewsPager.getAdapter().notifyDataSetChanged();
                }
                // Page p was built from data[p], so a tap opens HTAskMainA with index 0 and the
                // anal_id of the entry on the page showing now.
                for (View view : pageViews) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, HTAskMainA.class);
                            intent.putExtra("index", 0);
                            intent.putExtra("anal_id", newsItems.get(dataPosition).newsFeature.data.get(selectedPosition[0]).anal_id);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case 8:
                ImgNewsGridHolder imgNewsGridHolder = (ImgNewsGridHolder) holder;
                // Same pattern as the previous case, but each page here holds three entries, so
                // the selected page is multiplied by 3 in the click handlers.
                final int[] selectedPosition2 = new int[1];
                AdvertViews.bindHeadlineAd(context, imgNewsGridHolder.itemView.findViewById(R.id.adViewRight), newsItems.get(dataPosition).newsFeature.adkey);
                imgNewsGridHolder.newsHead.setText(newsItems.get(dataPosition).newsFeature.title);
                // Pages are ceil(size / 3), capped at three: 7 or more entries give three dots, 4
                // to 6 give two, and fewer than 4 give a single page with no dots.
                if (newsItems.get(dataPosition).newsFeature.data.size() >= 7) {
                    for (int i = 0; i < 3; i++) {
                        imgNewsGridHolder.imgNewsRadioGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else if (newsItems.get(dataPosition).newsFeature.data.size() < 4) {
                    for (int i = 0; i < 3; i++) {
                        imgNewsGridHolder.imgNewsRadioGroup.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else if (newsItems.get(dataPosition).newsFeature.data.size() >= 4) {
                    imgNewsGridHolder.imgNewsRadioGroup.getChildAt(0).setVisibility(View.VISIBLE);
                    imgNewsGridHolder.imgNewsRadioGroup.getChildAt(1).setVisibility(View.VISIBLE);
                    imgNewsGridHolder.imgNewsRadioGroup.getChildAt(2).setVisibility(View.INVISIBLE);
                }
                ((RadioButton) imgNewsGridHolder.imgNewsRadioGroup.getChildAt(0)).setChecked(true);
                List<View> pageViews2 = new ArrayList<>();
                ViewListPagerAdapter viewListPagerAdapter2 = new ViewListPagerAdapter(context, pageViews2);
                imgNewsGridHolder.imgNewsPager.setAdapter(viewListPagerAdapter2);
                imgNewsGridHolder.imgNewsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ((RadioButton) imgNewsGridHolder.imgNewsRadioGroup.getChildAt(position)).setChecked(true);
                        selectedPosition2[0] = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (pageViewsByPosition.get(dataPosition) != null && pageViewsByPosition.get(dataPosition).size() > 0) {
                    pageViews2.addAll(pageViewsByPosition.get(dataPosition));
                    imgNewsGridHolder.imgNewsPager.getAdapter().notifyDataSetChanged();
                }
                // Each type "5" page has three slots, layout_1 to layout_3, filled in
                // prepareFeatureViews from consecutive data entries.
                for (View view : pageViews2) {
                    LinearLayout layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
                    LinearLayout layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
                    LinearLayout layout_3 = (LinearLayout) view.findViewById(R.id.layout_3);
                    layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, HTAskMainA.class);
                            intent.putExtra("index", 2);
                            // Entry index is page * 3 + slot: on page 1, layout_1 maps to data[3].
                            intent.putExtra("anal_id", newsItems.get(dataPosition).newsFeature.data.get(selectedPosition2[0] * 3 + 0).anal_id);
                            context.startActivity(intent);
                        }
                    });
                    layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, HTAskMainA.class);
                            intent.putExtra("index", 2);
                            // Second slot: page 1 maps to data[4].
                            intent.putExtra("anal_id", newsItems.get(dataPosition).newsFeature.data.get(selectedPosition2[0] * 3 + 1).anal_id);
                            context.startActivity(intent);
                        }
                    });
                    layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, HTAskMainA.class);
                            intent.putExtra("index", 2);
                            // Third slot: page 1 maps to data[5]. HTAskMainA opens with index 2
                            // for this block, against 0 for the previous one.
                            intent.putExtra("anal_id", newsItems.get(dataPosition).newsFeature.data.get(selectedPosition2[0] * 3 + 2).anal_id);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case 9://数据入口，ForexRate, PaiJia, GoldShop
                EntryRowHolder dataCenterHolder = (EntryRowHolder) holder;
                // The callback runs first; then each of the three entry areas gets a click that
                // opens its activity with an event key.
                callback.bindHeaderHolder(dataCenterHolder, position);
                dataCenterHolder.dataRateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openActivityWithEvent(context, "FOREX_RATE", HuiLvA.class);

                    }
                });
                dataCenterHolder.dataExchangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openActivityWithEvent(context, "FOREX_PRICE", PaiJiaA.class);
                    }
                });
                dataCenterHolder.dataGoldLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openActivityWithEvent(context, "GOLD_PRICE", GoldShopA.class);
                    }
                });
                break;
            case 10:
                // 最新价格
                PriceListHolder priceListHolder = (PriceListHolder) holder;
                // The price panel's contents are set entirely by the callback. The holder itself
                // wires only the check-all link.
                callback.bindLoadingHolder(priceListHolder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Counts two header rows, the news rows and one footer. For example, 5 items give 8 positions:
     * 0 and 1 are headers, 2 to 6 are news and 7 is the footer.
     */
    @Override
    public int getItemCount() {
        if (newsItems == null || newsItems.size() < 3) {
            // With a null list or fewer than 3 items, only the three fixed rows show: with 2
            // items, position 2 is the footer and no news row appears.
            return 3;
        } else {
            return newsItems.size() + 3;
        }
    }

    /**
     * True only for a non-null, non-empty list; it gates binding of the slide row.
     */
    public boolean hasNews() {
        return newsItems != null && newsItems.size() > 0;
    }

    public NewsItem getNewsItem(final int dataIndex) {
        NewsItem data;
        // A null list or an index at or past the end returns the shared placeholder instead of
        // throwing.
        if (newsItems == null || newsItems.size() <= dataIndex) {
            if (placeholderItem == null) {
                placeholderItem = new NewsItem();
            }
            data = placeholderItem;
        } else {
            data = newsItems.get(dataIndex);
        }
        return data;
    }

    /*------------------------------------------专家视点模块view-------------------------------------------------*/
    public void prepareFeatureViews(final List<NewsItem> newsItems, Map<Integer, List<View>> featureViewsByPosition) {
        if (featureViewsByPosition == null) {
            featureViewsByPosition = new HashMap<>();
        }
        // Walks every item; only types "4" and "5" get an entry, stored under the item's list
        // index i.
        for (int i = 0; i < newsItems.size(); i++) {
            // Question-and-answer feature: one page per entry, up to three pages.
            if ("4".equals(newsItems.get(i).type)) {
                //问题解答
                List<View> pageViews = new ArrayList<>();
                for (int j = 0; j < Math.min(3, newsItems.get(i).newsFeature.data.size()); j++) {
                    // Inflated with no parent, so each page is a standalone view until the pager
                    // adds it.
                    View view = LayoutInflater.from(context).inflate(R.layout.m131news_feature_type4_item, null);
                    ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    TextView ask = (TextView) view.findViewById(R.id.ask);
                    TextView question_name = (TextView) view.findViewById(R.id.question_name);
                    TextView question_time = (TextView) view.findViewById(R.id.question_time);
                    TextView question_content = (TextView) view.findViewById(R.id.question_content);
                    TextView answer_time = (TextView) view.findViewById(R.id.answer_time);
                    TextView answer_content = (TextView) view.findViewById(R.id.answer_content);
                    // The avatar is cropped to a circle by CircleTransform and shows a default
                    // user image until it loads.
                    Glide.with(context).load(newsItems.get(i).newsFeature.data.get(j).image)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                            .placeholder(R.drawable.m151user_default_img).into(avatar);
                    name.setText(newsItems.get(i).newsFeature.data.get(j).real_name);
                    question_name.setText(newsItems.get(i).newsFeature.data.get(j).ask_username);
                    // Question and answer times are both passed through TimeUtil.normalizeTime
                    // before display.
                    question_time.setText(TimeUtil.normalizeTime(newsItems.get(i).newsFeature.data.get(j).create_time));
                    question_content.setText(newsItems.get(i).newsFeature.data.get(j).question);
                    answer_time.setText(TimeUtil.normalizeTime(newsItems.get(i).newsFeature.data.get(j).update_time));
                    answer_content.setText(newsItems.get(i).newsFeature.data.get(j).answer);
                    pageViews.add(view);
                }
                // The map now links list index i to its page views, which onBindViewHolder reads
                // back by data position.
                featureViewsByPosition.put(i, pageViews);
            } else if ("5".equals(newsItems.get(i).type)) {
                List<View> pageViews = new ArrayList<>();
                // Integer ceiling of entries / 3: 5 entries give (5 + 2) / 3 = 2 pages, and 7 give
                // 3.
                int size = (newsItems.get(i).newsFeature.data.size() + 2) / 3;
                // At most three pages, matching the three indicator dots in the layout.
                for (int j = 0; j < Math.min(3, size); j++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.m131news_feature_type5_item, null);
                    LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_1);
                    ImageView avatar1 = (ImageView) view.findViewById(R.id.avatar_1);
                    TextView name1 = (TextView) view.findViewById(R.id.name_1);
                    TextView index1 = (TextView) view.findViewById(R.id.index_1);
                    TextView buy1 = (TextView) view.findViewById(R.id.buy_1);
                    TextView ask1 = (TextView) view.findViewById(R.id.ask_1);
                    LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_2);
                    ImageView avatar2 = (ImageView) view.findViewById(R.id.avatar_2);
                    TextView name2 = (TextView) view.findViewById(R.id.name_2);
                    TextView index2 = (TextView) view.findViewById(R.id.index_2);
                    TextView buy2 = (TextView) view.findViewById(R.id.buy_2);
                    TextView ask2 = (TextView) view.findViewById(R.id.ask_2);
                    LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout_3);
                    ImageView avatar3 = (ImageView) view.findViewById(R.id.avatar_3);
                    TextView name3 = (TextView) view.findViewById(R.id.name_3);
                    TextView index3 = (TextView) view.findViewById(R.id.index_3);
                    TextView buy3 = (TextView) view.findViewById(R.id.buy_3);
                    TextView ask3 = (TextView) view.findViewById(R.id.ask_3);
                    LinearLayout[] layout = {layout1, layout2, layout3};
                    ImageView[] avatar = {avatar1, avatar2, avatar3};
                    TextView[] name = {name1, name2, name3};
                    TextView[] index = {index1, index2, index3};
                    TextView[] buy = {buy1, buy2, buy3};
                    TextView[] ask = {ask1, ask2, ask3};
                    // Only the last page is filled by remainder. With 5 entries, page 0 shows
                    // data[0..2], and page 1 (5 % 3 = 2) shows data[3] and data[4] with its third
                    // slot hidden.
                    if (j == Math.min(3, size) - 1) {
                        switch (newsItems.get(i).newsFeature.data.size() % 3) {
                            // 最后一页按余数显示条目
                            case 0:
                                bindFeatureRow(3, i, j, newsItems, layout, avatar, name, index, buy, ask);
                                break;
                            case 1:
                                bindFeatureRow(1, i, j, newsItems, layout, avatar, name, index, buy, ask);
                                // INVISIBLE keeps empty slots' width, so the filled ones stay in
                                // place.
                                layout[1].setVisibility(View.INVISIBLE);
                                layout[2].setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                bindFeatureRow(2, i, j, newsItems, layout, avatar, name, index, buy, ask);
                                layout[2].setVisibility(View.INVISIBLE);
                                break;
                        }
                    } else {
                        // Non-final pages always show three entries.
                        bindFeatureRow(3, i, j, newsItems, layout, avatar, name, index, buy, ask);
                    }
                    pageViews.add(view);
                }
                featureViewsByPosition.put(i, pageViews);
            }
        }
    }

    /**
     * Fills slots 0 to layoutCount - 1 of one page from data[rowPosition * 3 + k]. For example,
     * row 1 with k = 2 reads data[5].
     */
    private void bindFeatureRow(int layoutCount, int newsItemPosition, final int rowPosition,
                                final List<NewsItem> newsItems, LinearLayout[] layout, ImageView[] avatar, TextView[] name, TextView[] index, TextView[] buy, TextView[] ask) {
        for (int k = 0; k < layoutCount; k++) {
            // Each filled slot is made visible before it is populated.
            layout[k].setVisibility(View.VISIBLE);
            Glide.with(context).load(newsItems.get(newsItemPosition).newsFeature.data.get(rowPosition * 3 + k).image)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                    .placeholder(R.drawable.m151user_default_img).into(avatar[k]);
            name[k].setText(newsItems.get(newsItemPosition).newsFeature.data.get(rowPosition * 3 + k).real_name);
            // The popularity label is a fixed prefix followed by the entry's hot value.
            index[k].setText("人气指数  " + newsItems.get(newsItemPosition).newsFeature.data.get(rowPosition * 3 + k).hot);
        }
    }

    /**
     * Holder for view type 4. newsLine is the separator that is hidden for ads and for zero click
     * counts.
     */
    private class NewsImageLineHolder extends RecyclerView.ViewHolder {

        public TextView newsHead;
        public ImageView newsImage;
        public TextView newsInfo;
        public TextView newsTime;
        public TextView newsLine;

        NewsImageLineHolder(final View itemView) {
            super(itemView);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            newsInfo = (TextView) itemView.findViewById(R.id.newsInfo);
            newsTime = (TextView) itemView.findViewById(R.id.newsTime);
            newsLine = (TextView) itemView.findViewById(R.id.newsLine);
        }

    }

    /**
     * Holder for view type 5; its layout has no separator line.
     */
    private class NewsImageHolder extends RecyclerView.ViewHolder {

        public TextView newsHead;
        public ImageView newsImage;
        public TextView newsInfo;
        public TextView newsTime;

        NewsImageHolder(final View itemView) {
            super(itemView);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            newsInfo = (TextView) itemView.findViewById(R.id.newsInfo);
            newsTime = (TextView) itemView.findViewById(R.id.newsTime);
        }

    }

    /**
     * Holder for view type 6. newsRecycler hosts the horizontal FeatureAdapter list.
     */
    private class NewsRecyclerHolder extends RecyclerView.ViewHolder {

        public TextView newsHead;
        public RecyclerView newsRecycler;

        NewsRecyclerHolder(final View itemView) {
            super(itemView);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            newsRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

    }

    /**
     * 头部广告
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        /**
         * Caches no child views; the row's content is handled by callback.bindBannerHolder.
         */
        AdHolder(final View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for view type 7. imgNewsRadioGroup must hold at least three RadioButton children,
     * since binding indexes children 0 to 2 and casts them.
     */
    private class ImgNewsSlideHolder extends RecyclerView.ViewHolder {
        public TextView newsHead;
        RadioGroup imgNewsRadioGroup;
        public RecyclerViewpager imgNewsPager;

        ImgNewsSlideHolder(final View itemView) {
            super(itemView);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            imgNewsRadioGroup = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
            imgNewsPager = (RecyclerViewpager) itemView.findViewById(R.id.viewpager);
        }
    }

    /**
     * Holder for view type 8, using the same ids and the same three-button rule as the slide
     * holder.
     */
    private class ImgNewsGridHolder extends RecyclerView.ViewHolder {

        public TextView newsHead;
        RadioGroup imgNewsRadioGroup;
        public RecyclerViewpager imgNewsPager;

        ImgNewsGridHolder(final View itemView) {
            super(itemView);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            imgNewsRadioGroup = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
            imgNewsPager = (RecyclerViewpager) itemView.findViewById(R.id.viewpager);
        }
    }

    /**
     * Holder for view type 0; the callback fills the pager, title and dots.
     */
    public class SlideImgHolder extends RecyclerView.ViewHolder {

        public ViewPager slideViewPager;
        public TextView newsHead;
        public RadioGroup slideRadioGroup;

        SlideImgHolder(final View itemView) {
            super(itemView);
            slideViewPager = (ViewPager) itemView.findViewById(R.id.a1005_list_imgnews_vp);
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            slideRadioGroup = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
        }

    }

    /**
     * Holder for view type 1; its grid is filled by callback.bindTextHolder.
     */
    public class NewsGridHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        NewsGridHolder(final View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gridView);
        }

    }

    /**
     * Holder for the footer (view type 3); the callback decides what its text and progress bar
     * show.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public ProgressBar loadMoreProgress;

        LoadMoreHolder(final View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView.findViewById(R.id.newsmore);
            loadMoreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }

    }

    /**
     * 数据中心入口
     */
    public class EntryRowHolder extends RecyclerView.ViewHolder {

        /**
         * The three tap targets that open the rate, price and gold-shop screens.
         */
        public RelativeLayout dataRateLayout;
        public RelativeLayout dataExchangeLayout;
        public RelativeLayout dataGoldLayout;

        EntryRowHolder(final View itemView) {
            super(itemView);
            dataRateLayout = (RelativeLayout) itemView.findViewById(R.id.data_rate);
            dataExchangeLayout = (RelativeLayout) itemView.findViewById(R.id.data_exchange);
            dataGoldLayout = (RelativeLayout) itemView.findViewById(R.id.data_goldshop);
        }

    }

    /**
     * Holder for view type 10. Each array has four slots, and index i in every array belongs to
     * the same quote.
     */
    public class PriceListHolder extends RecyclerView.ViewHolder {
        public TextView[] lastPriceViews;
        public TextView[] updownViews;
        public TextView[] updownRateViews;
        public RelativeLayout[] priceBackgrounds;
        public RelativeLayout[] priceLayouts;
        private TextView checkAllPriceView;

        PriceListHolder(final View itemView) {
            super(itemView);
            //最新价格
            checkAllPriceView = (TextView) itemView.findViewById(R.id.check_all_price);
            // Set once here rather than in onBindViewHolder, because the action does not depend on
            // the bound position.
            checkAllPriceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Switches the main screen's tab through a static call, with no reference to
                    // this adapter's context.
                    MainA.changeToTab2();//查看更多报价
                }
            });
            lastPriceViews = new TextView[4];
            updownViews = new TextView[4];
            updownRateViews = new TextView[4];
            priceBackgrounds = new RelativeLayout[4];
            priceLayouts = new RelativeLayout[4];
            // Parallel id arrays: index i of each gives the views of quote i + 1.
            int[] lastPrices = new int[]{R.id.last_01, R.id.last_02, R.id.last_03, R.id.last_04};
            int[] updowns = new int[]{R.id.updown_01, R.id.updown_02, R.id.updown_03, R.id.updown_04};
            int[] updownrate = new int[]{R.id.updownrate_01, R.id.updownrate_02, R.id.updownrate_03, R.id.updownrate_04};
            int[] pricebg = new int[]{R.id.pricebg01, R.id.pricebg02, R.id.pricebg03, R.id.pricebg04};
            int[] price = new int[]{R.id.price01, R.id.price02, R.id.price03, R.id.price04};
            for (int i = 0; i < 4; i++) {
                lastPriceViews[i] = (TextView) itemView.findViewById(lastPrices[i]);
                updownViews[i] = (TextView) itemView.findViewById(updowns[i]);
                updownRateViews[i] = (TextView) itemView.findViewById(updownrate[i]);
                priceBackgrounds[i] = (RelativeLayout) itemView.findViewById(pricebg[i]);
                priceLayouts[i] = (RelativeLayout) itemView.findViewById(price[i]);
            }
        }

    }

}
