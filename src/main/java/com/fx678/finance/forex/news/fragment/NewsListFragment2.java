/*
 * Shows a paged news list for one column in a RecyclerView, with a banner header that rotates
 * through the first three items, a load-more footer and pull-to-refresh. requestNews fetches a
 * page keyed by the last item's nid, or "0" for the first page. Its subscriber clears the list on
 * a first page and hands the response to handleResponse, which appends or adopts the items,
 * updates the footer through onLoadFinished, reapplies read marks and pushes the list to the
 * adapter. A Handler runs two messages: 0x0111 advances the banner every five seconds while the
 * list sits at its top, and 0x03A4 reapplies read marks. Read news ids are kept per column as one
 * comma-joined string in the "prefs_read_news" preferences.
 */
package com.fx678.finance.forex.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m111.adapter.BannerPagerAdapter;
import com.fx678.finance.forex.news.adapter.MultiTypeNewsAdapter;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsResponse;
import com.fx678.finance.forex.news.holder.NewsViewHolder;
import com.fx678.finance.forex.news.callback.NewsActionListener;
import com.fx678.finance.forex.m135.util.ReadNewsUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 新闻列表界面
 */
public class NewsListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;//当前上下文
    /************* 控件 *******************/
    private LoadingView progressCallback;
    private SwipeRefreshLayout swipeRefreshLayout;//容器
    private RecyclerView recyclerView;
    /**
     * Sent as the column in every request, and used as the suffix of the read-ids preference key,
     * so each column keeps its own read list.
     */
    private String newsColumn = "FX02";//资讯栏目，不同栏目显示不同内容
    /**
     * Updated only in onScrollStateChanged; any nonzero value makes the handler end the banner
     * loop.
     */
    private int firstVisiblePosition = 0;//为0时允许banner自动播放
    private boolean viewCreated = false;
    /**
     * Stored by setUserVisibleHint and checked in onResume, so a resume refreshes stale data only
     * for the page the user is looking at.
     */
    private boolean visibleToUser = false;
    private RecyclerView.LayoutManager layoutManager;
    private MultiTypeNewsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout reloadLayout;
    private NewsViewHolder footerHolder;
    private NewsViewHolder bannerHolder;
    private BannerPagerAdapter bannerAdapter;
    private List<NewsItem> newsList;//新闻列表
    /**
     * Seconds from TimeUtil.currentTimeSeconds at the last successful response; notifyAdapter
     * passes it to the adapter together with the list.
     */
    private long lastRefreshTimestamp = -1;//上次一次刷新的时间戳
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * refreshInterval comes from response.refresh and lastRefreshTime is the server time at the
     * last success. Both stay -1 until the first success, which keeps needsRefresh false.
     */
    private int refreshInterval = -1;
    private int lastRefreshTime = -1;

    /**
     * Milliseconds between automatic banner page changes.
     */
    private static final long BANNER_DELAY = 5 * 1000;

    // 定时轮播banner、刷新已读新闻
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0111:
                    // bannerHolder is set only in onBindHeader. Until the header is bound, the
                    // message does nothing and is not rescheduled, so the loop ends.
                    if (bannerHolder == null || bannerHolder.imagePager == null) {
                        break;
                    }
                    // Once stopped here, the loop is restarted by onScrollStateChanged when the
                    // list returns to position 0, or by onResume, onPageSelected or
                    // setUserVisibleHint.
                    if (recyclerView == null || firstVisiblePosition != 0) {
                        removeMessages(0x0111);// 列表不在顶部时，停止banner自动播放
                        break;
                    }

                    // Cycles through pages 0, 1, 2. From page 2, (2+1)%3 = 0 jumps back without
                    // animation; the steps 0→1 and 1→2 are animated.
                    int position = (bannerHolder.imagePager.getCurrentItem() + 1) % 3;
                    if (position == 0) {
                        bannerHolder.imagePager.setCurrentItem(position, false);
                    } else {
                        bannerHolder.imagePager.setCurrentItem(position, true);
                    }
                    // Rescheduling itself keeps the rotation going until one of the stop
                    // conditions above is met.
                    sendEmptyMessageDelayed(0x0111, BANNER_DELAY);
                    break;
                case 0x03A4:
                    refreshReadState();// 刷新已读新闻
                    break;
            }
        }
    };

    /** 判断是否已超过刷新间隔 */
    private boolean needsRefresh() {
        // The interval must be exceeded strictly. With interval 300 and last refresh 1000, a time
        // of 1300 gives 0 and returns false, while 1301 gives 1 and returns true.
        if (refreshInterval > 0 && lastRefreshTime > 0 && (TimeUtil.getServerTimeInt(context) - lastRefreshTime - refreshInterval) > 0) {
            return true;
        } else {
            return false;
        }
    }

    private final int maxBannerCount = 3;// 最多显示的banner数量

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.m131news_list_f, container, false);
        return view;
    }

    @Override
    public void onRefresh() {

        // The list is cleared in place and the adapter notified, so the rows vanish before the
        // request runs. The first-page response clears the list again.
        if (newsList != null) {
            newsList.clear();// 清除缓存数据
            if (footerHolder != null) {
                footerHolder.moreText.setText("");// 清除底栏文字
            }
            notifyAdapter();
        }
        // Page "0" is the first page, which onResponse treats as a fresh load.
        requestNews(newsColumn, "0");// 请求数据
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host may not implement LoadingView; the cast failure is swallowed and
            // progressCallback stays null, which onLoadFinished checks for.
            progressCallback = (LoadingView) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences are opened before initRecyclerView and the first request, because
        // handleResponse reads the read-ids string right after a load.
        preferences = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_PRIVATE);
        editor = preferences.edit();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // The spinner scales while it is pulled and travels from offset 100 to 200 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 100, 200);

        initRecyclerView(view);

        // reloadLayout must exist before the first request, because onLoadFinished calls
        // updateReloadVisibility, which uses it.
        initReloadView(view);

        requestNews(newsColumn, "0");

        // Set after the views are built, so setUserVisibleHint triggers no refresh before the list
        // and its adapter exist.
        viewCreated = true;

    }

    /**
     * 判断是否有数据
     *
     * @return true=有数据
     */
    private boolean hasData() {
        if (newsList != null && newsList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * False from showProgress until onLoadFinished. While false, loadMore does nothing; onRefresh
     * does not check it.
     */
    private boolean notLoading = true;

    private void showProgress() {
        notLoading = false;
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }

    /**
     * The footer shows text unless isGone is true, in which case the footer text is hidden
     * instead. The footer spinner is always hidden, and the reload overlay appears if the list is
     * empty.
     */
    private void onLoadFinished(String text, boolean isGone) {
        notLoading = true;
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (footerHolder != null) {
            if (isGone) {
                footerHolder.moreText.setVisibility(View.GONE);
            } else {
                footerHolder.moreText.setText(text);
            }
            footerHolder.moreProgress.setVisibility(View.GONE);
        }
        updateReloadVisibility();
    }

    private void updateReloadVisibility() {
        if (hasData()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化异常显示
     **/
    private void initReloadView(View view) {
        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the overlay hides it and runs a full refresh from page "0".
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }


    private void handleResponse(NewsResponse response) {
        // Only code 0 counts as success. A null response or any other code just ends the loading
        // state with empty footer text.
        if (response != null && response.code == 0) {
            refreshInterval = response.refresh;
            lastRefreshTime = TimeUtil.getServerTimeInt(context);

            // After a first-page load, onResponse has cleared the list, so hasData is false and
            // the response's own list object is adopted. Later pages are appended to it.
            if (hasData()) {
                newsList.addAll(response.listNews);
            } else {
                newsList = response.listNews;
            }
            // 加载更多
            if (response.listNews.size() < 30) {
                // Fewer than 30 items counts as the last page. For example, 12 items hide the
                // footer text, while 30 or more leave "加载更多..." showing.
                onLoadFinished("已全部加载完！", true);
            } else {
                onLoadFinished("加载更多...", false);
            }

            String timestamp = response.timestamp;
            lastRefreshTimestamp = TimeUtil.currentTimeSeconds();

            // Every item, including ones from earlier pages, is tagged with the column and reset
            // to unread. refreshReadState then sets the items whose ids are stored back to read.
            for (NewsItem newsItem : newsList) {
                newsItem.newsColumn = newsColumn;
                newsItem.readState = 0;
            }
            refreshReadState();// 更新已读与未读
            notifyAdapter();

            // Removing before sending keeps a single pending banner message.
            handler.removeMessages(0x0111);
            handler.sendEmptyMessageDelayed(0x0111, BANNER_DELAY);// 自动滚动
        } else {
            onLoadFinished("", false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets loadMore run again after the fragment returns to the foreground.
        notLoading = true;
        handler.removeMessages(0x03A4);
        // Reapplied right away, so ids stored by markRead before the detail screen opened show as
        // read.
        handler.sendEmptyMessage(0x03A4);// 刷新已读新闻
        // 自动滚动
        handler.removeMessages(0x0111);
        handler.sendEmptyMessageDelayed(0x0111, BANNER_DELAY);

        // 有数据的时候刷新
        if (hasData() && needsRefresh() && visibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These views are dropped here; the handler checks recyclerView for null, and
        // onLoadFinished checks swipeRefreshLayout and footerHolder.
        footerHolder = null;
        recyclerView = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner while paused; onResume schedules it again.
        handler.removeMessages(0x0111);
    }

    /**
     * 可见时控制banner轮播，并按需刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Touches the banner loop only once the header and its pager have been bound.
        if (recyclerView != null && bannerHolder != null && bannerHolder.imagePager != null) {
            handler.removeMessages(0x0111);
            if (isVisibleToUser) {
                handler.sendEmptyMessageDelayed(0x0111, BANNER_DELAY);
            }
        }

        visibleToUser = isVisibleToUser;
        // When the page becomes visible after its view exists, it refreshes if the list is empty
        // or the interval has passed.
        if (isVisibleToUser && viewCreated && (!hasData() || needsRefresh())) {
            onRefresh();
        }

    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // 设置布局管理器
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 设置自定义适配器
        adapter = new MultiTypeNewsAdapter(context, newsList, true, new NewsActionListener() {

            @Override
            public void onBindHeader(NewsViewHolder holder, int itemCount) {
                // Captured so the handler and bindBanner can drive this header.
                bannerHolder = holder;

                setupBanner(holder);// 轮播界面

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A header tap fetches the first page only while the list is empty.
                        if (!hasData()) {
                            requestNews(newsColumn, "0");// 请求数据
                        }
                    }

                });
            }

            @Override
            public void onBindItem(final NewsViewHolder holder, final int position) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // nid "0" marks an external link, which is opened through AdvertFacade
                        // with its key, title and url. Any other item is marked read and opens its
                        // detail screen.
                        if (getItem(position).nid.equals("0")) {
                            // 跳转到外链
                            AdvertFacade.openAd(context, getItem(position).key,
                                    getItem(position).title, getItem(position).url);
                        } else {
                            // 点击后，设置已读
                            markRead(position);// 设置已读
                            openNewsDetail(newsList, position);// 跳转详情界面
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(NewsViewHolder holder, final int position) {
                // Captured so loadMore and onLoadFinished can update the footer text and spinner.
                footerHolder = holder;// 底栏

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);

        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && linearLayoutManager == null) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        }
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
                    if (linearLayoutManager == null)
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();// 列表最后一个可见item位置
                    // Read only when the scroll state changes, not in onScrolled, so the value
                    // reflects the position where scrolling settled.
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();// 用于判断是否允许自动播放

                    // 列表滑动到第一个时，允许自动播放
                    if (firstVisiblePosition == 0) {
                        // Back at the top, the banner resumes after 3000 ms. Positions 1 to 4
                        // cancel it here; at 5 or beyond, the pending message ends the loop
                        // itself.
                        handler.removeMessages(0x0111);
                        handler.sendEmptyMessageDelayed(0x0111, 3000);
                    } else if (firstVisiblePosition < 5) {
                        // 暂停自动播放
                        handler.removeMessages(0x0111);
                    }

                    // 滑动到底部
                    if (hasData() && recyclerView.getAdapter().getItemViewType(lastPosition) == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Ignored while a request is in flight.
        if (notLoading) {
            // 新获取一次数据
            if (footerHolder != null) {
                footerHolder.moreText.setText("");
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            String nid = "0";
            if (hasData()) {
                // The last item's nid is the cursor for the next page. With no data the cursor
                // stays "0", so the request acts as a first-page load.
                nid = getItem(newsList.size() - 1).nid;
            }
            requestNews(newsColumn, nid);
        }
    }

    /**
     * 跳转新闻详情
     *
     * @param newsItemList
     * @param position
     */
    public void openNewsDetail(List<NewsItem> newsItemList, int position) {
        // Sends the item's nid, title, publish time and picture, with this column and a fixed
        // source tag.
        Navigator.openNewsDetail(getActivity(), newsItemList.get(position).nid,
                newsItemList.get(position).title, newsItemList.get(position).publish,
                newsItemList.get(position).picture, newsColumn, "NEWS_YAO_WEN");
    }

    /**
     * 获取指定位置的新闻
     *
     * @param position
     * @return NewsItem
     */
    public NewsItem getItem(int position) {
        return newsList.get(position);
    }

    /**
     * 点击后，设置所点击新闻，成已读状态
     *
     * @param position
     */
    public void markRead(int position) {
        if (adapter != null && newsList != null) {
            String newsId = getItem(position).nid;// 已读新闻ID
            // The stored value grows by ",id" for each new read. For example, "" becomes ",123"
            // and then ",123,456". Membership is checked with ReadNewsUtil.contains.
            String newsIds = preferences.getString("read_news_id" + newsColumn, "");// 已读列表

            if (!ReadNewsUtil.contains(newsIds, newsId)) {
                getItem(position).readState = 1;
                adapter.notifyItemChanged(position - 2);// 列表项下标比行位置多 2（头部）

                // 存储，已读
                newsIds += "," + newsId;
                // apply() writes the preference asynchronously.
                editor.putString("read_news_id" + newsColumn, newsIds).apply();
            }
        }
    }

    /**
     * 刷新CardView已读和未读
     */
    public synchronized void refreshReadState() {
        // Only sets items to read and never back to unread; handleResponse resets readState to 0
        // first.
        if (hasData()) {
            String newsIds = preferences.getString("read_news_id" + newsColumn, "");// 已读新闻列表
            for (int index = 0; index < newsList.size(); index++) {
                if (ReadNewsUtil.contains(newsIds, getItem(index).nid)) {
                    getItem(index).readState = 1;
                }
            }
            notifyAdapter();//刷新适配器
        }
    }

    /**
     * 刷新适配器
     */
    public void notifyAdapter() {
        if (adapter != null) {
            // Passes the live list reference and the last refresh timestamp.
            adapter.updateItems(lastRefreshTimestamp, newsList);
        }
    }

    /**
     * 根据已读状态设置标题颜色
     */
    private void setTitleColor(TextView view, int readState, int type) {
        // Type 0, used for the banner title, always gets the activity_bg color whatever the read
        // state.
        if (type == 0) {
            view.setTextColor(getResources().getColor(R.color.activity_bg));
        } else if (readState == 1) {
            view.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        } else {
            view.setTextColor(getResources().getColor(R.color.item_title_color));
        }
    }

    private void setupBanner(final NewsViewHolder holder) {
        if (holder.imagePager == null) {
            return;
        }
        // Fills the pager before the listeners are attached; bindBanner returns early when there
        // is no data.
        bindBanner(holder);// 设置当前界面

        ((RadioButton) holder.indicatorGroup.getChildAt(0)).setChecked(true);
        holder.imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger drag sets a 300 ms scroll; onPageSelected sets 800 ms for the next page
                // change. Blocking interception keeps parents from taking horizontal drags, and
                // returning false lets the pager still handle the event.
                holder.scroller.setDuration(300);
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        holder.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (hasData()) {
                    holder.scroller.setDuration(800);
                    // The title comes from the first three items; for example, page 2 shows item
                    // 2's title.
                    int currentPosition = position % maxBannerCount;
                    holder.headTitle.setText(getItem(currentPosition).title);
                    ((RadioButton) holder.indicatorGroup.getChildAt(currentPosition)).setChecked(true);
                }

                // Any page change, by hand or automatic, restarts the five-second wait.
                handler.removeMessages(0x0111);
                handler.sendEmptyMessageDelayed(0x0111, BANNER_DELAY);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout != null) {
                    // Pull-to-refresh is off while the pager is being dragged or settling, so a
                    // banner swipe cannot start a refresh.
                    swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });

        holder.imagePager.setCurrentItem(0);
    }

    /**
     * 设置当前界面
     */
    public synchronized void bindBanner(NewsViewHolder holder) {

        if (holder.imagePager == null || !hasData()) {
            return;
        }
        // Old pages are removed before the new adapter is set.
        holder.imagePager.removeAllViews();// 清除旧的页面

        if (hasData() && holder.headTitle != null) {
            holder.headTitle.setText(getItem(0).title);
            setTitleColor(holder.headTitle, getItem(0).readState, 0);
            if (holder.indicatorGroup != null) {
                ((RadioButton) holder.indicatorGroup.getChildAt(0)).setChecked(true);//设置顶部按钮为选中状态
            }
        }
        // 设置三个广告界面
        bannerAdapter = new BannerPagerAdapter(context, newsColumn, getBannerItems());
        // A new adapter is built on every bind from the current first items.
        holder.imagePager.setAdapter(bannerAdapter);
    }

    /**
     * 获取三个广告数据
     *
     * @return List<NewsItem>
     */
    private List<NewsItem> getBannerItems() {
        // Holds up to maxBannerCount leading items, fewer if the list is shorter, and none if it
        // is null.
        List<NewsItem> newsItemList = new ArrayList<>();
        for (int index = 0; index < maxBannerCount; index++) {
            if (newsList != null && newsList.size() > index) {
                newsItemList.add(newsList.get(index));
            }
        }
        return newsItemList;
    }

    /**
     * 网络请求，获取新闻数据
     *
     * @param column
     * @param nid
     */
    private void requestNews(final String column, final String nid) {
        // Without a network connection, no request is made and the footer shows the retry text.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            showProgress();
            String cityId = TimeUtil.getServerTimeString(getActivity());
            // The signature covers column + nid + cityId; cityId is the server time string from
            // TimeUtil.
            String sign = TimeUtil.buildSignature(column + nid + cityId);
            RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext())
                    .getNewsList("YOUR_API_KEY", column, nid, cityId, sign), new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Sets the retry text; tapping the footer calls loadMore, which retries with
                    // the same cursor.
                    onLoadFinished("加载失败，点击重试！", false);
                }

                @Override
                public void onNext(Object o) {
                    onResponse((NewsResponse) o);
                }

                public void onResponse(NewsResponse response) {
                    // 首次加载时保存时间戳并清空旧数据
                    if (nid.equals("0")) {
                        // A first page saves the server timestamp and clears the list, so
                        // handleResponse replaces the list instead of appending to it.
                        TimeUtil.saveServerTime(context, response.timestamp);
                        if (newsList != null) {
                            newsList.clear();
                        }
                    }
                    handleResponse(response);
                }
            });
        } else {
            onLoadFinished("加载失败，点击重试！", false);
        }
    }
}
