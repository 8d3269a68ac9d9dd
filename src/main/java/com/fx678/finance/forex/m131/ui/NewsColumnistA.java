/*
 * Shows an author's column: a collapsing header with the author's picture, name, article count and
 * brief, and below it the author's articles, loaded page by page. nid is the cursor: "0" asks for
 * the first page and replaces both the list and the header, and a later page passes the nid of the
 * last loaded article. The scroll listener asks for the next page when the footer row comes into
 * view. hasMore gates that trigger, so repeated scroll events do not request the same page twice.
 */
package com.fx678.finance.forex.m131.ui;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m131.data.NewsColumnistResponse;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.news.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 作者专栏：作者信息和文章列表，按 nid 分页
 */
public class NewsColumnistA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView authorImage;
    private TextView authorNameView, authorCountView, authorBriefView;
    private NewsListAdapter adapter;
    private List<NewsItem> newsItems = new ArrayList<>();
    private String authorId;
    /**
     * The gate for the next page. The scroll listener clears it before requesting, and onNext or
     * onError sets it again. A reply with a non-zero code or no data leaves it false, so paging
     * stays off until a refresh.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_columnist_list);
        authorId = getIntent().getStringExtra("authorid");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        authorImage = (ImageView) findViewById(R.id.author_img);
        authorNameView = (TextView) findViewById(R.id.author_name_tv);
        authorCountView = (TextView) findViewById(R.id.author_count_tv);
        authorBriefView = (TextView) findViewById(R.id.author_brief_tv);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsListAdapter(this, newsItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 底栏（类型 0）出现时加载下一页
                if (hasMore && newsItems.size() > 0 && adapter.getItemViewType(last) == 0) {
                    hasMore = false;
                    loadNews(newsItems.get(newsItems.size() - 1).nid);
                }
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadNews("0");
    }

    private void loadNews(final String nid) {
        String time = TimeUtil.getServerTimeString(this);
        // The signature covers author id, cursor and server time in that order, so changing any of
        // them needs a new signature.
        String sign = TimeUtil.buildSignature(authorId + nid + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(this)
                .getAuthorArticles("YOUR_API_KEY", authorId, nid, time, sign), new Subscriber<NewsColumnistResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                // Paging is turned back on after a failure, so the next scroll to the footer asks
                // for the same page again.
                hasMore = true;
                adapter.setFooterText("加载失败，点击重试！");
            }

            @Override
            public void onNext(NewsColumnistResponse response) {
                refreshLayout.setRefreshing(false);
                if (response == null || response.code != 0 || response.data == null) {
                    return;
                }
                // nid "0" marks a first load or a refresh, so old rows are dropped and the header
                // is filled again.
                if ("0".equals(nid)) {
                    newsItems.clear();
                    if (response.author != null) {
                        ImageLoader.loadImage(NewsColumnistA.this, response.author.images, authorImage, R.drawable.m229user_default_img);
                        authorNameView.setText(response.author.NickName);
                        authorCountView.setText(response.author.ArticleNum + " 篇文章");
                        authorBriefView.setText(response.author.Brief);
                        collapsingToolbar.setTitle(response.author.NickName);
                    }
                }
                newsItems.addAll(response.data);
                // Turns the reply timestamp into the start of its day in seconds: it formats the
                // timestamp as a yyyy-MM-dd date and parses that back. The adapter receives this
                // value together with the list.
                long dayStart = TimeUtil.parseDateToSeconds(TimeUtil.formatTimestampString(response.timestamp, "yyyy-MM-dd"), "yyyy-MM-dd");
                adapter.updateNews(dayStart, newsItems, authorId);
                // A full page means more may follow. For example, with more at 20, a page of 20
                // keeps paging on and a page of 12 ends it.
                hasMore = response.data.size() >= response.more;
                adapter.setFooterText(hasMore ? "加载更多..." : "已全部加载完！");
            }
        });
    }
}
