/*
 * Lists an analyst's answers for the given analyst and type ids in a paged RecyclerView with pull
 * to refresh. Loading needs both a live view (dataCreated) and a visible page (visibleToUser), so
 * onViewCreated or setUserVisibleHint, whichever comes second, starts it. initList builds the
 * list, adapter and scroll listener; requestAnswers fetches one page after the lastAnswerId cursor
 * ("0" for the first) and appends it, and the scroll listener asks for the next page when the last
 * row shows. requestSeq drops late replies, and a collect toggle updates its row once the server
 * answers.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.AnswerListAdapter2;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.StateToggler;

import java.util.ArrayList;
import java.util.List;

public class AnalystAnswerDetailListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    Unbinder unbinder;
    private AnswerListAdapter2 answerAdapter;
    /**
     * Shared by reference with the adapter, so it is cleared and appended in place; only initList
     * and a null case in onRefresh assign a new list.
     */
    private List<AnswerDetailResponse_1706.DataBean> answers;
    private List<AnswerDetailResponse_1706.DataBean> pageAnswers;   // 保存单次请求数据
    /**
     * True from onCreateView until onDestroyView; gates every load together with visibleToUser.
     */
    private boolean dataCreated;
    private boolean visibleToUser;
    /**
     * Both must be above 0 for canLoadMore to pass; they start at -1.
     */
    private int topOffset = -1, bottomOffset = -1;
    private String userId, analystId, typeId;
    private int lastVisiblePosition;
    /**
     * Offset from the latest successful reply; scroll paging needs the last page to hold at least
     * this many items.
     */
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    /**
     * Set by an empty reply and stops scroll paging until a refresh or a non-empty reply.
     */
    private boolean noMoreData;
    /**
     * Id of the last row, used as the paging cursor; "0" starts from the top, and the scroll
     * listener compares it to avoid asking for the same page twice.
     */
    private String lastAnswerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        dataCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvNoData.setVisibility(View.GONE);
        // Reloads on resume only when rows are already shown, the page is visible and canLoadMore
        // passes.
        if (hasAnswers() && canLoadMore() && visibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        // Covers the case where the page became visible before its view existed;
        // setUserVisibleHint covers the reverse.
        loadAnswers();
    }

    private boolean canLoadMore() {
        // E.g. top 100, bottom 200, server time 1000 gives 1000 - 200 - 100 = 700 > 0, true;
        // server time 250 gives -50, false.
        return topOffset > 0 && bottomOffset > 0 && (TimeUtil.getServerTimeInt(getActivity()) - bottomOffset - topOffset) > 0;
    }

    private boolean hasAnswers() {
        return answers != null && answers.size() > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && dataCreated) {
            if (!hasAnswers()) loadAnswers();
            else {
                if (canLoadMore()) onRefresh();
            }
        }
    }

    private void loadAnswers() {
        // Also rebuilds when rows survive in the fields but a recreated RecyclerView has no
        // adapter yet.
        if (dataCreated && visibleToUser && (!hasAnswers() || recyclerView.getAdapter() == null)) {
            // initList replaces the lists and adapter, so earlier rows are dropped and the first
            // page is requested again.
            initList();
            lastAnswerId = "0";
            requestAnswers(userId, analystId, typeId, lastAnswerId);
        }
    }

    private void initList() {
        answers = new ArrayList<>();
        pageAnswers = new ArrayList<>();
        userId = LoginPrefs.getOpenid(getActivity());
        // Requires arguments to be set on the fragment.
        analystId = getArguments().getString("analystId");  // 分析师的id
        typeId = getArguments().getString("typeId");    // 导读的id
        answerAdapter = new AnswerListAdapter2(getActivity(), answers);
        answerAdapter.setItemListener(new AnswerListAdapter2.OnItemListener() {});
        answerAdapter.setCollectListener(new AnswerListAdapter2.OnCollectClickListener() {
            @Override
            public void onCollectClick(int position) {
                // A logged-in click on a valid row sends the toggled state; a logged-out click
                // opens login; a logged-in click past the list end does nothing.
                if (LoginPrefs.isLoggedIn(getActivity()) && answers != null && answers.size() > position) {
                    String collect = answers.get(position).getCollect_question();
                    collect = StateToggler.toggle(collect); // 取反之后的
                    collectAnswer(position, collect);
                } else if (!LoginPrefs.isLoggedIn(getActivity())) {
                    Navigator.openActivity(getActivity(), UserLoginA.class);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(answerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                // All must hold, e.g. totalCount 10, the last reply held 10 items, the last row is
                // visible and the network is up, then the next page is asked for; a reply of 7
                // stops scroll paging.
                if (totalCount > 0
                        && !noMoreData
                        && pageAnswers.size() >= totalCount
                        && hasAnswers()
                        && lastVisiblePosition == answers.size() - 1
                        && NetworkUtil.isNetworkAvailable(getActivity())) {
                    // onScrolled fires many times per scroll; a request goes out only when the
                    // last row's id differs from the cursor already sent.
                    if (!lastAnswerId.equals(answers.get(answers.size() - 1).getId())) {
                        lastAnswerId = answers.get(answers.size() - 1).getId();
                        requestAnswers(userId, analystId, typeId, lastAnswerId);
                    }
                }
            }
        });
    }

    private void requestAnswers(String userId, String analystId, String typeId, String lastAnswerId) {
        // Each request bumps the counter, so only the newest reply is applied, e.g. a refresh (seq
        // 4) while a scroll page (seq 3) is in flight drops the seq 3 reply.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance()
                .fetchAnswerDetail(getActivity(), userId, analystId, typeId, lastAnswerId, new PagedListCallback<AnswerDetailResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerDetailResponse_1706.DataBean> datas, int total, int offset) {
                        // A reply to an older request is dropped.
                        if (seq != requestSeq) return;
                        // Nothing is appended when the adapter, lists or data are missing, but the
                        // no-data label below is still updated.
                        if (answerAdapter != null && datas != null && pageAnswers != null) {
                            totalCount = offset;
                            if (datas.size() == 0) {
                                noMoreData = true;
                            } else {
                                noMoreData = false;
                            }
                            // pageAnswers keeps only the latest page, which is then appended to
                            // the full list.
                            if (pageAnswers.size() > 0) {
                                pageAnswers.clear();
                            }
                            pageAnswers.addAll(datas);
                            answers.addAll(pageAnswers);
                            answerAdapter.notifyDataSetChanged();
                        }
                        // Null after onDestroyView unbinds the views.
                        if (tvNoData != null) {
                            if (answers == null || answers.size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure keeps the rows already shown and shows the label only when
                        // there are none.
                        if (tvNoData != null) {
                            if (answers == null || answers.size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void collectAnswer(final int position, final String collect) {
        userId = LoginPrefs.getOpenid(getActivity());
        // The row object is captured so the reply is applied only if that same object is still at
        // this position; a refresh in between drops it.
        final AnswerDetailResponse_1706.DataBean item = answers.get(position);
        CommunityDataCache.getInstance()
                .updateCollectStrategy(getActivity(), userId, answers.get(position).getId(), collect, new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (answers != null && answers.size() > position && answers.get(position) == item) {
                            updateCollectState(position, collect, result);
                        }
                    }
                });
    }

    private void updateCollectState(int position, String collect, String state) {
        AnswerListAdapter2.AnswerViewHolder holder
                = recyclerView == null ? null : (AnswerListAdapter2.AnswerViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // Only two pairs change anything: requested "1" with server "1" marks the row collected,
        // requested "2" with server "0" marks it uncollected; any other pair leaves it as is.
        if (state.equals("1") && collect.equals("1")) {// 收藏
            if (holder != null) {
                holder.collect.setImageResource(R.drawable.m218ic_collect_checked);
            }
            answers.get(position).setCollect_question("1");
        } else if (state.equals("0") && collect.equals("2")) {
            if (holder != null) {
                holder.collect.setImageResource(R.drawable.m218ic_collect_normal);
            }
            answers.get(position).setCollect_question("0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops loads until a new view is created.
        dataCreated = false;
    }

    @Override
    public void onRefresh() {
        tvNoData.setVisibility(View.GONE);
        if (answers == null) {
            answers = new ArrayList<>();
        } else if (answers.size() > 0) {
            // Cleared in place so the adapter keeps the same list; the cursor and noMoreData are
            // reset so the first page is asked for again.
            answers.clear();
        }
        answerAdapter.notifyDataSetChanged();
        noMoreData = false;
        lastAnswerId = "0";
        requestAnswers(userId, analystId, typeId, lastAnswerId);
        // The spinner stops at once, not when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
}
