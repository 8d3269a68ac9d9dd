/*
 * Shows a live news list in a RecyclerView, fills it from a Retrofit/Rx API, and supports
 * pull-to-refresh plus paging that is triggered from the footer or by scrolling, keyed by the id
 * of the last loaded item. The fragment's arguments set its column and position. If news_position
 * equals current_item_position it loads as soon as its view exists; otherwise the first load waits
 * until setUserVisibleHint reports it visible. A request with cursor "0" replaces the list, and
 * any other cursor appends to it. After each response, parseImpactAnalysis fills the impact
 * fields, markReadStates flags ids stored in the "prefs_read_news" preferences, and
 * showLoadMessage resets the footer and reopens the canLoadMore gate.
 */
package com.fx678.finance.forex.news.fragment;

import android.annotation.SuppressLint;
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
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.m132.adapter.NewsLiveAdapter;
import com.fx678.finance.forex.m132.holder.NewsLiveHolder;
import com.fx678.finance.forex.m132.data.NewsFlashLive;
import com.fx678.finance.forex.m132.data.NewsLive;
import com.fx678.finance.forex.m132.tools.NewsFlashSP;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

import rx.Subscriber;

/**
 * 新闻直播①
 */

public class NewsFlashFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built in initRecyclerView before any data exists, and handed the current newsList again
     * through setNewsList on every refreshAdapter call.
     */
    private NewsLiveAdapter newsAdapter;
    private RecyclerView recyclerView;
    /**
     * Null until the first page arrives. It is replaced by the response list on a "0" load and
     * appended to on later pages, and the helpers below check hasNews before indexing it.
     */
    private List<NewsLive> newsList;
    private RelativeLayout reloadLayout;//重新加载Logo布局
    private SwipeRefreshLayout swipeRefresh;
    /**
     * newsPosition is this page's index and currentItemPosition the selected index at creation;
     * onCreateView loads data immediately only when the two are equal.
     */
    private int newsPosition=0, currentItemPosition=0;//当前页面的位置
    private NewsLiveHolder headHolder;
    /**
     * Both defaults are overwritten in onCreate from the arguments, and Bundle.getString yields
     * null when a key is absent.
     */
    private String newsColumn = "NF01";//新闻栏目
    private String source = "FXT1";// 来源
    /**
     * Paging cursor: "0" requests the first page, any other value is the newsid of the last item
     * already shown.
     */
    private String lastNewsId="0";
    private Context context;//上下文环境
    private SharedPreferences readPrefs;//存储已读新闻id的文件
    private SharedPreferences.Editor prefsEditor;//存储已读新闻id的文件编辑器
    private TextView remindDateView;

    /**
     * 880: 清除udp标记, 928: 刷新列表
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built with no Looper argument, so it runs on the looper of the thread
            // that constructs the fragment. what 880 expects the news id as a String in obj.
            switch (msg.what) {
                case 880:
                    // A null or empty id is ignored by clearUdpFlag, but obj must still be a
                    // String for this cast to succeed.
                    clearUdpFlag((String) msg.obj);
                    break;
                case 928:
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the TimeUtil calls and navigation. onAttach runs before
        // onCreateView, so the context is set before initRecyclerView uses it.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the paging gate in case a previous loadMore never reached showLoadMessage, for
        // example after a null response.
        canLoadMore = true;
        //标记已读新闻
        markReadStates();
        // readPrefs is assigned in onCreateView, which runs before onResume, so markReadStates
        // above can read it. An empty list is left to setUserVisibleHint to load.
        if(hasNews()) {
            if(isDataStale()) {
                //数据时间过期 更新数据
                if(visibleToUser){
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing int key reads as 0, and a negative
        // position is clamped to 0.
        currentItemPosition = getArguments().getInt("current_item_position");
        if(currentItemPosition<0)currentItemPosition = 0;
        newsPosition = getArguments().getInt("news_position");
        newsColumn = getArguments().getString("news_column");
        source = getArguments().getString("come4");
    }


    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m132news_flash_live_f, container, false);
       
        view.findViewById(R.id.top_layout).setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeRefresh.setEnabled(true);
        remindDateView = (TextView) view.findViewById(R.id.m1005_remind_date);
        initRecyclerView(view);
        initReloadView(view);
        //获取存储readPrefs文件的readPrefsEditor编辑器
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = readPrefs.edit();
        // Only the page that is selected at creation loads now; other pages wait for
        // setUserVisibleHint.
        if(newsPosition==currentItemPosition){
            //初始化新闻数据
            loadNews(lastNewsId);
        }
        // Set last so that a visibility change arriving before the view exists never touches
        // uninitialised views.
        viewCreated = true;
        return view;
    }

    private boolean viewCreated = false;// 标记是否创建了View
    private boolean visibleToUser = false;//标记当前页面是否为用户可见
    /**
     * Taken from the response's refresh field. It stays -1 until the first response arrives, and
     * that keeps isDataStale false.
     */
    private int refreshSeconds = -1;
    /**
     * Server time of the last successful response, in the units returned by
     * TimeUtil.getServerTimeInt.
     */
    private int lastLoadTime = -1;
    /**
     * 检查加载的数据是否过期
     */
    private boolean isDataStale(){
        boolean result=false;
        // Both values must be positive. For example, with refresh 60 and last load 1000, a current
        // time of 1061 gives 1061-1000-60 = 1, which is stale, while 1060 gives 0, which is not.
        if(refreshSeconds>0
                &&lastLoadTime>0
                &&(TimeUtil.getServerTimeInt(context)-lastLoadTime-refreshSeconds)>0){
            result = true;
        }
        return result;
    }
    /**
     * 设置用户可见性
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        //当前Fragment可见且已创建视图时
        if (isVisibleToUser&&viewCreated) {
            if(hasNews()&&!isDataStale()) {
                refreshAdapter();
            }else{
                onRefresh();
            }
        }
    }


    /**
     * 初始化新闻RecyclerView
     */
    private void initRecyclerView(View view) {
        //获取列表控件
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        //设置列表布局
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //实例化新闻直播列表适配器，并传入监听接口
        newsAdapter = new NewsLiveAdapter(context, newsList, new NewsItemListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                ((NewsLiveHolder)holder).rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured when the row is bound, so it indexes newsList as it
                        // was at bind time.
                        openNewsItem(position);
                    }
                });
                ((NewsLiveHolder)holder).detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsItem(position);
                    }
                });
            }
            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // The footer holder is kept so that loadMore, hideLoadMoreText and showLoadMessage
                // can update it. It stays null until the footer has been bound once.
                headHolder = ((NewsLiveHolder)holder);
                headHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With items present the footer pages forward; with an empty list it
                        // resets the cursor and reloads the first page.
                        if(hasNews()) {
                            //加载更多
                            loadMore();
                        }else{
                            lastNewsId = "0";
                            loadNews(lastNewsId);
                        }
                    }
                });
            }
        });
        //设置适配器
        recyclerView.setAdapter(newsAdapter);
        //添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                if(layout instanceof LinearLayoutManager){
                    LinearLayoutManager llM = (LinearLayoutManager)layout;
                    // View type 1 at the last visible position starts loadMore. The canLoadMore
                    // gate stops repeated scroll-state changes from stacking requests.
                    int count = recyclerView.getAdapter().getItemViewType(llM.findLastVisibleItemPosition());
                    if(count == 1){
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     *  打开新闻、广告
     */
    private void openNewsItem(int position){
        //过滤无效点击
        if(!getNews(position).getClickable()
                ||TextUtils.isEmpty(getNews(position).getNewsid()))
        {
            // Taps are ignored on items that are not clickable or have an empty id. An id of "0"
            // opens an advert from its key, flag and url instead of a news detail.
            return;
        }
        //判断打开广告还是新闻详情（newsid为0打开广告）
        if("0".equals(getNews(position).getNewsid())){
            //打开广告
            AdvertFacade.openAd(context, getNews(position).getKey(), getNews(position).getFlag(), getNews(position).getUrl());
        }else{
            //记录当前新闻已读
            NewsFlashSP.recordReadedNewsid(context, getNews(position).getNewsid());
            // The id is recorded as read before navigating; markReadStates applies the
            // preference-stored ids when the fragment resumes.
            Navigator.openNewsDetail(
                    context,
                    getNews(position).getNewsid(),
                    getNews(position).getNewstitle(),
                    getNews(position).getPublishtime(),
                    getNews(position).getNewsimage(),
                    "FX04",
                    "NEWS_ZHI_BO");
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter(){
        if(newsAdapter!=null){
            // The same list reference is passed every time, so in-place changes such as clear or
            // addAll only show after this call.
            newsAdapter.setNewsList(newsList);
        }
    }

    /**
     * 获取新闻列表中的新闻
     */
    private NewsLive getNews(int position){
        // No bounds check: callers must pass a valid index into a non-null list.
        return newsList.get(position);
    }

    /**
     * 是否有新闻
     */
    private boolean hasNews(){
        return !(newsList==null||newsList.size()<=0);
    }

    private boolean canLoadMore = true;
    /**
     * 加载更多
     */
    private void loadMore(){
        // canLoadMore stays false until showLoadMessage runs, so only one paging request is in
        // flight from this path.
        if(canLoadMore) {
            canLoadMore = false;
            if(headHolder!=null){
                headHolder.moreText.setText("加载更多...");
                headHolder.moreText.setVisibility(View.VISIBLE);
                headHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            if(hasNews()){
                // For example, if the last item's id is "12345", the next request asks for items
                // after "12345". With an empty list the previous cursor is reused, and its initial
                // value "0" reloads the first page.
                lastNewsId = getNews(newsList.size()-1).getNewsid();
            }
            loadNews(lastNewsId);
        }
    }

    /**
     * 监听刷新
     */
    @Override
    public void onRefresh() {
        // A refresh always resets the cursor to "0", so the response replaces the list rather than
        // appending to it.
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            lastNewsId = "0";
            loadNews(lastNewsId);
        }else{
            // When offline, showLoadMessage also stops the swipe spinner and reopens the paging
            // gate.
            showLoadMessage("加载失败，点击重试！");
        }
    }
    /**
     * 隐藏加载更多文本
     */
    private void hideLoadMoreText(){
        // Only the text is hidden; the progress indicator stays visible while a request runs.
        if(headHolder!=null){
            headHolder.moreText.setVisibility(View.GONE);
            headHolder.moreProgress.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 显示加载更多文本
     */
    private void showLoadMessage(String msg){
        //挂载未读消息，点击可加载更多
        canLoadMore = true;
        //关闭动画
        swipeRefresh.setRefreshing(false);
        // Footer updates are skipped until the footer has been bound, but the spinner and the gate
        // are reset either way.
        if(headHolder!=null) {
            headHolder.moreProgress.setVisibility(View.GONE);
            headHolder.moreText.setVisibility(View.VISIBLE);
            if(isAdded()){//在attach里获取context后，操作界面
                headHolder.moreText.setText(msg);
            }
        }
        // Every result path ends here, so the reload overlay appears exactly when the list is
        // empty after a load attempt.
        updateReloadVisibility();
    }
    /**
     * 更新刷新图缺显隐
     */
    private void updateReloadVisibility(){
        if(hasNews()){
            reloadLayout.setVisibility(View.GONE);
        }else{
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 初始化重新加载布局
     */
    private void initReloadView(View view) {
        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before retrying. If the retry fails and the list is still empty,
                // showLoadMessage shows the overlay again.
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * 根据存储的已读新闻在新闻列表集合中标记已读
     */
    public synchronized void markReadStates(){
        // Read state is only ever set to 1 here and never cleared. Membership of each newsid in
        // the stored string is decided by NewsOrderManager.isOrdered.
        if(hasNews()) {
            //获取 SharedPreferences 中的readNewsIds 存储的是已读的新闻id
            String readNewsIds = readPrefs.getString("read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                if (NewsOrderManager.isOrdered(readNewsIds, getNews(i).getNewsid())) {
                    getNews(i).setReadState(1);
                }
            }
            refreshAdapter();
        }
    }

    /**
     * 清空udp标记
     */
    public void clearUdpFlag(String newsId) {
        // newsList must be non-null when this runs. The loop stops at the first matching id and
        // refreshes only that row.
        int size = newsList.size();
        if (!TextUtils.isEmpty(newsId)) {
            for(int i = 0;i<size;i++) {
                if (newsId.equals(getNews(i).getNewsid())) {
                    getNews(i).setUdpFlag(false);//否
                    if (newsAdapter != null) {
                        newsAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取新闻列表，lastNewsId为"0"时重新加载首页
     */
    @SuppressLint("NewApi")
    private synchronized void loadNews(final String lastNewsId) {
        // The lastNewsId parameter shadows the field, so the response callback compares against
        // the cursor this particular request was sent with.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            //加载更多 隐藏加载更多文本
            hideLoadMoreText();
            //获取时间
            String time = TimeUtil.getServerTimeString(context);
            // The signature input concatenates the fixed code, the column, the cursor and the
            // server time; for example column NF01, cursor 0 and time T give "FX04NF010T".
            String strSign = "FX04" + newsColumn + lastNewsId + time;
            //获取加密字符串
            String sign = TimeUtil.buildSignature(strSign);
            RxUtil.subscribe2(
                    RetrofitManager.getInstance().getApi(getContext())
                            .getNewsFlash(
                            "YOUR_API_KEY",
                            lastNewsId,
                            time,
                            sign,
                            "FX04",
                            newsColumn),
                    new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //加载数据失败，显示“加载失败，点击重试”
                            showLoadMessage("加载失败，点击重试！");
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((NewsFlashLive) o);
                        }

                        public void handleResponse(NewsFlashLive live){
                            // A null response changes nothing, including canLoadMore, which then
                            // reopens only in onResume or on a later showLoadMessage.
                            if (live != null) {
                                // These two values feed isDataStale, which drives the automatic
                                // refresh in onResume and setUserVisibleHint.
                                refreshSeconds = live.refresh;
                                lastLoadTime = TimeUtil.getServerTimeInt(context);
                                if ("0".equals(lastNewsId)) {//首页加载（下拉刷新）
                                    // The old list is cleared before its reference is replaced by
                                    // the new page.
                                    if(newsList!=null)newsList.clear();//刷新界面后清空数据列表
                                    newsList = live.getList();
                                    refreshAdapter();
                                    //非农时间
                                    String NfpStatics = live.nfpstart+","+live.nfpend;
                                    // The nfpstart and nfpend values are stored joined by a comma.
                                    NewsFlashSP.setNonFarmPeriod(getContext(), NfpStatics);
                                    // An empty first page is treated like a failure, so the footer
                                    // shows the retry message and the reload overlay appears.
                                    if(hasNews()) {
                                        //解析新闻影响力
                                        parseImpactAnalysis();
                                        //挂载未读消息 清除动画，点击可加载更多
                                        showLoadMessage("加载更多...");
                                    }else{
                                        //加载数据失败，显示“加载失败，点击重试”
                                        showLoadMessage("加载失败，点击重试！");
                                    }
                                    markReadStates();//加载完首页重新标注已读状态
                                } else {
                                    //判断列表数据或列表未被初始化
                                    if (newsList == null || newsList.size() <= 0) {
                                        return;
                                    }
                                    // Items are appended without checking for duplicate ids.
                                    newsList.addAll(live.getList());
                                    // The whole list is parsed again, not only the newly appended
                                    // items.
                                    parseImpactAnalysis();
                                    //添加后重新标记已读
                                    markReadStates();
                                    //挂载未读消息，点击可加载更多
                                    showLoadMessage("加载更多...");
                                }
                            }
                        }
                    }
            );
        } else {
            //显示“加载失败，点击重试”
            showLoadMessage("加载失败，点击重试！");
        }
    }

    /**
     * 解析新闻列表，生成各种影响力将结果存入NewsLive对应的字段中。
     */
    public synchronized void parseImpactAnalysis(){
        if (newsList != null) {
            for (int i = 0, t = newsList.size(); i < t; i++) {
                final NewsLive live = getNews(i);
                // Null or empty newsanal values leave all impact fields untouched.
                if (live.getNewsanal() != null && !"".equals(live.getNewsanal())) {
                    // The exact value "||" sets only the jiaoxiao field, and only news types 118
                    // and 10217 get the non-empty label; duo and kong are left untouched.
                    if ("||".equals(live.getNewsanal())) {
                        //类型为118或10217的新闻标记为影响较小
                        if ("118".equals(live.getNewstype())
                                ||"10217".equals(live.getNewstype())) {
                            live.setImpact_jiaoxiao("影响较小");
                        } else {
                            live.setImpact_jiaoxiao("");
                        }
                    } else {
                        // Splitting with limit -1 keeps empty fields, so "a|" yields duo "a" and
                        // kong "", and "a|b|c" uses only the first two parts.
                        String strList1[] = live.getNewsanal().split("\\|", -1);
                        live.setImpact_duo(strList1[0]);
                        live.setImpact_kong(strList1[1]);
                        live.setImpact_zhong("");
                        live.setImpact_jiaoxiao("");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setUserVisibleHint stops touching the destroyed views. newsList
        // survives, and the next onCreateView builds a new adapter that is given the list again
        // through refreshAdapter.
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
