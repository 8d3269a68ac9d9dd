/*
 * Shows the quote and charts for one instrument picked from a list passed in the intent. A row of
 * radio tabs switches the chart area among intraday, five-day, ten K-line periods and ticks.
 * onCreate copies the intent extras into the shared PriceInfoListData singleton, and later code
 * reads the selected instrument through position. showTab creates each chart fragment the first
 * time it is needed and hides the rest. The tick fragment is always added, so it keeps getting
 * quotes. UDP pushes are posted to the handler as message 903, so applyPush updates the stored
 * item, the header and the fragments on the activity's thread. The prev and next buttons stop the
 * feed, reload every fragment that exists for the new position and start the feed again.
 */
package com.fx678.finance.forex.m122.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.chart.listener.HighOpenDisplay;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.common.util.ButterKnifeBinder;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.ui.AlertPriceA;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.m122.bean.KLineBean;
import com.fx678.finance.forex.m122.bean.PriceInfoListData;
import com.fx678.finance.forex.m122.fragment.BasePriceFragment;
import com.fx678.finance.forex.m122.fragment.DrawKLineF;
import com.fx678.finance.forex.m122.fragment.DrawTime5F;
import com.fx678.finance.forex.m122.fragment.DrawTimeF;
import com.fx678.finance.forex.m122.fragment.TickFragment;
import com.fx678.finance.forex.m125.indicator.TechnicalIndicators;
import com.fx678.finance.forex.m125.ui.PriceSettingA;
import com.fx678.finance.forex.m126.ui.GraffitiA;
import com.fx678.finance.forex.market.tools.MarketNameLookup;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.udp.PushListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import butterknife.BindView;

/**
 * 行情详情：分时、五日、各周期K线与分笔，行情推送转给当前图表
 */
public class PriceInfoDrawA extends BaseACA implements LoadingView, HighOpenDisplay, PushListener {

    /** 周期标签，下标0~11与 TechnicalIndicators.timeframes 一致，最后一个为分笔 */
    private static final String[] TAB_NAMES = {"分时", "五日", "1分", "5分", "15分", "30分", "60分", "2小时", "4小时",
            "日K", "周K", "月K", "分笔"};
    /**
     * Index of the last tab. Tabs 2 to 11 are K-line periods, which is why showTab and
     * changeProduct test for a tab above 1 and below TAB_TICK.
     */
    private static final int TAB_TICK = 12;
    /** 主图指标“隐藏”的下标（TechnicalIndicators.shortCodes 的 GONE） */
    private static final int MASTER_GONE = 5;

    @BindView(R.id.ll_price_value)
    LinearLayout ll_price_value;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_low)
    TextView tv_low;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_quote)
    TextView tv_quote;
    @BindView(R.id.time_ll_price_value)
    LinearLayout time_ll_price_value;
    @BindView(R.id.time_tv_time)
    TextView time_tv_time;
    @BindView(R.id.time_tv_close)
    TextView time_tv_close;
    @BindView(R.id.time_tv_amount)
    TextView time_tv_amount;
    @BindView(R.id.time_tv_quote)
    TextView time_tv_quote;
    @BindView(R.id.time_tv_vol)
    TextView time_tv_vol;
    @BindView(R.id.time_tv_vol_name)
    TextView time_tv_vol_name;
    @BindView(R.id.time_tv_volume)
    TextView time_tv_volume;
    @BindView(R.id.time_tv_volume_name)
    TextView time_tv_volume_name;

    /**
     * Shared singleton: onCreate overwrites its fields, so any other reader of
     * PriceInfoListData.instance sees the values written here.
     */
    private PriceInfoListData store = PriceInfoListData.instance;
    /**
     * Index into store's list. onCreate clamps it and changeProduct moves it only within bounds,
     * so current() stays valid.
     */
    private int position;
    /**
     * Starts at -1 so that the first showTab call, triggered by checking the saved tab in
     * onCreate, is never skipped as a repeat.
     */
    private int currentTab = -1;
    /**
     * masterIndex may equal MASTER_GONE. shownMaster turns that into 0 before it reaches the
     * chart.
     */
    private int masterIndex, deputyIndex;
    /**
     * True while either of the two high/open panels is shown. showHighOpenValue sets it and
     * hideHighOpenValue clears it.
     */
    private boolean panelVisible;
    /**
     * Picked again in showQuote from the instrument's decimal count; setHighOpenValue uses the
     * same format.
     */
    private DecimalFormat priceFormat = NumberFormats.fourDecimals;

    private DrawTimeF timeF;
    private DrawTime5F time5F;
    private DrawKLineF klineF;
    private TickFragment tickF;
    /**
     * The fragment last shown by showTab, which applyPush sends quotes to.
     */
    private BasePriceFragment currentF;

    /**
     * Created during activity construction, so it runs handleMessage on that thread's looper. Only
     * message 903, a parsed PriceData, is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 903) {
                applyPush((PriceData) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m122price_info_draw_a);
        ButterKnifeBinder.bind(this);
        // In dark mode the chart container gets the night background.
        if (SettingsPrefs.isDarkMode(this)) {
            findViewById(R.id.fragment_container).setBackgroundResource(R.color.activity_bg_night);
        }

        // Missing string extras become null in the store, and a missing checkPosition becomes 0.
        Bundle extras = getIntent().getExtras();
        store.setFlag(extras.getString("flag"));
        store.setCome4(extras.getString("come4"));
        store.setController(extras.getString("controller"));
        store.setSelected(extras.getString("selected"));
        store.setExCode(extras.getString("exCode"));
        store.setExName(extras.getString("exName"));
        store.setCheckPosition(extras.getInt("checkPosition"));
        List<PriceData> list = extras.getParcelableArrayList("priceInfoListData");
        // An empty or absent list closes the screen before anything calls current().
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
        store.setListData(list);
        // Clamps the incoming index into the list. For a 5-item list, 7 becomes 4 and -1 becomes
        // 0.
        position = Math.min(Math.max(store.getCheckPosition(), 0), list.size() - 1);

        masterIndex = PriceConfig.getMasterIndex(this);
        deputyIndex = PriceConfig.getDeputyIndex(this);

        // Tabs must exist before one is checked, because checking a tab fires the listener that
        // calls showTab.
        initTabs();
        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProduct(-1);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProduct(1);
            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PriceInfoDrawA.this, PriceSettingA.class));
            }
        });
        findViewById(R.id.btn_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCustom();
            }
        });
        findViewById(R.id.btn_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlert();
            }
        });
        findViewById(R.id.btn_graffiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGraffiti();
            }
        });
        // The header and the watchlist label are filled first. Checking the saved chart tab
        // afterwards builds and shows the first fragment through the listener.
        showQuote();
        showCustom();
        ((RadioButton) ((RadioGroup) findViewById(R.id.rg_period)).getChildAt(PriceConfig.getChartIndex(this)))
                .setChecked(true);
    }

    /**
     * Adds one radio button per TAB_NAMES entry in order, so each child's index equals its tab
     * index. The listener turns the checked id back into that index.
     */
    private void initTabs() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_period);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.m122price_info_tab, group, false);
            tab.setText(TAB_NAMES[i]);
            group.addView(tab);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    private PriceData current() {
        return store.getListData().get(position);
    }

    /**
     * 品种所在交易所：列表页传交易所代码，自选/小部件/交易传 “EX|CODE,EX|CODE” 形式的列表
     */
    private String exchange() {
        // Resolves the exchange in this order: the item's own exchange code, then the entry at the
        // same position in the "selected" list, then the stored exCode. Example: with selected
        // "A|B,C|D" and position 1, pair is ["C","D"]; the result is "D" if the item's code is
        // "C", otherwise "C".
        PriceData data = current();
        if (!TextUtils.isEmpty(data.getPrice_excode())) {
            return data.getPrice_excode();
        }
        String selected = store.getSelected();
        if (selected != null && selected.contains("|")) {
            String[] items = selected.split(",");
            // Applies only when the selected list has an entry for this position; otherwise the
            // code falls through to the stored exCode.
            if (position < items.length) {
                String[] pair = items[position].split("\\|");
                return pair[0].equals(data.getPrice_code()) && pair.length > 1 ? pair[1] : pair[0];
            }
        }
        return store.getExCode();
    }

    /**
     * Builds the string arguments shared by the intraday, five-day and tick fragments from the
     * current item. exchange() is resolved again on each call.
     */
    private Bundle timeArguments() {
        PriceData data = current();
        Bundle bundle = new Bundle();
        bundle.putString("flag", store.getFlag());
        bundle.putString("code", data.getPrice_code());
        bundle.putString("ex", exchange());
        bundle.putString("name", data.getPrice_name());
        bundle.putString("decimal", data.getPrice_Decimal());
        bundle.putString("last", data.getPrice_last());
        bundle.putString("lastclose", data.getPrice_lastclose());
        bundle.putString("p_draw", data.getP_draw());
        bundle.putString("p_start", data.getP_start());
        bundle.putString("p_middle", data.getP_middle());
        bundle.putString("p_end", data.getP_end());
        return bundle;
    }

    /**
     * Adds the K-line fields to the time arguments. timeflag is indexed by the tab itself, while
     * k_MinValue is tab - 2, so tab 2 ("1分") gives 0 and tab 11 ("月K") gives 9.
     */
    private Bundle klineArguments(int tab) {
        Bundle bundle = timeArguments();
        bundle.putString("selected", exchange());
        bundle.putString("timeflag", TechnicalIndicators.timeframes[tab]);
        bundle.putInt("k_MinValue", tab - 2);
        bundle.putInt("indexMaster", shownMaster());
        bundle.putInt("indexDeputy", deputyIndex);
        // The chart gets a valid index from shownMaster, and this flag separately marks that the
        // master indicator is hidden.
        bundle.putBoolean("isGoneMasterIndex", masterIndex == MASTER_GONE);
        bundle.putBoolean("isGoneDeputyChart", false);
        return bundle;
    }

    private int shownMaster() {
        return masterIndex == MASTER_GONE ? 0 : masterIndex;
    }

    /**
     * Shows the fragment for a tab and commits everything in one transaction, creating fragments
     * on first use.
     */
    private void showTab(int tab) {
        // Re-checking the same tab does nothing, so fragments are not rebuilt.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        // Any open value panel belonged to the previous chart.
        hideHighOpenValue();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BasePriceFragment next;
        if (tab == 0) {
            if (timeF == null) {
                timeF = new DrawTimeF();
                timeF.setArguments(timeArguments());
                transaction.add(R.id.fragment_container, timeF);
            }
            next = timeF;
        } else if (tab == 1) {
            if (time5F == null) {
                time5F = new DrawTime5F();
                time5F.setArguments(timeArguments());
                transaction.add(R.id.fragment_container, time5F);
            }
            next = time5F;
        } else if (tab == TAB_TICK) {
            next = tickFragment(transaction);
        } else {
            // One DrawKLineF serves all ten periods. A later period switch reloads it through
            // updateParameters instead of adding another fragment. The tab is saved so onCreate
            // can restore it next time.
            PriceConfig.setChartByIndex(this, tab);
            if (klineF == null) {
                klineF = new DrawKLineF();
                klineF.setArguments(klineArguments(tab));
                transaction.add(R.id.fragment_container, klineF);
            } else {
                klineF.updateParameters(exchange(), current().getPrice_code(), TechnicalIndicators.timeframes[tab],
                        tab - 2, shownMaster(), deputyIndex, masterIndex == MASTER_GONE, false);
            }
            next = klineF;
        }
        // Intraday and five-day tabs are saved too. The tick tab is never saved, so reopening
        // returns to the last chart tab.
        if (tab < 2) {
            PriceConfig.setChartByIndex(this, tab);
        }
        // 分笔一直在后台接收行情
        tickFragment(transaction);
        // Hides every fragment that exists except the one being shown; the null check skips
        // fragments not yet created.
        for (BasePriceFragment f : new BasePriceFragment[]{timeF, time5F, klineF, tickF}) {
            if (f != null && f != next) {
                transaction.hide(f);
            }
        }
        transaction.show(next);
        transaction.commit();
        currentF = next;
    }

    /**
     * Adds the tick fragment to the caller's transaction only once; the caller commits it. In
     * showTab, the tick tab calls this twice and the second call just returns the existing
     * instance.
     */
    private TickFragment tickFragment(FragmentTransaction transaction) {
        if (tickF == null) {
            tickF = new TickFragment();
            tickF.setArguments(timeArguments());
            transaction.add(R.id.fragment_container, tickF);
        }
        return tickF;
    }

    /**
     * 切换到列表中的上一个/下一个品种
     */
    private void changeProduct(int step) {
        // Does not wrap around: "prev" on the first item and "next" on the last do nothing.
        int next = position + step;
        if (next < 0 || next >= store.getListData().size()) {
            return;
        }
        // Stops the feed for the old code before position changes; it restarts for the new code at
        // the end.
        UDPThreadManage.getInstance().stopUDP();
        position = next;
        // Keeps the shared store's index in step with position.
        store.setCheckPosition(position);
        hideHighOpenValue();
        showQuote();
        showCustom();
        // Every fragment that exists is pointed at the new instrument, whether it is visible or
        // hidden.
        if (timeF != null) {
            timeF.setupFromArguments(timeArguments());
        }
        if (time5F != null) {
            time5F.start(timeArguments());
        }
        if (tickF != null) {
            tickF.reload(timeArguments());
        }
        // A visible K-line chart (tabs 2 to 11) is updated in place. A hidden one is removed and
        // set to null, so showTab later rebuilds it with klineArguments for the new instrument.
        if (klineF != null && currentTab > 1 && currentTab < TAB_TICK) {
            klineF.updateParameters(exchange(), current().getPrice_code(), TechnicalIndicators.timeframes[currentTab],
                    currentTab - 2, shownMaster(), deputyIndex, masterIndex == MASTER_GONE, false);
        } else if (klineF != null) {
            // K线不在显示，下次显示时重新加载
            getSupportFragmentManager().beginTransaction().remove(klineF).commit();
            klineF = null;
        }
        UDPThreadManage.getInstance().initDate(store.getFlag(), current().getPrice_code(), this);
    }

    /**
     * Fills the header from the current item.
     */
    private void showQuote() {
        PriceData data = current();
        String decimal = data.getPrice_Decimal();
        DecimalFormat[] formats = {NumberFormats.noDecimals, NumberFormats.oneDecimal, NumberFormats.twoDecimals,
                NumberFormats.threeDecimals, NumberFormats.fourDecimals};
        // Decimal "0" to "4" picks the matching format; for example "2" gives twoDecimals. Null or
        // any other value falls back to four decimals.
        priceFormat = decimal != null && decimal.matches("[0-4]") ? formats[Integer.parseInt(decimal)]
                : NumberFormats.fourDecimals;
        ((TextView) findViewById(R.id.tv_title)).setText(data.getPrice_name());
        float last = PriceDataParser.parseFloat(data.getPrice_last());
        float lastClose = PriceDataParser.parseFloat(data.getPrice_lastclose());
        float change = last - lastClose;
        // Red when the price is up, green when it is down, and the neutral item color when it is
        // unchanged.
        int color = getResources().getColor(change > 0 ? R.color.red_graph : change < 0 ? R.color.green_graph
                : R.color.item_tc);
        TextView lastView = (TextView) findViewById(R.id.tv_last);
        lastView.setText(priceFormat.format(last));
        lastView.setTextColor(color);
        TextView updownView = (TextView) findViewById(R.id.tv_updown);
        updownView.setText(priceFormat.format(change));
        updownView.setTextColor(color);
        TextView rateView = (TextView) findViewById(R.id.tv_updownrate);
        // Percent change with a guard against a zero previous close. Example: last 1.1 and
        // lastClose 1.0 give change 0.1 and "10.00%".
        rateView.setText(NumberFormats.twoDecimals.format(lastClose == 0 ? 0 : change / lastClose * 100) + "%");
        rateView.setTextColor(color);
        ((TextView) findViewById(R.id.tv_q_open)).setText("开 " + priceFormat.format(PriceDataParser.parseFloat(data.getPrice_open())));
        ((TextView) findViewById(R.id.tv_q_high)).setText("高 " + priceFormat.format(PriceDataParser.parseFloat(data.getPrice_high())));
        ((TextView) findViewById(R.id.tv_q_low)).setText("低 " + priceFormat.format(PriceDataParser.parseFloat(data.getPrice_low())));
        ((TextView) findViewById(R.id.tv_q_lastclose)).setText("昨收 " + priceFormat.format(lastClose));
        // The quote time is epoch seconds. Non-numeric text or "0" leaves the time blank.
        String time = data.getPrice_quotetime();
        ((TextView) findViewById(R.id.tv_quote_time)).setText(time != null && time.matches("\\d+") && !"0".equals(time)
                ? TimeUtil.formatEpochSeconds(Long.valueOf(time), "MM-dd HH:mm:ss") : "");
    }

    /**
     * Parses the raw push and hands it to the handler; a push that fails to parse is dropped.
     */
    @Override
    public void onUDP_push(String str) {
        PriceData price = PriceDataParser.parseQuote(str, null);
        if (price != null) {
            handler.sendMessage(handler.obtainMessage(903, price));
        }
    }

    /**
     * Applies a parsed quote only if it matches the instrument now shown; quotes for other codes
     * are ignored.
     */
    private void applyPush(PriceData price) {
        PriceData data = current();
        if (!price.getPrice_code().equals(data.getPrice_code())) {
            return;
        }
        // Writing into the stored item means showQuote below, and a later return to this item
        // through prev/next, show the latest values.
        data.setPrice_quotetime(price.getPrice_quotetime());
        data.setPrice_last(price.getPrice_last());
        data.setPrice_open(price.getPrice_open());
        data.setPrice_high(price.getPrice_high());
        data.setPrice_low(price.getPrice_low());
        data.setPrice_lastclose(price.getPrice_lastclose());
        showQuote();
        // The visible fragment gets the quote. The tick fragment also gets it when hidden, so its
        // list stays current.
        if (currentF != null) {
            currentF.updatePrice(price);
        }
        if (tickF != null && tickF != currentF) {
            tickF.updatePrice(price);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips starting the feed when the activity is already finishing, as after onCreate
        // rejects an empty list.
        if (isFinishing()) {
            return;
        }
        UDPThreadManage.getInstance().initDate(store.getFlag(), current().getPrice_code(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With onResume, this keeps the UDP feed running only while the screen is in the
        // foreground.
        UDPThreadManage.getInstance().stopUDP();
    }

    @Override
    protected void onDestroy() {
        // Drops queued pushes so that applyPush cannot run after the fragments below are released.
        handler.removeMessages(903);
        if (timeF != null) {
            timeF.release();
        }
        if (time5F != null) {
            time5F.release();
        }
        if (klineF != null) {
            klineF.releaseResources();
        }
        if (tickF != null) {
            tickF.release();
        }
        super.onDestroy();
    }

    /**
     * 当前品种加入或移出自选
     */
    private void toggleCustom() {
        String code = current().getPrice_code();
        // Opens the "hq" watchlist store for this call only, and closes it before the label is
        // refreshed.
        CustomPriceStore custom = new CustomPriceStore(this, "hq");
        if (custom.containsCode(code)) {
            custom.deleteByCode(code);
        } else {
            // A new entry is added with the current count as its order value.
            WatchlistDefaults.addWatchlistItem(this, exchange(), current().getPrice_name(), code, custom.getCount());
        }
        custom.close();
        showCustom();
    }

    private void showCustom() {
        // The button label shows whether the current code is already in the "hq" watchlist.
        CustomPriceStore custom = new CustomPriceStore(this, "hq");
        ((TextView) findViewById(R.id.btn_custom)).setText(custom.containsCode(current().getPrice_code()) ? "删自选" : "加自选");
        custom.close();
    }

    /**
     * 设置当前品种的价格预警
     */
    private void openAlert() {
        // Passes the code, the resolved exchange, its market name and the instrument name to the
        // price alert screen.
        Intent intent = new Intent(this, AlertPriceA.class);
        intent.putExtra("code", current().getPrice_code());
        intent.putExtra("ex", exchange());
        intent.putExtra("ex_name", MarketNameLookup.getMarketName(this, exchange()));
        intent.putExtra("name", current().getPrice_name());
        startActivity(intent);
    }

    /**
     * 把当前图表存成图片，交给涂鸦页
     */
    private void openGraffiti() {
        View chart = findViewById(R.id.fragment_container);
        // Bitmap.createBitmap rejects zero sizes, so nothing happens before the chart area has
        // been laid out.
        if (chart.getWidth() == 0 || chart.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // The same cache file is overwritten on each capture.
        File file = new File(getCacheDir(), "graffiti.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // If writing the image fails, the graffiti screen is not opened.
            return;
        }
        // GraffitiA reads the image from this path.
        startActivity(new Intent(this, GraffitiA.class).putExtra(GraffitiA.EXTRA_IMAGE, file.getPath()));
    }

    // ---- LoadingView

    @Override
    public void progressGone() {
        // LoadingView callbacks toggle the progress bar.
        findViewById(R.id.pb).setVisibility(View.GONE);
    }

    @Override
    public void progressVisible() {
        findViewById(R.id.pb).setVisibility(View.VISIBLE);
    }

    // ---- HighOpenDisplay

    /**
     * 图表单击：K线主图(2,1)切换主图指标，副图(2,2)切换副图指标
     */
    @Override
    public void onClickEventChart(int chart, int sub) {
        // Only clicks on chart 2 are handled, and only once the K-line fragment exists. sub 1
        // cycles the master indicator and any other value cycles the deputy one.
        if (chart != 2 || klineF == null) {
            return;
        }
        if (sub == 1) {
            // Steps to the next master index and wraps to 0 after the last shortCode, passing
            // through MASTER_GONE on the way.
            masterIndex = (masterIndex + 1) % TechnicalIndicators.shortCodes.length;
            PriceConfig.setMasterByIndex(this, masterIndex);
            // The K-line fragment's visibility flag is changed only when the index reaches
            // MASTER_GONE or wraps to 0. Other steps leave it unchanged.
            if (masterIndex == MASTER_GONE) {
                klineF.setMasterIndexVisible(true);
            } else if (masterIndex == 0) {
                klineF.setMasterIndexVisible(false);
            }
        } else {
            // The deputy index cycles through macdVolumeCodes and wraps to 0.
            deputyIndex = (deputyIndex + 1) % TechnicalIndicators.macdVolumeCodes.length;
            PriceConfig.setDeputyByIndex(this, deputyIndex);
        }
        // The chart gets the new indexes with MASTER_GONE mapped to 0; both choices were already
        // saved to PriceConfig.
        klineF.changeIndexes(shownMaster(), deputyIndex);
    }

    @Override
    public boolean isVisible() {
        return panelVisible;
    }

    @Override
    public void hideHighOpenValue() {
        // Hides both value panels and brings back the quote header.
        panelVisible = false;
        ll_price_value.setVisibility(View.GONE);
        time_ll_price_value.setVisibility(View.GONE);
        findViewById(R.id.ll_quote).setVisibility(View.VISIBLE);
    }

    @Override
    public void showHighOpenValue() {
        panelVisible = true;
        // INVISIBLE rather than GONE keeps the header's space, so the panel that replaces it does
        // not shift the layout. Tabs 0 and 1 use the time panel and the others use the K-line
        // panel.
        findViewById(R.id.ll_quote).setVisibility(View.INVISIBLE);
        if (currentTab < 2) {
            time_ll_price_value.setVisibility(View.VISIBLE);
        } else {
            ll_price_value.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param args 昨收(前一根的收盘)；分时图另有均价，当日分时再有成交量(-1 为无成交量)
     */
    @Override
    public void setHighOpenValue(KLineBean bean, float... args) {
        // args[0] is required. Example: close 1.2 with args[0] 1.0 gives amount 0.2 and quote
        // "20.00%"; a zero args[0] gives "0.00%".
        float change = bean.close - args[0];
        String amount = priceFormat.format(change);
        String quote = NumberFormats.twoDecimals.format(args[0] == 0 ? 0 : change / args[0] * 100) + "%";
        int color = getResources().getColor(change > 0 ? R.color.red_graph : change < 0 ? R.color.green_graph
                : R.color.item_tc);
        // One argument means a K-line bar. More than one means a time-chart point, where args[1]
        // is the average price.
        if (args.length == 1) {
            // Tabs below 9, from 1 minute to 4 hours, show date and time; daily, weekly and
            // monthly bars show the date only.
            tv_time.setText(TimeUtil.formatEpochSeconds(bean.dateUnix, currentTab < 9 ? "MM-dd HH:mm" : "yyyy-MM-dd"));
            tv_open.setText("开 " + priceFormat.format(bean.open));
            tv_high.setText("高 " + priceFormat.format(bean.high));
            tv_low.setText("低 " + priceFormat.format(bean.low));
            tv_close.setText("收 " + priceFormat.format(bean.close));
            tv_amount.setText(amount);
            tv_quote.setText(quote);
            tv_amount.setTextColor(color);
            tv_quote.setTextColor(color);
        } else {
            // Intraday (tab 0) shows only the time, while the five-day chart includes the date.
            time_tv_time.setText(TimeUtil.formatEpochSeconds(bean.dateUnix, currentTab == 0 ? "HH:mm" : "MM-dd HH:mm"));
            time_tv_close.setText(priceFormat.format(bean.close));
            time_tv_amount.setText(amount);
            time_tv_quote.setText(quote);
            time_tv_close.setTextColor(color);
            time_tv_amount.setTextColor(color);
            time_tv_quote.setTextColor(color);
            time_tv_vol.setText(priceFormat.format(args[1]));
            // Volume is shown only when a third argument is present and not negative. For example,
            // -1 hides both the value and its label.
            boolean hasVolume = args.length > 2 && args[2] >= 0;
            time_tv_volume.setText(hasVolume ? String.valueOf((long) args[2]) : "");
            time_tv_volume.setVisibility(hasVolume ? View.VISIBLE : View.GONE);
            time_tv_volume_name.setVisibility(hasVolume ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
