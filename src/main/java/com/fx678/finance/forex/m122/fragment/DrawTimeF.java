/*
 * Draws an intraday chart for one product: a price line with a volume-weighted average line, and a
 * volume bar chart under it, both built from the same list of KLineBean bars. Bundle arguments set
 * the product, the decimal format, the number of points and the three time labels. fetchMarketTime
 * downloads the bars, onMarketTimeLoaded fills kLineList, and refreshCharts rebuilds both charts
 * through the handler. Live quotes from updatePrice reach applyRealtimePrice as message 903, which
 * replaces the last bar or appends a new one. Selecting a value on either chart selects it on the
 * other and passes the bar's values to the host's HighOpenDisplay.
 */
package com.fx678.finance.forex.m122.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.udp.StringCallback;
import com.fx678.finance.forex.common.network.HttpHelper;
import com.fx678.finance.forex.common.util.ButterKnifeBinder;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m122.bean.DataParse;
import com.fx678.finance.forex.m122.bean.KLineBean;
import com.fx678.finance.forex.chart.listener.HighOpenDisplay;
import com.fx678.finance.forex.chart.tools.AxisFormatters;
import com.fx678.finance.forex.chart.tools.DecimalAxisFormatter;
import com.fx678.finance.forex.chart.tools.KLineChartBuilder;
import com.fx678.finance.forex.m122.view.DashedLine;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawTimeF extends BasePriceFragment {

    //onPause时记录的服务器时间
    private int lastPauseTime = -1;
    /**
     * True while a value is selected on either chart. applyRealtimePrice uses it to refresh the
     * readout when the selected bar is the last one.
     */
    private boolean isHighlighted;

    /**
     * Both listeners are the host context cast in onAttach and are used without null checks, so
     * the fragment must be attached before any load or touch.
     */
    private LoadingView loadingListener;
    private HighOpenDisplay highOpenListener;

    /**
     * productCode must be set before quotes arrive, because the handler calls equals on it for
     * every message 903.
     */
    private String marketFlag, productCode, exchangeCode;
    private String productName, decimalText, lastPrice, previousClose;
    private String drawCountText;
    /**
     * Start, middle and end labels, in that order. tvTimeFlags shows them and timeLabels repeats
     * them.
     */
    private String[] timeFlagTexts;
    private int timeType;
    /**
     * One x-axis label per point, drawPointCount entries in all, built in readArguments.
     */
    private ArrayList<String> timeLabels;
    /**
     * Index into decimalFormats. It selects 0 to 5 decimals for the price axis and for highlights.
     */
    private int decimalIndex = 2;
    /**
     * Both initial values are replaced in readArguments. halfPointCount always becomes
     * drawPointCount / 2.
     */
    private int drawPointCount = 288;//总点数
    private int halfPointCount = 114;//窗口中心 点数;
    /**
     * computeAveragePrices can replace this with a subList view, and release sets it to null, so
     * every user checks hasKLineData or null first.
     */
    private List<KLineBean> kLineList;
    /**
     * Running volume-weighted average price per bar, with the same indexes as kLineList.
     */
    private List<Float> averagePrices = new ArrayList<>();
    /**
     * Pixel margins for the chart viewports. onCreate replaces these defaults with dp conversions.
     */
    private int offsetLeft = 8;
    private int offsetTop = 16;
    private int offsetRight = 120;
    private int offsetBottom = 36;
    private View rootView;

    @BindView(R.id.space_chart)
    View space_chart;

    @BindView(R.id.drawTime)
    LineChart drawTime;

    @BindView(R.id.drawTimeVolume)
    BarChart drawTimeVolume;

    /**
     * 价格图和成交量图的右侧Y轴
     */
    private YAxis priceAxisRight;
    /**
     * Assigned only in configureVolumeChart, which is why updateVolumeAxis configures the chart
     * before it sets a formatter.
     */
    private YAxis volumeAxisRight;

    @BindView(R.id.rlRemind)
    LinearLayout rlRemind;

    /**
     * Filled in order from timeFlagTexts by setupTimeLabels.
     */
    @BindViews({R.id.tvStartTime, R.id.tvMiddleTime, R.id.tvEndTime})
    TextView[] tvTimeFlags;

    @BindViews({R.id.dashedLineView1, R.id.dashedLineView2, R.id.dashedLineView3})
    DashedLine[] dashedLineViews;

    //handler消息类型
    private final int refreshPriceMsg = 0x111;
    private final int refreshVolumeMsg = 0x112;
    private final int updateViewPortMsg = 0x151;

    /**
     * Every chart redraw goes through here. The refresh cases pass the current bar count to
     * setHighLightMax before they notify and invalidate the chart.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshPriceMsg:
                    if (kLineList != null) {
                        drawTime.setHighLightMax(kLineList.size());
                    }

                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                case refreshVolumeMsg:
                    if (kLineList != null) {
                        drawTimeVolume.setHighLightMax(kLineList.size());
                    }
                    drawTimeVolume.notifyDataSetChanged();
                    drawTimeVolume.invalidate();
                    break;
                case updateViewPortMsg:
                    updateViewPort();
                    break;

                // Only quotes for this productCode go further. The exchange code is checked again
                // in applyRealtimePrice.
                case 903:
                    if (msg.obj != null && ((PriceData) msg.obj).getPrice_code() != null) {
                        if (productCode.equals(((PriceData) msg.obj).getPrice_code())) {
                            applyRealtimePrice((PriceData) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 以下变量用于价格实时更新
     */
    private float lastVolume;
    /**
     * Makes configureVolumeChart run only once per fragment instance.
     */
    private boolean volumeChartInitialized;
    private KLineBean currentKLine;

    /**
     * Bar and quote times are compared directly. barIntervalSeconds is added to bar times, so both
     * are in seconds.
     */
    private long lastBarTime, quoteTime;
    //两根k线的时间间隔
    private int barIntervalSeconds = 300;//默认5分钟;

    // 以下变量用于分时线的均价计算
    private double totalWeight = 0;
    private double totalVolume = 0;
    private double maxVolume = 0;
    private double weightedPriceSum = 0;//加权平均价数据
    /**
     * Indexes 0 to 5 give 0 to 5 decimal places. decimalIndex picks one of them.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
            NumberFormats.noDecimals, NumberFormats.oneDecimal,
            NumberFormats.twoDecimals, NumberFormats.threeDecimals,
            NumberFormats.fourDecimals, NumberFormats.fiveDecimals
    };
    private final float dashLength = 6f;
    private final float dashGap = 6f;
    /**
     * Default colours. applyThemeColors replaces both before the charts are configured.
     */
    private int textColor = Color.parseColor("#c8cfe5");
    private int gridColor = Color.parseColor("#2d2f3a");
    private Context context;
    /**
     * Bar index last shown in the readout by showHighlightAt.
     */
    private int highlightIndex;
    /**
     * Reused by updateViewPort so that no new Rect is allocated on each call.
     */
    private Rect chartRect = new Rect();
    /**
     * Cleared by the first updateViewPort, so later scheduleViewPortUpdate calls do nothing.
     */
    private boolean needsViewportUpdate = true;
    /**
     * False from the start of a fetch until bars are loaded. It stays false when the reply is
     * empty, so quotes are ignored in that case.
     */
    private boolean dataLoaded = false;

    @Override
    public void updatePrice(PriceData priceData) {
        if (priceData == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 903;
        msg.obj = priceData;
        handler.sendMessage(msg);
    }

    /**
     * 读取参数，设置时间标签并重新加载数据
     *
     * @param arguments 请求服务器的参数
     */
    public void setupFromArguments(Bundle arguments) {
        readArguments(arguments);
        setupTimeLabels();
        refresh();
    }

    public void refresh() {
        fetchMarketTime();
    }

    /**
     * 300毫秒后刷新控件
     */
    public void scheduleRedraw() {
        handler.removeMessages(refreshPriceMsg);
        handler.sendEmptyMessageDelayed(refreshPriceMsg, 300);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement both LoadingView and HighOpenDisplay. If it does not, attaching
        // fails with a ClassCastException.
        try {
            loadingListener = (LoadingView) context;
            highOpenListener = (HighOpenDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored so that onResume can measure how long the fragment was paused.
        lastPauseTime = TimeUtil.getServerTimeInt(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        int serverTime = TimeUtil.getServerTimeInt(context);
        // Server times are in seconds. Paused at 1000 and resumed at 1060 gives 60 > 50, so the
        // data is fetched again. Resumed at 1030, the charts are only redrawn, and only if the
        // stored flag is set. lastPauseTime starts at -1, so a resume with no earlier pause always
        // fetches.
        if (serverTime - lastPauseTime > 50) {//间隔超过50s时重新读取数据
            refresh();
        } else if (PriceConfig.isRefresh4Time(context)) {
            refreshCharts();
            // The flag is reset so that one request causes only one redraw.
            PriceConfig.setRefresh4Time(context, false);
        }

        scheduleViewPortUpdate();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments bundle is required here. readArguments calls getString on it without a
        // null check.
        readArguments(arguments);

        // The margins are converted from dp, so the chart padding scales with screen density.
        offsetLeft = DensityUtil.dpToPx(getContext(), 4);
        offsetTop = DensityUtil.dpToPx(getContext(), 8);
        offsetRight = DensityUtil.dpToPx(getContext(), 60);
        offsetBottom = DensityUtil.dpToPx(getContext(), 18);
        kLineList = new ArrayList<KLineBean>();
    }

    private void readArguments(Bundle arguments) {

        marketFlag = arguments.getString("flag");
        productCode = arguments.getString("code");
        exchangeCode = arguments.getString("ex");
        productName = arguments.getString("name");
        decimalText = arguments.getString("decimal");
        lastPrice = arguments.getString("last");
        previousClose = arguments.getString("lastclose");

        drawCountText = arguments.getString("p_draw");
        String drawStartTime = arguments.getString("p_start");
        String drawMiddleTime = arguments.getString("p_middle");
        String drawEndTime = arguments.getString("p_end");
        timeType = arguments.getInt("timeType", 0);

        // Missing labels default to a 06:00–18:00–06:00 session.
        if (TextUtils.isEmpty(drawStartTime)) {
            drawStartTime = "06:00";
        }
        if (TextUtils.isEmpty(drawMiddleTime)) {
            drawMiddleTime = "18:00";
        }
        if (TextUtils.isEmpty(drawEndTime)) {
            drawEndTime = "06:00";
        }
        timeFlagTexts = new String[]{drawStartTime, drawMiddleTime, drawEndTime};
        // A missing count falls back to 280 points. A given count must be decimal text, because
        // Integer.valueOf throws on anything else.
        if (TextUtils.isEmpty(drawCountText)) {
            drawCountText = "280";
            drawPointCount = 280;
        } else {
            drawPointCount = Integer.valueOf(drawCountText);
        }
        // For example, 280 points gives 140.
        halfPointCount = drawPointCount / 2;
        if ("GJZS".equals(exchangeCode)) {
            //GJZS 的K线间隔为60秒
            barIntervalSeconds = 60;
        }

        // Traced with 280 points: index 0 gets the start label, 131 to 149 get the middle label,
        // 275 to 279 get the end label, and every other index gets a blank.
        timeLabels = new ArrayList<>(drawPointCount);
        for (int i = 0; i < drawPointCount; i++) {
            if (i == 0) {
                timeLabels.add(drawStartTime);
            } else if (i > halfPointCount - 10 && i < halfPointCount + 10) {
                timeLabels.add(drawMiddleTime);
            } else if (i < drawPointCount - 5) {
                timeLabels.add(" ");
            } else {
                timeLabels.add(drawEndTime);
            }
        }
        if (!TextUtils.isEmpty(decimalText)) {
            try {
                // decimalIndex selects from decimalFormats, so it must be between 0 and 5. Text
                // that does not parse keeps the previous value, which starts at 2.
                decimalIndex = Integer.valueOf(decimalText);
            } catch (NumberFormatException ignored) {

            }
        }
    }

    /**
     * Needs the bound TextViews and priceAxisRight, so it can run only after configurePriceChart.
     */
    private void setupTimeLabels() {
        for (int i = 0; i < 3; i++) {
            tvTimeFlags[i].setText(timeFlagTexts[i]);
        }
        priceAxisRight.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalIndex]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The inflated view is kept across view recreation. Binding is still redone every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m122draw_time_f, container, false);
        }
        ButterKnifeBinder.bind(this, rootView);

        // The reminder row stays hidden until onMarketTimeLoaded has bars to show.
        rlRemind.setVisibility(View.GONE);

        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.configure(dashLength, dashGap, gridColor, 1);
        }

        // Must come before configurePriceChart, which reads gridColor and textColor for the
        // borders, grid and text. It also recolours the dashed lines configured just above.
        applyThemeColors();

        drawTime.setOnChartGestureListener(new ChartGestureListener());

        configurePriceChart();
        // Runs after configurePriceChart because it sets a formatter on priceAxisRight.
        setupTimeLabels();

        //十字测量线
        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // 当有任何一个LineChart被选中的时候，其他的都跟着选中
                isHighlighted = true;
                highlight.setDf(decimalFormats[decimalIndex]);
                drawTimeVolume.highlightValues(new Highlight[]{highlight});
                showHighlightAt(highlight.getXIndex());// 显示当前点的参数
            }

            @Override
            public void onNothingSelected() {
                isHighlighted = false;
                drawTime.highlightValues(null);
                // deselect all
                drawTimeVolume.highlightValues(null);
            }
        });


        // Mirror of the price chart listener: a selection on the volume chart is copied to the
        // price chart.
        drawTimeVolume.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // 当有任何一个LineChart被选中的时候，其他的都跟着选中
                isHighlighted = true;
                highlight.setDf(decimalFormats[decimalIndex]);
                drawTime.highlightValues(new Highlight[]{highlight});
                showHighlightAt(highlight.getXIndex());// 显示当前点的参数
            }

            @Override
            public void onNothingSelected() {
                isHighlighted = false;
                drawTime.highlightValues(null);
                // deselect all
                drawTimeVolume.highlightValues(null);
            }
        });
        return rootView;
    }

    /**
     * Requires numeric quote fields, because Float.valueOf and Long.parseLong throw on other text.
     * The exchange and product codes must both match the loaded product.
     */
    private synchronized void applyRealtimePrice(PriceData priceData) {

        if (!dataLoaded) return;

        if (priceData == null
                || !priceData.getPrice_excode().equals(exchangeCode)
                || !priceData.getPrice_code().equals(productCode)) {
            return;
        }

        if (!hasKLineData()) return;
        //取出最后一根K线的时间
        lastBarTime = kLineList.get(kLineList.size() - 1).dateUnix;
        quoteTime = Long.parseLong(priceData.getPrice_quotetime());
        currentKLine = new KLineBean();
        currentKLine.dateUnix = lastBarTime;
        currentKLine.open = Float.valueOf(priceData.getPrice_open());
        currentKLine.close = Float.valueOf(priceData.getPrice_last());
        currentKLine.high = Float.valueOf(priceData.getPrice_high());
        currentKLine.low = Float.valueOf(priceData.getPrice_low());
        // A replaced bar keeps the last loaded volume. An appended bar gets volume 1 when the data
        // has any volume, and lastVolume otherwise.
        currentKLine.vol = lastVolume;
        //报价时间-K线时间不大于0，替换最后一根K线，大于0，加一根K线
        if (quoteTime - lastBarTime > 0) {
            if (totalVolume > 0) {
                currentKLine.vol = 1;
            }
            currentKLine.dateUnix = lastBarTime + barIntervalSeconds;
            kLineList.add(currentKLine);
        } else {
            kLineList.remove(kLineList.size() - 1);
            kLineList.add(currentKLine);
        }
        // Keeps the readout current when the crosshair sits on the bar that was just rebuilt.
        if (isHighlighted && highlightIndex == kLineList.size() - 1) {
            showHighlightAt(highlightIndex);
        }
        // A new bar rebuilds both charts. A replaced bar redraws only the price chart. lastBarTime
        // is not changed above, so this test matches the earlier one.
        if (quoteTime - lastBarTime > 0) {
            refreshCharts();
        } else {
            redrawPriceChart();
        }
    }

    /**
     * buildLineData also recomputes the average line. The redraw itself is delayed by
     * scheduleRedraw.
     */
    private void redrawPriceChart() {
        if (context == null || !hasKLineData()) {
            return;
        }
        drawTime.setData(buildLineData());
        scheduleRedraw();
    }

    /**
     * 加载分时线开高低收等数据
     */
    public void fetchMarketTime() {
        // Clearing dataLoaded first makes quotes that arrive during the request be ignored instead
        // of being applied to stale bars.
        dataLoaded = false;
        rlRemind.setVisibility(View.GONE);
        loadingListener.progressVisible();
        String serviceDomain = HQ_NET.getDomain(marketFlag);
        String serverTime = TimeUtil.getServerTimeString(context);
        // The request is signed over exchange code, product code and server time, and the same
        // time is sent in the URL.
        String sign = HQ_NET.getKey(exchangeCode + productCode + serverTime);
        String url = HQ_NET.getUrlMarketTime(serviceDomain, exchangeCode, productCode, serverTime, sign, 0);
        HttpHelper.fetchAsync(context, url, new StringCallback() {
            @Override
            public void onResult(String data) {
                // The progress indicator is hidden before parsing, so it is also hidden when the
                // reply has no bars.
                loadingListener.progressGone();
                onMarketTimeLoaded(data);
            }
        });
    }


    /**
     * 请求数据成功
     *
     * @param data 服务器返回的数据
     */
    private void onMarketTimeLoaded(String data) {
        // The list is cleared in place instead of being replaced, so every reply starts from an
        // empty list.
        if (kLineList == null) {
            kLineList = new ArrayList<>();
        } else if (kLineList.size() > 0) {
            //清空数据重新赋值
            kLineList.clear();
        }
        // A null parse result counts as no data.
        ArrayList<KLineBean> currentData = DataParse.getKLineDatas(data);
        if (currentData != null) {
            kLineList.addAll(currentData);
        }
        // With no bars, the chart shows its no-data text and dataLoaded stays false.
        if (kLineList == null || kLineList.size() == 0) {
            showNoData();
            return;
        }
        refreshCharts();
        if (hasKLineData()) {
            drawTime.setHighLightMax(kLineList.size());//刻度点数
            rlRemind.setVisibility(View.VISIBLE);
        }
        dataLoaded = true;
    }

    private void showNoData() {
        // Clears the price chart and sets its no-data text, then posts a refresh so the change is
        // drawn.
        drawTime.clear();
        drawTime.setNoDataText("暂无数据！");
        rlRemind.setVisibility(View.GONE);
        handler.sendEmptyMessage(refreshPriceMsg);
    }

    /**
     * Worked example with closes 10 and 12 and volumes 0 and 3. Bar 1 has weight 1 and sum 10, so
     * its average is 10. Bar 2 has weight 4 and sum 46, so its average is 11.5. totalVolume ends
     * at 3 and maxVolume at 3.
     */
    private void computeAveragePrices() {
        if (!hasKLineData()) return;
        if (kLineList.size() > drawPointCount) {
            // Bars beyond the point count are cut off, and kLineList then becomes a view of the
            // first drawPointCount bars.
            kLineList = kLineList.subList(0, drawPointCount);
        }
        lastVolume = kLineList.get(kLineList.size() - 1).vol;

        if (averagePrices == null) {
            averagePrices = new ArrayList<>();
        } else {
            averagePrices.clear();
        }

        // The totals are reset so that repeated calls do not keep adding to the previous sums.
        totalVolume = 0;
        maxVolume = 0;
        weightedPriceSum = 0;
        totalWeight = 0;

        for (int i = 0, size = kLineList.size(); i < size; i++) {
            double vol = kLineList.get(i).vol;
            totalVolume += vol;
            // Flooring the weight at 1 keeps zero-volume bars in the average. If every volume is
            // zero, the line is the plain running mean of the closes: 10 and 12 give 11.
            if (vol < 1) {
                vol = 1;
            } else if (vol > maxVolume) {
                maxVolume = vol;
            }
            totalWeight += vol;
            weightedPriceSum += kLineList.get(i).close * vol;
            averagePrices.add((float) (weightedPriceSum / totalWeight));
        }
    }

    private boolean hasKLineData() {
        return kLineList != null && kLineList.size() > 0;
    }

    /**
     * buildLineData runs first because it recomputes totalVolume, which the next branch needs to
     * decide whether the volume chart is shown.
     */
    private void refreshCharts() {
        if (context == null || !hasKLineData()) {
            return;
        }

        drawTime.setData(buildLineData());

        // When no bar has volume, a spacer view takes the place of the volume chart.
        if (totalVolume == 0) {
            drawTimeVolume.setVisibility(View.GONE);
            space_chart.setVisibility(View.VISIBLE);
        } else {
            // The axis formatter is chosen before the bars are set. Two refreshes are posted: one
            // at once and one 1200 ms later.
            updateVolumeAxis();
            drawTimeVolume.setData(null);
            drawTimeVolume.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(refreshVolumeMsg);
            space_chart.setVisibility(View.GONE);
            drawTimeVolume.setData(buildBarData());
            handler.sendEmptyMessageDelayed(refreshVolumeMsg, 1200);//延迟再刷新一次成交量图
        }

        // The price chart redraw is posted in every case where there are bars.
        handler.sendEmptyMessage(refreshPriceMsg);
    }

    /**
     * Has a side effect: it refreshes the averages, totals and lastVolume before it builds the
     * line data.
     */
    private LineData buildLineData() {
        computeAveragePrices();
        return KLineChartBuilder.createCloseLineData(context, kLineList, timeLabels, previousClose, averagePrices);
    }

    private BarData buildBarData() {
        return KLineChartBuilder.createVolumeBarData(context, kLineList, timeLabels, previousClose);
    }

    /**
     * The colours depend on the dark-mode setting. Only the dashed lines and time labels are
     * recoloured here. The chart colours are read later in the configure methods.
     */
    private void applyThemeColors() {
        if (SettingsPrefs.isDarkMode(context)) {
            gridColor = getResources().getColor(R.color.divider_bg_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            gridColor = Color.parseColor("#646464");
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }
        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.setLineColor(gridColor);
        }
        for (TextView tvTimeFlag : tvTimeFlags) {
            tvTimeFlag.setTextColor(textColor);
        }
    }

    /**
     * Dragging is allowed and scaling is not. The visible x range is fixed at drawPointCount at
     * both ends, so the full session width is always shown.
     */
    private void configurePriceChart() {
        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);
        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(gridColor);
        drawTime.setDescription(" ");
        drawTime.setDragEnabled(true);
        drawTime.setMaxVisibleValueCount(drawPointCount);
        drawTime.setVisibleXRangeMinimum(drawPointCount);
        drawTime.setVisibleXRangeMaximum(drawPointCount);
        drawTime.setScaleEnabled(false);
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(textColor);

        drawTime.getLegend().setEnabled(false);

        XAxis priceXAxis = drawTime.getXAxis();
        priceXAxis.setDrawLabels(false);
        priceXAxis.setDrawGridLines(false);
        priceXAxis.enableGridDashedLine(dashLength, dashGap, 0);
        priceXAxis.setDrawAxisLine(false);
        priceXAxis.setTextColor(textColor);
        priceXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        priceXAxis.setGridColor(gridColor);

        YAxis priceAxisLeft = drawTime.getAxisLeft();
        priceAxisLeft.setDrawLabels(false);
        priceAxisLeft.setDrawGridLines(false);
        priceAxisLeft.setDrawAxisLine(false);

        priceAxisRight = drawTime.getAxisRight();
        priceAxisRight.setDrawLabels(true);
        priceAxisRight.setLabelCount(5, true);
        priceAxisRight.setDrawGridLines(true);
        priceAxisRight.enableGridDashedLine(dashLength, dashGap, 0);
        priceAxisRight.setDrawAxisLine(false);
        priceAxisRight.setTextColor(textColor);
        priceAxisRight.setGridColor(gridColor);
        priceAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // The y range follows the values in view. The right axis always shows exactly 5 labels.
        drawTime.setAutoScaleMinMaxEnabled(true);
        drawTime.setDragDecelerationEnabled(true);
        drawTime.setDragDecelerationFrictionCoef(0.4f);
        drawTime.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * Passes the top and bottom of the chart's global visible rectangle to its viewport handler.
     * The flag is then cleared so this runs only once.
     */
    private void updateViewPort() {
        drawTime.getGlobalVisibleRect(chartRect);
        drawTime.getViewPortHandler().setChartRect(chartRect.top, chartRect.bottom);
        drawTime.getViewPortHandler().setChartEnd(true);
        needsViewportUpdate = false;
    }

    /**
     * The 400 ms delay gives layout time to finish, and removing the pending message keeps at most
     * one queued.
     */
    public void scheduleViewPortUpdate() {
        if (needsViewportUpdate) {
            handler.removeMessages(updateViewPortMsg);
            handler.sendEmptyMessageDelayed(updateViewPortMsg, 400);
        }
    }

    /**
     * For example, a maxVolume of 250000 selects the ten-thousand formatter, and 99999 selects the
     * plain formatter.
     */
    private void updateVolumeAxis() {
        if (!volumeChartInitialized) {
            configureVolumeChart();
        }

        if (maxVolume >= 100000.0) {
            volumeAxisRight.setValueFormatter(AxisFormatters.instance.getTenThousandHandFormatter());
        } else {
            volumeAxisRight.setValueFormatter(AxisFormatters.instance.getHandFormatter());
        }
    }

    /**
     * Set up lazily, the first time there is volume data to show. The left margin is half that of
     * the price chart, and the top margin is used for the bottom as well.
     */
    private void configureVolumeChart() {
        volumeChartInitialized = true;
        drawTimeVolume.setOnChartGestureListener(new DrawTimeF.ChartGestureListener());
        drawTimeVolume.setClickable(false);
        drawTimeVolume.setDrawBorders(true);
        drawTimeVolume.setBorderWidth(0.6f);
        drawTimeVolume.setBorderColor(gridColor);
        drawTimeVolume.setDescription(" ");
        drawTimeVolume.setDragEnabled(true);
        drawTimeVolume.setMaxVisibleValueCount(drawPointCount);
        drawTimeVolume.setVisibleXRangeMinimum(drawPointCount);
        drawTimeVolume.setVisibleXRangeMaximum(drawPointCount);
        drawTimeVolume.setScaleEnabled(false);
        drawTimeVolume.setNoDataText("");
        drawTimeVolume.setNoDataTextColor(textColor);
        drawTimeVolume.setDrawValueAboveBar(false);
        drawTimeVolume.setAutoScaleMinMaxEnabled(true);
        drawTimeVolume.setDragDecelerationEnabled(true);
        drawTimeVolume.setDragDecelerationFrictionCoef(0.4f);
        drawTimeVolume.setViewPortOffsets(offsetLeft / 2, offsetTop, offsetRight, offsetTop);

        drawTimeVolume.getLegend().setEnabled(false);

        XAxis volumeXAxis = drawTimeVolume.getXAxis();
        volumeXAxis.setEnabled(false);//不显示x轴
        volumeXAxis.setDrawLabels(false);
        volumeXAxis.setDrawGridLines(false);
        volumeXAxis.enableGridDashedLine(dashLength, dashGap, 0);
        volumeXAxis.setDrawAxisLine(false);
        volumeXAxis.setTextColor(textColor);
        volumeXAxis.setGridColor(gridColor);

        YAxis volumeAxisLeft = drawTimeVolume.getAxisLeft();
        volumeAxisLeft.setDrawLabels(false);
        volumeAxisLeft.setDrawGridLines(false);
        volumeAxisLeft.setDrawAxisLine(false);
        // Both y axes start at zero, so bar heights stay in proportion to volume.
        volumeAxisLeft.setAxisMinValue(0);

        volumeAxisRight = drawTimeVolume.getAxisRight();
        volumeAxisRight.setDrawLabels(true);
        volumeAxisRight.setLabelCount(3, true);
        volumeAxisRight.setDrawGridLines(true);
        volumeAxisRight.enableGridDashedLine(dashLength, dashGap, 0);
        volumeAxisRight.setDrawAxisLine(false);
        volumeAxisRight.setTextColor(textColor);
        volumeAxisRight.setGridColor(gridColor);
        volumeAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        volumeAxisRight.setAxisMinValue(0);
    }

    /**
     * Indexes past the end are clamped: with 10 bars, index 12 shows bar 9. An empty list gives -1
     * and returns. The reference price is the previous bar's close, or the bar's own close at
     * index 0. The average is 0 when none exists, and the volume is -1 when the data has no
     * volume.
     */
    private void showHighlightAt(int positionIndex) {
        if (positionIndex >= kLineList.size()) {
            positionIndex = kLineList.size() - 1;
        }

        if (positionIndex < 0) {
            return;
        }

        if (!highOpenListener.isVisible()) {
            highOpenListener.showHighOpenValue();
        }
        highlightIndex = positionIndex;
        float closePrice = positionIndex == 0 ? kLineList.get(positionIndex).close
                : kLineList.get(positionIndex - 1).close;
        float avgPrice = averagePrices != null && averagePrices.size() > positionIndex ? averagePrices.get(positionIndex) : 0;
        if (totalVolume == 0) {
            highOpenListener.setHighOpenValue(kLineList.get(positionIndex), closePrice, avgPrice, -1);
        } else {
            highOpenListener.setHighOpenValue(kLineList.get(positionIndex), closePrice, avgPrice, kLineList.get(positionIndex).vol);
        }
    }

    /**
     * Clears the selection on both charts and hides the host readout if it is visible.
     */
    private void clearHighlight() {
        isHighlighted = false;
        drawTime.highlightValue(null);
        drawTimeVolume.highlightValue(null);

        if (highOpenListener.isVisible()) {
            highOpenListener.hideHighOpenValue();
        }
    }

    /**
     * Used by both charts. Any pan, the end of a gesture, a double tap or a single tap clears the
     * selection, and a single tap also calls the host with (0, 0).
     */
    private class ChartGestureListener implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            clearHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            clearHighlight();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            highOpenListener.onClickEventChart(0, 0);
            clearHighlight();
        }

        @Override
        public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture,
                                 float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            clearHighlight();
        }
    }

    /**
     * Drops the bars, labels and context. After this, the hasKLineData and context checks make
     * later refreshes and quotes return early.
     */
    public void release() {
        currentKLine = null;
        kLineList = null;
        timeLabels = null;
        context = null;
    }
}
