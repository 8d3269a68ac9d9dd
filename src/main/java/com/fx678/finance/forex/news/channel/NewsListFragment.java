/*
 * Shows one news column as a paged, pull-to-refresh list and remembers which items the user has
 * opened. requestNews fetches a page by column and cursor nid, where "0" means the top and any
 * other value is the last loaded item's nid. onSuccess empties the list for top requests, and
 * handleResponse then appends or replaces items, sets the footer, fixes the day reference for
 * times and reapplies read marks. Read marks live in SharedPreferences as one comma-joined nid
 * string per column. The idle flag gates loadMore, and setUserVisibleHint and onResume reload when
 * the server's refresh interval has passed.
 */
package com.fx678.finance.forex.news.channel;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.m135.order.NewsOrderManager;
import com.fx678.finance.forex.m137.adapter.NewsListAdapter;
import com.fx678.finance.forex.m137.holder.NewsViewHolder;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsResponse;

import java.util.List;

import rx.Subscriber;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private List<NewsItem> newsItems;
    private LoadingView progressHost;
    private NewsViewHolder footerHolder;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Page position the host currently shows, read from arguments. A negative value is clamped to
     * 0.
     */
    private int currentItemPosition = 0;
    /**
     * This fragment's own page position. Page 0 and the page equal to currentItemPosition load in
     * onViewCreated; other pages wait for setUserVisibleHint.
     */
    private int newsPosition = 0;
    private String newsColumn = "OBT0";
    /**
     * Not used here beyond being passed unchanged to Navigator.openNewsDetail.
     */
    private String come4 = "OBT0";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private View rootView;
    private RelativeLayout reloadView;

    /**
     * Message 0x00003A4 runs applyReadStates on the handler's thread. onResume posts it, and any
     * other message is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00003A4:
                    applyReadStates();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Refresh interval from the last successful response, -1 until one arrives. canRefreshOnResume
     * compares it with elapsed server time.
     */
    private int refreshCount = -1;
    /**
     * Server time in seconds at the last successful load, -1 before any.
     */
    private int serverTime = -1;
    private long lastPublishTime = -1;
    /**
     * showProgress sets it false and finishLoading sets it back, so loadMore starts no second
     * request while one is in flight.
     */
    private boolean idle = true;

    /**
     * Appends the item's nid to this column's read string unless NewsOrderManager.isOrdered
     * already finds it, so repeat taps add no duplicate. Each entry gets a leading comma, so an
     * empty string "" becomes ",123" after reading nid 123.
     */
    public void markRead(int position) {
        if (adapter != null) {
            if (newsItems != null) {
                String nid = getItem(position).nid;
                String orderNids = prefs.getString("read_news_id" + newsColumn, "");
                if (!NewsOrderManager.isOrdered(orderNids, nid)) {
                    getItem(position).readState = 1;
                    adapter.notifyItemChanged(position);
                    StringBuilder builder = new StringBuilder(orderNids);
                    builder.append(",").append(nid);
                    prefsEditor.putString("read_news_id" + newsColumn, builder.toString()).apply();
                }
            }
        }
    }

    /**
     * Only ever sets readState to 1. handleResponse resets every item to 0 first, so marks come
     * solely from the stored string. With no items it does nothing, not even notify the adapter.
     */
    synchronized public void applyReadStates() {
        if (hasItems()) {
            String orderString = prefs.getString("read_news_id" + newsColumn, "");
            for (int i = 0; i < newsItems.size(); i++) {
                if (NewsOrderManager.isOrdered(orderString, getItem(i).nid)) {
                    getItem(i).readState = 1;
                }
            }
            notifyAdapter();
        }
    }

    /**
     * Passes the current newsItems list to the adapter. It does nothing until initRecyclerView has
     * created the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.setItems(newsItems);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast succeeds only when the host activity implements LoadingView. Otherwise the
        // exception is swallowed, progressHost stays null, and showProgress and finishLoading skip
        // the indicator.
        try {
            progressHost = (LoadingView) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // getInt returns 0 when the key is absent, so a missing argument acts as page 0.
        currentItemPosition = getArguments().getInt("current_item_position");
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        newsColumn = getArguments().getString("news_column");
        come4 = getArguments().getString("come4");
    }

    @Override
    public void onRefresh() {
        // Empties the list and footer text before reloading, so old rows vanish while the
        // top-of-list request is in flight.
        if (newsItems != null) {
            newsItems.clear();
            if (footerHolder != null) {
                footerHolder.moreText.setText("");
            }
            notifyAdapter();
        }
        requestNews(newsColumn, "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept and returned again on later calls until onDestroy drops it.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initRecyclerView(view);
        initReloadView(view);
        // Pages that are neither first nor currently shown stay empty until they become visible.
        if (newsPosition == 0 || newsPosition == currentItemPosition) {
            requestNews(newsColumn, "0");
        }
        // Lets setUserVisibleHint act only once views exist. onDestroyView clears it again.
        created = true;
    }

    // True once the server's refresh interval has passed since the last load
    private boolean canRefreshOnResume() {
        // Example: refreshCount 60 and serverTime 1000 give false at server time 1060
        // (1060-1000-60=0) and true at 1061. Both fields start at -1, so it stays false before the
        // first successful load.
        return refreshCount > 0 && serverTime > 0 && TimeUtil.getServerTimeInt(context) - serverTime - refreshCount > 0;
    }

    private boolean created = false;
    private boolean userVisible = false;

    /**
     * Page 0 returns early because onViewCreated already loaded it. For other pages that are
     * visible with views created, existing items are kept and re-bound unless the interval has
     * passed. An empty list always triggers a full refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        if (newsPosition == 0) {
            return;
        }
        if (isVisibleToUser && created) {
            if (hasItems() && !canRefreshOnResume()) {
                if (hasItems()) {
                    notifyAdapter();
                }
            } else {
                onRefresh();
            }
        }
    }

    private boolean hasItems() {
        return newsItems != null && newsItems.size() > 0;
    }

    private void showProgress() {
        // Cleared here and set back only in finishLoading or onResume, so loadMore waits for the
        // current request to end.
        idle = false;
        if (progressHost != null) {
            progressHost.progressVisible();
        }
    }

    /**
     * When finished is true the footer shows a single space instead of text. Every path also stops
     * the swipe spinner and refreshes the reload view.
     */
    private void finishLoading(String text, boolean finished) {
        idle = true;
        if (progressHost != null) {
            progressHost.progressGone();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (footerHolder != null && footerHolder.moreProgress != null && footerHolder.moreText != null) {
            footerHolder.moreProgress.setVisibility(View.GONE);
            footerHolder.moreText.setText(finished ? " " : text);
        }
        updateReloadVisibility();
    }

    /**
     * Shown after any load that leaves the list empty, whether from a network failure, an error
     * code or an empty page. Tapping it hides it and refreshes.
     */
    private void updateReloadVisibility() {
        if (hasItems()) {
            reloadView.setVisibility(View.GONE);
        } else {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    private void initReloadView(View rootView) {
        reloadView = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private void handleResponse(NewsResponse response) {
        // Only code 0 counts as success. A null response or any other code ends loading with a
        // blank footer.
        if (response != null && response.code == 0) {
            refreshCount = response.refresh;
            serverTime = TimeUtil.getServerTimeInt(context);
            // A load-more page is appended to the existing list. After a top request, onSuccess
            // has emptied the list, so the response list becomes newsItems itself.
            if (hasItems()) {
                newsItems.addAll(response.listNews);
            } else {
                newsItems = response.listNews;
            }
            // A page with fewer than 30 items means there is nothing more to load
            if (response.listNews.size() < 30) {
                finishLoading("已全部加载完！", true);
            } else {
                finishLoading("加载更多...", false);
            }
            String timeString = response.timestamp;
            if (TextUtils.isEmpty(timeString)) {
                // lastPublishTime is a day-start in seconds. It is the reference that
                // formatTimeStr measures each item's publish time against.
                lastPublishTime = TimeUtil.getTodayStartSeconds(context);
            } else {
                // Formatting the timestamp as "yyyy-MM-dd" and parsing it back drops the time of
                // day, leaving seconds at the start of that date.
                lastPublishTime = TimeUtil.parseDateToSeconds(TimeUtil.formatTimestampString(timeString, "yyyy-MM-dd"), "yyyy-MM-dd");
            }
            // Every item, including earlier pages, is stamped with this column and marked unread.
            // applyReadStates then restores read marks from the stored string.
            for (NewsItem item : newsItems) {
                item.newsColumn = newsColumn;
                item.readState = 0;
            }
            applyReadStates();
            notifyAdapter();
        } else {
            finishLoading(" ", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the in-flight guard on every resume so load-more works again after returning.
        idle = true;
        // Removing first keeps at most one pending read-state pass queued, so stored read marks
        // are reapplied on each resume.
        handler.removeMessages(0x00003A4);
        handler.sendEmptyMessage(0x00003A4);
        // Auto-refresh on resume needs items already loaded, the refresh interval passed, and this
        // page visible.
        if (hasItems() && canRefreshOnResume() && userVisible) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        footerHolder = null;
        recyclerView = null;
        swipeRefresh = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        created = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // newsItems may still be null here; notifyAdapter supplies the list after the first load.
        adapter = new NewsListAdapter(context, newsItems, new NewsItemListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                NewsViewHolder nh = (NewsViewHolder) holder;
                nh.headText.setText(getItem(position).title);
                setTitleColor(nh.headText, getItem(position).readState);
                // Advert rows, with nid "0", show their flag where the time would go and a blank
                // info line.
                if ("0".equals(getItem(position).nid)) {
                    nh.infoText.setText(" ");
                    nh.timeText.setText(getItem(position).flag);
                } else {
                    String view_count = getItem(position).viewnum;
                    // The view count appears only when it is non-empty and not "0". INVISIBLE
                    // keeps its space so rows stay aligned.
                    if (!TextUtils.isEmpty(view_count) && !"0".equals(view_count)) {
                        nh.infoText.setVisibility(View.VISIBLE);
                        nh.infoText.setText(context.getString(R.string.format_browser, view_count));
                    } else {
                        nh.infoText.setVisibility(View.INVISIBLE);
                        nh.infoText.setText(" ");
                    }
                    // Publish time is formatted relative to lastPublishTime, which was set by the
                    // most recent successful load.
                    nh.timeText.setText(TimeUtil.formatTimeStr(lastPublishTime, getItem(position).publish));
                }
                // Rows with a null or empty picture hide the image entirely.
                if (getItem(position).picture == null || getItem(position).picture.equals("")) {
                    nh.imageView.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImage(getActivity(), getItem(position).picture, nh.imageView, R.drawable.m000ht_default_img8x5);
                    nh.imageView.setVisibility(View.VISIBLE);
                }
                // The listener keeps the position from bind time and reads the item again on
                // click.
                nh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items with nid "0" are adverts
                        if (getItem(position).nid.equals("0")) {
                            AdvertFacade.openAd(context,getItem(position).key,getItem(position).title,getItem(position).url);
                        } else {
                            // Marks the item read before opening it, so the title colour has
                            // changed on return.
                            markRead(position);
                            openNews(newsItems, position);
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // Keeps the most recently bound footer, so loadMore, finishLoading and onRefresh
                // can update its progress and text.
                footerHolder = (NewsViewHolder) holder;
                footerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on scroll-state changes, not on every scrolled pixel. It loads more only
                // once the footer has come into view and items exist.
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // View type 1 is the footer
                    if (hasItems() && recyclerView.getAdapter().getItemViewType(lastPosition) == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadMore() {
        if (idle) {
            if (footerHolder != null && footerHolder.moreProgress != null && footerHolder.moreText != null) {
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
                footerHolder.moreText.setText(" ");
            }
            // The last loaded nid is the cursor for the next page. An empty list sends "0", which
            // onSuccess treats as a reload from the top.
            final String nid = hasItems() ? getItem(newsItems.size() - 1).nid : "0";
            requestNews(newsColumn, nid);
        }
    }

    public void openNews(List<NewsItem> items, int position) {
        // Only nid, title, publish and picture of the item go to the detail screen, together with
        // this column and come4.
        Navigator.openNewsDetail(getActivity(), items.get(position).nid, items.get(position).title, items.get(position).publish,
                items.get(position).picture, newsColumn, come4);
    }

    public NewsItem getItem(int position) {
        return newsItems.get(position);
    }

    private void setTitleColor(TextView headlineText, int readState) {
        if (readState == 1) {
            headlineText.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        } else {
            headlineText.setTextColor(getResources().getColor(R.color.item_title_color));
        }
    }

    private void requestNews(String newsColumn, final String id) {
        // Without a network no request starts. The retry message shows at once, and the reload
        // view appears if the list is empty.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            showProgress();
            String rd_time = TimeUtil.getServerTimeString(getActivity());
            // The signature covers column, cursor id and request time together, so all three must
            // match the values sent with getOtcList.
            String sign2 = TimeUtil.buildSignature(newsColumn + id + rd_time);
            Subscriber subscriber = new Subscriber<NewsResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Failure restores idle and shows the retry text in the footer, so tapping the
                    // footer calls loadMore again.
                    finishLoading("加载失败，点击重试！", false);
                }

                @Override
                public void onNext(NewsResponse newsResponse) {
                    onSuccess(newsResponse);
                }

                private void onSuccess(NewsResponse response) {
                    // A request starting from "0" reloads the list from the top
                    if (id.equals("0")) {
                        // Only top-of-list responses store their timestamp as the saved server
                        // time; load-more pages do not change it.
                        TimeUtil.saveServerTime(context, response.timestamp);
                        if (newsItems != null) {
                            newsItems.clear();
                        }
                    }
                    handleResponse(response);
                }
            };
            RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext())
                    .getOtcList("YOUR_API_KEY", newsColumn, id, rd_time, sign2), subscriber);
        } else {
            finishLoading("加载失败，点击重试！", false);
        }
    }
}
