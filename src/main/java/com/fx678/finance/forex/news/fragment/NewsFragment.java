/*
 * Shows one column of news as a paged, pull-to-refresh list inside a pager, fetching pages over
 * the network and marking items the user has opened as read. requestNews is the single fetch path:
 * it signs the request, and onResponse appends to or replaces newsList, records the refresh
 * interval and load time, and reapplies read marks from SharedPreferences before handing the list
 * to the adapter. Refresh, the reload panel, the header and the footer all lead into requestNews,
 * with start id "0" for a fresh list and the last item's nid for the next page. showProgress
 * clears canLoadMore and showLoadResult sets it again, so loadMore does not start a second request
 * while one is pending. onResume and the visibility callback use isDue to decide whether a held
 * list is stale enough to refetch.
 */
package com.fx678.finance.forex.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.adapter.MultiTypeNewsAdapter;
import com.fx678.finance.forex.news.callback.NewsActionListener;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsResponse;
import com.fx678.finance.forex.news.holder.NewsViewHolder;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 新闻的列表
 */
public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Activity context captured in onAttach; used for the adapter, the layout manager and
     * server-time reads.
     */
    private Context context;

     private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Built in initRecycler; stays null until the view exists, and notifyAdapter and markRead
     * check for that.
     */
    private MultiTypeNewsAdapter newsAdapter;

    /**
     * Null until the first successful response assigns that response's list; after that it is
     * cleared in place on refresh and appended to when paging.
     */
    private List<NewsItem> newsList;

    /**
     * Footer holder saved in onBindFooter so loading states can write to its text and progress
     * views; null until the footer is first bound.
     */
    private NewsViewHolder holder;

    /**
     * Null when the host activity is not a LoadingView; every progress call checks for that.
     */
    private LoadingView callback;

    private RelativeLayout reloadLayout;

    /**
     * Pager index of the page currently shown, from arguments; negative values are clamped to 0 in
     * onCreate.
     */
    private int currentItemPosition = 0;

    /**
     * This fragment's own pager index; compared with currentItemPosition to decide whether to load
     * at once.
     */
    private int newsPosition = 0;

    /**
     * Column code sent with every request and appended to the preferences key for read ids, so
     * each column keeps its own read list.
     */
    private String newsColumn = "FX02";

    /**
     * Passed unchanged to the detail screen in openNews.
     */
    private String come4 = "NEWS_YAO_WEN";

    private View rootView;

    /**
     * Private preferences file holding, per column, a comma-joined string of read news ids.
     */
    private SharedPreferences prefs2;

    private SharedPreferences.Editor editor2;

    /**
     * Posting message 932 runs applyReadState1 later on the handler's looper; the no-argument
     * Handler binds to the looper of the thread that creates the fragment.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 932:
                    applyReadState1();
                    break;
            }
        }
    };

    /**
     * Set at the end of onViewCreated and cleared in onDestroyView, so setUserVisibleHint only
     * touches the list while views exist.
     */
    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    /**
     * Refresh interval from the last successful response; -1 until then, which keeps isDue false.
     */
    private int refreshTime2 = -1;
    /**
     * Server time of the last successful load, from TimeUtil.getServerTimeInt; -1 until then.
     */
    private int loadTime = -1;
    /**
     * Time of the last successful response from TimeUtil.currentTimeSeconds, passed to the adapter
     * with every update.
     */
    private long updateTime = -1;

    /**
     * 如果正在加载的时候不要再加载数据
     */
    //是否可以进行加载新数据
    private boolean canLoadMore = true;



    /**
     * Marks each held item whose nid is found in this column's stored id string; it never sets
     * readState back to 0, so requestNews resets all items first. With a null or empty list it
     * does nothing, not even an adapter update.
     */
    public synchronized void applyReadState1() {
        if (hasItems()) {
            String ids = prefs2.getString("read_news_id" + newsColumn, "");
            for (int i = 0; i < newsList.size(); i++) {
                String nid = getNewsItem(i).nid;
                if (NewsOrderManager.isOrdered(ids, nid)) {
                    getNewsItem(i).readState = 1;
                }
            }
            notifyAdapter();
        }

    }

    /**
     * Pushes the whole list and updateTime to the adapter; skipped until initRecycler has built
     * it.
     */
    public void notifyAdapter() {
        if (newsAdapter != null) {
            newsAdapter.updateItems(updateTime, newsList);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        // A host that is not a LoadingView throws ClassCastException here; the exception is
        // swallowed and callback stays null.
        try {
            callback = (LoadingView) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs2 = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        editor2 = prefs2.edit();
        // getArguments is dereferenced without a check, so the fragment needs an arguments bundle.
        currentItemPosition = getArguments().getInt("current_item_position");
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");

        // These replace the field defaults even when a key is absent, in which case
        // Bundle.getString yields null.
        newsColumn = getArguments().getString("news_column");
        come4 = getArguments().getString("come4");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated view is kept across view recreation and reused until onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initRecycler(view);
        initReloadView(view);

        // Only the first page or the page currently shown loads at once, and only when no list is
        // held yet; other pager pages wait for setUserVisibleHint.
        if ((newsPosition == 0 || newsPosition == currentItemPosition) && !hasItems()) {
            requestNews(newsColumn, "0");
        }
        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paging is enabled again on every resume, even if an earlier request left it disabled.
        canLoadMore = true;
        //页面一进来的时候，就更新已读的新闻列表
        handler.removeMessages(932);
        // removeMessages just above keeps at most one read-state update queued.
        handler.sendEmptyMessage(932);

        // A stale list is refetched only while the page is shown; an empty list is left to
        // setUserVisibleHint, the header or the reload panel.
        if (hasItems() && isDue() && isVisibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Due when both values are set and more than refreshTime2 has passed since loadTime: with
     * loadTime 1000 and refreshTime2 60, server time 1061 gives 1 > 0 and is due, while 1060 gives
     * 0 and is not. A zero or negative interval never makes the list due.
     */
    private boolean isDue() {
        if (refreshTime2 > 0 && loadTime > 0 && TimeUtil.getServerTimeInt(context) - loadTime - refreshTime2 > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before onViewCreated nothing happens here; onViewCreated does the first load for the
        // pages it covers.
        if (isVisibleToUser && isViewCreated) {
            // A fresh, non-empty list is only rebound; an empty or stale one is refetched from the
            // start.
            if (hasItems() && !isDue()) {
                if (hasItems()) {
                    notifyAdapter();
                }
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared in place and the adapter told, so old rows vanish at once; because
        // the list is now empty, the response replaces it rather than being appended.
        if (newsList != null) {
            newsList.clear();
            if (holder != null) {
                holder.moreText.setText("");
            }
            notifyAdapter();
        }
        requestNews(newsColumn, "0");
    }

    private boolean hasItems() {
        return newsList != null && newsList.size() > 0;
    }



    /**
     * Clearing canLoadMore blocks loadMore until showLoadResult runs after success, failure or a
     * missing network.
     */
    private void showProgress() {
        canLoadMore = false;
        if (callback != null) {
            callback.progressVisible();
        }
    }

    /**
     * With isLoadEnd the footer text is hidden because the last page was reached; otherwise
     * message is shown, which is the retry prompt, the load-more prompt or empty. The reload panel
     * then follows whether any items are held.
     */
    private void showLoadResult(String message, boolean isLoadEnd) {
        canLoadMore = true;
        if (callback != null) {
            callback.progressGone();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (holder != null) {
            if (isLoadEnd) {
                holder.moreText.setVisibility(View.GONE);
            } else {
                holder.moreText.setText(message);
            }
            holder.moreProgress.setVisibility(View.GONE);
        }
        updateReloadVisibility();
    }

    /**
     * reloadLayout is looked up in initReloadView, so this needs onViewCreated to have run.
     */
    private void updateReloadVisibility() {
        if (hasItems()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initReloadView(View rootView) {
        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the panel hides it and starts a full refresh.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });

    }

    private void initRecycler(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // newsList may still be null here; the adapter receives the list later through updateItems
        // in notifyAdapter.
        newsAdapter = new MultiTypeNewsAdapter(context, newsList, false, new NewsActionListener() {
            @Override
            public void onBindHeader(NewsViewHolder holder, int position) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header starts a request only while no items are held.
                        if (!hasItems()) {
                            requestNews(newsColumn, "0");
                        }
                    }
                });
            }

            @Override
            public void onBindItem(NewsViewHolder holder, final int position) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An item with nid "0" is handed to AdvertFacade with its key, title and
                        // url, and is not marked read.
                        if (getNewsItem(position).nid.equals("0")) {
                            AdvertFacade.openAd(context, getNewsItem(position).key, getNewsItem(position).title, getNewsItem(position).url);
                        } else {
                            markRead(position);
                            openNews(newsList, position);
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(NewsViewHolder holder, int position) {
                // Keeping this holder lets showLoadResult and loadMore update the footer's text
                // and spinner; tapping the footer also pages.
                NewsFragment.this.holder = holder;
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(newsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Paging triggers when the scroll state changes while the footer is the last
                    // visible row; repeated triggers are absorbed by canLoadMore in loadMore.
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // view type 1 is the footer
                    if (hasItems() && recyclerView.getAdapter().getItemViewType(lastItemPosition) == 1) {
                        loadMore();
                    }

                }
            }
        });


    }

    private void loadMore() {

        // Ignored while a request is pending. The next page starts from the last held item's nid,
        // so a last nid of "5120" requests from "5120", and an empty list falls back to "0", the
        // same start id a refresh uses.
        if (canLoadMore) {
            if (holder != null) {
                holder.moreText.setText("");
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreProgress.setVisibility(View.VISIBLE);
            }
            String nextId = "0";
            if (hasItems()) {
                nextId = getNewsItem(newsList.size() - 1).nid;
            }
            requestNews(newsColumn, nextId);
        }
    }

    public void openNews(List<NewsItem> newsList, int newsId) {
        Navigator.openNewsDetail(getActivity(), newsList.get(newsId).nid, newsList.get(newsId).title,
                newsList.get(newsId).publish, newsList.get(newsId).picture, newsColumn, come4);
    }

    public NewsItem getNewsItem(int i) {
        return newsList.get(i);
    }

    /**
     * Read ids grow by "," plus the nid, so starting from "" and then reading ids 7 and 9 stores
     * ",7,9"; an id that NewsOrderManager.isOrdered already finds leaves state and storage
     * unchanged. Nothing happens before the adapter exists, and apply writes asynchronously.
     */
    public void markRead(int position) {

        if (newsAdapter != null) {
            if (newsList == null) return;

            String nid = getNewsItem(position).nid;
            String ids = prefs2.getString("read_news_id" + newsColumn, "");
            if (!NewsOrderManager.isOrdered(ids, nid)) {
                //改掉数据，但不改数据库
                getNewsItem(position).readState = 1;
                newsAdapter.notifyItemChanged(position);
                ids = ids + "," + nid;
                editor2.putString("read_news_id" + newsColumn, ids).apply();
            }
        }

    }

    private void requestNews(final String newsColumn, final String startId1) {
        //判断网络是否可用

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showLoadResult("加载失败，点击重试！", false);
            return;
        }
        showProgress();

        // The signature covers column, start id and server time in that order, matching the values
        // sent in the same call.
        String time = TimeUtil.getServerTimeString(getActivity());
        String signature = TimeUtil.buildSignature(newsColumn + startId1 + time);

        Observable<NewsResponse> employeeObservable = RetrofitManager.getInstance()
                .getApi(getContext())
                .getNewsList("YOUR_APP_KEY", newsColumn, startId1, time, signature);
        RxUtil.subscribe2(employeeObservable, new Subscriber<NewsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure ends loading with the retry prompt and leaves the held list
                // unchanged.
                showLoadResult("加载失败，点击重试！", false);

            }

            @Override
            public void onNext(NewsResponse newsResponse) {
                onResponse(newsResponse);
            }

            private void onResponse(NewsResponse response) {

                // A null response or a non-zero code ends loading with an empty footer message and
                // keeps the current list.
                if (response == null || response.code != 0) {
                    showLoadResult("", false);
                    return;
                }
                refreshTime2 = response.refresh;

                // Stamped on each successful response; isDue measures elapsed time from here.
                loadTime = TimeUtil.getServerTimeInt(context);

                // Paged results are appended; a fresh load, with the list null or emptied by
                // onRefresh, adopts the response's list object itself.
                if (hasItems()) {
                    newsList.addAll(response.listNews);
                } else {
                    newsList = response.listNews;
                }
                // A page of fewer than 30 items counts as the last one: 12 items hides the footer
                // text, while exactly 30 leaves the load-more prompt.
                if (response.listNews.size() < 30) {
                    showLoadResult("已全部加载完！", true);
                } else {
                    showLoadResult("加载更多...", false);
                }
                String sttimestamp = response.timestamp;
                updateTime = TimeUtil.currentTimeSeconds();
                // Every held item, old pages included, gets its column set and its read state
                // reset to 0; applyReadState1 then marks the read ones again from preferences.
                for (NewsItem item : newsList) {
                    item.newsColumn = newsColumn;
                    item.readState = 0;
                }
                //每次刷新的list，需要给adapter
                applyReadState1();
                notifyAdapter();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops view references; with rootView null, a later onCreateView inflates a new view.
        holder = null;
        recyclerView = null;
        refreshLayout = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops setUserVisibleHint from touching views until onViewCreated runs again.
        isViewCreated = false;
    }


}
