/*
 * Lists stock flash news with pull-to-refresh and paging by id, 20 items per page. lastId "0"
 * loads the first page, and a later page passes the id of the last item. The adapter's footer row
 * shows the paging state; showFooter keeps the latest text in footerText, so a footer bound later
 * shows it too. Scrolling the footer into view or tapping it calls loadMore. The loading flag lets
 * only one request run at a time, and hasMore is set from whether the last page was full.
 */
package com.fx678.finance.forex.m133.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.newslive.adapter.NewsLiveAdapter;
import com.fx678.finance.forex.newslive.holder.NewsLiveViewHolder;
import com.fx678.finance.forex.newslive.model.NewsLiveResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 股市直播：股市快讯列表，按 id 分页
 */
public class NewsLiveAMarketA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private static final String PAGE_SIZE = "20";

    private SwipeRefreshLayout swipeLayout;
    private NewsLiveAdapter adapter;
    /**
     * Null until the first reply arrives. The adapter is built with this null list and gets the
     * real one through setItems.
     */
    private List<NewsLiveResponse.NewsLiveItem> items;
    /**
     * The holder last bound as the footer. It is null until the footer is first bound, and until
     * then showFooter only records the text.
     */
    private NewsLiveViewHolder footer;
    /**
     * True while a request is out. loadData returns early while it is set, and this includes
     * pull-to-refresh.
     */
    private boolean loading;
    private boolean hasMore = true;
    private String footerText = "加载更多...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m133news_live_amarket_a);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsLiveAdapter(this, items, new NewsItemListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                footer = (NewsLiveViewHolder) holder;
                showFooter(footerText, loading);
                footer.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap turns hasMore back on, so a failed or finished list can be asked
                        // again from its last id.
                        hasMore = true;
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 类型1为底部加载更多项
                if (adapter.getItemViewType(manager.findLastVisibleItemPosition()) == 1) {
                    loadMore();
                }
            }
        });
        loadData("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        hasMore = true;
        loadData("0");
    }

    private void loadMore() {
        // Needs at least one item, because the last item's id is the cursor; with no items, only a
        // refresh can load.
        if (hasMore && items != null && items.size() > 0) {
            loadData(items.get(items.size() - 1).getNewsId());
        }
    }

    private void showFooter(String text, boolean progress) {
        footerText = text;
        if (footer != null) {
            footer.moreText.setText(text);
            footer.moreProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        }
    }

    private void loadData(final String lastId) {
        if (loading) {
            // A refresh during a running request only stops the spinner; it is dropped, not
            // queued.
            swipeLayout.setRefreshing(false);
            return;
        }
        loading = true;
        showFooter("加载更多...", true);
        String time = TimeUtil.getServerTimeString(this);
        String key = TimeUtil.buildSignature(lastId + PAGE_SIZE + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(this).getStockNewsFlash("YOUR_API_KEY", lastId, PAGE_SIZE, time, key),
                new Subscriber<NewsLiveResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        swipeLayout.setRefreshing(false);
                        // A failure leaves hasMore unchanged; the footer tap turns it on again for
                        // a retry.
                        showFooter("加载失败，点击重试！", false);
                    }

                    @Override
                    public void onNext(NewsLiveResponse response) {
                        loading = false;
                        swipeLayout.setRefreshing(false);
                        List<NewsLiveResponse.NewsLiveItem> page = response.getNewsItems() == null
                                ? new ArrayList<NewsLiveResponse.NewsLiveItem>() : response.getNewsItems();
                        // A first page, or the first reply ever, starts a fresh list; later pages
                        // are appended to the same list.
                        if ("0".equals(lastId) || items == null) {
                            items = new ArrayList<NewsLiveResponse.NewsLiveItem>();
                        }
                        items.addAll(page);
                        adapter.setItems(items);
                        // A full page means more may exist: 20 items keeps paging on, and 7 ends
                        // it.
                        hasMore = page.size() >= Integer.parseInt(PAGE_SIZE);
                        showFooter(hasMore ? "加载更多..." : "已全部加载完！", false);
                    }
                });
    }
}
