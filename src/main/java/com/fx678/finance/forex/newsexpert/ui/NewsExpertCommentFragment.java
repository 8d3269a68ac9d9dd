/*
 * Shows one paged list of expert comments for the key passed in its arguments, fetched over the
 * network and matched against news ids stored locally as read. loadComments signs each request
 * with the key, page id and server time. Its subscriber either replaces the list (page id "0") or
 * appends to it, then posts message 1 so read marks and the adapter are refreshed on the handler.
 * Loads start when the starting page's view is created, when a page becomes visible with no data
 * or expired data, on swipe or reload tap, and when the footer scrolls into view. canLoadMore
 * keeps loadMore from starting a second request before showLoadResult or onResume sets it back to
 * true.
 */
package com.fx678.finance.forex.newsexpert.ui;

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
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.expertcomment.adapter.ExpertCommentListAdapter;
import com.fx678.finance.forex.expertcomment.holder.NewsViewHolder;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.m135.order.NewsOrderManager;
import com.fx678.finance.forex.m134.data.NewsExpertComment;
import com.fx678.finance.forex.common.network.RestDataRefresh;

import java.util.List;

import rx.Subscriber;

public class NewsExpertCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    /**
     * Host activity cast to LoadingView; it shows and hides the progress indicator around each
     * load.
     */
    private LoadingView callback;
    private LayoutInflater layoutInflater;

    private int readTextColor;
    /**
     * Holds the ids of opened news as one comma-joined string under the key "read_news_id".
     */
    private SharedPreferences readPrefs;

    private View reRoot;

    /**
     * Category key sent with every request and passed on to the news detail screen.
     */
    private String MOMM_KEY;
    private RelativeLayout reReloadLayout;
    private List<NewsExpertComment> comments;
    private RecyclerView recyclerView;
    /**
     * Captured each time the footer is bound; it stays null until then, so loadMore and
     * showLoadResult check it before use.
     */
    private NewsViewHolder footerHolder;
    private ExpertCommentListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Timestamp from the latest successful response, handed to the adapter together with the list.
     */
    private String timestamp;
    /**
     * "0" requests the first page; later pages are requested with the nid of the last loaded item
     * instead.
     */
    private String pageNid = "0";//页数id
    private int currentItemPosition = 0;//当前选择项目的Position
    private int whichFragment = 0;//位置

    private boolean isViewCreated = false;
    private boolean isUserVisible = false;

    /**
     * Both stay -1 until the first response arrives, which keeps isExpiredData false until then.
     */
    private int refreshTime = -1;
    private int updateTime = -1;//更新时间

    /**
     * Cleared while a paging request is running and set again when its result is shown.
     */
    private boolean canLoadMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement LoadingView.
        callback = (LoadingView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readTextColor = context.getResources().getColor(R.color.text_color_readed);
        readPrefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        currentItemPosition = getArguments().getInt("current_item_position");
        // The tab fragment passes its lastPage, which is -1 before any scroll callback, so -1
        // becomes 0 and page 0 loads as soon as its view is created.
        currentItemPosition = (currentItemPosition < 0 ? 0 : currentItemPosition);

        whichFragment = getArguments().getInt("news_position");
        MOMM_KEY = getArguments().getString("MOMM_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is reused while still held; onDestroyView clears it so the next call
        // inflates a new one.
        if (reRoot == null) {
            reRoot = inflater.inflate(R.layout.m131news_list_f, container, false);
        }

        return reRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 重新加载view
        setupReloadView(view);

        // 设置recyclerview
        setupRecyclerView();

        // Every new view starts again from the first page, replacing any list held from before.
        pageNid = "0";

        // The page matching the starting position loads here, as does a page whose visibility
        // hint arrived before its view existed. Other pages load through setUserVisibleHint.
        if (whichFragment == currentItemPosition || isUserVisible) {
            loadComments(MOMM_KEY, pageNid);
        }

        // Set only after the first load, so later visibility hints know the list and adapter exist
        // and can trigger onRefresh.
        isViewCreated = true;
    }

    /**
     * 数据是否过期
     *
     * @return boolean
     */
    private boolean isExpiredData() {
        // Example: refreshTime 60, updateTime 1000; at server time 1060 the difference is 0 (not
        // expired), at 1061 it is 1 (expired). If either value is 0 or below, the data never
        // expires.
        return (refreshTime > 0 && updateTime > 0 && TimeUtil.getServerTimeInt(context) - (this.updateTime + refreshTime) > 0) ? true : false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even before the view exists, so onViewCreated can load a page that became visible
        // early.
        this.isUserVisible = isVisibleToUser;
        if (isUserVisible) {
            if (isViewCreated) {
                // A visible page reloads only when it is empty or its refresh interval has passed
                // since the last response.
                if (!hasData() || isExpiredData()) {
                    onRefresh();
                }
            }
        }
    }

    private void setupRecyclerView() {
        // swipe
        swipeRefreshLayout = (SwipeRefreshLayout) reRoot.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(
                context.getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2)
        );
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) reRoot.findViewById(R.id.recyclerview);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExpertCommentListAdapter(context, comments, new NewsItemListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                NewsViewHolder ivh = (NewsViewHolder) holder;
                ivh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items whose nid is "0" open through AdvertFacade with their key, title
                        // and url; any other item opens the news detail screen.
                        if (comments.get(position).getMom_nid().equals("0")) {
                            AdvertFacade.openAd(context,
                                    comments.get(position).getMom_key(),
                                    comments.get(position).getMom_title(),
                                    comments.get(position).getMom_url());
                        } else {
                            Navigator.openNewsDetail(context,
                                    comments.get(position).getMom_nid(),
                                    comments.get(position).getMom_title(),
                                    comments.get(position).getMom_publish(),
                                    comments.get(position).getMom_pricture(),
                                    MOMM_KEY,
                                    "th_pinglun_author"
                            );
                            // Message 931 saves the opened item's id as read in the preferences.
                            Message message = handler.obtainMessage();
                            message.what = 931;
                            message.obj = comments.get(position).getMom_nid();
                            handler.sendMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // reload
                footerHolder = (NewsViewHolder) holder;
                footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动过程不停的调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // 3种状态(1.滑动 2.惯性滑动 3.停止)
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Checked on every scroll state change; repeated triggers are absorbed by the
                // canLoadMore guard inside loadMore.
                if (layoutManager instanceof LinearLayoutManager) {
                    // Footer view type 1 coming into view triggers paging.
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    // 类型1为加载更多的footer
                    if (recyclerView.getAdapter().getItemViewType(lastVisibleItem) == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * 有评论数据
     */
    private boolean hasComments() {
        return this.comments != null && this.comments.size() > 0;
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (canLoadMore) {
            canLoadMore = false;
            if (footerHolder != null) {
                // The footer shows a spinner with empty text while the next page is loading.
                footerHolder.moreText.setText("");
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }

            if (hasComments()) {
                // The next page is requested with the last item's nid; since it is not "0",
                // handleResult appends the result.
                String olderNid = comments.get(comments.size() - 1).getMom_nid();
                loadComments(MOMM_KEY, olderNid);
            } else {
                // With no list there is nothing to page from, so the first page is loaded again.
                pageNid = "0";
                loadComments(MOMM_KEY, pageNid);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables paging and posts 932 so read marks are reapplied from the stored ids.
        canLoadMore = true;
        handler.sendEmptyMessage(932);
        // Only a visible page that already has data refreshes here; empty pages load through
        // onViewCreated or setUserVisibleHint.
        if (hasData() && isExpiredData()) {
            if (isUserVisible) {
                onRefresh();
            }
        }

    }

    private void refreshViews() {
        // 标记列表里面的已读新闻
        markAllRead();

        // 刷新列表
        refreshAdapter();

    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setComments(comments, timestamp);
        }
    }

    /**
     * 显示进度
     */
    private void showProgress() {
        callback.progressVisible();
    }

    /**
     * 显示Load的结果
     *
     * @param info 加载更多的信息
     */
    private void showLoadResult(String info, boolean hasLoadVisible) {
        //加载完毕
        canLoadMore = true;

        // canLoadMore is reset before this check, so paging is re-enabled even when the views are
        // gone.
        if (callback == null || swipeRefreshLayout == null) {
            return;
        }

        callback.progressGone();
        swipeRefreshLayout.setRefreshing(false);


        if (footerHolder != null) {
            // True when fewer than 30 items arrived, so the footer text is hidden; otherwise the
            // given info is shown as the footer text.
            if (hasLoadVisible) {
                footerHolder.moreText.setVisibility(View.GONE);
            } else {
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreText.setText(info);
            }

            footerHolder.moreProgress.setVisibility(View.GONE);
        }

        // The reload area appears only when a finished load leaves the list empty.
        updateReloadVisibility();

    }

    private void updateReloadVisibility() {
        if (hasData()) {
            reReloadLayout.setVisibility(View.GONE);
        } else {
            reReloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupReloadView(View view) {
        reReloadLayout = (RelativeLayout) view.findViewById(R.id.reload_re);

        // Hidden at first; updateReloadVisibility shows it when a load ends with no data, and
        // tapping it hides it and starts a refresh.
        reReloadLayout.setVisibility(View.GONE);
        reReloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                reReloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * 有数据
     *
     * @return boolean
     */
    private boolean hasData() {
        return comments != null && comments.size() > 0;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at the first page, so the response replaces the whole list.
        pageNid = "0";
        loadComments(MOMM_KEY, pageNid);
    }

    public void markRead(String newsId) {
        if (adapter == null || comments == null) {
            return;
        }

        // With the empty default, the first save produces a string that starts with a comma, e.g.
        // ",123".
        String readNewsIDs = readPrefs.getString("read_news_id", "");
        boolean bOrdered = NewsOrderManager.isOrdered(readNewsIDs, newsId);

        if (!bOrdered) {
            String newReadNewsIDs = readNewsIDs + "," + newsId;
            // commit writes synchronously, so markAllRead sees the new id on its next read.
            readPrefs.edit().putString("read_news_id", newReadNewsIDs).commit();
        }

    }


    /**
     * 标记所有已读新闻
     */
    public synchronized void markAllRead() {

        if (hasComments()) {

            // Read once and checked against every item; items are only ever set to read, never
            // reset.
            String readNewsIDs = readPrefs.getString("read_news_id", "");

            for (int i = 0; i < comments.size(); i++) {
                if (NewsOrderManager.isOrdered(readNewsIDs, comments.get(i).getMom_nid())) {
                    comments.get(i).setReadState(1);
                }

            }

            refreshAdapter();
        }

    }

    /**
     * 加载评论数据
     *
     * @param MOMM_KEY 评论的关键字
     * @param pageNid  页码id(从"0"开始)
     */
    private void loadComments(String MOMM_KEY, final String pageNid) {

        // The same server time goes into the signature and into the request, along with the key
        // and page id.
        String time = TimeUtil.getServerTimeString(getContext());
        String checkSum = TimeUtil.buildSignature(MOMM_KEY + pageNid + time);
        //判断有无网络
        if (NetworkUtil.isNetworkAvailable(context)) {

            showProgress();

            Subscriber subscriber = new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    showLoadResult("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
                }

                @Override
                public void onNext(Object result) {
                    handleResult((RestDataRefresh) result);
                }

                public void handleResult(RestDataRefresh<NewsExpertComment> restDataRefresh) {
                    // Both values are recorded on every response, even one whose code is not "0".
                    refreshTime = restDataRefresh.refresh;
                    updateTime = TimeUtil.getServerTimeInt(context);

                    if ("0".equals(restDataRefresh.code)) {

                        // Page id "0" or no list yet replaces the list with the response data; any
                        // other page id appends to it.
                        if (comments == null || pageNid.equals("0")) {
                            comments = restDataRefresh.data;
                        } else {
                            comments.addAll(restDataRefresh.data);
                        }

                        timestamp = restDataRefresh.timestamp;
                        // Message 1 runs refreshViews, which reapplies read marks and updates the
                        // adapter.
                        handler.sendEmptyMessage(1);

                        // Example: 12 items is fewer than 30, so the footer text is hidden; a full
                        // page of 30 keeps the "load more" text showing.
                        if (restDataRefresh.data.size() < 30) {
                            showLoadResult("\u52a0\u8f7d\u66f4\u591a...", true);
                        } else {
                            showLoadResult("\u52a0\u8f7d\u66f4\u591a...", false);
                        }
                    } else {
                        showLoadResult("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
                    }
                }
            };

            //get news list from network
            RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getExpertComments("YOUR_API_KEY", MOMM_KEY, pageNid, time, checkSum), subscriber);

        } else {
            showLoadResult("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
        }
    }

    // 刷新列表与已读状态
    Handler handler = new Handler() {
        // 1 refreshes the list, 931 stores one read id from msg.obj, 932 reapplies all read marks.
        // The no-argument Handler uses the looper of the thread that creates the fragment.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshViews();
                    break;
                case 931:
                    markRead((String) msg.obj);
                    break;
                case 932:
                    // The adapter is null before the first view is set up, so there is nothing to
                    // mark yet.
                    if (adapter != null) {
                        markAllRead();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later visibility hints do not load into a destroyed view, and so the next
        // onCreateView inflates a fresh root.
        isViewCreated = false;
        reRoot = null;
    }

}
