/*
 * Shows a paged list of answers for the logged-in user's open id in a fragment, fetched through
 * CommunityDataCache.fetchAnswerDetailExtra. The first page is loaded only once both onCreateView
 * and a visible user hint have happened, in either order. Scrolling to the last row then asks for
 * the next page, keyed by the last shown item's id, and a swipe refresh starts again from id "0".
 * answers collects every page shown, pageItems holds only the latest page, and requestSeq lets
 * only the newest request's reply change the list.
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

public class NotReplyAnswerListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder binding;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Every item shown so far, across all pages; it is the list the adapter is built with, so it
     * is changed in place and followed by notifyDataSetChanged.
     */
    private List<AnswerDetailResponse_1706.DataBean> answers;
    /**
     * Only the most recent page; its size compared with totalCount tells whether that page came
     * back full.
     */
    private List<AnswerDetailResponse_1706.DataBean> pageItems;
    private AnswerDetailAdapter adapter;
    /**
     * Set only when a reply leaves answers empty; while set, the scroll listener never asks for
     * more.
     */
    private boolean noMoreData;
    /**
     * lastId is the id the next page should follow, and "0" asks for the first page; userId is
     * read from LoginPrefs in setupRecyclerView.
     */
    private String lastId, userId;
    private int lastVisiblePosition;
    /**
     * Page size from the last successful reply, not the total; it stays zero until the first
     * reply, which keeps load-more off.
     */
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is true only while the bound views
     * exist.
     */
    private boolean viewCreated;
    /**
     * setUserVisibleHint can run before onCreateView, so lazyLoad needs both this flag and
     * viewCreated before it fetches.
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
        // Covers the case where the visible hint arrived first and found no view.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the empty message on each resume; a reply or an error decides whether it shows
        // again.
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        lazyLoad();
    }

    /**
     * Loads the first page only when both the view exists and the fragment is visible, and only
     * once per view, so switching tabs back and forth does not refetch.
     */
    private void lazyLoad() {
        if (viewCreated && userVisible) {
            // A recreated view has a RecyclerView with no adapter, so setup runs again even though
            // answers survived, and answers is replaced with a new empty list.
            if (answers == null || recyclerView.getAdapter() == null) {
                setupRecyclerView();
                lastId = "0";
                requestAnswers(userId, lastId);
            }
        }
    }

    /**
     * Creates fresh lists and adapter and adds another scroll listener on each call, so it is only
     * run once per view.
     */
    private void setupRecyclerView() {
        answers = new ArrayList<>();
        pageItems = new ArrayList<>();
        userId = LoginPrefs.getOpenid(getActivity());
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
                // Runs on every scroll step, so the checks below must reject repeats cheaply.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // Load-more needs a full last page and the last row on screen. Example: with
                // pageSize 20 and a first page of 20 items, totalCount is 20 and pageItems.size()
                // is 20, so reaching position 19 of 20 asks for the page after item 19's id; a
                // later page of 7 gives 7 < 20 and stops further loads.
                if (totalCount > 0) {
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
        // Captured in the callback, so a refresh issued while a load-more is still pending turns
        // that older reply stale.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnswerDetailExtra(getActivity(), userId, lastId, new PagedListCallback<AnswerDetailResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnswerDetailResponse_1706.DataBean> dataBeen, int total, int pageSize) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                if (adapter != null && pageItems != null && dataBeen != null) {
                    totalCount = pageSize;
                    // Reset on each reply, so afterwards pageItems holds exactly this page.
                    if (pageItems.size() > 0) {
                        pageItems.clear();
                    }
                    pageItems.addAll(dataBeen);
                    if (answers == null)
                        answers = new ArrayList<>();
                    // Appends rather than replaces; a first-page request depends on onRefresh or
                    // setupRecyclerView having emptied answers first.
                    answers.addAll(pageItems);
                    if (answers.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                // tvNoData is null once onDestroyView has unbound the views, so a reply arriving
                // later skips the empty message.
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
                // On failure the list is left as it is; the empty message shows only if nothing
                // has loaded yet.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility change while the view is gone does not reach the unbound
        // RecyclerView.
        viewCreated = false;
        // unbind nulls the bound view fields and throws if called a second time for the same bind.
        binding.unbind();
    }

    @Override
    public void onRefresh() {

        // Empties the shown list at once, then asks again from id "0"; the reply goes through the
        // same append path as any page.
        tvNoData.setVisibility(View.GONE);
        if (answers == null)
            answers = new ArrayList<>();
        if (answers.size() > 0) {
            answers.clear();
        }
        if (answers.size() > 0) {
            answers.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastId = "0";

        requestAnswers(userId, lastId);
        // The spinner is stopped right away rather than when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
}
