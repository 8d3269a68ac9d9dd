/*
 * Shows a pull-to-refresh list of flash news for one column, fetched page by page over the
 * network, with live pushes arriving by broadcast and inserted at the top. The list also drives a
 * text-to-speech playback service through broadcasts. A load runs through doTask and handleLive,
 * which either replace msgdata (last_id "0") or append to it. It then parses the impact fields
 * (setDuo), rebuilds the speak and newsid lists that match msgdata index for index (data2Array),
 * marks read items and refreshes the adapter. Playback state lives in ttsPlayType, newsIdLast and
 * two pairs of positions (speakUdpPos/Last and speakHistoryPos/Last), and every insert or reload
 * must shift or re-match them. The receiver, registered per page position, reports the service's
 * progress, and the handler runs delayed re-syncs on the thread that created the fragment.
 */
package com.fx678.finance.forex.news.fragment2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.DayOfWeekUtil;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.gif.GifView;
import com.fx678.finance.forex.m132.adapter.NewsLiveAdapter;
import com.fx678.finance.forex.m132.data.Const132;
import com.fx678.finance.forex.m132.data.NewsFlashLive;
import com.fx678.finance.forex.m132.data.NewsLive;
import com.fx678.finance.forex.m132.holder.NewsLiveHolder;
import com.fx678.finance.forex.m132.service.TtsPlayS;
import com.fx678.finance.forex.m132.tools.BroadcastSendUtils;
import com.fx678.finance.forex.m132.tools.NewsFlashSP;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 紧急数据新闻
 */
public class NewsFlashLiveF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach and used for preferences, services, broadcasts and receiver registration, so
     * nothing that uses it may run before attach.
     */
    private Context context;

    /**
     * Null means not registered: initReceiver creates and registers it only when null, and
     * destroyReceiver unregisters it and sets it back to null.
     */
    private Tts2FlashLiveR tts2FlashLiveR;
    private IntentFilter filter;

    /**
     * Full-screen reload panel, made visible by loadError only when a load ends and msgdata is
     * still empty.
     */
    private RelativeLayout reload_re;

    /**
     * While false, updateAdapterUDP clears the old live highlight but does not set a new one.
     */
    private boolean isPlayingUdp;  //快讯udp播放
    private boolean isPlayingHistory;  //快讯历史数据播放
    /**
     * Both lists hold one entry per msgdata row at the same index; the speak text comes from
     * item2PlayStr, and both are handed to the service in playStart.
     */
    private ArrayList<String> playArrSpeak;//播放语音
    private ArrayList<String> playArrNewsid;//播放id
    private TextView tvDate;
    private ImageView iv_play_btn;


    /**
     * Popup offering the live and history play modes, anchored under showAsDropDownView and built
     * once in initPlayChange.
     */
    private PopupWindow popupWindow;
    private View popView;
    private View showAsDropDownView;
    private GifView iv_playing_gif;
    private SharedPreferences sharedPreferences;
    private SwipeRefreshLayout swipeLayout; //下拉刷新
    private RecyclerView recyclerview;
    private NewsLiveAdapter adapter;
    /**
     * Footer holder captured each time the footer is bound; it stays null until the footer first
     * appears, so every use checks for null.
     */
    private NewsLiveHolder holderLoading;
    /**
     * loadEnd stores its text here so a footer bound afterwards still shows the latest status.
     */
    private String loadEndText = ""; // the footer's text, kept for a footer bound later
    /**
     * Null until the first successful response, then replaced on a fresh load, appended to on
     * paging and given new rows at index 0 by pushes; many methods guard for null before use.
     */
    private List<NewsLive> msgdata;
    private NewsFlashLive.Keyword keyword;

    /**
     * Assigned in onCreateView before the first doTask there, and used in handleLive to persist
     * the keyword flag.
     */
    private SharedPreferences.Editor editor;
    /**
     * isCreated lets setUserVisibleHint act only once the views exist; isVisibleToUser lets
     * onResume refresh only the page the user can see.
     */
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;

    /**
     * The page loads data at creation only when its own slide position equals the current item
     * passed in the arguments.
     */
    private int current_item_position = 0;  //当前打开的Item的newsposition
    private int news_position = 0;   //当前fragment打开的newsposition
    /**
     * Column and source are both sent with the request and are part of its signature in doTask.
     */
    private String news_column = "NF01"; //快讯列别
    private String news_come4 = "FXT1"; //数据来源
    /**
     * First and last visible adapter positions, recorded on every scroll state change.
     */
    private int scollTopPos = 0;
    private int scollBottomPos = 0;

    /**
     * "0" requests a fresh first page that replaces msgdata; any other value is the newsid of the
     * last loaded item and asks for the next page.
     */
    private String last_id = "0"; //加载参数，last_id
    /**
     * refreshTime is the interval from the last response, and refreshTimeLast is the server time
     * that response arrived; both stay -1 until one arrives, so hasRefresh returns false.
     */
    private int refreshTime = -1; //加载改页面加载间隔刷新
    private int refreshTimeLast = -1;

    /**
     * Last label text shown in tvDate; setDayOfWeek writes the view only when the computed label
     * differs.
     */
    private String timeDateSign = "2017";

    /**
     * Guards against overlapping page requests: getMoreData clears it before requesting, and
     * loadEnd and onResume set it again.
     */
    private boolean isGetMoreData = true;
    /**
     * Created with no looper argument, so it runs on the thread that builds the fragment; delayed
     * messages let play-position re-syncs run after list changes have settled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 292: //udp数据到了
                    // matchingUdpPos reads msgdata without its own null check, so the delayed
                    // message checks here.
                    if (msgdata != null) {
                        matchingUdpPos();
                    }
                    break;
                case 293:
                    // Resets all playback state and highlights; posted 400 ms after a non-playing
                    // state report from the service.
                    cleanTTS();
                    break;
                case 880:
                    // Posted by sendHandler 3 s after a push; clears the push highlight on the row
                    // with this newsid.
                    String color_news_id = (String) msg.obj;
                    resumeColor(color_news_id);
                    break;
                case 928:
                    // Posted by sendHandler right after a push, so the adapter gets the changed
                    // list.
                    setNotifyDataSetChanged();
                    break;

                case 1103: //加载完毕需要刷新播放的position
                    // Posted 1200 ms after every handled response, to re-match the spoken row
                    // against the reloaded list.
                    refreshPosition();
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the services only when the stored flag says the TTS service is not running.
        if (!NewsLiveUtil.isTtsServerStartSP(context)) {
            NewsLiveUtil.startAllService(context);
        }
        // Registration is skipped when already registered, but the call still sends a foreground
        // notice when isSendBR is set and data exists.
        initReceiver();

        // Re-allows paging in case a request ended without reaching loadEnd.
        isGetMoreData = true;

        setItemHasRead();

        // Refreshes on resume only when the page already has data, the server interval has passed
        // and the page is visible.
        if (hasData() && hasRefresh() && isVisibleToUser) {
            onRefresh();
        }

    }

    /**
     * True once more than refreshTime has passed since the last response, in server-time units;
     * e.g. refreshTime 60, last response at 1000 and now 1061 gives 1061-1000-60 = 1 > 0, so a
     * refresh is due.
     */
    private boolean hasRefresh() {
        if (refreshTime > 0 && refreshTimeLast > 0) {
            int serverNow = TimeUtil.getServerTimeInt(context);
            if (serverNow - refreshTimeLast - refreshTime > 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before onCreateView finishes, only the flag is stored.
        if (isCreated) {
            if (isVisibleToUser) {
                initReceiver();
                // Becoming visible loads data when the page is empty or stale.
                if (!hasData() || hasRefresh()) {
                    onRefresh();
                }
            } else {
                // When hidden, playback stops and isSendBR is set so the next data rebuild or
                // receiver setup sends the foreground notice again.
                isSendBR = true;
                destroyPlay();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //后台播放TTS服务
        if (ttsPlayType != 0) {
            playBackground();
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read-news ids are stored in this preference file and read in setItemHasRead; its editor
        // is created in onCreateView.
        sharedPreferences = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        // NewsFlashTabFragment gives each page its tab (sliding_position) and column, and sets the
        // slide position itself; the calendar tab adds this page without arguments and keeps the defaults.
        if (getArguments() != null) {
            current_item_position = getArguments().getInt("current_item_position");
            news_position = getArguments().getInt("sliding_position");
            news_column = getArguments().getString("news_column", news_column);
        } else {
            TtsPlayS.setSlidePosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list, date bar, TTS controls and reload panel are wired up in order, and only then
        // does the first load start, because loadEnd and the play calls touch those views.
        View view = inflater.inflate(R.layout.m132news_flash_live_f, container, false);

        //广告
        AdvertFacade.showRightAdInView(getContext(), view, "LIVE_A");

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeLayout.setEnabled(true);

        tvDate = (TextView) view.findViewById(R.id.m1005_remind_date);

        // With no data yet, setDayOfWeek labels the bar from the server time.
        setDayOfWeek(0);

        initViewTTS(view);

        initListView(view);

        initLoadErrorView(view);


        editor = sharedPreferences.edit();

        //news_position == current_item_position为本页面，本页面才加载数据
        if (news_position == current_item_position) {
            doTask(last_id);
        }
        // Set only after the views exist, so earlier setUserVisibleHint calls do nothing but store
        // the flag.
        isCreated = true;
        return view;
    }


    /**
     * Builds the vertical list; the adapter is given msgdata, which may still be null here, and is
     * later handed the list again through setNewsList.
     */
    private void initListView(View view) {

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(manager);

        adapter = new NewsLiveAdapter(context, msgdata, new NewsItemListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                ((NewsLiveHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In history play mode, tapping a row moves speech to that row instead of
                        // opening it; the detail area still opens the item.
                        if (ttsPlayType == 2) {
                            speakingHistoryPlayItem(position);
                        } else {
                            click2Detail(position);
                        }
                    }
                });
                ((NewsLiveHolder) holder).detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click2Detail(position);
                    }
                });


            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // The captured holder lets loading and loadEnd update the footer, and the stored
                // text restores its last status.
                holderLoading = (NewsLiveHolder) holder;
                holderLoading.moreText.setText(loadEndText);
                holderLoading.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A footer tap pages on when data exists; otherwise it retries a fresh
                        // load.
                        if (hasData()) {
                            getMoreData();
                        } else {
                            last_id = "0";
                            doTask(last_id);
                        }
                    }
                });

            }

        });

        recyclerview.setAdapter(adapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops or starts, the date bar follows the top visible row, and
                // paging starts once the footer is visible.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    scollTopPos = manager.findFirstVisibleItemPosition();
                    scollBottomPos = manager.findLastVisibleItemPosition();
                    if (hasData()) {
                        setDayOfWeek(scollTopPos);
                    }
                    // 类型1为底部加载更多项
                    if (recyclerView.getAdapter().getItemViewType(scollBottomPos) == 1) {
                        getMoreData();
                    }
                }
            }
        });

    }

    /**
     * A newsid of "0" marks an ad row, opened through AdvertFacade; other rows are recorded as
     * read and opened in the detail screen, and rows not clickable or without an id do nothing.
     */
    private void click2Detail(int i) {
        if (getItem(i).getClickable() && !TextUtils.isEmpty(getItem(i).getNewsid())) {
            if ("0".equals(getItem(i).getNewsid())) {
                AdvertFacade.openAd(context, getItem(i).getKey(), getItem(i).getFlag(), getItem(i).getUrl());
            } else {
                NewsFlashSP.recordReadedNewsid(context, getItem(i).getNewsid());

                //不要再此处，stop tts  播放
                isSendBR = true;
                Navigator.openNewsDetail(context, getItem(i).getNewsid(), getItem(i).getNewstitle(),
                        getItem(i).getPublishtime(), getItem(i).getNewsimage(),
                        "FXT1", "FXT1");
            }
        }
    }

    /**
     * Labels the date bar from the publish time of the row at position; -1 (no visible row) maps
     * to row 0, and a position past the end, such as 20 in a list of 20, uses the last row, index
     * 19.
     */
    private void setDayOfWeek(int position) {
        String dayOfWeek;
        if (hasData()) {
            if (msgdata.size() > position) {
                dayOfWeek = DayOfWeekUtil.getDayOfWeek(getItem(position < 0 ? 0 : position).getPublishtime().trim());
            } else {
                dayOfWeek = DayOfWeekUtil.getDayOfWeek(getItem(msgdata.size() - 1).getPublishtime().trim());
            }
        } else {
            dayOfWeek = DayOfWeekUtil.getDayOfWeek(TimeUtil.getServerTimeString(context));
        }
        if (!timeDateSign.equals(dayOfWeek)) {
            timeDateSign = dayOfWeek;
            tvDate.setText(dayOfWeek);
        }
    }


    /**
     * Refreshes one row from msgdata; used by setNotifyPlayFlag whenever a speaking flag changes.
     */
    public void setNotifyChangedItem(int position) {
        if (adapter != null) {
            adapter.refreshItem(msgdata, position);
        }
    }

    public void setNotifyDataSetChanged() {
        if (adapter != null) {
            adapter.setNewsList(msgdata);
        }
    }


    /**
     * Throws when i is out of range, so callers check bounds or loop within size.
     */
    private NewsLive getItem(int i) {
        return msgdata.get(i);
    }

    private boolean hasData() {
        return msgdata != null && msgdata.size() > 0;
    }

    /**
     * Requests the page after the last loaded item, e.g. a last row with newsid "12345" leads to
     * doTask("12345"); without data it reuses the current last_id.
     */
    private void getMoreData() {
        if (isGetMoreData) {
            isGetMoreData = false;
            if (holderLoading != null) {
                holderLoading.moreText.setText("加载更多...");
                holderLoading.moreText.setVisibility(View.VISIBLE);
                holderLoading.moreProgress.setVisibility(View.VISIBLE);
            }
            if (hasData()) {
                last_id = getItem(msgdata.size() - 1).getNewsid();
            }
            doTask(last_id);

        }
    }


    /**
     * Pull-to-refresh and retry path; a refresh started less than 10 server-time units after the
     * previous one only stops the spinner.
     */
    @Override
    public void onRefresh() {

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // task_start starts at 0, so the first refresh passes this check.
            if (TimeUtil.getServerTimeInt(getActivity()) - task_start < 10) {
                swipeLayout.setRefreshing(false);
            } else {
                //后台播放中，点击刷新，从头播放，
                if (ttsPlayType == -1 || ttsPlayType == 0) {
                    speakHistoryPosLast = 0;
                    speakHistoryPos = 0;
                }
                task_start = TimeUtil.getServerTimeInt(getActivity());
                last_id = "0";
                doTask(last_id);
            }
        } else {
            loadEnd("加载失败，点击重试！");
        }
    }

    /**
     * Server time of the last refresh that went through, used by onRefresh to drop repeats.
     */
    private int task_start;

    /**
     * Footer shows only the spinner while a request is running.
     */
    private void loading() {
        if (holderLoading != null) {
            holderLoading.moreText.setVisibility(View.GONE);
            holderLoading.moreProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Common end of every load: paging is allowed again, the text is kept for a later footer bind,
     * the pull spinner stops, and loadError decides whether the reload panel shows.
     */
    private void loadEnd(String str) {
        isGetMoreData = true;
        loadEndText = str;
        swipeLayout.setRefreshing(false);
        if (holderLoading != null) {
            holderLoading.moreProgress.setVisibility(View.GONE);
            holderLoading.moreText.setVisibility(View.VISIBLE);
            // The footer text is written only while the fragment is attached.
            if (isAdded()) {
                holderLoading.moreText.setText(str);
            }
        }
        loadError();
    }

    private void loadError() {
        if (hasData()) {
            reload_re.setVisibility(View.GONE);
        } else {
            reload_re.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the panel hides it and runs the same refresh as a pull.
     */
    private void initLoadErrorView(View view) {
        reload_re = (RelativeLayout) view.findViewById(R.id.reload_re);
        reload_re.setVisibility(View.GONE);
        reload_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload_re.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }


    /**
     * Marks every row whose id is found in the stored read-id string as read; it only ever sets
     * the state to 1 and never clears it, then hands the list to the adapter.
     */
    public synchronized void setItemHasRead() {
        if (hasData()) {
            String order_new_live = sharedPreferences.getString("read_news_id", "");
            for (int i = 0; i < msgdata.size(); i++) {
                if (NewsOrderManager.isOrdered(order_new_live, getItem(i).getNewsid())) {
                    getItem(i).setReadState(1);
                }
            }
            setNotifyDataSetChanged();
        }
    }


    /**
     * Clears the push highlight on the first row with this newsid and redraws only that row; an
     * empty id does nothing.
     */
    public void resumeColor(String newsid) {
        int size = msgdata.size();
        if (!TextUtils.isEmpty(newsid)) {
            for (int i = 0; i < size; i++) {
                if (newsid.equals(getItem(i).getNewsid())) {
                    getItem(i).setUdpFlag(false);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Signs the request with source + column + last_id + server time in that order, so the server
     * can check those fields; when offline it goes straight to the failure state.
     */
    @SuppressLint("NewApi")
    private synchronized void doTask(final String last_id) {

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loading();
            String mobile_time = TimeUtil.getServerTimeString(context);
            String mobile_sign = TimeUtil.buildSignature(news_come4 + news_column + last_id + mobile_time);
            RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext())
                            .getNewsFlash("YOUR_API_KEY", last_id, mobile_time, mobile_sign,
                                    news_come4, news_column),
                    new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadEnd("加载失败，点击重试！");
                        }

                        @Override
                        public void onNext(Object o) {
                            NewsFlashLive msg = (NewsFlashLive) o;
                            handleLive(msg);
                        }

                        public void handleLive(NewsFlashLive msg) {

                            if (msg != null) {

                                //keyword
                                if (sharedPreferences.getBoolean("NewsFlashLiveF_isFirst", true)) {
                                    refreshKeywords(msg);
                                    editor.putBoolean("NewsFlashLiveF_isFirst", false);
                                    editor.commit();
                                }

                                // Stores the server's refresh interval and the arrival time, which
                                // hasRefresh compares against.
                                refreshTime = msg.refresh;
                                refreshTimeLast = TimeUtil.getServerTimeInt(context);
                                // A fresh load replaces msgdata with the server list and stores
                                // the non-farm period as "start,end"; the footer then reads as
                                // loading more when rows came back, or as failed when none did.
                                if ("0".equals(last_id)) {
                                    if (msgdata != null) {
                                        msgdata.clear();
                                    }
                                    msgdata = msg.getList();

                                    //非农时间段
                                    String nfpstart = msg.nfpstart;
                                    String nfpend = msg.nfpend;
                                    String nonFarmPeriod = nfpstart + "," + nfpend;
                                    NewsFlashSP.setNonFarmPeriod(getContext(), nonFarmPeriod);


                                    if (hasData()) {
                                        setDuo();
                                        loadEnd("加载更多...");
                                    } else {
                                        loadEnd("加载失败，点击重试！");
                                    }
                                    //刷新本条的位置
                                    refreshPosition();
                                    data2Array();
                                    setItemHasRead();
                                    setDayOfWeek(0);
                                } else {
                                    // A page is appended only when data already exists; the
                                    // service gets just the new rows (addData), while data2Array
                                    // rebuilds the full local play lists.
                                    if (msgdata != null && msgdata.size() > 0) {
                                        msgdata.addAll(msg.getList());
                                        addData(msg.getList());
                                        setDuo();
                                        data2Array();
                                        setItemHasRead();
                                        loadEnd("加载更多...");
                                    }
                                }

                                // In both branches, playback is re-matched again 1200 ms later,
                                // once the adapter has caught up.
                                handler.sendEmptyMessageDelayed(1103, 1200);
                            }
                        }

                    });
        } else {
            loadEnd("加载失败，点击重试！");
        }
    }

    /**
     * Each non-empty comma list from the response replaces one keyword array in Const131, and an
     * empty one leaves the previous array; the combined array is then rebuilt in the order 02, 03,
     * 04.
     */
    public void refreshKeywords(NewsFlashLive msg) {

        if (keyword == null) {
            keyword = new NewsFlashLive.Keyword();
        }

        keyword.setNF03("");
        keyword.setNF04("");
        keyword.setNF05("");

        if (!msg.getKeyword().getNF03().equals("")) {
            String[] NF04_string = msg.getKeyword().getNF03().split(",");
            Const131.NEWS_KUAI_XUN_KEYWORD_04 = new String[NF04_string.length];
            System.arraycopy(NF04_string, 0, Const131.NEWS_KUAI_XUN_KEYWORD_04, 0, NF04_string.length);
        }

        if (!msg.getKeyword().getNF04().equals("")) {
            String[] NF03_string = msg.getKeyword().getNF04().split(",");
            Const131.NEWS_KUAI_XUN_KEYWORD_03 = new String[NF03_string.length];
            System.arraycopy(NF03_string, 0, Const131.NEWS_KUAI_XUN_KEYWORD_03, 0, NF03_string.length);
        }

        if (!msg.getKeyword().getNF05().equals("")) {
            String[] NF05_string = msg.getKeyword().getNF05().split(",");
            Const131.NEWS_KUAI_XUN_KEYWORD_02 = new String[NF05_string.length];
            System.arraycopy(NF05_string, 0, Const131.NEWS_KUAI_XUN_KEYWORD_02, 0, NF05_string.length);
        }

        Const131.NEWS_KUAI_XUN_KEYWORD_S = new String[][]{Const131.NEWS_KUAI_XUN_KEYWORD_02,
                Const131.NEWS_KUAI_XUN_KEYWORD_03, Const131.NEWS_KUAI_XUN_KEYWORD_04};
    }


    /**
     * Splits each row's impact string on "|", keeping empty parts (limit -1): "A|B" gives duo "A"
     * and kong "B" and clears zhong and jiaoxiao. "||" sets the small-impact label only for types
     * 118 and 10217, and null or empty strings are skipped.
     */
    public synchronized void setDuo() {
        NewsLive item;
        if (msgdata != null) {
            for (int i = 0; i < msgdata.size(); i++) {
                item = getItem(i);
                if (item.getNewsanal() != null && !"".equals(item.getNewsanal())) {
                    if ("||".equals(item.getNewsanal())) {
                        if ("118".equals(item.getNewstype()) || "10217".equals(item.getNewstype())) {
                            item.setImpact_jiaoxiao("影响较小");
                        } else {
                            item.setImpact_jiaoxiao("");
                        }
                    } else {
                        String[] spll = item.getNewsanal().split("\\|", -1);
                        item.setImpact_duo(spll[0]);
                        item.setImpact_kong(spll[1]);
                        item.setImpact_zhong("");
                        item.setImpact_jiaoxiao("");
                    }
                }

            }

        }
    }

    /**
     * The full refresh is sent at once, and the highlight on this newsid is removed 3 s later.
     */
    private void sendHandler(final String newsid) {

        handler.sendEmptyMessage(928);
        Message msg = handler.obtainMessage();
        msg.what = 880;
        msg.obj = newsid;
        handler.sendMessageDelayed(msg, 3 * 1000);
    }

    /**
     * Applies one pushed item, flagged as a push so it is highlighted. Action type "1" inserts it
     * at index 0; any other type replaces the row with the same newsid in place. Nothing happens
     * before the first load, because msgdata is null then.
     */
    public void addUdpData(NewsLive datum) {

        if (datum != null && msgdata != null) {
            datum.setUdpFlag(true);
            String newsid = datum.getNewsid();
            if ("1".equals(datum.getActiontype())) {//1为新增news
                msgdata.add(0, datum); //数据源新增加这条数据
                // The play lists get the same insert at index 0, so their indexes still match
                // msgdata.
                addItem2Arr(0, datum);//把UDP新增加的数据同步到播放队列中
                if (isPlayingHistory) {
                    // Every row moved down by one, so the spoken index is shifted: e.g. speaking
                    // row 3, the old Last flag is cleared, then Last becomes 3 and the current row
                    // becomes 4.
                    setNotifyPlayFlag(speakHistoryPosLast, false);

                    speakHistoryPosLast = speakHistoryPos;
                    speakHistoryPos++;

                }
                if (ttsPlayType == 1) {
                    // When live playback is already running, its positions shift the same way;
                    // otherwise live playback is marked as started and the id at speakUdpPos
                    // becomes newsIdLast.
                    if (isPlayingUdp) {

                        speakUdpPosLast = speakUdpPos;
                        speakUdpPos++;
                    } else {
                        speakUdpPosLast = 0;
                        setNewsIdLast();

                        isPlayingUdp = true;
                        updateAdapter();
                    }
                }
                sendHandler(newsid);
            } else {
                for (int i = 0; i < msgdata.size(); i++) {
                    if (newsid.equals(getItem(i).getNewsid())) {
                        msgdata.remove(i);
                        msgdata.add(i, datum);
                        sendHandler(newsid);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The play button opens the mode popup, and the animated gif, shown while playing, stops
     * playback on tap.
     */
    private void initViewTTS(View view) {
        showAsDropDownView = view.findViewById(R.id.showAsDropDownView);
        iv_play_btn = (ImageView) view.findViewById(R.id.iv_play_btn);
        iv_playing_gif = (GifView) view.findViewById(R.id.iv_playing_gif);
        iv_playing_gif.setGifImageType(GifView.ImageType.COVER);
        iv_playing_gif.setGifSize(DensityUtil.dpToPx(context, 28), DensityUtil.dpToPx(context, 23));
        iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);

        //展示popwindow
        iv_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(showAsDropDownView, 0, -1);
            }
        });

        //停止TTS播放
        iv_playing_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyPlay();
            }
        });


        initPlayChange();
    }

    /**
     * Popup is 128×96 dp; it takes focus, and a background drawable is set so touches outside
     * dismiss it.
     */
    private void initPlayChange() {

        popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m132news_flash_live_top_pop, null);
        popupWindow = new PopupWindow(popView,
                DensityUtil.dpToPx(context, 128),
                DensityUtil.dpToPx(context, 96));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        popView.findViewById(R.id.tts_play_udp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPlayUdp();
            }
        });
        popView.findViewById(R.id.tts_play_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPlayHistory();
            }
        });

    }

    //初始化TTS开关
    private void setPlayBtnState() {
        if (ttsPlayType == 1 || ttsPlayType == 2) {
            iv_play_btn.setVisibility(View.GONE);
            iv_playing_gif.setVisibility(View.VISIBLE);
        } else {
            iv_playing_gif.setVisibility(View.GONE);
            iv_play_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TTS播放结束，初始化TTS按钮状态，初始化播放状态的变量
     */
    private void completedSynthesizerListener(String tts_error) {
        if (tts_error != null && !"".equals(tts_error)) {
            if (ttsPlayType == 1) {
                speakUdpPosLast = speakUdpPos;
                isPlayingUdp = false;
                //数据还存在，刷新播放状态
                if (speakUdpPos >= 0) {
                    updateAdapter();
                }
            } else if (ttsPlayType == 2) {
                ttsPlayType = 0;
                isPlayingHistory = false;
            }
        } else {
            if (ttsPlayType == 1) {
                if (newsIdLast == null || "".equals(newsIdLast) || "-1".equals(newsIdLast)) {
                    setNotifyPlayFlag(speakUdpPos, false); //最开始的播放状态
                } else {
                    matchingUdpPos();
                    if (speakUdpPos >= 0) {
                        isPlayingUdp = true;
                    } else {
                        isPlayingUdp = false;
                    }
                    updateAdapter();
                }
            } else if (ttsPlayType == 2) {
                // A negative index or an empty list just marks history playback as not playing.
                if (speakHistoryPos < 0 || !hasData()) {
                    // E.g. with 20 rows, index 20 has nothing left to read, so flags are cleared,
                    // positions reset to 0 and the service is told to stop.
                    isPlayingHistory = false;
                } else if (speakHistoryPos >= msgdata.size()) {
                    //索引大于size没有数据可以播放了，结束播放
                    isPlayingHistory = false;
                    ttsPlayType = 0;
                    updateAdapter();
                    setNotifyPlayFlag(speakHistoryPosLast, false);
                    speakHistoryPos = 0;
                    speakHistoryPosLast = 0;
                    playDestroy();
                } else {
                    isPlayingHistory = true;
                    updateAdapter();
                }
            }
        }

    }


    //#################################TTS数据条数保持一致 收到udp修改数据#########################S
    private int speakHistoryPosLast = -1; //历史数据上次播放的position
    private int speakHistoryPos = -1; //历史数据正在播放的position
    private int speakUdpPosLast = -1; //udp数据上次播放的position
    private int speakUdpPos = -1; //udp数据正在播放的position

    /**
     * 0 idle, 1 live pushes, 2 history list, as set by ttsPlayChange and the receiver; onRefresh
     * also treats -1 as idle.
     */
    private int ttsPlayType = 0;
    /**
     * Newsid of the row being spoken, used to find it again after the list changes; "-1", null or
     * empty mean unknown and skip re-matching.
     */
    private String newsIdLast = "-1";
    /**
     * When true, the next data2Array or initReceiver with data sends the foreground notice;
     * playForeground clears it, so the notice goes out once per setup.
     */
    private boolean isSendBR = true;

    //播放，参数整理成数组
    private void data2Array() {
        if (msgdata != null) {
            playArrSpeak = new ArrayList<>();
            playArrNewsid = new ArrayList<>();
            for (int i = 0; i < msgdata.size(); i++) {
                playArrSpeak.add(item2PlayStr(msgdata.get(i)));
                playArrNewsid.add(msgdata.get(i).getNewsid());
            }

            sendBR2Foreground();
        }
    }


    //有数据才播放
    private void setNewsIdLast() {
        if (msgdata != null) {
            if (ttsPlayType == 1 && msgdata.size() > speakUdpPos && speakUdpPos >= 0) {
                newsIdLast = msgdata.get(speakUdpPos).getNewsid();
            } else if (ttsPlayType == 2 && msgdata.size() > speakHistoryPos && speakHistoryPos >= 0) {
                newsIdLast = msgdata.get(speakHistoryPos).getNewsid();
            }
        }
    }


    /**
     * Runs only while a mode is playing and the spoken id is known, and picks the matcher for the
     * active mode.
     */
    private void refreshPosition() {
        if (msgdata != null && newsIdLast != null && !"".equals(newsIdLast) && !"-1".equals(newsIdLast)) {
            if (ttsPlayType != 0) {//不刷新非tts播放，
                if (ttsPlayType == 1) {
                    matchingUdpPos();
                } else if (ttsPlayType == 2) {
                    matchingHistoryPos();
                }
            }
        }
    }

    /**
     * Keeps the position when the row there still has newsIdLast; otherwise searches by id, e.g.
     * id X spoken at 2 with 3 pushes above it is found at 5 and speakUdpPos becomes 5.
     */
    private void matchingUdpPos() { //相对位置
        if (msgdata.size() > speakUdpPos && speakUdpPos >= 0 //位置，存在，数据存在，数据相等
                && newsIdLast.equals(msgdata.get(speakUdpPos).getNewsid())) {
            updateAdapterUDP();
        } else {
            int currentposition = matchingNewsIdPosition();
            if (currentposition >= 0) {
                setNotifyPlayFlag(speakUdpPosLast, false);  //即将离开的

                speakUdpPosLast = speakUdpPos;
                speakUdpPos = currentposition;

                updateAdapterUDP();

            } else {
                isPlayingUdp = false;

                speakUdpPosLast = speakUdpPos;
                updateAdapterUDP();

                speakUdpPosLast = -1;
                speakUdpPos = 0;
            }
        }
    }

    /**
     * Same re-match for history mode, except that a vanished id stops history playback through
     * destroyHistory.
     */
    private void matchingHistoryPos() { //相对位置
        if (msgdata.size() > speakHistoryPos && speakHistoryPos > -1 //位置，存在，数据存在，数据相等
                && newsIdLast.equals(msgdata.get(speakHistoryPos).getNewsid())) {
            updateAdapterHistory();
        } else {
            int currentposition = matchingNewsIdPosition();
            if (currentposition >= 0) {
                setNotifyPlayFlag(speakHistoryPosLast, false);  //即将离开的

                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos = currentposition;

                updateAdapterHistory();
            } else {
                //直接停止播放
                destroyHistory();
            }
        }
    }

    /**
     * Index of the first row whose id equals newsIdLast, or -1 when none matches.
     */
    private int matchingNewsIdPosition() {
        int currentposition = -1; //找不到时为-1
        for (int i = 0; i < msgdata.size(); i++) {
            if (newsIdLast.equals(msgdata.get(i).getNewsid())) {
                currentposition = i;
                break;
            }
        }
        return currentposition;
    }

    /**
     * Inserts only when the lists exist; before the first data2Array there is nothing to keep in
     * step.
     */
    private void addItem2Arr(int position, NewsLive item) {
        if (playArrSpeak != null) {
            playArrSpeak.add(position, item2PlayStr(item));
            if (playArrNewsid != null) {
                playArrNewsid.add(position, item.getNewsid());
            }
        }
    }

    /**
     * Spoken text is the publish time formatted by TimeUtil, a space, then the title.
     */
    private String item2PlayStr(NewsLive item) {
        return TimeUtil.formatChineseDateTime(item.getPublishtime()) + " " + item.getNewstitle();
    }

    /**
     * Sends only the new page's speak text and ids, so the service appends them to its own copy.
     */
    private void addData(List<NewsLive> msgShineLiveList) {
        if (msgShineLiveList != null) {
            ArrayList<String> tmpPlayArrSpeak = new ArrayList<>();
            ArrayList<String> tmpPlayArrNewsid = new ArrayList<>();
            for (int i = 0; i < msgShineLiveList.size(); i++) {
                tmpPlayArrSpeak.add(item2PlayStr(msgShineLiveList.get(i)));
                tmpPlayArrNewsid.add(msgShineLiveList.get(i).getNewsid());
            }
            BroadcastSendUtils.sendBR2TtsAddData(context, tmpPlayArrSpeak, tmpPlayArrNewsid);
        }

    }
    //#################################TTS数据条数保持一致 收到udp修改数据########################E

    private void playStart() {
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position,
                ttsPlayType,
                1,
                playArrSpeak, playArrNewsid,
                speakHistoryPos);
    }

    private void playDestroy() {
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position,
                ttsPlayType,
                4,
                playArrSpeak, playArrNewsid,
                speakHistoryPos);
    }


    /**
     * Also sets isSendBR, so returning to the page sends the foreground notice again.
     */
    private void playBackground() {
        isSendBR = true;
        BroadcastSendUtils.sendBR2Tts(context,
                "com.fx678.finance.forex.m132.service.tts.background");
    }

    private void playForeground() {
        isSendBR = false;
        BroadcastSendUtils.sendBR2Tts(context,
                "com.fx678.finance.forex.m132.service.tts.foreground");
    }

    /**
     * Goes out only when isSendBR is set and there is data to play.
     */
    private void sendBR2Foreground() {
        if (isSendBR && hasData()) {
            playForeground();
        }
    }

    //点击跳转播放当前listposition
    public void speakingHistoryPlayItem(int speakingPos) {
        setNotifyPlayFlag(speakHistoryPosLast, false);

        speakHistoryPosLast = speakHistoryPos;
        speakHistoryPos = speakingPos;

        updateAdapter();
        setNewsIdLast();
        playStart();
    }

    /**
     * 0 starts live playback with an unknown current id; 2 starts history from row 0, but only
     * when play lists exist and are not empty, and otherwise stays idle; 1 and 3 stop the matching
     * mode.
     */
    private void ttsPlayChange(int action) {
        switch (action) {
            case 0:  //播放udp数据
                newsIdLast = "-1";
                ttsPlayType = 1;
                playStart();
                break;
            case 1: //停止播放udp数据
                destroyUdp();
                break;
            case 2: //播放history数据
                setNotifyPlayFlag(speakHistoryPosLast, false);

                speakHistoryPosLast = -1;
                speakHistoryPos = 0;
                setNewsIdLast();

                if (playArrSpeak != null && playArrSpeak.size() > 0) {
                    ttsPlayType = 2;
                    isPlayingHistory = true;
                    updateAdapter();
                    playStart();
                } else {
                    ttsPlayType = 0;
                }
                break;
            case 3: //停止播放history数据
                destroyHistory();
                break;
        }
    }

    /**
     * The gif replaces the play button before the mode changes; destroyPlay swaps them back.
     */
    private void startPlayUdp() {
        iv_play_btn.setVisibility(View.GONE);
        iv_playing_gif.setVisibility(View.VISIBLE);
        ttsPlayChange(0);
    }

    private void startPlayHistory() {
        iv_play_btn.setVisibility(View.GONE);
        iv_playing_gif.setVisibility(View.VISIBLE);
        ttsPlayChange(2);
    }

    /**
     * Stops whichever mode is active; when idle, only the buttons change.
     */
    private void destroyPlay() {
        iv_playing_gif.setVisibility(View.GONE);
        iv_play_btn.setVisibility(View.VISIBLE);
        if (ttsPlayType == 1) {
            ttsPlayChange(1);
        } else if (ttsPlayType == 2) {
            ttsPlayChange(3);
        }
    }

    /**
     * Last is set to the current row first, so updateAdapterUDP clears its highlight, then the
     * stop is broadcast and positions reset.
     */
    private void destroyUdp() {
        isPlayingUdp = false;

        speakUdpPosLast = speakUdpPos;
        ttsPlayType = 0;
        updateAdapterUDP();
        playDestroy();

        newsIdLast = "-1";
        speakUdpPosLast = -1;
        speakUdpPos = 0;
    }

    /**
     * Same order as destroyUdp, applied to the history positions and flag.
     */
    private void destroyHistory() {
        setNotifyPlayFlag(speakHistoryPosLast, false);
        speakHistoryPosLast = speakHistoryPos;
        ttsPlayType = 0;
        isPlayingHistory = false;
        updateAdapterHistory();
        playDestroy();

        newsIdLast = "-1";
        speakHistoryPosLast = -1;
        speakHistoryPos = 0;
    }


    /**
     * When idle, every remembered row is un-flagged by cleanView.
     */
    public void updateAdapter() {
        if (ttsPlayType == 1) {
            updateAdapterUDP();
        } else if (ttsPlayType == 2) {
            updateAdapterHistory();
        } else {
            cleanView();
        }
    }


    /**
     * Clears the previous row and flags the current one only while live playback is active.
     */
    public void updateAdapterUDP() {

        setNotifyPlayFlag(speakUdpPosLast, false);

        if (isPlayingUdp) {
            setNotifyPlayFlag(speakUdpPos, true);
        }
    }

    public void updateAdapterHistory() {
        setNotifyPlayFlag(speakHistoryPosLast, false);
        if (isPlayingHistory) {
            setNotifyPlayFlag(speakHistoryPos, true);
        }
    }

    /**
     * Un-flags all four remembered positions, skipping any that are out of range or not speaking.
     */
    private void cleanView() {
        setFalse(speakUdpPosLast);
        setFalse(speakUdpPos);
        setFalse(speakHistoryPosLast);
        setFalse(speakHistoryPos);
    }

    private void setFalse(int position) {
        if (msgdata != null) {
            if (position >= 0 && position < msgdata.size()) {
                if (msgdata.get(position).isSpeaking()) {
                    setNotifyPlayFlag(position, false);
                }
            }
        }

    }

    /**
     * Positions outside 0..size-1, such as -1, are ignored, so callers may pass unset positions.
     */
    public void setNotifyPlayFlag(int position, boolean isSpeaking) {
        if (msgdata != null && msgdata.size() > position && position >= 0) {
            msgdata.get(position).setSpeaking(isSpeaking);

            setNotifyChangedItem(position);
        }
    }


    /**
     * The action ends in news_position, so each page hears only its own updates; the receiver is
     * registered against context, which is the attached host.
     */
    public void initReceiver() {
        isSendBR = true;
        if (tts2FlashLiveR == null) {
            tts2FlashLiveR = new Tts2FlashLiveR();
            filter = new IntentFilter();
            filter.addAction("com.fx678.finance.forex.m132.service.tts.view" + news_position);
            filter.actionsIterator();

            context.registerReceiver(tts2FlashLiveR, filter, "com.fx678.finance.forex.permission.BROADCAST", null);// 只收本应用（同签名）发出的广播
        }

        sendBR2Foreground();
    }

    /**
     * Called from onDestroyView; nulling the receiver lets initReceiver register again when the
     * view returns.
     */
    public void destroyReceiver() {
        isSendBR = true;
        if (tts2FlashLiveR != null) {
            context.unregisterReceiver(tts2FlashLiveR);
            tts2FlashLiveR = null;
            filter = null;
        }
    }

    /**
     * Pushed items are applied whatever page started playback; playback reports are applied only
     * when the service's source page equals this page's position, and otherwise a reset is posted
     * after 400 ms.
     */
    class Tts2FlashLiveR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (("com.fx678.finance.forex.m132.service.tts.view" + news_position).equals(intent.getAction())) {
                int tts2view_type = intent.getIntExtra(Const132.TTS_UP_TYPE, -1);//0为新增数据
                int tts_play_type = intent.getIntExtra("tts_play_type", -1);
                int play_position = intent.getIntExtra("tts_play_position", -1);

                int playState = intent.getIntExtra("tts_play_state", -1);
                String tts_newsid = intent.getStringExtra("tts_play_newsid");
                String error;

                if (tts2view_type == Const132.TTS_UP_TYPE_DATA) {
                    NewsLive datum = (NewsLive) intent.getSerializableExtra("tts_up_data_item");
                    addUdpData(datum);

                    // When the service reports its current newsid with a push, the live position
                    // is re-matched 200 ms later, after the insert.
                    if (msgdata != null && tts_newsid != null && !"".equals(tts_newsid) && !"-1".equals(tts_newsid)) {
                        newsIdLast = tts_newsid;
                        handler.sendEmptyMessageDelayed(292, 200);
                    }
                }

                if (TtsPlayS.getComeFrom() == news_position) {
                    // A history report moves the spoken index to the reported row; a live report
                    // only clears the history highlight.
                    if (play_position >= 0) {
                        if (tts_play_type == 2) {
                            setNotifyPlayFlag(speakHistoryPosLast, false);

                            speakHistoryPosLast = speakHistoryPos;
                            speakHistoryPos = play_position;
                        } else if (tts_play_type == 1) {
                            setNotifyPlayFlag(speakHistoryPosLast, false); //播放UDP数据关闭列表的其它播放标签
                        }
                    }

                    // Progress report after an item: history mode re-finds the reported id, live
                    // mode takes the reported index and id, and then the item-end handling runs
                    // with the error string.
                    if (tts2view_type == Const132.TTS_UP_TYPE_VIEW) {
                        error = intent.getStringExtra("tts_up_error_string");
                        if (ttsPlayType == 2) {
                            chooseView(false, playState, tts_newsid);
                            setNewsIdLast();
                        } else if (ttsPlayType == 1) {
                            speakUdpPosLast = speakUdpPos;
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                            speakUdpPos = play_position;
                            if (play_position == -1) {
                                setNotifyPlayFlag(0, false);
                            }
                            newsIdLast = tts_newsid;
                        }


                        completedSynthesizerListener(error);
                    } else if (tts2view_type == Const132.TTS_UP_TYPE_CHOSE) {
                        if (playState == Const132.TTS_STATE_PLAY) {
                            if (tts_play_type == 1) {
                                ttsPlayType = 1;
                                if (tts_newsid == null || "".equals(tts_newsid) || "-1".equals(tts_newsid)) {
                                    setNotifyPlayFlag(speakUdpPos, false); //最开始的播放状态
                                } else { //已经知道那条数据正在播放
                                    newsIdLast = tts_newsid;
                                    isPlayingUdp = true;
                                    handler.sendEmptyMessageDelayed(292, 1200);
                                }

                            } else if (tts_play_type == 2) {
                                ttsPlayType = 2;
                                chooseView(true, playState, tts_newsid);
                                setNewsIdLast();
                            }

                        } else {
                            cleanTTS();
                        }
                    }
                    // Any report that is not the playing state also queues a reset 400 ms later.
                    if (playState != Const132.TTS_STATE_PLAY) {
                        handler.sendEmptyMessageDelayed(293, 400);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(293, 400);
                }

            }
        }
    }

    /**
     * Marks both modes as stopped and idle and clears every highlight; the service is not told.
     */
    private void cleanTTS() {
        isPlayingHistory = false;
        isPlayingUdp = false;
        ttsPlayType = 0;
        cleanView();
    }

    /**
     * Matches the service's newsid against playArrNewsid, first at the current index, then by
     * search; a missing id stops the service and ends history mode.
     */
    private void chooseView(boolean frombackground, int playState, String tts_newsid) {
        isPlayingHistory = playState == Const132.TTS_STATE_PLAY;
        if (playArrNewsid != null && !TextUtils.isEmpty(tts_newsid)) {
            ttsPlayType = 2;

            if (playArrNewsid.size() > speakHistoryPos && speakHistoryPos > -1
                    && tts_newsid.equals(playArrNewsid.get(speakHistoryPos))) {
                chosePosition(frombackground);
            } else {
                for (int i = 0; i < playArrNewsid.size(); i++) {
                    if (tts_newsid.equals(playArrNewsid.get(i))) {
                        setNotifyPlayFlag(speakHistoryPosLast, false);

                        speakHistoryPosLast = speakHistoryPos;
                        speakHistoryPos = i;
                        chosePosition(frombackground);
                        return;
                    }
                }
                //没有找到播放数据
                playDestroy();

                isPlayingHistory = false;
                ttsPlayType = 0;
                updateAdapterHistory();
            }

        }
    }

    /**
     * The highlight is redrawn and the list scrolled only for a background report, and row 0 is
     * never scrolled to.
     */
    private void chosePosition(boolean frombackground) {
        if (frombackground) {
            updateAdapterHistory();
        }
        if (recyclerview != null && recyclerview.getAdapter().getItemCount() > speakHistoryPos && speakHistoryPos > 0 && frombackground) {
            recyclerview.scrollToPosition(speakHistoryPos);
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, since the receiver updates the list and its flags.
        destroyReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
