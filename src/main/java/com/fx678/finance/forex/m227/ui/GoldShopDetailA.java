/*
 * Shows one shop's prices in a pull-to-refresh list. request is the hook that GoldShopA overrides.
 * loadData calls it with the GoldApi service and the server time string, runs it on an io thread,
 * and replaces the list contents on the main thread. Tapping a row opens GoldShopTopDetailA with
 * that row's type code and type name.
 */
package com.fx678.finance.forex.m227.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m227.adapter.GoldTopPriceAdapter;
import com.fx678.finance.forex.m227.api.GoldApi;
import com.fx678.finance.forex.m227.data.GoldTopPriceObj;
import com.fx678.finance.forex.m227.data.GoldTopPriceResponse;
import com.fx678.finance.forex.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One gold shop's prices by product type (extra shopname); a product opens the ranking of every
 * shop's price of it (GoldShopTopDetailA).
 */
public class GoldShopDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener, GoldTopPriceAdapter.OnItemClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter holds this same instance; onNext clears and refills it.
     */
    private List<GoldTopPriceObj> prices = new ArrayList<>();
    private GoldTopPriceAdapter adapter;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_shop_detail);
        ButterKnife.bind(this);
        shopName = getIntent().getStringExtra("shopname");
        title.setText(shopName);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        adapter = new GoldTopPriceAdapter(this, prices);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load runs inside onCreate. A subclass's request override is already in effect
        // here, but any subclass state set after super.onCreate is not yet.
        loadData();
    }

    protected Observable<GoldTopPriceResponse> request(GoldApi api, String now) {
        // The signature covers shopName followed by the same timestamp that is sent as the time
        // parameter.
        return api.getShopPriceList("YOUR_APP_ID", shopName, now, TimeUtil.buildSignature(shopName + now));
    }

    @Override
    public void onItemClick(GoldTopPriceObj item) {
        Intent intent = new Intent(this, GoldShopTopDetailA.class);
        intent.putExtra("selectedtype", item.getTYPE());
        intent.putExtra("selectedname", item.getTYPENAME());
        startActivity(intent);
    }

    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        request(ApiClient.getInstance().createService(GoldApi.class), TimeUtil.getServerTimeString(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldTopPriceResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the progress bar is hidden; the rows from the last load
                        // stay.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GoldTopPriceResponse res) {
                        pb.setVisibility(View.GONE);
                        // Each reply replaces the rows entirely; a null data field leaves the list
                        // empty.
                        prices.clear();
                        if (res.getData() != null) {
                            prices.addAll(res.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadData();
        // The pull spinner is dismissed at once, while the progress bar shown by loadData tracks
        // the actual request.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
