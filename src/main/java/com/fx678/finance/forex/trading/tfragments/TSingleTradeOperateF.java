/*
 * Shows one trader's trade records in a pull-to-refresh list that is paged by the ID of the last
 * record loaded. onViewCreated builds the list and asks for the first page with the cursor "0".
 * Scrolling to the end of a full page asks for the next page, and pull-to-refresh clears the list
 * and starts over. Becoming visible with an empty list asks for the first page again. Each request
 * is signed over cursor, trader ID, rank code and server time, runs on an IO thread and is handled
 * on the main thread. There the first page replaces dataList and later pages are appended.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.content.Context;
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

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.network.api.ApiClient;
import com.fx678.finance.forex.trading.adapter.TradeOperateAdapter;
import com.fx678.finance.forex.trading.tdata.TTradeOperateResponse;
import com.fx678.finance.forex.trading.util.TradeApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Single 交易员交易记录界面
 */

public class TSingleTradeOperateF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced in onCreate by the "trank_code" argument, so "0" survives only until then; it goes
     * into every request and its signature.
     */
    private String rankCode = "0";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    /**
     * Rows the adapter displays; it is mutated in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<TTradeOperateResponse.DataBean> dataList;
    private TradeOperateAdapter adapter;
    Unbinder unbinder;
    private LoadingView progressListener;
    /**
     * Paging cursor: "0" means the first page, any other value is the ID of the last row shown.
     */
    private String lastId;
    /**
     * Page size the server reports in getMore(); the scroll listener treats a page shorter than
     * this as the last one.
     */
    private int moreCount;
    /**
     * Set when a page comes back empty, which stops further scroll loads until a refresh resets
     * it.
     */
    private boolean noMore;
    /**
     * Holds only the most recent page, so its size tells whether that page was full.
     */
    private List<TTradeOperateResponse.DataBean> newItems;
    private String traderId;
    /**
     * Becomes true only after onViewCreated has sent its own first request, so a visibility hint
     * during setup does not load twice.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // progressListener stays null unless the host context implements LoadingView, and then
        // showProgress and hideProgress do nothing.
        if (context instanceof LoadingView) {
            progressListener = (LoadingView) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the first page only when the view exists and the list is still empty, for example
     * after an earlier request failed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (visibleToUser && viewCreated && !hasData()) {
            loadPage("0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle: getArguments() returns null without one, and this line would
        // then throw.
        rankCode = getArguments().getString("trank_code");
        traderId = getArguments().getString("traderid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.t_ranklist_f, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        lastId = "0";

        loadPage(lastId);
        viewCreated = true;
    }


    private void setupViews() {
        dataList = new ArrayList<>();
        newItems = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TradeOperateAdapter(getActivity(), dataList, true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with more = 20 and a full last page giving 40 rows, reaching
                // position 39 requests the page after row 39's ID. A short page of 7 rows, an
                // empty page, or more <= 0 stops paging.
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if ((moreCount <= 0 || dataList.size() <= 0 || newItems.size() < moreCount
                        || lastVisiblePosition != dataList.size() - 1 || noMore)) {
                    return;
                } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // onScrolled fires many times while the last row stays visible; this
                    // comparison sends one request per cursor value.
                    if (!lastId.equals(dataList.get(dataList.size() - 1).getID())) {
                        lastId = dataList.get(dataList.size() - 1).getID();
                        loadPage(lastId);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showProgress() {
        if (null != progressListener) {
            progressListener.progressVisible();
        }
    }

    private void hideProgress() {
        if (null != progressListener) {
            progressListener.progressGone();
        }
    }

    /**
     * The parameter shadows the field, and the callback below reads the parameter, so each
     * response knows which cursor it answers even after the field has moved on.
     */
    private void loadPage(String lastId) {
        if (NetworkUtil.isNetworkAvailable(getHostContext())) {

            String svrtime = TimeUtil.getServerTimeString(getActivity());
            String tokens = lastId + traderId + rankCode + svrtime;
            // signature over lastid + traderid + rankcode + svrtime
            String tokenSign = TimeUtil.buildSignature(tokens);

            //请求交易员交易记录
            showProgress();
            ApiClient.getInstance()
                    .createService(TradeApi.class)
                    .getTraderOrders("YOUR_API_KEY", lastId, traderId, rankCode, svrtime, tokenSign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TTradeOperateResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failure leaves the list untouched and only hides progress and
                        // refreshes the empty label.
                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            updateEmptyView();
                        }

                        @Override
                        public void onNext(TTradeOperateResponse data) {
                            handleResponse(data);
                        }

                        // Only code 0 changes data; a null body or any other code just hides
                        // progress and updates the empty label.
                        private void handleResponse(TTradeOperateResponse r) {
                            hideProgress();
                            if (r != null && r.getCode() == 0) {
                                moreCount = r.getMore();
                                if (newItems.size() > 0) {
                                    newItems.clear();
                                }
                                newItems.addAll(r.getData());
                                if (newItems.size() == 0) {
                                    noMore = true;
                                } else {
                                    noMore = false;
                                }
                                // A response to cursor "0" replaces the rows, so a refresh or
                                // visibility reload does not duplicate them; later pages append.
                                if ("0".equals(lastId)) {
                                    dataList.clear();
                                }
                                dataList.addAll(newItems);
                                adapter.notifyDataSetChanged();
                            }
                            updateEmptyView();
                        }
                    });
        } else {
            // Without network no request is sent; a toast is shown and the empty label reflects
            // the current rows.
            MyApplication.setToast("网络异常,请稍后重试！");
            hideProgress();
            updateEmptyView();
        }
    }

    boolean hasData() {
        return (dataList != null && dataList.size() > 0);
    }

    /**
     * tv_nodata is null-checked because onDestroyView clears the bindings while a request may
     * still be answered.
     */
    private void updateEmptyView() {
        if (tv_nodata != null) {
            if (hasData()) tv_nodata.setVisibility(View.GONE);
            else tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Clears the rows and redraws at once so stale rows vanish before the first page arrives. The
     * swipe spinner stops immediately, and loading shows through the host's progress view instead.
     */
    @Override
    public void onRefresh() {
        noMore = false;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lastId = "0";
        loadPage(lastId);
        swipeRefreshLayout.setRefreshing(false);
    }
}
