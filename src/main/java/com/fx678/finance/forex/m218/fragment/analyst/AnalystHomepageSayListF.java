/*
 * Shows one analyst's posts as a list fetched page by page, each page anchored on the id of the
 * last post already shown. Loading waits until onCreateView has run and the pager has marked the
 * page visible, so whichever of onViewCreated or setUserVisibleHint comes second starts it.
 * initView builds fresh lists, the adapter and a scroll listener. requestList asks
 * CommunityDataCache for a page and appends it to the shared dataList, and scrolling to the last
 * row asks for the next page. Pull to refresh empties the list and restarts from anchor "0", and
 * the empty hint is updated after each reply or error.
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
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.m218.adapter.AnalystNoteAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师主页发言列表，支持下拉刷新与滚动加载更多
 */
public class AnalystHomepageSayListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * dataList is the list handed to the adapter and grows with each page; tempList holds only the
     * most recent page, and its size decides whether another page may exist.
     */
    private List<AnalystHomepageSayResponse_1706.DataBean> dataList, tempList;
    private AnalystNoteAdapter adapter;
    private String lastId; // 记录最后一条记录id，用于加载更多
    /**
     * Both flags must be true before anything loads; viewCreated returns to false in
     * onDestroyView.
     */
    private boolean viewCreated, userVisible;
    private boolean noMoreData; // 列表为空时为true
    private int lastVisiblePosition;
    /**
     * Taken from the most recent successful reply; scrolling asks for another page only while it
     * is positive and the last page held at least this many rows.
     */
    private int total;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    private String analystId;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        unbinder = ButterKnife.bind(this, view);

        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));

        loadDataIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        loadDataIfNeeded();
    }

    private void loadDataIfNeeded() {
        // Load only once the view exists and the page is visible. A non-empty list on a view that
        // already has its adapter means data is already shown, so nothing is reloaded.
        if (viewCreated && userVisible && (dataList == null || dataList.size() <= 0 || recyclerView.getAdapter() == null)) {
            // initView swaps in new empty lists and a new adapter, so a view recreated after
            // onDestroyView starts from scratch instead of reusing rows bound to the old
            // RecyclerView.
            initView();
            lastId = "0";
            if (dataList == null) dataList = new ArrayList<>();
            if (dataList.size() > 0) dataList.clear();
            tvNoData.setVisibility(View.GONE);
            requestList(analystId, lastId);
        }
    }

    private void initView() {
        dataList = new ArrayList<>();
        tempList = new ArrayList<>();
        // Read from the fragment arguments, so the fragment must be created with a Bundle holding
        // "analystId".
        analystId = getArguments().getString("analystId");
        adapter = new AnalystNoteAdapter(getActivity(), dataList);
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
                // Asks for the next page only when the last row is on screen, the last page was
                // full, the network is up and this anchor was not requested already. Example:
                // total is 10, the last reply held 10 rows and dataList has 20; once row 19 shows,
                // lastId becomes row 19's id and one request goes out, and later scroll events
                // with the same last id send nothing.
                if (total > 0 && tempList.size() >= total && lastVisiblePosition == dataList.size() - 1 && !noMoreData && NetworkUtil.isNetworkAvailable(getActivity()) && dataList.size() > 0 && !lastId.equals(dataList.get(dataList.size() - 1).getId())) {
                    lastId = dataList.get((dataList.size() - 1)).getId();
                    requestList(analystId, lastId);
                }
            }
        });
    }

    private void requestList(String analystId, String lastId) {
        // Each call takes a new sequence number, so a refresh started while an older request is
        // pending makes the older reply stale and it cannot append rows into the cleared list.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnalystSays(getActivity(), analystId, lastId, new PagedListCallback<AnalystHomepageSayResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnalystHomepageSayResponse_1706.DataBean> data, int pageNo, int total) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                AnalystHomepageSayListF.this.total = total;
                // adapter and tempList stay null until initView has run; the rows are then dropped
                // but the empty hint below is still updated.
                if (adapter != null && data != null && tempList != null) {
                    if (tempList.size() > 0) tempList.clear();
                    tempList.addAll(data);
                    // Rows are appended after the existing ones, so each new page lands at the
                    // bottom.
                    dataList.addAll(tempList);

                    // 记录是否有更多数据
                    if (dataList.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                // unbind in onDestroyView nulls tvNoData, so replies that arrive after the view is
                // gone skip the hint.
                if (tvNoData != null) {
                    if (dataList == null || dataList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure the rows already shown stay; the hint appears only when nothing has
                // been loaded.
                if (tvNoData != null) {
                    if (dataList == null || dataList.size() == 0) {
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
        // Cleared so that a visibility change arriving while no view exists does not reach unbound
        // views; the next onViewCreated loads again.
        viewCreated = false;
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        tvNoData.setVisibility(View.GONE);
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else if (dataList.size() > 0) {
            dataList.clear();
        }
        // Tells the adapter at once so the old rows vanish before the new reply arrives.
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastId = "0";
        requestList(analystId, lastId);
        // The spinner is hidden straight away, without waiting for the reply.
        swipeRefreshLayout.setRefreshing(false);
    }
}
