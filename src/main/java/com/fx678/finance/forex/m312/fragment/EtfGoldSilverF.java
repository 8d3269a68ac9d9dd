/*
 * Shows the gold or silver ETF holdings either as a newest-first list or as two charts, quantity
 * as a line and change as bars, and setShowType switches between them. Pages come from EtfApi. The
 * first request passes an empty id, and each later one passes the id of the oldest loaded item; a
 * later request starts when the list is scrolled to its end. Every page is appended to items,
 * which the adapter and both charts share, and the charts are rebuilt from all items after each
 * page. The loading and noMore flags stop the scroll listener from starting a second request while
 * one runs, or any request after an empty page.
 */
package com.fx678.finance.forex.m312.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.ListResponse;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m312.adapter.EtfAdapter;
import com.fx678.finance.forex.m312.api.EtfApi;
import com.fx678.finance.forex.m312.chart.ChartStyler;
import com.fx678.finance.forex.m312.data.Const312;
import com.fx678.finance.forex.m312.data.EtfData;
import com.fx678.finance.forex.udp.LoadingView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 黄金/白银ETF持仓：列表(0)与图表(1)两种显示
 */
public class EtfGoldSilverF extends Fragment {
    private static final int MAX_VISIBLE_COUNT = 30;
    private Context context;
    private LoadingView loadingView;
    private String etfParam;
    private ArrayList<EtfData> items = new ArrayList<>();
    private EtfAdapter adapter;
    private RecyclerView recyclerView;
    private View chartLayout;
    private CombinedChart quantityChart, fluctuateChart;
    /**
     * 0 shows the list and any other value shows the charts; the value is kept here so that a type
     * set before the view exists is applied in onCreateView.
     */
    private int showType = 0;
    /**
     * loading is true from the start of loadData until its response or error arrives; noMore
     * becomes true once a page comes back empty and is never reset.
     */
    private boolean loading, noMore;

    public EtfGoldSilverF() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement LoadingView, or this cast throws ClassCastException.
        loadingView = (LoadingView) context;
        etfParam = getActivity().getIntent().getStringExtra(Const312.ETF_PARAM_EN);
        // A null or empty extra gets the default, so etfParam is never empty when loadData signs
        // it.
        if (TextUtils.isEmpty(etfParam)) {
            etfParam = Const312.ETF_PARAM_EN_SPDR_XAU;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m312etf_gold_silver_f, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EtfAdapter(context, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部(footer)时加载更早的数据
                if (!loading && !noMore && items.size() > 0
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // The oldest item's id is the cursor for the next, older page; the
                    // items.size() > 0 test above guarantees that this item exists.
                    loadData(items.get(items.size() - 1).id);
                }
            }
        });
        chartLayout = view.findViewById(R.id.chart_layout);
        quantityChart = (CombinedChart) view.findViewById(R.id.chart_quantity);
        fluctuateChart = (CombinedChart) view.findViewById(R.id.chart_fluctuate);
        ChartStyler.styleChart(context, quantityChart, NumberFormats.twoDecimals, 48, MAX_VISIBLE_COUNT);
        ChartStyler.styleChart(context, fluctuateChart, NumberFormats.twoDecimals, 48, MAX_VISIBLE_COUNT);
        // Applies a type that was chosen before the view existed.
        setShowType(showType);
        // items belongs to the fragment, so when only the view is recreated the loaded pages stay
        // and no new first page is fetched.
        if (items.size() == 0) {
            loadData("");
        }
        return view;
    }

    public void setShowType(int type) {
        showType = type;
        // Before onCreateView the views are null, and the stored showType is applied there
        // instead.
        if (recyclerView != null) {
            recyclerView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            chartLayout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void loadData(String lastId) {
        loading = true;
        loadingView.progressVisible();
        String time = TimeUtil.getServerTimeString(context);
        // The signature covers the series, the cursor and the time in that order, so the first
        // page signs etfParam + "" + time.
        String key = TimeUtil.buildSignature(etfParam + lastId + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().createService(context, EtfApi.class)
                .fetchEtf("YOUR_API_KEY", etfParam, lastId, time, key), new Subscriber<ListResponse<EtfData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // noMore is left unchanged, so the next scroll to the end asks for the same page
                // again.
                loading = false;
                loadingView.progressGone();
            }

            @Override
            public void onNext(ListResponse<EtfData> response) {
                loading = false;
                loadingView.progressGone();
                // A missing or empty page ends paging for good, and the list and charts stay as
                // they are.
                if (response.items == null || response.items.size() == 0) {
                    noMore = true;
                    return;
                }
                if (items.size() > 0) {
                    // 原来最早的一条有了更早的数据，重新计算其增减
                    items.get(items.size() - 1).fluctuate = "";
                }
                // Older items go to the end, which keeps the list newest first.
                items.addAll(response.items);
                adapter.notifyDataSetChanged();
                showChart();
            }
        });
    }

    private void showChart() {
        List<String> dates = new ArrayList<>();
        List<Entry> quantities = new ArrayList<>();
        ArrayList<BarEntry> fluctuations = new ArrayList<>();
        // 图表按时间先后排列，列表是最新在前
        for (int i = items.size() - 1, x = 0; i >= 0; i--, x++) {
            // The result is dropped; the call runs for the item at i before that item's fluctuateD
            // is read below.
            adapter.getFluctuation(i);
            EtfData data = items.get(i);
            // publish_date and quantity are parsed as numbers, and a non-numeric value throws
            // NumberFormatException here.
            dates.add(TimeUtil.formatWithPattern(Const312.DATA_FORMAT_YMD, Long.parseLong(data.publish_date)));
            // Example: with three items stored newest first, i = 2 gives x = 0 and i = 0 gives x =
            // 2, so the newest point is on the right.
            quantities.add(new Entry(Float.parseFloat(data.quantity), x));
            fluctuations.add(new BarEntry((float) data.fluctuateD, x));
        }
        // Both charts use the same date labels, so their x positions line up.
        CombinedData quantityData = new CombinedData(dates);
        quantityData.setData(new LineData(dates, ChartStyler.createLineDataSet(quantities, Const312.ETF_ITEM_Q)));
        quantityChart.setData(quantityData);
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(ChartStyler.createBarDataSet(fluctuations, Const312.ETF_ITEM_F));
        CombinedData fluctuateData = new CombinedData(dates);
        fluctuateData.setData(new BarData(dates, barDataSets));
        fluctuateChart.setData(fluctuateData);
        // Scrolls each chart to the newest point, which is the last x.
        quantityChart.moveViewToX(dates.size() - 1);
        fluctuateChart.moveViewToX(dates.size() - 1);
        quantityChart.invalidate();
        fluctuateChart.invalidate();
    }
}
