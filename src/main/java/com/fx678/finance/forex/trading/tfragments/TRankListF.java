/*
 * Shows a ranking list in a RecyclerView with pull-to-refresh, fetched over the network for a
 * "day" argument and a code. Loading waits until the view exists and the page is visible to the
 * user, tracked by viewReady and userVisible; loadIfReady then rebuilds the list and adapter and
 * calls requestRankList. A broadcast receiver, registered while the view exists, delivers new
 * codes, and reloadForCode refetches only when the code differs from lastCode. Responses arrive on
 * the main thread through an RxJava subscription that is replaced on each new request, and the
 * empty-state text is toggled from hasItems after every outcome.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.network.api.ApiClient;
import com.fx678.finance.forex.trading.adapter.RankListAdapter;
import com.fx678.finance.forex.trading.tdata.TRankListResponse;
import com.fx678.finance.forex.trading.util.TradeApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 排行榜
 */

public class TRankListF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    Unbinder unbinder;
    DateReceiver dateReceiver;
    /**
     * Overwritten in onCreate from the "day" argument; it goes into both the request and the
     * signature input.
     */
    private String day = "1";
    /**
     * Public so callers can set a code before the view is built; onCreateView falls back to the
     * "code" argument only while this is still empty.
     */
    public String currentCode = "";
    /**
     * Set only by reloadForCode; cleared on pull-to-refresh so a later broadcast of the same code
     * reloads.
     */
    private String lastCode = "";
    private List<TRankListResponse.DataBean> rankItems;
    private RankListAdapter adapter;
    private Subscription rankSubscription;
    private boolean viewReady;   //view created
    private boolean userVisible;
    /**
     * Kept from onAttach because the receiver is registered and unregistered on this same context.
     */
    private Context context;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("code", currentCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; creating the fragment without arguments throws.
        day = getArguments().getString("day");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_ranklist_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set before onViewCreated runs, so loadIfReady there can start a request if the page is
        // already visible.
        viewReady = true;
        registerDateReceiver();
        // A restored state wins over both the current value and the arguments.
        if (savedInstanceState != null) {
            currentCode = savedInstanceState.getString("code");
        } else {
            if (TextUtils.isEmpty(currentCode)) {
                currentCode = getArguments().getString("code");
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before onCreateView viewReady is false, so onViewCreated handles the first load; later,
        // returning to the page reloads only when the list is empty or a code is pending.
        if (isVisibleToUser && viewReady) {
            if (!hasItems() || hasPendingCode()) {
                loadIfReady();
            }
        }
    }

    private void loadIfReady() {
        if (viewReady && userVisible) {
            // setupList replaces rankItems and the adapter each time, so earlier rows are
            // discarded before the fetch.
            setupList();
            requestRankList();
        }
    }

    private boolean hasPendingCode() {
        // lastCode changes only in reloadForCode, so a code loaded through loadIfReady still
        // counts as pending here.
        return !TextUtils.isEmpty(currentCode) && !currentCode.equals(lastCode);
    }

    boolean hasItems() {
        return rankItems != null && rankItems.size() > 0;
    }

    private void setupList() {
        rankItems = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RankListAdapter(getActivity(), rankItems);
        recyclerView.setAdapter(adapter);
    }

    private void requestRankList() {
        setRefreshing(true);
        if (NetworkUtil.isNetworkAvailable(getHostContext())) {
            String token = "YOUR_API_KEY";
            String serverTime = TimeUtil.getServerTimeString(getActivity());
            // The signature input is day, code and server time joined in that order, e.g. "1" +
            // "ABC" + time; the same three values are sent in the request.
            String md5 = day + currentCode + serverTime;
            String signature = TimeUtil.buildSignature(md5);
            // Cancels any request still in flight so an earlier, slower response cannot append its
            // rows after the newer one.
            if (rankSubscription != null) {
                rankSubscription.unsubscribe();
            }
            rankSubscription = ApiClient.getInstance().createService(TradeApi.class)
                    .getRankList(token, day, currentCode, serverTime, signature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            setRefreshing(false);
                            updateEmptyView();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((TRankListResponse) o);
                        }

                        public void handleResponse(TRankListResponse response) {
                            setRefreshing(false);
                            // A response code of 0 counts as success; a null response or another
                            // code leaves the list as is but still updates the empty view. Rows
                            // are appended, so callers clear rankItems before requesting.
                            if (response != null && response.getCode() == 0) {
                                if (rankItems == null) {
                                    rankItems = new ArrayList<>();
                                }
                                rankItems.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            }
                            updateEmptyView();
                        }
                    });
        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            setRefreshing(false);
            updateEmptyView();
        }
    }

    public void setRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout != null) {
            // Posted to the layout's queue, so the change runs on the UI thread after any pending
            // layout pass.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * The null check covers calls after unbind, when the view fields have been set to null.
     */
    private void updateEmptyView() {
        if (tv_nodata != null) {
            if (hasItems()) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerDateReceiver() {
        dateReceiver = new DateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fx678.finance.forex.trank.receiver.update_date");
        context.registerReceiver(dateReceiver, filter);
    }

    public class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so the check matches every intent this receiver
            // gets.
            if (action.equals("com.fx678.finance.forex.trank.receiver.update_date")) {
                currentCode = intent.getStringExtra("code");
                // When the page is hidden the code is still stored, and setUserVisibleHint later
                // sees it as pending and loads it.
                if (userVisible && !TextUtils.isEmpty(day)) {
                    reloadForCode(currentCode);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views; the receiver is removed as well, since it was registered in
        // onCreateView on the kept context.
        unbinder.unbind();
        if (dateReceiver != null) {
            context.unregisterReceiver(dateReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting lastCode lets the next broadcast reload even when it repeats the current code.
        lastCode = "";
        if (rankItems == null) {
            rankItems = new ArrayList<>();
        }
        if (rankItems.size() > 0) {
            rankItems.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestRankList();
        setRefreshing(false);
    }

    private void reloadForCode(String code) {
        // A repeated code is skipped, so several broadcasts of the same code lead to one fetch.
        if (TextUtils.isEmpty(code) || lastCode.equals(code)) {
            return;
        } else {
            // Recorded before the network check, so an offline attempt still counts as loaded and
            // the same code will not retry through this path.
            lastCode = code;
            if (NetworkUtil.isNetworkAvailable(getHostContext())) {
                if (rankItems != null) {
                    rankItems.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestRankList();
            } else {
                setRefreshing(false);
                updateEmptyView();
            }

        }
    }
}
