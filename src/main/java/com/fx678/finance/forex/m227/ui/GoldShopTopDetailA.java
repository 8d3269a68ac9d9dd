/*
 * Shows a price list for one type chosen by the caller and lets the user sort it by price or by
 * time. onCreate reads the type and display name from the intent, sets up the list over the shared
 * prices list, then loads. Each load fetches data off the main thread. Back on the main thread, it
 * replaces the contents of prices in place and re-sorts them. The adapter holds the same list, so
 * a notify is enough to redraw. Tapping the price or time header flips sortMode and re-sorts what
 * is already loaded.
 */
package com.fx678.finance.forex.m227.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m227.adapter.GoldTopPriceAdapter;
import com.fx678.finance.forex.m227.api.GoldApi;
import com.fx678.finance.forex.m227.data.GoldTopPriceObj;
import com.fx678.finance.forex.m227.data.GoldTopPriceResponse;
import com.fx678.finance.forex.network.api.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GoldShopTopDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    private String selectedName;
    private String selectedType;
    @BindView(R.id.time)
    RelativeLayout time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private GoldTopPriceAdapter adapter;
    private List<GoldTopPriceObj> prices;
    @BindView(R.id.price)
    RelativeLayout price;
    @BindView(R.id.img_time)
    ImageView imgTime;
    @BindView(R.id.img_price)
    ImageView imgPrice;
    /**
     * Indexed by sortMode. The column in use shows the icon at sortMode (1 and 3 up, 2 and 4
     * down), while the other column shows index 0.
     */
    private int[] sortIcons = {
            R.drawable.m227_detail_order_default,
            R.drawable.m227_detail_order_up,
            R.drawable.m227_detail_order_down,
            R.drawable.m227_detail_order_up,
            R.drawable.m227_detail_order_down
    };
    //排序方案: 1=按价格升序,2=按价格降序,3=按时间升序,4=按时间降序
    private int sortMode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_top_detail);
        ButterKnife.bind(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // getExtras gives null when the intent carries no extras, so whoever starts this screen
        // must put both keys; a missing key only leaves the string null.
        Bundle bundle = getIntent().getExtras();
        selectedType = bundle.getString("selectedtype");
        selectedName = bundle.getString("selectedname");
        title.setText(selectedName);
        // Must come before loadData, because handleResponse drops the result while prices is still
        // null.
        initRecyclerView();
        loadData();

    }

    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        // The same timestamp goes into the signature and into the request, so both must use this
        // one value.
        String now = TimeUtil.getServerTimeString(this);
        String sig = TimeUtil.buildSignature(selectedType + now);
        ApiClient.getInstance()
                .createService(GoldApi.class)
                .getTopPriceList(
                        "YOUR_APP_ID",
                        selectedType,
                        now,
                        sig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only hides the progress bar. After a pull-to-refresh the list
                        // stays empty, because onRefresh already cleared it.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber hands over Object, so any other emitted type would
                        // throw ClassCastException here.
                        handleResponse((GoldTopPriceResponse) o);
                    }

                    public void handleResponse(GoldTopPriceResponse res) {
                        pb.setVisibility(View.GONE);
                        if (res == null)
                            return;

                        if (prices == null)
                            return;
                        if (prices.size() > 0) {
                            prices.clear();
                        }
                        // Filled in place rather than replaced, because the adapter keeps a
                        // reference to this same list.
                        prices.addAll(res.getData());
                        //排序后刷新
                        sortAndRefresh();
                    }
                });

    }

    private void initRecyclerView() {
        prices = new ArrayList<>();
        adapter = new GoldTopPriceAdapter(this, prices);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Old rows are cleared and redrawn at once, and the swipe spinner is stopped straight
        // after the request starts; pb shows progress until the reply arrives.
        if (prices != null && prices.size() > 0) {
            prices.clear();
            adapter.notifyDataSetChanged();
        }
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @OnClick({R.id.time, R.id.price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time:
                // Time toggles between 4 and 3. From a price mode the first tap goes to 4, e.g.
                // mode 1 -> 4, then 3, then 4.
                if (sortMode == 4) { //倒序
                    sortMode = 3;
                } else {
                    sortMode = 4;
                }
                imgPrice.setBackgroundResource(sortIcons[0]);
                imgTime.setBackgroundResource(sortIcons[sortMode]);
                break;
            case R.id.price:
                // Price toggles between 1 and 2. From a time mode the first tap goes to 1, so from
                // the default 4 a tap gives ascending price.
                if (sortMode == 1) { //顺序
                    sortMode = 2;
                } else {
                    sortMode = 1;
                }
                imgPrice.setBackgroundResource(sortIcons[sortMode]);
                imgTime.setBackgroundResource(sortIcons[0]);

                break;
        }
        // Sorting runs on the list already loaded, with no new request.
        sortAndRefresh();
    }

    private void sortAndRefresh() {
        //价格升序
        //价格降序
        //时间升序
        //时间降序
        Collections.sort(prices, new Comparator<GoldTopPriceObj>() {
            @Override
            public int compare(GoldTopPriceObj first, GoldTopPriceObj latter) {
                int ret = 0;
                switch (sortMode) {
                    case 1:
                        ret = first.getPRICE().compareTo(latter.getPRICE());
                        break;
                    case 2:
                        ret = latter.getPRICE().compareTo(first.getPRICE());
                        break;
                    case 3:
                        ret = first.getCREATETIME().compareTo(latter.getCREATETIME());
                        break;
                    case 4:
                        ret = latter.getCREATETIME().compareTo(first.getCREATETIME());
                        break;
                    default:
                        ret = latter.getCREATETIME().compareTo(first.getCREATETIME());
                }
                return ret;
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
