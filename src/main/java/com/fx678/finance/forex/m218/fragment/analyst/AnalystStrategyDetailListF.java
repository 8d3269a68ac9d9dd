/*
 * Shows an analyst's strategy notices as a list loaded page by page, anchored on the notice id of
 * the last row shown. Loading starts once the view exists and the page is visible; becoming
 * visible again with rows present refreshes only when hasEnoughSpace holds, and onResume applies
 * the same test. Each reply's sort flag decides whether the adapter shows a header row, and
 * sortAscending keeps that choice so clicks and scroll positions can be mapped back to dataList
 * indexes. Clicking a notice of type "1" opens a signed detail page in WebView_baseC.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.WebView_baseC;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.StrategyAdapter2;
import com.fx678.finance.forex.m218.callback.ListCallback;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoListResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师策略列表，点击策略条目打开详情网页
 */
public class AnalystStrategyDetailListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * dataList backs the adapter and grows with each page; tempList holds only the most recent
     * page, whose size gates loading more.
     */
    private List<AnalystInfoListResponse_1706.DataBean> dataList, tempList;
    private StrategyAdapter2 adapter;
    private String lastNoticeId; // 记录最后一条记录id，用于加载更多
    private boolean viewCreated, userVisible;
    private boolean noMoreData; // 列表为空时为true
    private int lastVisiblePosition;
    private int total;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    /**
     * analystId holds the signed-in user's openid, while analId holds the "analystId" argument;
     * both go into each request and the detail signature.
     */
    private String analystId, analId, typeId;
    /**
     * True when the last reply's sort was "1", which is also when the adapter is told it has no
     * header.
     */
    private boolean sortAscending;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;

    /**
     * Both start at -1, and hasEnoughSpace is false until both are positive.
     */
    private int itemHeight = -1;
    private int footerHeight = -1;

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
    public void onResume() {
        super.onResume();
        // Refreshes on return only when rows are already shown, the page is visible and
        // hasEnoughSpace holds.
        if (hasData() && hasEnoughSpace() && userVisible) {
            onRefresh();
        }
    }

    private boolean hasEnoughSpace() {
        // True only when both heights are positive and the server time integer minus both heights
        // is still above zero.
        return itemHeight > 0 && footerHeight > 0 && TimeUtil.getServerTimeInt(getActivity()) - footerHeight - itemHeight > 0;
    }

    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before the view exists nothing happens here; onViewCreated starts the first load
        // instead.
        if (isVisibleToUser && viewCreated) {
            if (!hasData()) {
                loadDataIfNeeded();
            } else if (hasEnoughSpace()) {
                onRefresh();
            }
        }
    }

    private void loadDataIfNeeded() {
        // A new view has no adapter yet, so it reloads even when dataList still holds rows from
        // the old view.
        if (viewCreated && userVisible && (!hasData() || recyclerView.getAdapter() == null)) {
            initView();
            lastNoticeId = "0";
            // initView has just created empty lists, so the first request always starts from
            // anchor "0".
            requestList(analystId, analId, typeId, lastNoticeId);
        }
    }

    private void initView() {
        dataList = new ArrayList<>();
        tempList = new ArrayList<>();

        analystId = LoginPrefs.getOpenid(getActivity());
        analId = getArguments().getString("analystId");
        typeId = getArguments().getString("typeId");

        adapter = new StrategyAdapter2(getActivity(), dataList);

        adapter.setItemClickListener(new StrategyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 无列表头时位置需减1
                if (!sortAscending) position -= 1;
                if (position >= 0 && dataList.get(position).getType().equals("1")) {
                    String unionId = LoginPrefs.getUnionid(getActivity());
                    String time = TimeUtil.getServerTimeString(getActivity());
                    // The signature covers openid, analyst id, type id, notice id and server time
                    // in that order, and the same time string goes into the address so both sides
                    // match.
                    String key = TimeUtil.buildSignature(analystId + analId + typeId + dataList.get(position).getNotice_id() + time);
                    String strategy_url = "https://data.example/app/1706/analyst/strategy_notice_detail.php?s=YOUR_S_TOKEN&openid=" + analystId +
                            "&anal_id=" + analId + "&type_id=" + typeId + "&notice_id=" + dataList.get(position).getNotice_id() + "&time=" + time + "&key=" + key + "&unionid=" + unionId;

                    Bundle bd = new Bundle();
                    bd.putString("news_title", dataList.get(position).getTitle());
                    bd.putString("news_url", strategy_url);
                    // The title and the signed address travel as extras to WebView_baseC.
                    Navigator.openActivityWithExtras(getContext(), bd, WebView_baseC.class);
                }
            }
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
                // Same header offset as in the click handler, so the last visible row is compared
                // against dataList indexes.
                if (!sortAscending) lastVisiblePosition -= 1;
                // Requests the next page only when the last data row is visible, the last page
                // held at least total rows, the network is up and this notice id was not already
                // used as the anchor; repeated scroll events for the same last row therefore send
                // a single request.
                if (total > 0 && tempList.size() >= total && lastVisiblePosition == dataList.size() - 1 && !noMoreData && NetworkUtil.isNetworkAvailable(getActivity()) && dataList.size() > 0 && !lastNoticeId.equals(dataList.get(dataList.size() - 1).getNotice_id())) {
                    lastNoticeId = dataList.get((dataList.size() - 1)).getNotice_id();
                    requestList(analystId, analId, typeId, lastNoticeId);
                }
            }
        });
    }

    private void requestList(String analystId, String analId, String typeId, String lastNoticeId) {
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnalystInfoList(getActivity(), analystId, analId, typeId, lastNoticeId, new ListCallback<AnalystInfoListResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnalystInfoListResponse_1706.DataBean> data, int total, String sort) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                // Replies that arrive before initView, or with no data, change nothing, including
                // total and the header choice.
                if (adapter == null || tempList == null || data == null) return;
                AnalystStrategyDetailListF.this.total = total;
                // The header choice is set before notifyDataSetChanged below, so the adapter
                // redraws with the new layout.
                adapter.setNoHeader(sort.equals("1"));
                sortAscending = sort.equals("1");
                if (tempList.size() > 0) tempList.clear();
                tempList.addAll(data);
                if (dataList == null) dataList = new ArrayList<>();
                dataList.addAll(tempList);

                if (dataList.size() == 0) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView and swipeRefreshLayout; viewCreated then stops visibility
        // changes from reaching them.
        unbinder.unbind();
        viewCreated = false;
    }

    @Override
    public void onRefresh() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else if (dataList.size() > 0) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastNoticeId = "0";
        requestList(analystId, analId, typeId, lastNoticeId);
        // The spinner is hidden straight away, without waiting for the reply.
        swipeRefreshLayout.setRefreshing(false);
    }
}
