/*
 * Shows a paged list of analysts for one strategy type, filtered by a star level picked from radio
 * buttons built from the static TeacherAnalystF.stars list. The list is set up once the fragment
 * is both visible and has a view. After that, checking a filter, pulling to refresh or scrolling
 * to the last row calls fetchAnalysts, which appends each reply page to analysts and drops replies
 * to older requests. Upvote and collect taps require a login, send a request through the shared
 * CommunityDataCache and, on the result, update the on-screen row and the row's data. Upvote
 * states are also mirrored in the cache's local upvote list: cacheUpvotes seeds it from each page,
 * saveUpvote writes taps into it, and refreshVisibleUpvotes copies it back into the rows when a
 * page "2" MessageEvent arrives. The EventBus subscription lasts from onStart to onStop, and the
 * view bindings last from onCreateView to onDestroyView.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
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
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.m218.adapter.TeacherListAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.StateToggler;
import com.fx678.finance.forex.m218.data_1706.LocalUpvote;
import com.fx678.finance.forex.m218.data_1706.MessageEvent;
import com.fx678.finance.forex.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m218.ui.AnalystDetailA;
import com.fx678.finance.forex.m218.ui.AnalystHomepageA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分析师策略内容页
 */

public class TeacherAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Star value of the checked radio button, passed as the grade of each fetch; it is null until
     * a button is checked.
     */
    private String starFilter;//级别筛选
    /**
     * Read from the arguments in onViewCreated and passed as the type of every fetch.
     */
    private String strategyType;

    /**
     * Wrapped in a BitmapDrawable and set as the button drawable of each filter radio button.
     */
    final Bitmap placeholderBitmap = null;
    private TeacherListAdapter adapter;
    /**
     * The adapter is built with this same list instance, so rows are cleared and appended in place
     * and then followed by notifyDataSetChanged; only setupAdapter replaces it, together with a
     * new adapter.
     */
    private List<TeacherListResponse_1706.DataBean> analysts;
    /**
     * Holds only the most recent reply page; it is cleared and refilled on each success, then
     * appended to analysts, and the scroll listener compares its size with totalCount.
     */
    private List<TeacherListResponse_1706.DataBean> loadedList;

    private int position;
    private String title;
    /**
     * The two conditions loadIfVisible waits for; visibleToUser follows setUserVisibleHint.
     */
    private boolean visibleToUser, isviewCreated;

    private String userToken;
    /**
     * Total reported by the last successful reply; while it is 0, scrolling never requests another
     * page.
     */
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    /**
     * Set when a reply brings zero items, which stops scroll paging until onRefresh resets it.
     */
    private boolean isLastPage;
    /**
     * Page value of the last request, kept as a string and starting at "0"; the scroll listener
     * fetches only when the last row's page differs from it, so the same page is not requested
     * twice.
     */
    private String count;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.tag)
    TextView tag;

    View rootView;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Marks the view as ready for loadIfVisible. The flag is cleared when the view is
        // destroyed.
        isviewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are required here; a fragment created without them fails on the first getInt.
        Bundle bundle = getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        strategyType = bundle.getString("ANALYST_STRATEGY_TYPE");
        loadIfVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so handleMessage only receives events while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        // Acts only on page "2" events with a non-empty list while the cache page index is 1;
        // resetting the index to 0 makes one event trigger at most one refresh until the index is
        // set back to 1.
        if (event.getPage().equals("2")) {
            if (analysts != null && analysts.size() > 0) {
                if (CommunityDataCache.getInstance().getPageIndex() == 1) {
                    refreshVisibleUpvotes();
                    CommunityDataCache.getInstance().setPageIndex(0);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }

        // The hint can arrive before the view exists; the isviewCreated check in loadIfVisible
        // comes before any view access.
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Builds the list once per view, when the fragment is both visible and has a view, and no
        // data is held yet or the view is new. Either setUserVisibleHint or onViewCreated may come
        // second, so both call this.
        if (visibleToUser && isviewCreated && (analysts == null || analysts.size() <= 0 || recyclerView.getAdapter() == null)) {
            // Scroll paging starts over from page "0" for the new list.
            count = "0";
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // Any rows held earlier are dropped along with the old adapter.
        analysts = new ArrayList<>();
        loadedList = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        tag.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        // The adapter reads from analysts, which later code fills and clears in place.
        adapter = new TeacherListAdapter(getHostContext(), analysts);

        adapter.setItemClickListener(new TeacherListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the analyst homepage with the row's anal_id and its typelist under the
                // "goodAt" key.
                Intent intent = new Intent(getActivity(), AnalystHomepageA.class);
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", analysts.get(position).getAnal_id());
                bundle.putString("goodAt", analysts.get(position).getTypelist());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        adapter.setCollectClickListener(new TeacherListAdapter.CollectClickListener() {
            @Override
            public void onCollectClick(int position) {
                // A logged-in tap on a position outside the list does nothing; a logged-out tap
                // opens the login screen.
                if (LoginPrefs.isLoggedIn(getActivity()) && analysts != null && analysts.size() > position) {
                    // The status to send is derived from the row's current collect_strategy value;
                    // applyCollectResult later pairs it with the server result.
                    String status = StateToggler.toggle(analysts.get(position).getCollect_strategy());
                    sendCollect(position, status);
                } else {
                    if (!LoginPrefs.isLoggedIn(getActivity())) {
                        Navigator.openActivity(getActivity(), UserLoginA.class);
                    }
                }
            }
        });

        adapter.setUpvoteClickListener(new TeacherListAdapter.UpvoteClickListener() {
            @Override
            public void onUpvoteClick(int position) {
                if (LoginPrefs.isLoggedIn(getActivity())) {
                    // The current state comes from getUpvoteStatus, which prefers the local upvote
                    // cache over the row's own click value.
                    String status = StateToggler.toggle(getUpvoteStatus(position));
                    sendUpvote(position, status);
                } else {
                    if (!LoginPrefs.isLoggedIn(getActivity())) {
                        Navigator.openActivity(getActivity(), UserLoginA.class);
                    }
                }
            }
        });

        //问答
        adapter.setAskClickListener(new TeacherListAdapter.AskClickListener() {
            @Override
            public void onAskClick(int position) {
                // The ask and buy handlers send the same extras except "type", which is "answer"
                // here and "strategy" in onBuyClick.
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", analysts.get(position).getAnal_id());
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.openActivityWithExtras(getActivity(), bundle, AnalystDetailA.class);
            }
        });

        adapter.setBuyClickListener(new TeacherListAdapter.BuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", analysts.get(position).getAnal_id());
                bundle.putString("type", "strategy");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.openActivityWithExtras(getActivity(), bundle, AnalystDetailA.class);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set just above.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // Paging starts only when the last row is visible and the last page filled
                // totalCount. Example: totalCount 10, a 10-item page, 10 rows, last visible
                // position 9, so the check passes. If count is "0" and the last row's page is "1",
                // count becomes "1" and page "1" is fetched. Further scrolls while that request is
                // pending see page "1" equal to count and fetch nothing.
                if (totalCount > 0 && loadedList.size() >= totalCount && lastPosition == analysts.size() - 1) {
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        if (!isLastPage) {
                            if (analysts.size() > 0) {
                                if (!analysts.get(analysts.size() - 1).getPage().equals(count)) {
                                    count = analysts.get(analysts.size() - 1).getPage();
                                    fetchAnalysts(strategyType, starFilter, count);
                                }
                            }
                        }
                    }
                }
            }
        });

        if (TeacherAnalystF.stars.size() >= 0) {

            final RadioButton[] radioButtons = new RadioButton[TeacherAnalystF.stars.size()];
            // Clearing first keeps a second setupAdapter call from adding a duplicate set of
            // buttons.
            radioGroup.removeAllViews();
            for (int i = 0; i < TeacherAnalystF.stars.size(); i++) {
                ViewGroup.LayoutParams params;
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                radioButtons[i] = new RadioButton(getHostContext());
                radioButtons[i].setLayoutParams(params);
                // Each button's id is its index in stars, so the checked id leads back to the
                // matching stars entry.
                radioButtons[i].setId(i);
                radioButtons[i].setButtonDrawable(new BitmapDrawable(placeholderBitmap));
                radioButtons[i].setText(TeacherAnalystF.stars.get(i).getName());
                radioButtons[i].setTextSize(14f);
                radioButtons[i].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                radioButtons[i].setPadding(10, 0, 10, 0);
                radioButtons[i].setGravity(Gravity.CENTER);
                radioGroup.addView(radioButtons[i], i);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButtonId) {

                    for (int i = 0; i < TeacherAnalystF.stars.size(); i++) {
                        if (radioButtons[i].getId() == radioButtonId) {
                            radioButtons[i].setTextColor(getHostContext().getResources().getColor(R.color.m000btn_bg));
                            // Switching the level filter drops the loaded rows, so the next fetch
                            // starts from a cleared list at page "0".
                            starFilter = TeacherAnalystF.stars.get(i).getStar();
                            if (analysts == null)
                                analysts = new ArrayList<>();
                            if (analysts.size() > 0)
                                analysts.clear();
                            // Hidden while the request runs; updateEmptyView sets it again when
                            // the reply or error arrives.
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            count = "0";
                            fetchAnalysts(strategyType, starFilter, count);
                        } else {
                            radioButtons[i].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            // The listener is set before this check, so checking the first button runs
            // onCheckedChanged and makes the first fetch. With an empty stars list no button is
            // checked and nothing is fetched.
            if (TeacherAnalystF.stars.size() > 0)
                radioButtons[0].setChecked(true);
        }
    }

    /**
     * 获取分析师列表 type  grade 分页
     */
    private void fetchAnalysts(String type, String grade, String page) {
        // The token is read again for every request, so a login made after setup is used.
        userToken = LoginPrefs.getOpenid(getActivity());
        // Each call takes a new sequence number; the callback compares it with requestSeq to tell
        // whether a newer fetch has started.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchTeachers(getHostContext(), userToken, type, grade, page, new PagedListCallback<TeacherListResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<TeacherListResponse_1706.DataBean> items, int status, int total) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                // If items is null, or the view has not been set up, the list stays as it is and
                // only the empty view is updated.
                if (items != null && adapter != null && loadedList != null) {
                    totalCount = total;

                    // An empty page marks the end of paging; any page with items clears the mark
                    // again.
                    if (items.size() == 0) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }

                    // The cache entries for this page are overwritten with the server values
                    // before the rows are shown.
                    cacheUpvotes(items);
                    if (loadedList.size() > 0)
                        loadedList.clear();
                    loadedList.addAll(items);

                    analysts.addAll(loadedList);

                    // Marks the cache page index as 2; handleMessage only refreshes after
                    // something else has set it back to 1.
                    CommunityDataCache.getInstance().setPageIndex(2);
                    // The adapter is only notified when the list has rows, so an empty first page
                    // leaves it untouched.
                    if (analysts.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }

                }
                updateEmptyView();
            }


            @Override
            public void onError(Throwable e) {
                updateEmptyView();
            }
        });
    }

    /**
     * The view is null after unbind, so a reply that arrives after onDestroyView changes nothing.
     */
    private void updateEmptyView() {
        if (tv_nodata != null) {
            if (analysts == null || analysts.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点赞
     * 点赞成功后，更新点赞的状态，点赞数
     */
    private void sendUpvote(final int position, final String status) {
        userToken = LoginPrefs.getOpenid(getActivity());

        // The request names the analyst and the toggled status; the callback passes the row
        // position and both values on to applyUpvoteResult.
        CommunityDataCache.getInstance().updateStrategyFlag(getActivity(), userToken, analysts.get(position).getAnal_id(), status, new ResultCallback() {

            @Override
            public void onResult(String result) {
                applyUpvoteResult(position, status, result);
            }
        });
    }

    /**
     * 更新点赞
     */
    private void applyUpvoteResult(int position, String status, String result) {
        // This holder is null when the row is off screen, and then nothing is updated.
        TeacherListAdapter.TeacherViewHolder holder = (TeacherListAdapter.TeacherViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        Drawable drawableLeft;
        // Only two pairs change the row: result "1" with status "1" upvotes it, and result "0"
        // with status "2" removes the upvote. Example: the count text "12" becomes "13" on upvote,
        // and "0" stays "0" on removal because adjustCount stops at zero.
        if (result.equals("1") && status.equals("1")) {
            drawableLeft = getResources().getDrawable(R.drawable.m218ic_click_checked);
            holder.upvoteText.setTextColor(getResources().getColor(R.color.m218upvote_on));
            String temp = adjustCount(holder.upvoteText.getText().toString(), true);
            holder.upvoteText.setText(temp);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to a
            // 20dp square first.
            drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20), DensityUtil.dpToPx(getActivity(), 20));
            holder.upvoteText.setCompoundDrawables(drawableLeft, null, null, null);
            // The row data and the local cache both get the new state, so later binds and
            // refreshVisibleUpvotes show the same state.
            analysts.get(position).setClick("1");
            saveUpvote(position, holder.upvoteText.getText().toString(), "1");

        } else if (result.equals("0") && status.equals("2")) {
            drawableLeft = getResources().getDrawable(R.drawable.m218ic_click_normal);
            holder.upvoteText.setTextColor(getResources().getColor(R.color.m218upvote_off));
            String temp = adjustCount(holder.upvoteText.getText().toString(), false);
            holder.upvoteText.setText(temp);
            drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20), DensityUtil.dpToPx(getActivity(), 20));
            holder.upvoteText.setCompoundDrawables(drawableLeft, null, null, null);
            analysts.get(position).setClick("0");
            saveUpvote(position, holder.upvoteText.getText().toString(), "0");

        }
    }

    /**
     * Searches the cache by anal_id, updates the first match, or adds a new entry on the last pass
     * if nothing matched. With an empty cache the loop never runs, so nothing is written. It also
     * sets the cache page index to 2.
     */
    public void saveUpvote(int position, String num, String status) {
        CommunityDataCache.getInstance().setPageIndex(2);
        for (int i = 0; i < CommunityDataCache.getInstance().getLocalUpvotes().size(); i++) {
            if (analysts.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())) {
                CommunityDataCache.getInstance().updateLocalUpvote(new LocalUpvote(analysts.get(position).getAnal_id(), status, num));
                break;
            } else {
                if (i == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1
                        && !analysts.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())) {
                    CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(analysts.get(position).getAnal_id(), status, num));
                }
            }
        }
    }

    /**
     * 收藏
     * 请求成功后，更新收藏的状态
     */
    private void sendCollect(final int position, final String status) {
        userToken = LoginPrefs.getOpenid(getActivity());
        // Rows with anal_type "2" go through removeCollectStrategy and all other rows through
        // updateStrategyStatus; both results are handled by applyCollectResult.
        if (analysts.get(position).getAnal_type().equals("2")) {
            CommunityDataCache.getInstance().removeCollectStrategy(getActivity(), userToken, analysts.get(position).getAnal_id(), status, new ResultCallback() {

                @Override
                public void onResult(String result) {
                    applyCollectResult(position, status, result);
                }
            });
        } else {
            CommunityDataCache.getInstance().updateStrategyStatus(getActivity(), userToken, analysts.get(position).getAnal_id(), status, new ResultCallback() {

                @Override
                public void onResult(String result) {
                    applyCollectResult(position, status, result);
                }
            });
        }

    }

    /**
     * 更新收藏
     */
    private void applyCollectResult(int position, String status, String result) {
        TeacherListAdapter.TeacherViewHolder holder = (TeacherListAdapter.TeacherViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        // Uses the same result and status pairs as upvotes, but only the icon and the row data
        // change; nothing is written to the local cache.
        if (result.equals("1") && status.equals("1")) {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            analysts.get(position).setCollect_strategy("1");
            //保存收藏状态

        } else if (result.equals("0") && status.equals("2")) {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            analysts.get(position).setCollect_strategy("0");

        }
    }

    /**
     * For each item, either overwrites the cache entry with the same anal_id or appends a new one,
     * using the server's click and favour values. Once the first item is added to an empty cache,
     * later items take the search path, so a repeated id in one page updates the entry instead of
     * adding a second one.
     */
    public void cacheUpvotes(List<TeacherListResponse_1706.DataBean> artInfo) {
        if (artInfo != null) {
            for (int i = 0; i < artInfo.size(); i++) {
                //本地数据为空，则放到本地数据缓存中，赋予本地投票状态
                if (CommunityDataCache.getInstance().getLocalUpvotes().size() != 0) {
                    //本地数据不为空，则判断列表数据id，存在本地数据中，则覆盖一下原有状态
                    for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {
                        if (artInfo.get(i).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                            CommunityDataCache.getInstance().updateLocalUpvote(new LocalUpvote(artInfo.get(i).getAnal_id(),
                                    artInfo.get(i).getClick(), artInfo.get(i).getFavour()));
                            break;
                        } else {
                            //若本地数据中不含有，那么就添加
                            if (j == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1
                                    && !artInfo.get(i).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                                CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(artInfo.get(i).getAnal_id(),
                                        artInfo.get(i).getClick(), artInfo.get(i).getFavour()));
                            }
                        }
                    }

                } else {
                    CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(artInfo.get(i).getAnal_id(),
                            artInfo.get(i).getClick(), artInfo.get(i).getFavour()));
                }
            }
        }
    }

    /**
     * Returns the cached status when an entry with this anal_id exists and its status is
     * non-empty; otherwise it returns the row's click value.
     */
    private String getUpvoteStatus(int position) {
        String status = "";
        for (int i = 0; i < CommunityDataCache.getInstance().getLocalUpvotes().size(); i++) {
            if (analysts.get(position).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())) {
                status = CommunityDataCache.getInstance().getLocalUpvotes().get(i).getStatus();
                break;
            }
        }
        if (status.equals("")) {
            status = analysts.get(position).getClick();
        }

        return status;
    }

    //    只更新可视范围内的
    private void refreshVisibleUpvotes() {
        if (analysts != null && analysts.size() > 0) {
            int mFirstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int mLastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            for (int i = 0; i < analysts.size(); i++) {

                for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {

                    //id相同
                    if (analysts.get(i).getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {

                        //status不同，或者num不同 ，则更新
                        if (!analysts.get(i).getClick().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getStatus())
                                || !analysts.get(i).getFavour().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getNum())) {
                            analysts.get(i).setFavour(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getNum());
                            analysts.get(i).setClick(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getStatus());

                            if (i >= mFirstVisiblePosition && i <= mLastVisiblePosition) {
                                TeacherListAdapter.TeacherViewHolder holder = (TeacherListAdapter.TeacherViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                                Drawable drawableLeft;
                                if (analysts.get(i).getClick().equals("1")) {
                                    drawableLeft = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                    holder.upvoteText.setTextColor(getResources().getColor(R.color.m218upvote_on));
                                } else {
                                    drawableLeft = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                    holder.upvoteText.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                }
                                holder.upvoteText.setText(analysts.get(i).getFavour());
                                drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(getActivity(), 20), DensityUtil.dpToPx(getActivity(), 20));
                                holder.upvoteText.setCompoundDrawables(drawableLeft, null, null, null);


                            }

                            break;
                        }
                    }
                }

            }
        }

    }

    /**
     * Parses the count text, so non-numeric text throws NumberFormatException. Example: "5" with
     * increase gives "6"; "0" without increase gives "0".
     */
    public String adjustCount(String count, boolean increase) {
        int num = 0;

        if (increase) {
            num = Integer.parseInt(count) + 1;
        } else {
            num = Integer.parseInt(count) > 0 ? Integer.parseInt(count) - 1 : 0;
        }

        return num + "";
    }


    @Override
    public void onRefresh() {
        // Clears the rows in place, resets paging to page "0" with the last-page mark cleared, and
        // fetches again under the current filter.
        tv_nodata.setVisibility(View.GONE);
        if (analysts == null)
            analysts = new ArrayList<>();
        if (analysts.size() > 0)
            analysts.clear();
        adapter.notifyDataSetChanged();
        isLastPage = false;
        count = "0";
        fetchAnalysts(strategyType, starFilter, count);
        // The spinner is stopped as soon as the request is sent, not when the reply arrives.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and clearing the flag keeps loadIfVisible from using
        // them until a new view is created.
        unbinder.unbind();
        isviewCreated = false;
    }
}
