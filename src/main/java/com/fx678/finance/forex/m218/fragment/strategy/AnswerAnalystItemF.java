/*
 * Shows analyst answers for one strategy type in a pull-to-refresh list, loading the first page
 * only once the page is both visible to the user and has a view, and loading later pages by an id
 * cursor as the user scrolls to the bottom. setUserVisibleHint and onViewCreated both lead to
 * loadInitialData, which builds the adapter and calls fetchPage with lastId "0". Each fetchPage
 * reply is appended to items, and then the adapter is notified. A request counter makes a refresh
 * win over any older load still running. After a load, a delayed handler message can open an
 * analyst's detail page, and a local broadcast sent on an item tap cancels it.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.AnswerListAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.QuestionAction;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.StateToggler;
import com.fx678.finance.forex.m218.ui.AnalystDetailA;
import com.fx678.finance.forex.m218.ui.HTAskMainA;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答列表数据页
 */
public class AnswerAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.layout)
    LinearLayout layout;
    private AnswerListAdapter adapter;
    /**
     * Rows shown by the adapter; replies append to it, and onRefresh clears it.
     */
    private List<AnswerListResponse_1706.DataBean> items;//数据源没分组
    /**
     * Holds only the rows of the latest reply: it is cleared and refilled on each success, then
     * copied onto the end of items.
     */
    private List<AnswerListResponse_1706.DataBean> pendingItems;

    /**
     * Taken from backCount of the last successful reply; it must be above zero before scrolling
     * loads another page.
     */
    private int totalCount;//请求数据后后台总数据量
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    private int strategyPosition;//策略种类 所选
    private String strategyTitle;//策略昵称标签 所选
    private String strategyType;//策略类型（例：interest） 所选
    /**
     * "0" asks for the first page; before each next page it becomes the id of the last row, so the
     * same cursor is not fetched twice in a row.
     */
    private String lastId; //上一条Id 用于滚动操作
    /**
     * Set when a reply brings an empty list, which stops scroll paging until a non-empty reply or
     * onRefresh clears it.
     */
    private boolean noMoreData;
    private String userId;


    private QuestionAction callback;//点击事件处理
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement QuestionAction, or this cast throws ClassCastException
        // when the fragment attaches.
        callback = (QuestionAction) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_question_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Together with visibleToUser this gates every load; onDestroyView clears it.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set with these keys; a missing int key reads as 0 and a missing string
        // as null, which then goes to the request as the type.
        strategyPosition = bundle.getInt("ANALYST_STRATEGY_POSITION");
        strategyTitle = bundle.getString("ANALYST_STRATEGY_TITLE");
        strategyType = bundle.getString("ANALYST_STRATEGY_TYPE");
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when rows are already shown, the page is visible and
        // hasVisibleSpace holds; a first load is left to loadInitialData.
        if (hasItems() && hasVisibleSpace() && visibleToUser) {
            onRefresh();
        }
    }

    private boolean visibleToUser;
    private boolean viewCreated;//视图被创建


    /**
     * Both stay -1 until the first successful reply, so hasVisibleSpace is false before that.
     */
    private int listHeight = -1;
    private int screenHeight = -1;

    private boolean hasVisibleSpace() {
        // True only when both values were recorded and the current TimeUtil.getServerTimeInt value
        // is larger than screenHeight plus listHeight, e.g. listHeight 600, screenHeight 1000 and
        // a current value of 1700 give 100, so true.
        return listHeight > 0 && screenHeight > 0 && TimeUtil.getServerTimeInt(getActivity()) - screenHeight - listHeight > 0;
    }

    private boolean hasItems() {
        return items != null && items.size() > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The hint can arrive before onCreateView; in that case nothing loads here, and
        // onViewCreated calls loadInitialData later.
        if (visibleToUser && viewCreated) {
            if (!hasItems()) {
                loadInitialData();
            } else {
                if (hasVisibleSpace())
                    onRefresh();
            }
        }
    }

    private void loadInitialData() {
        // Runs once per empty list or new view. Each call replaces the ScrollReceiver, and
        // onDestroy unregisters the latest one.
        if (visibleToUser && viewCreated && (items == null || items.size() <= 0 || recyclerView.getAdapter() == null)) {
            registerScrollReceiver();
            setupRecyclerView();
            // Paging restarts from the first page.
            lastId = "0";
            fetchPage(strategyType, lastId);
        }
    }

    private ScrollReceiver scrollReceiver;

    private void registerScrollReceiver() {
        // The previous receiver is dropped first, so only one is registered for this action.
        if (scrollReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollReceiver);
        scrollReceiver = new ScrollReceiver();
        IntentFilter scrollFilter = new IntentFilter();
        scrollFilter.addAction("com.fx678.finance.analyst.scroll");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(scrollReceiver, scrollFilter);
    }

    /**
     * Listens for the tap broadcast that setupRecyclerView's item listener sends, so a tap cancels
     * a scheduled automatic open of a detail page.
     */
    class ScrollReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isScroll = intent.getBooleanExtra("flag", false);
            if (isScroll) {
                // Acts only while message 111 is still queued: it clears HTAskMainA.anal_id so
                // later loads do not schedule it again, and removes the message.
                if (handler.hasMessages(111)) {
                    HTAskMainA.anal_id = "";
                    handler.removeMessages(111);
                }

            }
        }
    }

    //点击处理 进入专家详情
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 111 opens AnalystDetailA for the value HTAskMainA.anal_id holds when the
            // message runs, not when it was sent.
            switch (msg.what) {
                case 111:
                    Bundle bundle = new Bundle();
                    bundle.putString("anal_id", HTAskMainA.anal_id);
                    bundle.putString("type", "answer");
                    bundle.putString("selectType", "");
                    bundle.putInt("select", 0);
                    Navigator.openActivityWithExtras(getActivity(), bundle, AnalystDetailA.class);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };


    private void setupRecyclerView() {
        // Fresh lists replace any old rows, and the adapter below is built on the new items list.
        items = new ArrayList<>();
        pendingItems = new ArrayList<>();
        // Creates the lists, listeners and adapter again. It is only reached from loadInitialData
        // while the list is empty or the view is new.
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new AnswerListAdapter(getHostContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        //收藏跟踪点击
        adapter.setCollectListener(new AnswerListAdapter.CollectListener() {
            // A logged-in tap on a valid row sends the toggled collect state; a logged-in tap on
            // an out-of-range row does nothing; a tap while logged out opens the login page.
            @Override
            public void onCollect(int collectPosition) {
                //收藏 判断登陆
                if (LoginPrefs.isLoggedIn(getActivity()) && items != null && items.size() > collectPosition) {
                    //请求服务器 收藏 取消收藏
                    requestCollect(collectPosition, StateToggler.toggle(items.get(collectPosition).getCollect_question()));
                } else {
                    if (!LoginPrefs.isLoggedIn(getActivity())) {
                        Navigator.openActivity(getActivity(), UserLoginA.class);
                    }
                }
            }
        });

        //进入专家详情页
        adapter.setItemListener(new AnswerListAdapter.ItemListener() {
            @Override
            public void onItemClick(int clickPosition) {
                // The broadcast goes out before navigation so that ScrollReceiver cancels any
                // pending message 111 and only the tapped analyst opens.
                Intent intent_scroll = new Intent();
                intent_scroll.setAction("com.fx678.finance.analyst.scroll");
                intent_scroll.putExtra("flag", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_scroll);
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", items.get(clickPosition).getAnal_id());
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.openActivityWithExtras(getActivity(), bundle, AnalystDetailA.class);
            }
        });

        //提问
        adapter.setAskListener(new AnswerListAdapter.AskListener() {
            @Override
            public void onAsk(int askPosition) {
                // Passes the row's analyst id and type to the host activity, which handles the
                // question.
                if (LoginPrefs.isLoggedIn(getActivity())) {
                    callback.ask(items.get(askPosition).getAnal_id(), items.get(askPosition).getType());
                } else {
                    Navigator.openActivity(getActivity(), UserLoginA.class);
                }
            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSlidingToLast = false;
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取最后一个可见view的位置
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // 判断是否滑动到了屏底部
                isSlidingToLast = lastItemPosition == items.size() - 1;

                // Loads the next page only when all checks pass, e.g. totalCount 20, a last reply
                // of 20 rows, the last row visible, network up, noMoreData false and a last-row id
                // different from lastId; with a last reply of 10 rows against totalCount 20, 10 <
                // 20 and nothing loads.
                if (totalCount > 0 && pendingItems.size() >= totalCount &&
                        isSlidingToLast &&  //到底
                        NetworkUtil.isNetworkAvailable(getActivity()) //网络可用
                        && noMoreData == false
                        && items.size() > 0 &&
                        !items.get(items.size() - 1).getId().equals(lastId)) {
                    // lastId is moved before the request, so repeated onScrolled calls at the
                    // bottom fail the id check and do not send the same request again.
                    lastId = items.get(items.size() - 1).getId();
                    fetchPage(strategyType, lastId);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    private void fetchPage(String type, String lastId) {
        userId = LoginPrefs.getOpenid(getActivity());
        // Each call takes a new number; only the reply whose number still equals requestSeq is
        // used.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnswers(getHostContext(), userId, type, lastId,
                new PagedListCallback<AnswerListResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerListResponse_1706.DataBean> list, int resultHeight, int backCount) {
                        // A reply to an older request is dropped.
                        if (seq != requestSeq) return;
                        // A reply after the fragment is detached changes nothing.
                        if (getActivity() == null) return;
                        if (list == null) {
                            updateEmptyView();
                            return;
                        }
                        // pendingItems is null until setupRecyclerView has run.
                        if (pendingItems == null) {
                            updateEmptyView();
                            return;
                        }
                        // These two values feed hasVisibleSpace, which onResume and
                        // setUserVisibleHint consult before refreshing.
                        listHeight = resultHeight;
                        screenHeight = TimeUtil.getServerTimeInt(getActivity());
                        totalCount = backCount;
                        // An empty page marks the end of the list for scroll paging.
                        if (list.size() == 0) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }

                        if (pendingItems.size() > 0) {
                            pendingItems.clear();
                        }
                        pendingItems.addAll(list);
                        if (items != null) {
                            // Rows are appended, not replaced; onRefresh empties items first, so a
                            // refresh does not duplicate them.
                            items.addAll(pendingItems);

                            if (items.size() > 0) {
                                adapter.notifyDataSetChanged();
                                //进入专家详情
                                if (!HTAskMainA.anal_id.equals("")) {
                                    // If HTAskMainA.anal_id is not empty, the detail page opens
                                    // 250 ms after the list updates, unless ScrollReceiver removes
                                    // the message first.
                                    handler.sendEmptyMessageDelayed(111, 250);
                                }
                            }


                        }
                        updateEmptyView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure keeps any rows already shown and only updates the empty-state
                        // text.
                        updateEmptyView();
                    }
                });
    }

    /**
     * 请求服务器 收藏 取消收藏
     */
    private void requestCollect(final int position, final String collectState) {
        userId = LoginPrefs.getOpenid(getActivity());
        // The row's position and requested state are captured, so the reply updates the same row
        // index.
        CommunityDataCache.getInstance().updateCollectStrategy(getActivity(), userId, items.get(position).getId(), collectState, new ResultCallback() {
            @Override
            public void onResult(String results) {
                updateCollectState(position, collectState, results);
            }
        });

    }

    private void updateCollectState(int position, String state, String results) {
        // After onDestroyView the view fields are null, and neither the icon nor the row data is
        // updated.
        if (recyclerView == null) return;

        // The holder is null when the row is off screen; then only the row data changes, and the
        // adapter shows it when it binds the row again.
        AnswerListAdapter.AnswerListViewHolder homeNewViewHolder = (AnswerListAdapter.AnswerListViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        //position 被点击item的 position
        if (results.equals("1") && state.equals("1")) {
            //跟踪
            if (homeNewViewHolder != null) {
                homeNewViewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            }
            items.get(position).setCollect_question("1");
        } else if (results.equals("0") && state.equals("2")) {
            if (homeNewViewHolder != null) {
                homeNewViewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            }
            items.get(position).setCollect_question("0");
        }
    }


    private void updateEmptyView() {
        // Guards against replies that arrive after detach or after the views are unbound.
        if (getActivity() == null || tv_nodata == null) return;
        if (items == null || items.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // Clears the paging stop and the rows, then starts again from the first page; the new
        // request number makes any older reply be dropped.
        noMoreData = false;
        tv_nodata.setVisibility(View.GONE);
        if (items != null && items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        lastId = "0";
        fetchPage(strategyType, lastId);
        // The swipe spinner is hidden at once rather than when the reply arrives.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the latest receiver from registerScrollReceiver; earlier ones were already
        // removed there.
        if (scrollReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(scrollReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the reply callbacks check tv_nodata
        // and recyclerView for null.
        unbinder.unbind();
        viewCreated = false;
    }
}
