/*
 * Shows one tab of analyst trading strategies in a RecyclerView, with swipe-to-refresh, a row of
 * filter radio buttons and upvote buttons on each row. Data loads only once the fragment is both
 * visible and has a view. The radio buttons are built from StrategyListFragment.stars, and
 * checking one clears the list and fetches it again through CommunityDataCache.fetchStrategyList.
 * Upvote taps go to CommunityDataCache.updateStrategyFlag and are mirrored into a shared local
 * upvote list in CommunityDataCache. Later loads and a page "1" MessageEvent reconcile the rows
 * with that list. After a load, a delayed Handler message may open the detail screen for
 * HTAskMainA.anal_id, and the scroll broadcast cancels that message.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.StateToggler;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.m218.adapter.StrategyListAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data_1706.LocalUpvote;
import com.fx678.finance.forex.m218.data_1706.MessageEvent;
import com.fx678.finance.forex.m218.data_1706.StrategyListResponse_1706.DataBean;
import com.fx678.finance.forex.m218.ui.AnalystDetailA;
import com.fx678.finance.forex.m218.ui.HTAskMainA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StrategyAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and set back to null by
     * binding.unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * setupList hands analystList to a new adapter, and later code changes that list in place
     * (clear, addAll) before calling notifyDataSetChanged.
     */
    private StrategyListAdapter adapter;
    private List<DataBean> analystList;      //交易策略列表
    private String title;               //标题
    private int position;               //页面位置
    private String userId;              //用户唯一标识
    private String strategyType;        //策略类型
    /**
     * Filter flag of the radio button checked last; onRefresh reloads with it, so it stays null
     * until a button has been checked.
     */
    private String star;                //首推标识
    private ScrollReceiver scrollReceiver; //接收广播器
    View rootView;
    Unbinder binding;
    /**
     * Wrapped in a BitmapDrawable and set as the button drawable of every filter radio button in
     * setupList.
     */
    final Bitmap placeholderBitmap=null;
    /**
     * userVisible and viewCreated must both be true before loadIfVisible loads anything.
     */
    private boolean userVisible;         //用户判断当前Fragment是否可见
    private boolean viewCreated;
    /**
     * Raised by one for each loadStrategies call; a response is used only if its captured number
     * still equals this. Example: filter A sends seq 1, then filter B sends seq 2, so A's late
     * reply (1 != 2) adds nothing.
     */
    private int requestSeq;              //当前列表请求序号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        // Kept so onDestroyView can release the bound views.
        binding= ButterKnife.bind(this,rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments bundle must be set by whoever creates the fragment; strategyType from it
        // is passed to every strategy request.
        Bundle bundle = getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        strategyType = bundle.getString("ANALYST_STRATEGY_TYPE");
        // Covers the case where setUserVisibleHint(true) arrived before the view existed.
        loadIfVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because refreshUpvoteState repaints row views. It acts only for page
     * "1", with a loaded list, when the cache page index is 2. It then resets the index to 0 so
     * the same sync does not run again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        if (event.getPage().equals("1") && analystList != null && analystList.size() > 0) {
            //同步本地点赞状态
            if (CommunityDataCache.getInstance().getPageIndex() == 2) {
                //还原
                refreshUpvoteState();
                CommunityDataCache.getInstance().setPageIndex(0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the latest visibility hint from the pager.
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        // Called on every hint change; the checks in loadIfVisible stop a second load while a list
        // and adapter are already in place.
        loadIfVisible();
    }

    /**
     * Runs from both setUserVisibleHint and onViewCreated, because either may come first; only the
     * later call finds both flags set. A non-empty list on a view that has its adapter blocks
     * reloading, so this sets up the list once per loaded list and view.
     */
    private void loadIfVisible() {
        //仅在可见且视图已创建时加载数据，避免预加载
        if (userVisible && viewCreated && (analystList == null || analystList.size() <= 0 || recyclerView.getAdapter() == null)) {
            //接收跳转至详情页广播
            registerScrollReceiver();
            //加载数据
            setupList();
        }
    }

    /**
     * No Looper is passed, so it uses the Looper of the thread that constructs the fragment.
     * Message 111 is posted 250 ms after a successful load when HTAskMainA.anal_id is not empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Looks for the row whose anal_id equals HTAskMainA.anal_id. The loop does not
                // break, so with duplicate ids the last match wins. That row's checked index is
                // sent as "select"; with no match, 0 is sent.
                case 111:
                    //跳转指定分析师
                    int selected = -1;
                    if (analystList != null && analystList.size() > 0) {
                        for (int i = 0; i < analystList.size(); i++) {
                            if (analystList.get(i).getAnal_id().equals(HTAskMainA.anal_id)) {
                                selected = i;
                            }
                        }
                    }
                    // Uses the same extras as the item click in setupList, so the detail screen is
                    // opened the same way both times.
                    Bundle args = new Bundle();
                    args.putString("anal_id", HTAskMainA.anal_id);
                    args.putString("type", "strategy");
                    args.putString("selectType","");
                    if (selected > -1) {
                        args.putInt("select", analystList.get(selected).getCheckedIndex());
                    } else {
                        args.putInt("select", 0);
                    }
                    //跳转到分析师详情页
                    Navigator.openActivityWithExtras(getActivity(), args, AnalystDetailA.class);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Receives the scroll action that the item click listener sends. When flag is true and message
     * 111 is still pending, it clears HTAskMainA.anal_id and cancels the message. A user tap
     * inside the 250 ms window therefore wins over the automatic jump.
     */
    class ScrollReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = intent.getBooleanExtra("flag", false);
            if (flag && handler.hasMessages(111)) {
                //跳转之后，重置anal_id
                HTAskMainA.anal_id = "";
                handler.removeMessages(111);
            }
        }
    }

    /**
     * Called from loadIfVisible, so a fresh receiver replaces the previous one each time the list
     * is set up; onDestroy unregisters the last one stored.
     */
    private void registerScrollReceiver() {
        // Unregistering the earlier receiver first means only one ScrollReceiver is registered at
        // a time.
        if (scrollReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollReceiver);
        scrollReceiver = new ScrollReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fx678.finance.analyst.scroll");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scrollReceiver, filter);
    }

    /**
     * Acts as the reset point for a fresh view. It gives analystList and the adapter a new empty
     * list and rebuilds the radio buttons. Checking the first button at the end starts the first
     * load.
     */
    private void setupList() {
        //数据
        analystList = new ArrayList<>();
        //无数据状态提示语
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        // Setup refresh listener which triggers new data loading
        swipeLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        //创建适配器
        adapter = new StrategyListAdapter(getHostContext(), analystList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The broadcast goes out first so that ScrollReceiver cancels any pending automatic jump.
        // Then the tapped row's anal_id and checked index open the detail screen.
        adapter.setItemClickListener(new StrategyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent it = new Intent();
                it.setAction("com.fx678.finance.analyst.scroll");
                it.putExtra("flag", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
                //跳转到分析师详情页
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", analystList.get(position).getAnal_id());
                bundle.putString("type", "strategy");
                bundle.putInt("select", analystList.get(position).getCheckedIndex());
                bundle.putString("selectType","");
                Navigator.openActivityWithExtras(getActivity(), bundle, AnalystDetailA.class);
            }
        });

        // When logged in and the position is inside the list, the next state is the current state
        // toggled. When not logged in, the login screen opens. A logged-in tap with an
        // out-of-range position does nothing.
        adapter.setUpvoteClickListener(new StrategyListAdapter.OnUpvoteClickListener() {
            @Override
            public void onUpvoteClick(int position) {
                //点击点赞
                if (LoginPrefs.isLoggedIn(getActivity())
                        && analystList != null && analystList.size() > position) {
                    // resolveClickStatus prefers the shared local cache over the row's own click
                    // field, so a state changed elsewhere is what gets toggled.
                    String clickStatus = StateToggler.toggle(resolveClickStatus(position)); //当前状态取反
                    requestUpvote(position, clickStatus);
                } else if (!LoginPrefs.isLoggedIn(getActivity())) {
                    Navigator.openActivity(getActivity(), UserLoginA.class);
                }
            }
        });

        //动态创建RadioButton个数，以适应后台对分析师交易策略的个性化配置
        // id等于分类顺序
        if (StrategyListFragment.stars.size() >= 0) {
            // There is one button per entry in stars, and button id i equals the entry's index;
            // the listener below relies on this to map checkedId back to stars. removeAllViews
            // stops a second setupList from duplicating the buttons.
            RadioButton[] rb = new RadioButton[StrategyListFragment.stars.size()];
            radioGroup.removeAllViews();
            for (int i = 0; i < StrategyListFragment.stars.size(); i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rb[i] = new RadioButton(getHostContext());
                rb[i].setLayoutParams(params);
                rb[i].setId(i);
                rb[i].setButtonDrawable(new BitmapDrawable(placeholderBitmap));
                rb[i].setText(StrategyListFragment.stars.get(i).getName());
                rb[i].setTextSize(14);
                rb[i].setTextColor(getHostContext().getResources().getColor(R.color.m218answer_strategy_list_recommend_font));
                rb[i].setPadding(10, 0, 10, 0);
                rb[i].setGravity(Gravity.CENTER);
                radioGroup.addView(rb[i], i);
            }
            // For the checked button, it highlights the button, stores its star, empties the list
            // and adapter, hides the no-data text and loads with that star. Every other button is
            // recolored to the off color.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    for (int i = 0; i < StrategyListFragment.stars.size(); i++) {
                        if (rb[i].getId() == checkedId) {
                            //被选择类型高亮显示
                            rb[i].setTextColor(getHostContext().getResources().getColor(R.color.m000btn_bg));
                            //获取是否被首推
                            String star = StrategyListFragment.stars.get(i).getStar();
                            StrategyAnalystItemF.this.star = star;
                            if (analystList == null) {
                                analystList = new ArrayList<>();
                            }
                            if (analystList.size() > 0) {
                                analystList.clear();
                            }
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            loadStrategies(strategyType, star);
                        } else {
                            rb[i].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            if (StrategyListFragment.stars.size() > 0) {
                // Checking the first button fires the listener above and so makes the initial
                // load; with an empty stars list no load starts here.
                rb[0].setChecked(true);
            }
        }
    }

    /**
     * 获取交易策略列表
     *
     * @param type           策略
     * @param selectType     首推标识
     */
    private void loadStrategies(String type, String selectType) {
        // The openid is read again on each call so the request uses the current login.
        userId = LoginPrefs.getOpenid(getActivity());
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchStrategyList(getHostContext(),
                userId, type, selectType, new PagedListCallback<DataBean>() {
                    @Override
                    public void onSuccess(List<DataBean> data, int pageCurrent, int pageTotal) {
                        // The data is merged only when it is non-null and the request is still the
                        // latest. syncLocalUpvotes first writes the server's click and favour
                        // values into the shared cache, and then the rows are appended.
                        if (data != null && seq == requestSeq) {
                            //同步本地点赞
                            syncLocalUpvotes(data);
                            analystList.addAll(data);
                            CommunityDataCache.getInstance().setPageIndex(1);
                            if (analystList.size() > 0) {
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                                // The 250 ms delay gives the list time to lay out before the
                                // automatic jump to the requested analyst.
                                if (!HTAskMainA.anal_id.equals("")) {
                                    //延时操作，防止数据加载比较慢
                                    handler.sendEmptyMessageDelayed(111, 250);
                                }
                            }
                        }
                        // Runs after both success and error, so an empty, stale or failed load
                        // still updates the no-data text.
                        updateEmptyView();
                    }
                    @Override
                    public void onError(Throwable e) {
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        // The null check covers a callback that arrives after onDestroyView has cleared the bound
        // views.
        if(tv_nodata!=null){
            if (analystList == null || analystList.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position and status are captured at tap time and passed unchanged to applyUpvoteResult
     * when the result comes back.
     */
    private void requestUpvote(final int position, final String clickStatus) {
        userId = LoginPrefs.getOpenid(getActivity());
        String pid = analystList.get(position).getAnal_id();
        CommunityDataCache.getInstance().updateStrategyFlag(getActivity(), userId, pid,
                clickStatus, new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        applyUpvoteResult(position, clickStatus, result);
                    }
                });
    }

    /**
     * Returns the status of the first cache entry whose id matches the row's anal_id. If no entry
     * matches, it returns the row's own click value. Example: row click "0" with a cached status
     * of "1" returns "1".
     */
    private String resolveClickStatus(int position) {
        String clickStauts = "";
        for (int i = 0; i < CommunityDataCache.getInstance().getLocalUpvotes().size(); i++) {
            if (analystList.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())) {
                clickStauts = CommunityDataCache.getInstance().getLocalUpvotes().get(i).getStatus();
                break;
            }
        }
        if (clickStauts.equals("")) {
            clickStauts = analystList.get(position).getClick();
        }
        return clickStauts;
    }

    /**
     * Copies the cached count and status into every row whose cache entry differs in either value,
     * stopping at the first matching entry. Visible rows are repainted directly through their view
     * holders, without notifyDataSetChanged.
     */
    private void refreshUpvoteState() {
        if (analystList != null && analystList.size() > 0) {
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = 0; i < analystList.size(); i++) {
                for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {
                    if (analystList.get(i).getAnal_id().
                            equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId()) &&
                            (!analystList.get(i).getClick().
                                    equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getStatus()) || !analystList.get(i).getFavour().
                                    equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getNum()))) {
                        //更新数据
                        analystList.get(i).setFavour(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getNum());
                        analystList.get(i).setClick(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getStatus());

                        // Only rows between the first and last visible positions get a view holder
                        // lookup; rows off screen are drawn from the updated data when they bind
                        // again.
                        if (i >= first && i <= last) {
                            StrategyListAdapter.StrategyViewHolder holder =
                                    (StrategyListAdapter.StrategyViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                            Drawable upvoteDrawable;
                            if (analystList.get(i).getClick().equals("1")) {
                                upvoteDrawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_on));
                            } else {
                                upvoteDrawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_off));
                            }
                            holder.upvoteCount.setText(analystList.get(i).getFavour());
                            upvoteDrawable.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20),
                                    DensityUtil.dpToPx(getActivity(), 20));
                            holder.upvoteCount.setCompoundDrawables(upvoteDrawable, null, null, null);
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * The star parameter receives the status that requestUpvote sent. Status "1" with result "1"
     * marks the row upvoted and adds one to the count; status "2" with result "0" clears it and
     * subtracts one. Any other pair changes nothing. Example: shown count "5", status "1", result
     * "1" gives "6", click "1", and the cache is saved.
     */
    public void applyUpvoteResult(int position, String star, String result) {
        String upCount;
        StrategyListAdapter.StrategyViewHolder holder =
                (StrategyListAdapter.StrategyViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        Drawable upvoteDrawable;
        // When the row has no laid-out view holder, only the data and the cache are updated, and
        // the count comes from the item's favour instead of the text on screen.
        if (holder == null) {
            if ((result.equals("1") && star.equals("1")) || (result.equals("0") && star.equals("2"))) {
                // Maps the request status to the stored click value: "1" stays "1" and "2" becomes
                // "0".
                String state = star.equals("1") ? "1" : "0";
                DataBean item = analystList.get(position);
                item.setFavour(adjustCount(item.getFavour(), state.equals("1")));
                item.setClick(state);
                saveUpvote(position, item.getFavour(), state);
            }
            return;
        }
        if (result.equals("1") && star.equals("1")) {
            upvoteDrawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
            holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_on));
            // With a view holder, the new count is derived from the number currently shown on
            // screen.
            upCount = adjustCount(holder.upvoteCount.getText().toString(), true);
            holder.upvoteCount.setText(upCount);
            upvoteDrawable.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20),
                    DensityUtil.dpToPx(getActivity(), 20));
            holder.upvoteCount.setCompoundDrawables(upvoteDrawable, null, null, null);
            analystList.get(position).setClick("1");
            //保存至本地
            saveUpvote(position, holder.upvoteCount.getText().toString(), "1");
        } else if (result.equals("0") && star.equals("2")) {
            upvoteDrawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
            holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_off));
            upCount = adjustCount(holder.upvoteCount.getText().toString(), false);
            holder.upvoteCount.setText(upCount);
            upvoteDrawable.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20),
                    DensityUtil.dpToPx(getActivity(), 20));
            holder.upvoteCount.setCompoundDrawables(upvoteDrawable, null, null, null);
            analystList.get(position).setClick("0");
            saveUpvote(position, holder.upvoteCount.getText().toString(), "0");
        }
    }

    /**
     * Sets the cache page index to 1, then updates the cache entry that has this row's anal_id.
     * When the loop reaches the last entry without a match, it adds a new entry.
     */
    public void saveUpvote(int position, String count, String clickState) {
        CommunityDataCache.getInstance().setPageIndex(1);
        for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {
            if (analystList.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                CommunityDataCache.getInstance().updateLocalUpvote(new LocalUpvote(analystList.get(position).
                        getAnal_id(), clickState, count));
                break;
            } else {
                //遍历完都没有查询到
                if (j == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1 &&
                        !analystList.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                    CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(analystList.get(position).
                            getAnal_id(), clickState, count));
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Parses s as a decimal int, so text that is not numeric throws NumberFormatException. A
     * decrease stops at zero: ("7", true) gives "8", ("0", false) gives "0".
     */
    public String adjustCount(String s, boolean flag) {
        if (flag) {
            return (Integer.parseInt(s) + 1) + "";
        } else {
            return (Integer.parseInt(s) > 0 ? Integer.parseInt(s) - 1 : 0) + "";
        }
    }

    /**
     * 同步本地点赞人数及状态信息
     */
    public void syncLocalUpvotes(List<DataBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (CommunityDataCache.getInstance().getLocalUpvotes().size() != 0) {
                    for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {
                        if (data.get(i).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                            CommunityDataCache.getInstance().updateLocalUpvote(new LocalUpvote(data.get(i).
                                    getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                            break;
                        } else {
                            if (j == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1 &&
                                    !data.get(i).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                                CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(data.get(i).
                                        getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                            } else {
                                continue;
                            }
                        }
                    }
                } else {
                    CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(data.get(i).
                            getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        if (analystList == null) {
            analystList = new ArrayList<>();
        }
        if (analystList.size() > 0) {
            analystList.clear();
        }
        //刷新
        adapter.notifyDataSetChanged();
        loadStrategies(strategyType, star);
        // 停止刷新动画
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        if (scrollReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollReceiver);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound views to null, and clearing viewCreated stops loadIfVisible from
        // using them until onCreateView runs again.
        binding.unbind();
        viewCreated = false;
    }
}
