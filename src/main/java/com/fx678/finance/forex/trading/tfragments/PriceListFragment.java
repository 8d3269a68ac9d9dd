/*
 * Shows a live quote list in a RecyclerView and keeps its prices current from pushed quotes.
 * reloadPrices fills priceList from PriceListCache, ordered and filtered by the selected symbol
 * codes, then posts message 111. That message makes requestQuotes subscribe to UDP pushes for
 * those symbols. Each push is parsed in onUDP_push and posted as 903, which runs updatePrice on a
 * new thread. A changed row that is visible while scrolling is idle is flashed through 891, and
 * 892 clears the flash 600 ms later. The host context must implement PriceListCallback.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.PushListener;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.trading.adapter.PriceListAdapter;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.util.TradeConfigLoader;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.List;

public class PriceListFragment extends Fragment implements PushListener {

    /**
     * Host context cast in onAttach; it receives row clicks and decides the adapter mode through
     * getShowType.
     */
    PriceListCallback listener;

    public interface PriceListCallback {
        void onpriceitemListsSelected(PriceData priceData, int position);

        /**
         * reloadPrices enables the adapter only when this returns 1.
         */
        int getShowType();
    }

    private Context context;

    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private PriceListAdapter adapter;
    private SharedPreferences prefs;
    /**
     * True while reloadPrices runs, so that requestQuotes returns early instead of subscribing
     * with a half-built list.
     */
    private boolean loading;
    private ProgressBar progressBar;
    private List<PriceData> priceList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that does not implement the callback fails here at attach time, before any
            // view is built.
            listener = (PriceListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    /**
     * 行情推送数据回调
     */
    @Override
    public void onUDP_push(String str) {
        PriceData parsedPriceData = null;
        // Only text containing both braces is parsed; anything else is dropped and no message is
        // sent.
        if ((str.indexOf("{") >= 0) && (str.indexOf("}") >= 0)) {
            parsedPriceData = PriceDataParser.parseQuote(str, null);// 取得此品种行情
        }
        if (parsedPriceData != null) {
            // Parsing happens on the calling thread, and the result is handed to the handler as
            // message 903.
            Message msg2 = handler.obtainMessage();
            msg2.what = 903;
            msg2.obj = parsedPriceData;
            handler.sendMessage(msg2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selected codes are re-read on each resume. Message 111 subscribes only if priceList
        // already has rows, so the first subscription usually comes from the end of reloadPrices.
        selectedCodes = TradeConfigManager.getInstance().getSymbolCodes(context);
        TradeConfigLoader.isLoading = true;
        handler.sendEmptyMessage(111);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes stop while paused; onResume re-subscribes by posting 111.
        UDPThreadManage.getInstance().stopUDP();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (handler != null) {
            // Only pending 111 messages are removed; queued 891, 892, 903 and 9900 messages can
            // still run.
            handler.removeMessages(111);
        }
    }

    private void requestQuotes() {
        if (loading) return;
        if (priceList != null && priceList.size() > 0) {
            if (selectedCodes != null && selectedCodes.size() > 0) {
                // Exchange codes are joined with "|". For example, codes A and B mapping to X and
                // Y give "X|Y", with no trailing separator.
                String excodes = "";
                for (int i = 0; i < selectedCodes.size(); i++) {
                    excodes += TradeConfigManager.getInstance().getSymbolExCode(getActivity(), selectedCodes.get(i));
                    if (i < selectedCodes.size() - 1) {
                        excodes += "|";
                    }
                }

                // This fragment is registered as the PushListener, so pushes come back through
                // onUDP_push.
                UDPThreadManage.getInstance().initDate("hq", excodes, PriceListFragment.this);
            }
        }
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    requestQuotes();
                    break;
                case 891://品种价格涨跌以及右侧上头颜色
                    int _idx = msg.arg1;
                    if (_idx >= 0) {
                        refreshItem(_idx);
                        Message msga = handler.obtainMessage();
                        msga.what = 892;
                        msga.arg1 = _idx;
                        // After 600 ms, message 892 clears the row's udp flag and redraws it in
                        // its normal state.
                        handler.sendMessageDelayed(msga, 600);// 延迟经典时间后返回普通状态
                    }
                    break;
                case 892://品种价格后背颜色
                    int _idx1 = msg.arg1;
                    resetItemFlash(_idx1);
                    break;
                case 903:
                    final PriceData prd = (PriceData) msg.obj;
                    if (prd != null) {
                        // updatePrice runs on a fresh thread per push; because it is synchronized,
                        // it cannot interleave with reloadPrices on the same fragment.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                updatePrice(prd);
                            }
                        }.start();
                    }
                    break;
                case 9900:
                    refreshAdapter();
                    break;
            }
        }
    };

    private List<PriceData> priceTempData;

    public void resetItemFlash(int index) {// 恢复原样
        int dataSize = priceList.size();
        // The loop only finds the row whose position equals index, so any index at or past the
        // list size does nothing.
        if ((dataSize <= 0) || (index <= -1)) return;
        for (int i = 0; i < dataSize; i++) {
            if (index == i) {
                priceList.get(i).setUdp_flag(false);
                refreshItem(index);
                return;
            }
        }
    }

    public synchronized void updatePrice(PriceData prdd) {
        if (priceList != null && priceList.size() > 0) {
            int updatePosition = -1;
            int dataSize = priceList.size();
            for (int i = 0; i < dataSize; i++) { // 各品种的最新价格
                PriceData prd = priceList.get(i);//每一个商品
                // A row updates only if code and exchange code match and the quote time differs,
                // so a repeated push with the same time changes nothing.
                if (prd.getPrice_code().equals(prdd.getPrice_code())
                        && prd.getPrice_excode().equals(prdd.getPrice_excode())
                        && (!prd.getPrice_quotetime().equals(prdd.getPrice_quotetime()))) {
                    /**
                     * 更新商品品种数据信息
                     * */
                    prd.setUdp_flag(true); // 设置运动状态
                    String code = prd.getPrice_code();
                    String buyspread = prdd.getPrice_last();
                    // The buy price is the last price plus the spread stored under "tradeSP" +
                    // code + "buyspread", defaulting to "0". For example, last "1.2345" and spread
                    // "0.0002" give 1.2347, though the double-to-string conversion may show extra
                    // digits. The sell price is the raw last price.
                    double buyprice = Double.parseDouble(buyspread)
                            + Double.parseDouble(prefs.getString("tradeSP" + code + "buyspread", "0"));
                    prd.setPrice_updownrate(prdd.getPrice_updownrate());
                    prd.setPriceTTJbuy(buyprice + "");
                    prd.setPriceTTJsell(buyspread);
                    prd.setPrice_quotetime(prdd.getPrice_quotetime());
                    // If several rows match, only the last matching index is flashed, although
                    // every matching row is updated.
                    updatePosition = i;
                }
            }
            // Scroll state 0 is idle. Before the first scroll, firstVisible and lastVisible are
            // both -1, so any updated row passes the visibility test.
            if (updatePosition >= 0 && updatePosition >= firstVisible && (lastVisible < 0 || updatePosition <= lastVisible) && scrollState == 0) {
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = updatePosition;
                handler.sendMessage(msg);
            }
        }
    }

    private void refreshItem(int _idx) {
        // Guards against positions that are out of range for the adapter, for example after the
        // list has been rebuilt.
        if (adapter != null && _idx >= 0 && _idx < adapter.getItemCount()) {
            if (priceList != null && priceList.size() > 0) {
                adapter.notifyItemChanged(_idx);
            }
        }
    }

    /**
     * Updated only when the scroll state changes, so these values can lag behind the real visible
     * range until the user scrolls.
     */
    private int scrollState = 0, firstVisible = -1, lastVisible = -1;

    private void initViews(View view) {
        priceList = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.priceListView);

        progressBar = (ProgressBar) view.findViewById(R.id.pb);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                    firstVisible = lm.findFirstVisibleItemPosition();
                    lastVisible = lm.findLastVisibleItemPosition();
                }
            }
        });

        // The adapter keeps this list object; reloadPrices clears and refills the same instance so
        // the adapter sees the new rows.
        adapter = new PriceListAdapter(priceList, getActivity());

        adapter.setListener(new PriceListAdapter.OnPriceClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores clicks on positions the list no longer holds.
                if (priceList != null && priceList.size() > position) {
                    listener.onpriceitemListsSelected(priceList.get(position), position);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.t_pricelist_fg, container, false);

        // This preferences file supplies the per-symbol buy spreads read in updatePrice.
        prefs = context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE);

        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initViews(view);

        return view;
    }

    private List<PriceData> allPrices;
    private ArrayList<String> selectedCodes;

    public synchronized void reloadPrices() {
        loading = true;

        adapter.setEnabled(listener.getShowType() == 1);

        priceTempData = PriceListCache.getInstance().getPriceCopy();

        allPrices = PriceListCache.getInstance().getPrices();

        if (allPrices != null && allPrices.size() > 0) {

            if (priceList != null) {
                priceList.clear();
            }

            // If the selection was empty, it is fetched again before filtering.
            if (selectedCodes == null || selectedCodes.size() == 0) {
                selectedCodes = TradeConfigManager.getInstance().getSymbolCodes(context);
            }

            if (selectedCodes != null && selectedCodes.size() > 0) {
                if (priceList == null) {
                    priceList = new ArrayList<>();
                }
                // The outer loop runs over the selected codes, so rows follow the selection order.
                // Each code takes the first cached price whose getPriceExCodeT matches, and codes
                // without a match add no row.
                for (int i = 0; i < selectedCodes.size(); i++) {
                    for (int j = 0; j < allPrices.size(); j++) {
                        if (selectedCodes.get(i).equals(allPrices.get(j).getPriceExCodeT())) {
                            priceList.add(allPrices.get(j));
                            break;
                        }
                    }
                }
            } else {
                // With no selected codes the displayed list is refilled with every cached price,
                // keeping the list object the adapter holds.
                priceList.addAll(allPrices);
            }
        }

        // The progress bar stays visible while no rows are available, for example when the cache
        // is still empty.
        if (priceList != null && priceList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            handler.sendEmptyMessage(9900);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Flags are cleared before 111 is posted, so requestQuotes passes its loading check and
        // subscribes with the fresh list.
        TradeConfigLoader.isLoading = false;
        loading = false;
        handler.sendEmptyMessage(111);
    }

    public void refreshAdapter() {
        // Before attach there is no context, and before onCreateView there is no adapter; in both
        // cases nothing is redrawn.
        if (context == null || adapter == null)
            return;
        adapter.notifyDataSetChanged();
    }

    public void enableCompactMode() {
        // Does nothing while the list is empty or the adapter is already enabled; otherwise it
        // enables the adapter and redraws through 9900.
        if (priceList != null && priceList.size() != 0) {
            if (adapter.isEnabled())
                return;

            adapter.setEnabled(true);

            handler.sendEmptyMessage(9900);
        }
    }

    public void disableCompactMode() {
        // The mirror of enableCompactMode: it disables the adapter and redraws only when the list
        // has rows and the adapter is enabled.
        if (priceList != null && priceList.size() != 0) {
            if (!adapter.isEnabled())
                return;
            adapter.setEnabled(false);

            handler.sendEmptyMessage(9900);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
