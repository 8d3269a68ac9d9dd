/*
 * Shows a paged list of answers for the logged-in user's open id, fetched through
 * CommunityDataCache.fetchAnswerDetailSimple, once the view exists and the fragment is marked
 * visible. loadData is the single entry from onViewCreated, onResume and setUserVisibleHint. Each
 * time both flags hold, it syncs the empty message with hasData, and it sets up the list and
 * fetches the first page only when no adapter is attached. Scrolling to the last row of a full
 * page asks for the page after the last item's id, a swipe refresh restarts from id "0", and
 * requestSeq discards replies to superseded requests.
 */
package com.fx678.finance.forex.m218.fragment.answer;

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
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.AnswerDetailAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 已回复列表
 */
public class RepliedAnswerListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder binding;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * All items shown so far, appended page by page; it is the list the adapter is built with.
     */
    private List<AnswerDetailResponse_1706.DataBean> answers;
    /**
     * Only the latest page; a size equal to totalCount means that page was full and more may
     * follow.
     */
    private List<AnswerDetailResponse_1706.DataBean> pageItems;

    private AnswerDetailAdapter adapter;
    private boolean noMoreData;
    private String lastId, userId;
    private int lastVisiblePosition;
    /**
     * Page size from the last successful reply, zero before any reply, which keeps load-more off.
     */
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private boolean viewCreated;
    /**
     * Last value from setUserVisibleHint, which may arrive before onCreateView.
     */
    private boolean userVisible;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        binding = ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        // Needed when the visible hint came first and found no view.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the empty view on every resume; the first page is asked for only once.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        loadData();
    }

    /**
     * False for a null list as well as an empty one, so the empty message also shows before the
     * first reply.
     */
    private boolean hasData() {
        return answers != null && answers.size() > 0;
    }

    private void loadData() {
        if (viewCreated && userVisible) {
            // On the first call answers is still null, so the empty message shows until a reply
            // with items hides it.
            updateEmptyView();
            // A recreated view starts with no adapter, so setup and the first-page fetch run
            // again, replacing answers with a new empty list.
            if (answers == null || recyclerView.getAdapter() == null) {
                setupRecyclerView();
                lastId = "0";
                requestAnswers(userId, lastId);
            }
        }
    }

    private void setupRecyclerView() {
        answers = new ArrayList<>();
        pageItems = new ArrayList<>();
        userId = LoginPrefs.getOpenid(getActivity());
        adapter = new AnswerDetailAdapter(getActivity(), answers);
        adapter.setListener(new AnswerDetailAdapter.QuestionListener() {
        });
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
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                if (totalCount > 0) {
                    // Example: with pageSize 10, a first reply of 10 items gives totalCount 10,
                    // and scrolling to position 9 of 10 requests the page after item 9's id. A
                    // reply of 4 leaves pageItems at 4 < 10, so loading stops.
                    if (pageItems.size() >= totalCount && lastVisiblePosition + 1 == answers.size() && !noMoreData && NetworkUtil.isNetworkAvailable(getActivity())) {
                        // 加载更多
                        if (answers.size() > 0 && !lastId.equals(answers.get(answers.size() - 1).getId())) {
                            lastId = answers.get(answers.size() - 1).getId();
                            requestAnswers(userId, lastId);
                        }
                    }
                }
            }
        });

    }

    private void requestAnswers(String userId, String lastId) {
        // Captured per call, so a refresh made while an older load is pending makes that older
        // reply stale.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnswerDetailSimple(getActivity(), userId, lastId, new PagedListCallback<AnswerDetailResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnswerDetailResponse_1706.DataBean> dataBeen, int total, int pageSize) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                if (adapter != null && pageItems != null && dataBeen != null) {
                    totalCount = pageSize;
                    if (pageItems.size() > 0) {
                        pageItems.clear();
                    }
                    pageItems.addAll(dataBeen);
                    if (answers == null)
                        answers = new ArrayList<>();
                    // Appends this page; only onRefresh and setupRecyclerView empty answers before
                    // a first-page request.
                    answers.addAll(pageItems);
                    if (answers.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs after every current reply, even one with a null list, so the message
                // matches what is shown.
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    private void updateEmptyView() {
        // tvNoData is null after onDestroyView unbinds, so replies arriving later leave the view
        // alone.
        if (tvNoData != null) {
            if (hasData()) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled here, and clearing viewCreated keeps loadData from reaching
        // them until the next onCreateView.
        binding.unbind();
        viewCreated = false;
    }

    @Override
    public void onRefresh() {
        // Hidden right away; updateEmptyView shows it again if the fresh first page comes back
        // empty.
        tvNoData.setVisibility(View.GONE);
        if (answers == null)
            answers = new ArrayList<>();
        if (answers.size() > 0) {
            answers.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        // "0" asks for the first page; pageItems is not cleared here because each reply resets it.
        lastId = "0";
        requestAnswers(userId, lastId);
        // Stops the spinner at once instead of waiting for the reply.
        swipeRefreshLayout.setRefreshing(false);
    }
}
