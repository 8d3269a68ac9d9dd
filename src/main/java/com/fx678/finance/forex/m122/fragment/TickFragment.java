/*
 * Shows recent ticks for one product in a ListView, newest first. onCreateView builds the view
 * once, reads the arguments (product code, exchange code, decimal count, previous close) and seeds
 * the list with a placeholder row. It must run before ticks arrive, because matching reads those
 * arguments. updatePrice posts each tick to the handler, which filters it by product, sets its
 * change and change rate against the previous close, merges it into prices and asks the adapter to
 * redraw.
 */
package com.fx678.finance.forex.m122.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.common.util.TimeAndNumberUtils;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分笔.
 */
public class TickFragment extends BasePriceFragment  {

    /**
     * Each TickFragment instance keeps its own product code, tick list, adapter and last close.
     */
    private String code, decimal;
    private String exCode;
    private String lastCloseText;
    /**
     * A value of 0 means there is no previous close, and matching ticks are then stored without
     * their change fields being set.
     */
    private float lastClose = 0;

    private List<PriceData> prices;
    private View rootView;
    private ListView listView;
    private LayoutInflater inflater;
    TickAdapter adapter;
    private PriceData latestPrice;
    private PriceData placeholder;
    private Map<String, Object> infoMap;
    /**
     * Chosen from the decimal argument; values other than "0" to "4" keep the previous choice.
     */
    private DecimalFormat format = NumberFormats.fourDecimals;

    /**
     * Created without a Looper argument, so messages run on the thread that constructed the
     * fragment; tick merging and adapter refreshes happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 903 carries a PriceData to merge; 9900 only redraws the list.
                case 903:
                    onPriceReceived((PriceData) msg.obj);
                    break;
                case 9900:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // rootView is kept when the view is recreated, so the list, adapter and stored ticks
        // survive and this setup runs once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m121chart_tick_f, container, false);
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = (ListView) rootView.findViewById(R.id.fenbiListView);
            adapter = new TickAdapter();
            listView.setAdapter(adapter);

            Bundle args = getArguments();
            // args must not be null, and a missing or non-numeric "lastclose" makes
            // Float.parseFloat throw.
            readArguments(args);

            prices = new ArrayList<>();
            infoMap = new HashMap<>();
            // placeholder entry, also returned by getPrice() as a fallback
            placeholder = new PriceData();
            // The quote time "0" shows as an empty time cell, and a first real tick with a
            // different time is inserted in front of this entry.
            placeholder.setPrice_lastclose(String.valueOf(lastClose));
            placeholder.setPrice_quotetime("0");
            placeholder.setPrice_updown("0");
            prices.add(placeholder);

            if (SettingsPrefs.isDarkMode(getActivity())) {
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal_night);
            } else {
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A View can have only one parent, so the cached rootView is detached from any earlier
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void readArguments(Bundle args) {
        code = args.getString("code");
        exCode = args.getString("ex");
        decimal = args.getString("decimal");
        lastCloseText = args.getString("lastclose");
        lastClose = Float.parseFloat(lastCloseText);

        if ("0".equals(decimal)) {
            format = NumberFormats.noDecimals;
        } else if ("1".equals(decimal)) {
            format = NumberFormats.oneDecimal;
        } else if ("2".equals(decimal)) {
            format = NumberFormats.twoDecimals;
        } else if ("3".equals(decimal)) {
            format = NumberFormats.threeDecimals;
        } else if ("4".equals(decimal)) {
            format = NumberFormats.fourDecimals;
        }
    }

    @Override
    public void updatePrice(PriceData obj) {
        // Null ticks are dropped; the others reach prices only through the handler, not on the
        // caller's thread.
        if (obj != null) {
            Message msg = handler.obtainMessage();
            msg.what = 903;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    /**
     * Clears the ticks and then switches to the new product and format; the placeholder is not
     * added again, so the list stays empty until a matching tick arrives.
     */
    public void reload(Bundle args) {
        clearPrices();
        readArguments(args);
    }

    public void clearPrices() {
        if (prices != null) {
            prices.clear();
            handler.sendEmptyMessage(9900);
        }
    }

    private void onPriceReceived(PriceData itemCache) {
        if (itemCache != null) {
            // This is set before the product check, so it holds the last tick received even when
            // that tick was for another product.
            latestPrice = itemCache;
            // only accept ticks of the current product
            if (latestPrice.getPrice_code() != null && code.equals(latestPrice.getPrice_code())
                    && exCode.equals(latestPrice.getPrice_excode())) {
                // 更新prices list
                if (prices != null) {
                    if (lastClose != 0) {
                        float updown = TimeAndNumberUtils.parseFloatOrZero(latestPrice.getPrice_last()) - lastClose;
                        // For a previous close of 100 and a last price of 101.5, updown is 1.5 and
                        // updownper is 1.5.
                        float updownper = updown / lastClose * 100;
                        latestPrice.setPrice_updown("" + updown);
                        latestPrice.setPrice_updownrate("" + updownper);
                        latestPrice.setPrice_lastclose(String.valueOf(lastClose));
                    }
                    if (prices.size() == 0) {
                        prices.add(latestPrice);
                    } else if (!prices.get(0).getPrice_quotetime().equals(latestPrice.getPrice_quotetime())) {
                        // A new quote time goes to the front, which keeps index 0 as the newest
                        // tick.
                        prices.add(0, latestPrice);
                        if (prices.size() > 99) {  // keep at most 99 ticks
                            prices.remove(prices.size() - 1);
                        }
                    } else {
                        // When the tick has the same quote time as the newest entry, it replaces
                        // that entry instead of adding a row.
                        prices.remove(0);
                        prices.add(0, latestPrice);
                    }
                    this.handler.sendEmptyMessage(9900);
                } else {
                    // After release the list is null; a matching tick then only recreates an empty
                    // list and is not stored itself.
                    prices = new ArrayList<>();
                }
            }
        }
    }



    /**
     * Clears this fragment's state; a later tick or redraw finds null and shows nothing.
     */
    public void release() {
        adapter = null;
        prices = null;
        placeholder = null;
        infoMap = null;
    }

    /**
     * Reads the fragment's prices, placeholder, inflater and format directly, so a refresh after
     * release shows no rows.
     */
    private class TickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return prices != null ? prices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getPrice(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.m121chart_tick_adapter, null);
            }
            TextView tvTime = (TextView) ViewFinder.findViewCached(convertView, R.id.fenbi_time);
            TextView tvPrice = (TextView) ViewFinder.findViewCached(convertView, R.id.fenbi_price);
            View dividerLine = ViewFinder.findViewCached(convertView, R.id.divider_line);
            // Colors are applied again for each row, so reused rows follow the current dark-mode
            // setting.
            if (SettingsPrefs.isDarkMode(getActivity())) {
                tvPrice.setTextColor(getResources().getColor(R.color.text_color_dark_black_night));
                dividerLine.setBackgroundResource(R.color.divider_bg_night);
            } else {
                tvPrice.setTextColor(getResources().getColor(R.color.text_color_dark_black));
                dividerLine.setBackgroundResource(R.color.divider_bg);
            }

            tvTime.setText(!"0".equals(getPrice(position).getPrice_quotetime())
                    ? TimeAndNumberUtils.formatTimestamp(getPrice(position).getPrice_quotetime()) : "");
            // A null last price shows empty text; any other value is parsed and printed with the
            // chosen decimal format.
            tvPrice.setText(getPrice(position).getPrice_last() != null
                    ? format.format(Double.parseDouble(getPrice(position).getPrice_last())) : "");

            return convertView;
        }

        public PriceData getPrice(int position) {
            // Returns the placeholder whenever prices is null.
            return (prices != null && prices.size() >= position) ? prices.get(position) : placeholder;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
