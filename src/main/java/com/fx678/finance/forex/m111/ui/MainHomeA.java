/*
 * Home screen that loads a paged news feed and a row of four latest prices, shown through
 * HomeNewsAdapter, which calls back into this activity through the NewsViewBinder methods to fill
 * the footer, news rows and price row. onCreate wires up the list and pull-to-refresh, then
 * onRefresh requests the first news page and the prices side by side. News pages are chained by
 * the nid of the last item held, and the loading flag and the footer text decide whether another
 * page may load. The footer holder and the fetched prices are kept in fields so network callbacks
 * can update rows that are already bound.
 */
package com.fx678.finance.forex.m111.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m111.binder.NewsViewBinder;
import com.fx678.finance.forex.m111.home.HomeNewsAdapter;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsResponse;
import com.fx678.finance.forex.m131.data.NewsShowPrice;
import com.fx678.finance.forex.udp.DrawerListener;
import com.fx678.finance.forex.udp.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 首页：数据入口、最新价格和首页资讯列表
 */
public class MainHomeA extends BaseACA implements DrawerListener, LoadingView, NewsViewBinder,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * The four prices of the price row, in the order of its slots.
     */
    private static final String HOME_PRICE_CODES = "USD,XAU,XAG,EURUSD";
    private Context context;
    private ProgressBar mPb;
    private SwipeRefreshLayout swipeRefresh;
    private HomeNewsAdapter adapter;
    private List<NewsItem> newsItems = new ArrayList<>();
    /**
     * Passed to the adapter at construction and again on every page, for prepareFeatureViews to
     * fill.
     */
    private final Map<Integer, List<View>> featurePages = new HashMap<>();
    /**
     * Null until the first price response arrives; while it is null the price row binding leaves
     * its views untouched.
     */
    private List<NewsShowPrice> prices;
    /**
     * The most recently bound footer. finishLoading writes to it directly, so the footer updates
     * without a rebind. It is null before the footer is first bound.
     */
    private HomeNewsAdapter.LoadMoreHolder footerHolder;
    /**
     * Footer status text; the all-loaded value also stops loadMore.
     */
    private String loadMoreText = "";
    /**
     * True while a news request is in flight; it blocks loadMore and makes a freshly bound footer
     * show its spinner.
     */
    private boolean loading = false;
    /**
     * Indexed by a price's decimal count from 0 to 3; any other count uses four decimals.
     */
    private final DecimalFormat[] priceFormats = {NumberFormats.noDecimals, NumberFormats.oneDecimal,
            NumberFormats.twoDecimals, NumberFormats.threeDecimals};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m111main_home_a);
        context = this;
        mPb = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.home_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenUserDrawerLayout(true);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the same list and map objects. A first page later swaps newsItems
        // for a new list, which is handed over through updateNews.
        adapter = new HomeNewsAdapter(context, newsItems, featurePages, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部的加载更多时自动加载下一页
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        // Starts the first load through the same path that pull-to-refresh uses.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // "0" marks the first page; when it arrives, requestNews replaces the list and resets the
        // footer text.
        requestNews("0");
        requestPrices();
    }

    private void loadMore() {
        // Three guards: no request is in flight, there is at least one item to page from, and the
        // last page has not been reached. A failure text leaves loading open, so a footer tap
        // retries.
        if (!loading && adapter.hasNews() && !"已全部加载完！".equals(loadMoreText)) {
            // The last held item's nid is the paging cursor: if the list ends with nid 123, the
            // request sends 123.
            requestNews(newsItems.get(newsItems.size() - 1).nid);
        }
    }

    private void requestNews(final String nid) {
        // Without a network the list keeps what it has and the footer says so.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            finishLoading("加载失败，点击重试！");
            return;
        }
        // Set before the call so that a scroll or footer tap in the meantime cannot start a second
        // page.
        loading = true;
        progressVisible();
        String time = TimeUtil.getServerTimeString(context);
        // Signed over column, cursor and server time together, using the same time value that is
        // sent with the request.
        String key = TimeUtil.buildSignature(Const131.HOME_NEWS_TOP_COLUMN + nid + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(context)
                .getHomeNews("YOUR_API_KEY", Const131.HOME_NEWS_TOP_COLUMN, nid, time, key), new Subscriber<NewsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                finishLoading("加载失败，点击重试！");
            }

            @Override
            public void onNext(NewsResponse response) {
                // A null body, a nonzero code or a missing list all count as failure, and the
                // items already shown are kept.
                if (response == null || response.code != 0 || response.listNews == null) {
                    finishLoading("加载失败，点击重试！");
                    return;
                }
                // A first page replaces the list; later pages are appended.
                if ("0".equals(nid)) {
                    // Only a first page refreshes the stored server time, which
                    // getServerTimeSeconds reads back just below.
                    TimeUtil.saveServerTime(context, response.timestamp);
                    newsItems = new ArrayList<>();
                }
                newsItems.addAll(response.listNews);
                // Feature views are prepared from the whole list before updateNews redraws it.
                adapter.prepareFeatureViews(newsItems, featurePages);
                adapter.updateNews(TimeUtil.getServerTimeSeconds(context), newsItems);
                // A page with fewer than 30 items means there is nothing more to load
                finishLoading(response.listNews.size() < 30 ? "已全部加载完！" : "加载更多...");
            }
        });
    }

    private void requestPrices() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        String time = TimeUtil.getServerTimeString(context);
        // The signature covers the code list plus the time; the codes string is sent unchanged.
        String key = TimeUtil.buildSignature(HOME_PRICE_CODES + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(context)
                .getCustomPrices("YOUR_API_KEY", HOME_PRICE_CODES, time, key), new Subscriber<RestModel.RestData<NewsShowPrice>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RestModel.RestData<NewsShowPrice> response) {
                // On an error or an empty response the previous prices stay in place.
                if (response != null && response.data != null) {
                    prices = response.data;
                    // Refreshes only adapter position 1, where the price row sits; if that row
                    // moves, this index must move with it.
                    adapter.notifyItemChanged(1);
                }
            }
        });
    }

    private void finishLoading(String text) {
        // Cleared first so the next scroll or tap can load again. This runs on every outcome:
        // success, failure or no network.
        loading = false;
        loadMoreText = text;
        progressGone();
        swipeRefresh.setRefreshing(false);
        // Null until the footer has been bound once; the text saved above is applied when it is
        // bound.
        if (footerHolder != null) {
            footerHolder.loadMoreProgress.setVisibility(View.GONE);
            footerHolder.loadMoreText.setText(text);
        }
    }

    @Override
    public void bindFooterHolder(HomeNewsAdapter.SlideImgHolder holder, int position) {
    }

    @Override
    public void bindTextHolder(HomeNewsAdapter.NewsGridHolder holder, int position) {
    }

    @Override
    public void bindBannerHolder(HomeNewsAdapter.AdHolder holder, int position) {
    }

    @Override
    public void bindImageHolder(HomeNewsAdapter.LoadMoreHolder holder, int position) {
        // 加载更多
        footerHolder = holder;
        // Rebinding restores the state that finishLoading may have set while this holder was off
        // screen.
        holder.loadMoreProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.loadMoreText.setText(loadMoreText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer tap passes through the same guards, so it retries after a failure and
                // does nothing once everything is loaded.
                loadMore();
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int dataPosition) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time, using the position captured when the row was
                // bound.
                NewsItem item = adapter.getNewsItem(dataPosition);
                // Type "2" rows are adverts
                if ("2".equals(item.type)) {
                    AdvertFacade.openAd(context, item.key, item.title, item.url);
                } else {
                    Navigator.openNewsDetail(context, item.nid, item.title, item.publish, item.picture,
                            Const131.HOME_NEWS_TOP_COLUMN, Const131.HOME_NEWS_TOP_COME4);
                }
            }
        });
    }

    @Override
    public void bindHeaderHolder(HomeNewsAdapter.EntryRowHolder holder, int position) {
    }

    @Override
    public void bindLoadingHolder(HomeNewsAdapter.PriceListHolder holder, int position) {
        // 最新价格：涨跌 = 最新 - 前收，涨跌幅 = 涨跌 / 前收
        for (int i = 0; prices != null && i < 4; i++) {
            String code = HOME_PRICE_CODES.split(",")[i];
            NewsShowPrice price = null;
            for (NewsShowPrice p : prices) {
                // Linear scan; if a code appears more than once, the last match wins.
                if (code.equals(p.getCode())) price = p;
            }
            // A code missing from the response shows a dash and the flat color, so an older value
            // never lingers in its slot.
            if (price == null) {
                holder.lastPriceViews[i].setText("--");
                holder.updownViews[i].setText("");
                holder.updownRateViews[i].setText("");
                holder.priceBackgrounds[i].setBackgroundResource(R.color.home_price_flat);
                continue;
            }
            double last = Double.parseDouble(price.getLast());
            double lastClose = Double.parseDouble(price.getLastClose());
            double updown = last - lastClose;
            // Example: last 1.1050 and close 1.1000 give an updown of 0.0050 and a rate of about
            // 0.4545 before formatting; a close of zero or below gives a rate of 0.
            double rate = lastClose > 0 ? updown / lastClose * 100 : 0;
            // 默认保留四位小数
            DecimalFormat df = price.getDecimal() >= 0 && price.getDecimal() < 4 ? priceFormats[price.getDecimal()] : NumberFormats.fourDecimals;
            holder.lastPriceViews[i].setText(df.format(last));
            holder.updownViews[i].setText(df.format(updown));
            holder.updownRateViews[i].setText(NumberFormats.twoDecimals.format(rate) + "%");
            // The background follows the sign of updown, and exactly zero is flat.
            holder.priceBackgrounds[i].setBackgroundResource(updown > 0 ? R.color.home_price_up
                    : updown < 0 ? R.color.home_price_down : R.color.home_price_flat);
        }
    }

    @Override
    public void progressVisible() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers only the time this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Inside the main tab screen back goes to its first tab.
        if (getParent() != null) {
            MainA.changeToTab1();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void isOpenUserDrawerLayout(boolean isEnable) {
        // The drawer views are static fields of MainA; if either one is unset, the call does
        // nothing.
        if (MainA.drawer_layout_logo != null && MainA.main_left_drawer_layout != null) {
            if (isEnable) {
                MainA.drawer_layout_logo.openDrawer(MainA.main_left_drawer_layout);
            } else {
                MainA.drawer_layout_logo.closeDrawer(MainA.main_left_drawer_layout);
            }
        }
    }
}
