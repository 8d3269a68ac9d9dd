/*
 * Shows the analyst's answered questions as a paged list with pull-to-refresh, asking the shared
 * data cache for status "2". The first page loads once the page is visible and its view exists, in
 * either order, and later pages load when the last row scrolls into view. answers gathers every
 * page for the adapter, pageItems holds only the latest page, and a request sequence number drops
 * any reply that is not from the newest request. Rows here have no actions, and no popup or
 * broadcast receiver is used.
 */
package com.fx678.finance.forex.m218.fragment.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m218.adapter.AnswerDetailAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师管理 - 已回复问题页
 */
public class AnalystSendRepliedF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    private boolean viewCreated;//视图是否已经初始化
    private boolean visibleToUser;//当前页面是否显示给用户
    /**
     * Set by an empty page, which stops scroll paging until refresh or a non-empty page clears it.
     */
    private boolean noMoreData;

    private AnswerDetailAdapter adapter;
    private List<DataBean> answers, pageItems;
    /**
     * lastAnswerId is the id the next page starts after; "0" requests the first page.
     */
    private String analystId, lastAnswerId;
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_send_not_reply_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set here so both onViewCreated and setUserVisibleHint can tell that the view exists;
        // onDestroyView clears it.
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        // Handles the page having been marked visible before its view existed.
        loadDataIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // Handles the view existing first and the page becoming visible later.
        loadDataIfReady();
    }

    private void loadDataIfReady() {
        // Loads once per empty list or new view, when the page is visible and its view exists,
        // whichever of the two happens last.
        if (visibleToUser && viewCreated && (answers == null || answers.size() <= 0 || recyclerView.getAdapter() == null)) {
            initList();
            lastAnswerId = "0";
            loadAnswers(analystId, lastAnswerId);
        }
    }

    private void initList() {
        pageItems = new ArrayList<>();
        answers = new ArrayList<>();
        analystId = LoginPrefs.getAnalystId(getActivity());
        // The adapter is given the answers list itself, so appending pages and calling
        // notifyDataSetChanged is how rows appear.
        adapter = new AnswerDetailAdapter(getActivity(), answers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();

                // With total 10, a last page of 10 items, a non-empty last reply, a network and
                // row 9 of 10 visible, the page after row 9's id is requested.
                if (totalCount > 0 && answers.size() > 0 && pageItems.size() >= totalCount
                        && !noMoreData && lastVisibleItem == answers.size() - 1 && NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Guards against sending the same request again while repeated scroll events
                    // report the same last row.
                    if (!lastAnswerId.equals(answers.get(lastVisibleItem).getId())) {
                        lastAnswerId = answers.get(lastVisibleItem).getId();
                        loadAnswers(analystId, lastAnswerId);
                    }
                }
            }
        });
    }

    private void loadAnswers(String analystId, String lastId) {//1-未回复，2-已回复
        // Incrementing first makes this request the newest; a reply from an earlier request sees a
        // different number and is ignored.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnswerDetailSimpleThird(getActivity(), analystId, "2", lastId, new PagedListCallback<DataBean>() {
            @Override
            public void onSuccess(List<DataBean> items, int page, int total) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                if (adapter != null && pageItems != null && items != null) {
                    totalCount = total;
                    if (pageItems.size() > 0) pageItems.clear();
                    pageItems.addAll(items);
                    // A null answers list is recreated here before the page is appended.
                    if (answers == null) answers = new ArrayList<>();
                    answers.addAll(pageItems);
                    // An empty page ends scroll paging; a non-empty page allows it again.
                    if (pageItems.size() == 0) noMoreData = true;
                    else noMoreData = false;
                    adapter.notifyDataSetChanged();
                }
                // The empty label follows answers after every reply; the null check covers replies
                // that arrive after unbinding.
                if (tvNoData != null) {
                    if (answers == null || answers.size() == 0) tvNoData.setVisibility(View.VISIBLE);
                    else tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (tvNoData != null) {
                    if (answers == null || answers.size() == 0) tvNoData.setVisibility(View.VISIBLE);
                    else tvNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so loadDataIfReady waits for the next onCreateView.
        viewCreated = false;
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Clears the rows and paging state and reloads from id "0"; the spinner is stopped at once
        // rather than when the reply arrives.
        tvNoData.setVisibility(View.GONE);
        if (answers == null) answers = new ArrayList<>();
        if (answers.size() > 0) answers.clear();
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastAnswerId = "0";
        loadAnswers(analystId, lastAnswerId);
        swipeRefreshLayout.setRefreshing(false);
    }
}
