/*
 * Shows the signed-in user's collected items in one unpaged list. Loading waits for both a created
 * view and a visible page, then builds the adapter and fetches the whole list for the user's
 * openid. Clicking a row opens AnalystDetailA for that row's analyst, and the cancel action asks
 * CommunityDataCache to drop the collection, removing the row only when the reply reports "0".
 * Pull to refresh clears the list and fetches it again, and the empty hint follows every reply,
 * error and removal.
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
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.AnswerAdapter;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.data_1706.CollectStrategyResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的答问列表
 */
public class CollectAnswerListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared by the adapter, the request callbacks and the cancel path; rows are only appended by
     * requests and removed by a successful cancel.
     */
    private List<CollectStrategyResponse_1706.DataBean> dataList;
    private AnswerAdapter adapter;
    private boolean viewCreated, userVisible;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    private String userId;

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
    public void onResume() {
        super.onResume();
        // Hidden on each resume; the next reply, error or cancel result shows it again if the list
        // is empty.
        tvNoData.setVisibility(View.GONE);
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
        // Load only once the view exists and the page is visible, and only while nothing is shown
        // or the view is new.
        if (viewCreated && userVisible && (dataList == null || dataList.size() <= 0 || recyclerView.getAdapter() == null)) {
            initView();
            requestList(userId);
        }
    }

    private void initView() {
        dataList = new ArrayList<>();
        // The openid is read once here and reused by requestList and onRefresh.
        userId = LoginPrefs.getOpenid(getActivity());

        adapter = new AnswerAdapter(getActivity(), dataList);
        adapter.setItemClickListener(new AnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // AnalystDetailA receives type "answer", the row's analyst id, an empty selectType
                // and select 0.
                Bundle bd = new Bundle();
                bd.putString("type", "answer");
                bd.putString("anal_id", dataList.get(position).getAnal_id());
                bd.putString("selectType", "");
                bd.putInt("select", 0);
                Navigator.openActivityWithExtras(getContext(), bd, AnalystDetailA.class);
            }
        });

        adapter.setCancelListener(new AnswerAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position) {
                // Guards against a position beyond the list, for example a tap on a row the list
                // has since lost.
                if (dataList == null || dataList.size() <= position) return;
                // Status "2" is passed to removeCollectStrategy as the new collect status.
                cancelCollect(position, "2");
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void requestList(String userId) {
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchSubscribedStrategies(getActivity(), userId, new PagedListCallback<CollectStrategyResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<CollectStrategyResponse_1706.DataBean> data, int pageNo, int total) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                if (adapter != null && data != null && dataList != null) {
                    // The whole list arrives in one reply and is appended to the list that
                    // onRefresh or initView has just emptied.
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                if (tvNoData == null) return;
                if (dataList == null || dataList.size() == 0) {
                    // Like onCollectChanged, this callback skips the hint once the view is unbound.
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure the rows already shown stay; the hint appears only when nothing is
                // loaded.
                if (tvNoData == null) return;
                if (dataList == null || dataList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    private void cancelCollect(int position, String collect_status) {
        // Reads the openid again, so a cancel uses whoever is signed in at that moment.
        userId = LoginPrefs.getOpenid(getActivity());
        // The row object is kept rather than its index, because the list may change before the
        // reply arrives.
        final CollectStrategyResponse_1706.DataBean item = dataList.get(position);
        CommunityDataCache.getInstance().removeCollectStrategy(getActivity(), userId, dataList.get(position).getAnal_id(), collect_status, new ResultCallback() {
            @Override
            public void onResult(String error) {
                // Looks the row up again by identity: after a refresh or an earlier removal it may
                // sit at another index or be gone, giving -1 so nothing is removed.
                onCollectChanged(dataList == null ? -1 : dataList.indexOf(item), error);
            }
        });
    }

    private void onCollectChanged(int position, String error) {
        // Only an error value of "0" with the row still present removes it; any other result
        // leaves the list as it was.
        if (error.equals("0") && position >= 0) {
            dataList.remove(position);
            adapter.notifyDataSetChanged();
        }
        if (tvNoData != null) {
            if (dataList == null || dataList.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Hidden while reloading; the reply or error decides whether it shows again.
        tvNoData.setVisibility(View.GONE);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        // The new request's sequence number makes any reply still pending from before the refresh
        // stale, so rows are not appended twice.
        requestList(userId);
        swipeRefreshLayout.setRefreshing(false);
    }
}
