/*
 * Shows one analyst's column: a collapsing header with the analyst's profile and a paged list of
 * their articles, fetched by a signed server request keyed by author id. Both onRefresh and the
 * scroll listener go through loadComments, which treats nid "0" as a first page that replaces the
 * list and any other nid as a page appended after that item. Each response updates the shared
 * state (comment list, author info, paging flag, refresh interval, day timestamp). setItemHasRead
 * then marks stored read ids and pushes everything to the adapter. onResume reloads once the
 * server's refresh interval has passed and marks read items again.
 */
package com.fx678.finance.forex.m134.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.expertcomment.adapter.ExpertCommentAdapter;
import com.fx678.finance.forex.m134.data.NewsAuthorColumnResponse;
import com.fx678.finance.forex.m134.data.NewsAuthorInfoResponse;
import com.fx678.finance.forex.m134.data.NewsExpertComment;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Description：分析师专栏
 */

public class NewsAuthorColumnA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private SharedPreferences readPrefs;
    private ImageView authorImage;
    private TextView authorNameView, authorCountView, authorBriefView;
    private ExpertCommentAdapter adapter;
    private Context context;
    private NewsAuthorInfoResponse authorInfo;
    private List<NewsExpertComment> expertComments;

    private String fromSource = "";
    private String authorId = "";
    /**
     * Nid of the last loaded item, sent as the start of the next page; "0" asks for the first
     * page.
     */
    private String lastNid = "0";
    /**
     * Start of the day taken from the latest response timestamp, or of today when none came; it
     * stays -1 until the first response with data.
     */
    private long lastTimestamp = -1;
    /**
     * Refresh interval from the last response and the server time it arrived; both stay -1 until a
     * response comes, which keeps shouldRefresh false.
     */
    private int refreshSeconds = -1;
    private int loadTime = -1;
    /**
     * True when the list may ask for a next page; it is cleared before each page request and set
     * again by showFooter.
     */
    private boolean hasMore;

    @Override
    protected void onResume() {
        super.onResume();
        // hasComments keeps this from reloading before any list has arrived.
        if (hasComments() && shouldRefresh()) {
            onRefresh();
        }
        setItemHasRead(); // 与列表页一样，需要标注阅读状态
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_columnist_list);

        context = getContext();
        fromSource = getIntent().getStringExtra("come4");
        authorId = getIntent().getStringExtra("authorid");

        // Read ids live in this private preferences file under the key that setItemHasRead reads.
        readPrefs = getSharedPreferences("prefs_read_news", MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScreenUtil.setLightStatusBar(this, true);
        }
        initView();
        // The first-page load starts only after the views and adapter exist, because the response
        // handler writes to them.
        onRefresh();
    }

    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        authorImage = (ImageView) findViewById(R.id.author_img);
        authorNameView = (TextView) findViewById(R.id.author_name_tv);
        authorCountView = (TextView) findViewById(R.id.author_count_tv);
        authorBriefView = (TextView) findViewById(R.id.author_brief_tv);

        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // expertComments is still null here; the adapter gets its data later through setComments.
        adapter = new ExpertCommentAdapter(context, expertComments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // A page is requested when the last visible row has view type 0 and hasMore
                    // allows it; hasMore is cleared first so that later scroll-state changes send
                    // no second request while this one runs.
                    if (hasComments() && recyclerView.getAdapter().getItemViewType(lastVisibleItemPosition) == 0 && hasMore) {
                        hasMore = false;
                        if (hasComments()) {
                            // next page starts after the last loaded item
                            lastNid = expertComments.get(expertComments.size() - 1).getMom_nid();
                        }
                        loadComments(lastNid);
                    }
                }
            }
        });
    }

    private void bindAuthorInfo() {
        // 设置分析师信息
        ImageLoader.loadImage(context, authorInfo.image, authorImage, R.drawable.m229user_default_img);
        authorNameView.setText(authorInfo.username);
        authorCountView.setText(authorInfo.num + " 篇文章");
        // Line breaks are stripped so the introduction shows as one run of text before its length
        // sets the size.
        String introduction = authorInfo.introduction.replace("\r\n", "").replace("\n", "").replace("\r", "");
        // Longer introductions get smaller text through integer division: 45 characters give 15 -
        // 1 = 14, and 90 give 12.
        authorBriefView.setTextSize(15 - introduction.length() / 30);
        authorBriefView.setText(introduction);
        collapsingToolbar.setTitle(authorInfo.username);
    }

    private void loadComments(final String nid) {
        // Without a network the footer shows a retry text and, through showFooter, enables paging
        // again so a later scroll tries again.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showFooter("加载失败，点击重试！");
            return;
        }
        if ("".equals(authorId)) {
            return;
        }
        String time = TimeUtil.getServerTimeString(context);

        // request is signed with author id, start nid and server time
        String sign = TimeUtil.buildSignature(authorId + nid + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getCommentAuthorArticles("YOUR_API_KEY", authorId, nid, time, sign), new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((NewsAuthorColumnResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFooter("加载失败，点击重试！");
                    }

                    public void handleResponse(NewsAuthorColumnResponse response) {

                        if (response != null) {
                            // The interval and the time it was received feed shouldRefresh in
                            // onResume.
                            refreshSeconds = response.refresh;
                            loadTime = TimeUtil.getServerTimeInt(context);

                            // Creating an empty author lets bindComments read anal_id before any
                            // response has carried an author.
                            if (authorInfo == null) {
                                authorInfo = new NewsAuthorInfoResponse();
                            }
                            // The response's author replaces the previous one only when the server
                            // sends it.
                            if (response.author != null) {
                                authorInfo = response.author;
                            }
                            // The header is rebound only on a first-page load that carries an
                            // author, not on each later page.
                            if ("0".equals(nid) && response.author != null) {
                                bindAuthorInfo();
                            }

                            List<NewsExpertComment> data = response.data;
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            int moreNumInt = response.more;
                            if (data != null) {
                                if (expertComments == null) {
                                    expertComments = new ArrayList<>();
                                }
                                // A first-page response replaces the list; later pages append.
                                if (nid.equals("0") && expertComments.size() > 0) {
                                    expertComments.clear();
                                }
                                expertComments.addAll(data);
                                // A page shorter than response.more ends paging: with more = 20, a
                                // page of 15 shows the all-loaded footer, while a page of 20 keeps
                                // paging. hasMore is set after showFooter because showFooter
                                // always sets it to true.
                                if (data.size() < moreNumInt) { // 加载完了~
                                    showFooter("已全部加载完！");
                                    hasMore = false;
                                } else {
                                    showFooter("加载更多...");
                                    hasMore = true;
                                }
                                // The timestamp is cut to its date and parsed back, so
                                // lastTimestamp becomes the start of that day in seconds; an empty
                                // timestamp uses today's start.
                                String timestamp = response.timestamp;
                                if (TextUtils.isEmpty(timestamp)) {
                                    lastTimestamp = TimeUtil.getTodayStartSeconds(context);
                                } else {
                                    lastTimestamp = TimeUtil.parseDateToSeconds(TimeUtil.formatTimestampString(timestamp, "yyyy-MM-dd"), "yyyy-MM-dd");
                                }
                                setItemHasRead();
                            } else {
                                // A response without data only stops the spinner and clears the
                                // footer text, leaving the list as it was.
                                showFooter("");
                            }
                        } else {
                            showFooter("");
                        }
                    }
                }
        );
    }

    /**
     * 设置列表底部样式
     */
    private void showFooter(String text) {
        // Every footer sets hasMore to true, so after a failure the next scroll to the end
        // retries; callers that end paging must clear it afterwards.
        hasMore = true;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setFooterText(text);
        }
    }

    /**
     * 标记已读项
     */
    public synchronized void setItemHasRead() {
        if (hasComments()) {
            // Each loaded item whose nid is found in the stored read-id string gets readState 1;
            // nothing here resets an item to 0.
            String readIds = readPrefs.getString("read_news_idauthor", "");
            for (int i = 0; i < expertComments.size(); i++) {
                boolean hasExist = NewsOrderManager.isOrdered(readIds, expertComments.get(i).getMom_nid());
                if (hasExist) {
                    expertComments.get(i).setReadState(1);
                }
            }
            // The whole list is rebound even when no item changed.
            bindComments();
        }
    }

    private void bindComments() {
        if (adapter != null) {
            // authorInfo is set by every response, also one without an author.
            adapter.setComments(lastTimestamp, expertComments, authorInfo.anal_id);
        }
    }

    private boolean hasComments() {
        return expertComments != null && expertComments.size() > 0;
    }

    private boolean shouldRefresh() {
        // True only once an interval and a load time exist and more than the interval has passed
        // since the load: an interval of 60 with a load at 1000 and now 1061 gives 1061 - 1000 -
        // 60 = 1 > 0.
        return refreshSeconds > 0 && loadTime > 0 && TimeUtil.getServerTimeInt(context) - loadTime - refreshSeconds > 0 ? true : false;
    }

    @Override
    public void onRefresh() {
        // Resetting to "0" makes the response handler clear the list and rebind the header.
        lastNid = "0";
        loadComments(lastNid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
