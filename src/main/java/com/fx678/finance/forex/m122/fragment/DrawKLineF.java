/*
 * Fragment that draws a candlestick chart with a main panel and a lower indicator panel, loads
 * candle history page by page through KLineFetcher, and folds live price ticks into the newest
 * candle. A load runs requestData, then onText, refreshCharts and rebuildChartData, which fill the
 * shared klineData, dateLabels, candleEntries and indicatorData. startRefresh then computes the
 * chart data, either inline or on refreshThread, and hands it to the Handler, which applies it to
 * the views. The isBusy flag spans that whole cycle, and ticks are ignored until the Handler's
 * refresh-both message clears it. Both charts share one touch matrix that is copied between them
 * on each gesture, and dragging to the left edge loads older pages.
 */
package com.fx678.finance.forex.m122.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.common.util.ButterKnifeBinder;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.TimeAndNumberUtils;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m122.bean.DataParse;
import com.fx678.finance.forex.m122.bean.KLineBean;
import com.fx678.finance.forex.m122.bean.ListDataMsg;
import com.fx678.finance.forex.chart.listener.HighOpenDisplay;
import com.fx678.finance.forex.chart.listener.Refreshable;
import com.fx678.finance.forex.chart.listener.TextCallback;
import com.fx678.finance.forex.chart.tools.AxisFormatters;
import com.fx678.finance.forex.chart.tools.ChartDataUtil;
import com.fx678.finance.forex.chart.tools.DecimalAxisFormatter;
import com.fx678.finance.forex.chart.tools.FlowLayout;
import com.fx678.finance.forex.chart.tools.IndicatorCalculator;
import com.fx678.finance.forex.chart.tools.IndicatorCalculator2;
import com.fx678.finance.forex.chart.tools.KLineChartBuilder;
import com.fx678.finance.forex.chart.tools.KLineFetcher;
import com.fx678.finance.forex.chart.colors.ColorCircleView;
import com.fx678.finance.forex.m125.indicator.TechnicalIndicators;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartBorderListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives fetched candle pages through onText, because requestData passes this fragment to the
 * fetcher as its TextCallback.
 */
public class DrawKLineF extends BasePriceFragment implements TextCallback {
    /**
     * Indexed by the number of decimal places, 0 to 5. Every axis formatter, highlight format and
     * price label picks its DecimalFormat through decimalPlaces.
     */
    public static final DecimalFormat[] decimalFormats = {NumberFormats.noDecimals, NumberFormats.oneDecimal,
            NumberFormats.twoDecimals, NumberFormats.threeDecimals, NumberFormats.fourDecimals,
            NumberFormats.fiveDecimals};
    /**
     * Static, so a value parsed in one instance's onCreate is seen by every instance. It is only
     * overwritten when the decimal argument parses as an integer.
     */
    public static int decimalPlaces = 2;
    /**
     * Static and reassigned by loadThemeColors on each onCreate, so the most recently created
     * instance sets it for all instances.
     */
    public static int titleColor = Color.parseColor("#ff2d2f3a");
    /**
     * Divisor in configureScale: the maximum horizontal zoom is the candle count divided by 25.4.
     * For example, 500 candles allow a scale of about 19.7.
     */
    private final float maxScaleX = 25.4f;
    /**
     * Snapshot of the main chart's touch matrix, shared by both charts. captureMatrix and
     * syncMatrix fill it, scaleMatrix rescales it, and the border listener overwrites it before
     * loading an older page. It stays null until one of these runs.
     */
    public Matrix touchMatrix;
    /**
     * Row of main-indicator value labels. It is hidden while the main indicator is hidden or a
     * load is running.
     */
    @BindView(R.id.data2show_master)
    FlowLayout data2show_master;
    @BindView(R.id.data2show_deputy)
    LinearLayout data2show_deputy;
    /**
     * Eight label slots for the main indicator's series. updateParameterVisibility shows only as
     * many rows as the current indicator needs.
     */
    @BindViews({R.id.parameter_master1, R.id.parameter_master2, R.id.parameter_master3, R.id.parameter_master4, R.id
            .parameter_master5, R.id.parameter_master6, R.id.parameter_master7, R.id.parameter_master8})
    TextView[] parameterMasters;
    /**
     * Shows the deputy indicator's title, or the volume text when slot 6 is active.
     */
    @BindView(R.id.parameter_deputy_default)
    TextView parameter_deputy_default;
    /**
     * Four label slots for the deputy indicator's series values, colored by
     * updateDeputyParamColors from parameterColors.
     */
    @BindViews({R.id.parameter_deputy1, R.id.parameter_deputy2, R.id.parameter_deputy3, R.id.parameter_deputy4})
    TextView[] parameterDeputys;
    @BindViews({R.id.ll_parameter_master1, R.id.ll_parameter_master2, R.id.ll_parameter_master3, R.id
            .ll_parameter_master4, R.id.ll_parameter_master5, R.id.ll_parameter_master6, R.id.ll_parameter_master7, R
            .id.ll_parameter_master8})
    LinearLayout[] ll_parameter_masters;
    /**
     * Colored dots beside each main-chart label. They take colors from parameterColors, or the
     * buy/sell color for indicator slot 4.
     */
    @BindViews({R.id.point_line1, R.id.point_line2, R.id.point_line3, R.id.point_line4, R.id.point_line5, R.id
            .point_line6, R.id.point_line7, R.id.point_line8})
    ColorCircleView[] points;
    @BindView(R.id.rl_deputy)
    RelativeLayout rl_deputy;
    @BindView(R.id.kline_chart_master)
    CombinedChart klineChartMaster;
    @BindView(R.id.kline_chart_deputy)
    CombinedChart klineChartDeputy;
    @BindView(R.id.load_view)
    RelativeLayout load_view;
    YAxis masterRightAxis;
    YAxis deputyRightAxis;
    YAxis masterLeftAxis;
    YAxis deputyLeftAxis;
    XAxis masterXAxis;
    XAxis deputyXAxis;
    Activity activity;
    /**
     * Length of one candle in seconds, from getPeriodSeconds. It stays 0 until reloadFromStart
     * first runs.
     */
    private int periodSeconds;
    /**
     * Copy of the newest candle, made in onText. Live ticks mutate it, and the first tick puts it
     * in place of the last element of klineData.
     */
    private KLineBean currentCandle;
    /**
     * Difference between the latest quote time and currentCandle.dateUnix, recomputed on each tick
     * in updateLastCandle.
     */
    private long timeGap;
    /**
     * True when the last tick opened a new candle. It chooses between a full rebuild and a
     * tail-only update in refreshIndicators and computeMasterIndicators.
     */
    private boolean isNewCandle;
    /**
     * Both come from the host activity in onAttach(Activity). The first shows high/open details
     * for a selected candle; the second shows and hides a progress indicator.
     */
    private HighOpenDisplay highOpenListener;
    private LoadingView progressCallback;
    /**
     * Slot of the main-chart indicator in indicatorData. Values 0 to 4 have their own cases in
     * computeMasterData.
     */
    private int masterIndex;
    /**
     * Deputy indicator as passed in. The slot actually used is deputyDisplayIndex, which is this
     * value plus 5.
     */
    private int deputyIndex;
    private boolean isMasterHidden;
    private boolean isDeputyHidden;
    /**
     * Last tick whose price code matched priceCode. appendCandle and updateCandleWithPrice read
     * their price from here, not from their arguments.
     */
    private PriceData latestPrice;
    /**
     * Viewport offsets in pixels. onCreate replaces these defaults with density conversions of 4,
     * 8, 18 and 60 dp.
     */
    private int offsetBottom = 36;
    private int offsetRight = 120;
    private int offsetLeft = 8;
    private int offsetTop = 16;//默认的偏移量
    private String selectedParam;
    private String priceCode;
    private String decimalText;
    private String flag;
    /**
     * Period key such as min1, hr4, day, week or month. getPeriodSeconds maps it to seconds, and
     * day, week and month change how ticks open new candles.
     */
    private String timeFlag = "day";
    /**
     * Compared with 7 in reloadFromStart: below 7 the labels include hours and minutes, otherwise
     * only the date.
     */
    private int klinePeriod = 7;
    /**
     * Pattern for the x-axis labels built in addCandle and appendCandle. reloadFromStart replaces
     * it according to klinePeriod.
     */
    private String datePattern = "yyyy-MM-dd HH:mm:ss";
    private View rootView;
    /**
     * All candles shown, oldest first. Older pages are inserted at index 0, so a candle's x
     * position on both charts equals its index here.
     */
    private List<KLineBean> klineData;
    /**
     * Rebuilt in rebuildChartData in step with klineData: one label and one CandleEntry per
     * candle, at the same index.
     */
    private ArrayList<String> dateLabels;
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Indexed [indicator slot][series][candle]. Slots 0 to 4 serve the main chart and slots 5 and
     * up the deputy chart, with one value per candle in each series.
     */
    private float[][][] indicatorData;
    /**
     * Label prefix per indicator slot and series. initIndicatorConfig points it at the
     * TechnicalIndicators table.
     */
    private String[][] parameterNames;
    /**
     * deputyIndex plus 5, the indicatorData slot used by the deputy chart. Slot 6 is volume and
     * has no indicator values; slot 5 gets a zero line on its axis.
     */
    private int deputyDisplayIndex;
    /**
     * True while the user has a candle selected. updateMasterTail skips relabeling while it is
     * set, and changeIndexes clears it.
     */
    private boolean isHighlighted;
    /**
     * The page most recently parsed in onText, oldest first. The time of its first candle becomes
     * the cursor for the next older request.
     */
    private List<KLineBean> fetchedData;
    private ListDataMsg<KLineBean> listMsg;
    /**
     * Page size reported by the server. A page with fewer candles than this sets noMoreData.
     */
    private int moreCount = 500;
    /**
     * Formatters for the deputy axis, each created on first use in updateAxisFormat and then
     * reused.
     */
    private YAxisValueFormatter defaultFormatter, hundredMillionFormatter, tenThousandFormatter, smallVolumeFormatter;
    /**
     * One volume per candle, in klineData order, filled by computeVolumes.
     */
    private List<Float> volumeList;
    /**
     * Message codes for the Handler below. Its case labels for the first seven use the same hex
     * values directly.
     */
    private final int msgRefreshBoth = 0x111;
    private final int msgRefreshMaster = 0x112;
    private final int msgRefreshDeputy = 0x113;
    private final int msgSyncMatrix = 0x122;
    private final int msgHideLoading = 0x123;
    private final int msgUpdateRange = 0x124;
    private final int msgMoveToIndex = 0x125;
    private final int msgAddMasterLines = 0x131;
    private final int msgSetMasterData = 0x141;
    private final int msgSetDeputyData = 0x142;
    private final int msgScrollToZero = 0x143;
    private final int msgScrollToIndex = 0x144;
    /**
     * Handler bound to the looper of the thread that creates the fragment. Results from
     * refreshThread and from price ticks arrive here as messages, so chart data is applied on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Redraws both charts. Clearing isBusy here ends a load cycle, so updatePrice and
                // updateLastCandle accept ticks again.
                case 0x111:
                    isBusy = false;
                    klineChartMaster.notifyDataSetChanged();
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartMaster.invalidate();//画线
                    klineChartDeputy.invalidate();
                    break;
                case 0x112:
                    klineChartMaster.notifyDataSetChanged();
                    klineChartMaster.invalidate();//画线
                    break;
                case 0x113:
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartDeputy.invalidate();
                    break;
                case 0x122:
                    // Re-reads the main matrix into touchMatrix and hands it to both touch
                    // listeners, so the next gesture starts from the current position.
                    captureMatrix();
                    ((BarLineChartTouchListener) klineChartMaster.getmChartTouchListener()).refreshMatrix(touchMatrix);
                    ((BarLineChartTouchListener) klineChartDeputy.getmChartTouchListener()).refreshMatrix(touchMatrix);
                    break;
                case 0x123:
                    // Clearing isLoading lets scheduleRefresh run again, and clearing
                    // isLoadingMore ends a left-edge page load.
                    isLoading = false;
                    isLoadingMore = false;
                    load_view.setVisibility(View.GONE);
                    break;
                case 0x124:
                    updateVisibleRange();
                    break;
                case 0x125:
                    moveToIndex(message.arg1);
                    break;
                case msgSetMasterData:
                    setMasterChartData();
                    break;
                case msgSetDeputyData:
                    setDeputyChartData();
                    break;
                case msgScrollToZero:
                    scrollToZero(true);
                    break;
                case msgScrollToIndex:
                    // Guards against views torn down or data cleared between posting the message
                    // and handling it.
                    if (klineChartDeputy != null && klineChartMaster != null && hasData()) {
                        refreshAfterLoad(message.arg1);
                    }
                    break;
                case 903:
                    // Live tick posted by updatePrice. It is applied only when its price code
                    // matches this fragment's code, so ticks for other instruments are dropped.
                    if (!TextUtils.isEmpty(priceCode)
                            && message.obj != null
                            && ((PriceData) message.obj).getPrice_code() != null
                            && priceCode.equals(((PriceData) message.obj).getPrice_code())) {
                        latestPrice = (PriceData) message.obj;
                        updateLastCandle(latestPrice);
                    }
                    break;
            }
        }
    };
    /**
     * Single worker thread for the chart data computation. Its body does nothing unless isBusy is
     * set; when it is set, the body computes both charts and calls refreshCallback.
     */
    private Thread refreshThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (isBusy) {
                computeMasterData();
                computeDeputyData();
                refreshCallback.refresh();
            }
        }
    });
    /**
     * Called once computation ends. It posts the two set-data messages, then schedules scrolling
     * and rescaling through scheduleRefresh, which runs on the calling thread.
     */
    private Refreshable refreshCallback = new Refreshable() {
        @Override
        public void refresh() {
            handler.sendEmptyMessage(msgSetMasterData);
            handler.sendEmptyMessage(msgSetDeputyData);
            scheduleRefresh();
        }
    };
    /**
     * Server time at the last pause, as returned by TimeUtil.getServerTimeInt. onResume compares
     * it with periodSeconds to decide whether to reload.
     */
    private int lastPauseTime = -1;
    /**
     * Set by scheduleRefresh and cleared by the hide-loading message 400 ms later, so further
     * refreshes in that window are dropped.
     */
    private boolean isLoading = false;
    /**
     * Set by changeIndexes so that the next scheduleRefresh keeps the leftmost visible candle
     * instead of jumping to the end.
     */
    private boolean scrollRequested = false;
    private OnChartBorderListener borderListener;
    /**
     * Index of the candle last shown through showDeputyParams. reapplyHighlight relabels it on
     * ticks when it is the newest candle.
     */
    private int highlightedIndex;
    /**
     * Whether the first page had any volume. It is only recomputed while isFirstPage holds.
     */
    private boolean hasVolume = true;
    /**
     * isLargeData is set once the series exceeds fullVisibleCount. lastSize holds the candle count
     * at the previous refreshAfterLoad, which is the base for rescaling.
     */
    private boolean isLargeData = false;
    private int lastSize = 0;
    /**
     * Load-cycle flag, set by beginLoad and refreshCharts and cleared by the refresh-both message
     * or showNoData. While it is set, ticks are ignored and left-edge loads are refused.
     */
    private boolean isBusy = false;
    private boolean isLoadingMore = false;
    /**
     * Set when the last page was shorter than moreCount. Further left-edge pulls then only bounce
     * back with a toast.
     */
    private boolean noMoreData = false;
    /**
     * Time of the oldest candle loaded so far, passed to the fetcher as the paging cursor.
     * reloadFromStart resets it to 0.
     */
    private long requestTime = 0;
    /**
     * Both are in seconds. onRefreshLeft allows a new page only 3 or more seconds after the
     * previous one.
     */
    private long lastLoadTime = 0;
    private long nowSeconds = 0;
    /**
     * Pages loaded since the last reload, where 1 means only the newest page. onRefreshLeft stops
     * requesting once it exceeds 7.
     */
    private int pageCount = 1;
    private int backgroundColor = Color.parseColor("#ff1b1c21");
    private final float dashLength = 6f;
    private final float dashGap = 6f;
    private final float dragFriction = 0.75f;
    /**
     * Horizontal zoom applied by configureScale: candle count divided by 45 using integer
     * division. For example, 500 candles give 11.
     */
    private float scaleX = 10;
    private final float defaultScale = 1f;
    /**
     * Passed to refreshAfterLoad to mean "no target". moveToIndex turns any out-of-range index
     * into the newest candle.
     */
    private final int invalidIndex = -1;
    private int textColor = Color.parseColor("#ffc8cfe5");//默认选择k线、macd颜色
    private int secondaryTextColor = Color.parseColor("#ffc8cfe5");
    private int borderColor = Color.parseColor("#ff2d2f3a");
    /**
     * With more candles than this, the chart zooms between 20 and 108 visible candles; otherwise
     * exactly 45 slots are shown. It is also the divisor in configureScale.
     */
    private final int fullVisibleCount = 45;
    private final int minVisibleCount = 20;
    private final int maxVisibleCount = 108;
    /**
     * Right-side drag offset given to both charts when there are more than 108 candles, and 0
     * otherwise.
     */
    private float dragOffsetX = 98;
    /**
     * Latest value of each main-chart line, used to replace the last line points on a tick. The
     * slot after the last series can hold the close.
     */
    private float[] masterValues = new float[9];
    /**
     * Latest value of each deputy series, written by computeDeputyValues and computeDeputyTrailing
     * and appended by setDeputyLatest.
     */
    private float[] deputyLatestValues = new float[10];
    /**
     * Time of the last throttled main-indicator tail update; see computeMasterIndicators.
     */
    private long lastRefreshMillis = -1;
    private final int parameterCount = 8;
    /**
     * Title per indicator slot, made of the code followed by its parameters in parentheses. Built
     * in initIndicatorConfig.
     */
    private String[] indicatorTitles;
    /**
     * Peak and sum of volume over klineData, from computeVolumes. The peak sets the deputy volume
     * axis and its unit.
     */
    private float maxVolume;
    private double totalVolume;
    /**
     * Scratch state for the tail-only indicator updates: the last candle index and the values just
     * computed for it.
     */
    private int indicatorLastIndex;
    private float[] indicatorValues;
    private int deputyLastIndex;
    private float[] deputyValues;
    /**
     * Parsed colors per indicator slot and series, read from PriceConfig in initIndicatorConfig.
     */
    private int[][] parameterColors;
    /**
     * Set in onAttach and cleared in releaseResources. Tick handling and onText do nothing while
     * it is null.
     */
    private Context context;
    /**
     * Candle index whose main values onChartReleased last showed.
     */
    private int highlightPos = 0;

    public DrawKLineF() {
    }

    @Override
    public void updatePrice(PriceData priceData) {
        if (null != context && !isBusy && null != priceData) {
            Message message = handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initColor() {
        //默认颜色
        for (int i = 0; i < parameterMasters.length; i++) {
            parameterMasters[i].setTextColor(textColor);
        }
        parameter_deputy_default.setTextColor(textColor);
    }

    private void interruptRefresh() {
        // Only sets the interrupt flag. The worker's body does not check it, so work already in
        // progress runs to its end.
        if (null != refreshThread) {
            if (!refreshThread.isInterrupted()) {
                refreshThread.interrupt();
            }
        }
    }

    private void startRefresh() {
        // On the first page the data is computed on the calling thread and the set-data messages
        // are posted right away. For older pages the same work goes to the worker through
        // startLoading.
        if (isFirstPage()) {
            computeMasterData();
            computeDeputyData();
            handler.sendEmptyMessage(msgSetMasterData);
            handler.sendEmptyMessage(msgSetDeputyData);
            scheduleRefresh();
        } else {
            startLoading();
        }
    }

    private void stopLoading() {
        isBusy = false;
        runRefreshThread();
    }

    private void startLoading() {
        isBusy = true;
        runRefreshThread();
    }

    private void runRefreshThread() {
        // A Thread can be started only once. The first call starts refreshThread, and every later
        // call goes through run() on the calling thread instead.
        if (Thread.State.NEW == refreshThread.getState()) {
            refreshThread.start();
        } else {
            refreshThread.run();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            progressCallback = (LoadingView) context;
            highOpenListener = (HighOpenDisplay) context;
            activity = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause time for onResume's staleness check.
        lastPauseTime = TimeUtil.getServerTimeInt(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TimeUtil.getServerTimeInt(context) - lastPauseTime > periodSeconds - 10) {
            reloadFromStart();
        } else if (PriceConfig.isRefresh4KLine(context)) {
            initIndicatorConfig();
            PriceConfig.setRefresh4KLine(context, false);
            refreshCharts();
            updateParameterVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadThemeColors();
        selectedParam = getArguments().getString("selected");
        priceCode = getArguments().getString("code");
        decimalText = getArguments().getString("decimal");
        getArguments().getString("lastclose");
        flag = getArguments().getString("flag");
        timeFlag = getArguments().getString("timeflag");
        klinePeriod = getArguments().getInt("k_MinValue");
        masterIndex = getArguments().getInt("indexMaster");
        deputyIndex = getArguments().getInt("indexDeputy");
        // Deputy indicators come after the five main-chart slots in indicatorData, hence the
        // offset of 5.
        deputyDisplayIndex = deputyIndex + 5;
        isMasterHidden = getArguments().getBoolean("isGoneMasterIndex");
        isDeputyHidden = getArguments().getBoolean("isGoneDeputyChart");
        // decimalPlaces is static and indexes decimalFormats, so it must be between 0 and 5. A
        // non-numeric argument keeps the previous value.
        if (!"".equals(decimalText) && decimalText != null) {
            try {
                decimalPlaces = Integer.valueOf(decimalText);
            } catch (NumberFormatException e) {
            }
        }
        // A missing flag falls back to the default value passed to the fetcher.
        if (flag == null) {
            flag = "hq";
        }
        // Replaces the pixel defaults with density-scaled values.
        offsetLeft = DensityUtil.dpToPx(getContext(), 4f);
        offsetTop = DensityUtil.dpToPx(getContext(), 8f);
        offsetBottom = DensityUtil.dpToPx(getContext(), 18f);
        offsetRight = DensityUtil.dpToPx(getContext(), 60f);
        initIndicatorConfig();
        // Gives onResume a baseline for its staleness check.
        lastPauseTime = TimeUtil.getServerTimeInt(context);
        stopLoading();// 首先停止可能有的刷新线程
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. Views are rebound and
        // listeners set on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m122kline_f, container, false);
            rootView.setBackgroundColor(backgroundColor);
        }
        // Binding must come before bindChartListeners and initColor, which both use the bound
        // views.
        ButterKnifeBinder.bind(this, rootView);
        bindChartListeners();
        initColor();
        return rootView;
    }

    private void bindChartListeners() {
        // Each chart gets a gesture listener that copies its matrix to the other chart. Both get
        // the shared border listener and a selection listener that mirrors the highlight onto the
        // other chart. setupDeputyChart also sets the viewport offsets of both charts.
        klineChartDeputy.setOnChartGestureListener(new KLineGestureListener(klineChartDeputy, klineChartMaster, 2));
        klineChartMaster.setOnChartGestureListener(new KLineGestureListener(klineChartMaster, klineChartDeputy, 1));
        klineChartDeputy.setOnChartGestureListener(new KLineGestureListener(klineChartDeputy, klineChartMaster, 2));
        setupBorderListener();
        setupMasterChart();
        setupDeputyChart();
        klineChartDeputy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isHighlighted = true;
                h.setDf(decimalFormats[decimalPlaces]);
                klineChartMaster.highlightValues(new Highlight[]{h});
                showDeputyParams(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                clearHighlight();
            }
        });

        klineChartMaster.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isHighlighted = true;
                h.setDf(decimalFormats[decimalPlaces]);
                klineChartDeputy.highlightValues(new Highlight[]{h});
                showDeputyParams(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                clearHighlight();
            }
        });
    }

    private void clearHighlight() {
        // Clears the selection flag and both chart highlights. Callers reset the labels
        // separately.
        isHighlighted = false;
        klineChartMaster.highlightValue(null);
        klineChartDeputy.highlightValue(null);
    }

    private void setupMasterChart() {
        //设置k线主图部分
        klineChartMaster.setLoadingColor(textColor);
        klineChartMaster.setDrawBorders(true);
        klineChartMaster.setBorderWidth(0.6f);
        klineChartMaster.setBorderColor(borderColor);
        klineChartMaster.setDescription("");//设置描述
        klineChartMaster.setDragEnabled(true);// 可拖拽
        klineChartMaster.setScaleYEnabled(false);
        klineChartMaster.setNoDataText("");
        klineChartMaster.setNoDataTextColor(textColor);
        klineChartMaster.setAutoScaleMinMaxEnabled(true);
        //设置图例
        Legend legend = klineChartMaster.getLegend();
        legend.setEnabled(false);//不显示图例
        //x轴在底部
        masterXAxis = klineChartMaster.getXAxis();
        masterXAxis.setDrawLabels(true);
        masterXAxis.setDrawGridLines(true);//分割线
        masterXAxis.enableGridDashedLine(dashLength, dashGap, 0f);
        masterXAxis.setDrawAxisLine(false);//底部坐标轴线
        masterXAxis.setTextColor(textColor);
        masterXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        masterXAxis.setGridColor(borderColor);

        //左边Y轴
        masterLeftAxis = klineChartMaster.getAxisLeft();
        masterLeftAxis.setDrawLabels(false);
        masterLeftAxis.setDrawGridLines(false);
        masterLeftAxis.setDrawAxisLine(false);
        // The left axis draws no labels but gets the same price formatter as the right axis.
        YAxisValueFormatter decimalFormatter2 = new DecimalAxisFormatter(decimalFormats[decimalPlaces]);
        masterLeftAxis.setValueFormatter(decimalFormatter2);
        masterRightAxis = klineChartMaster.getAxisRight();
        masterRightAxis.setDrawLabels(true);
        masterRightAxis.setLabelCount(5, true);
        masterRightAxis.setDrawGridLines(true);
        masterRightAxis.enableGridDashedLine(dashLength, dashGap, 0f);
        masterRightAxis.setDrawAxisLine(false);
        masterRightAxis.setTextColor(textColor);
        masterRightAxis.setGridColor(borderColor);
        masterRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        YAxisValueFormatter decimalFormatter = new DecimalAxisFormatter(decimalFormats[decimalPlaces]);
        masterRightAxis.setValueFormatter(decimalFormatter);
        klineChartMaster.setAutoScaleMinMaxEnabled(true);
        klineChartMaster.setDragDecelerationEnabled(true);
        klineChartMaster.setDragDecelerationFrictionCoef(dragFriction);
    }

    private void setupDeputyChart() {
        //设置k线副图部分
        klineChartDeputy.setLoadingColor(textColor);
        klineChartDeputy.setDrawBorders(true);
        klineChartDeputy.setBorderWidth(0.6f);
        klineChartDeputy.setBorderColor(borderColor);
        klineChartDeputy.setDescription("");//设置描述
        klineChartDeputy.setDragEnabled(true);// 可拖拽
        klineChartDeputy.setScaleYEnabled(false);
        klineChartDeputy.setNoDataText("");
        klineChartDeputy.setAutoScaleMinMaxEnabled(true);
        //设置图例
        Legend legend = klineChartDeputy.getLegend();
        legend.setEnabled(false);//不显示图例
        //设置X轴
        deputyXAxis = klineChartDeputy.getXAxis();
        deputyXAxis.setDrawLabels(false);
        deputyXAxis.setDrawGridLines(true);//分割线
        deputyXAxis.enableGridDashedLine(dashLength, dashGap, 0f);
        deputyXAxis.setDrawAxisLine(false);
        deputyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        deputyXAxis.setGridColor(borderColor);
        //设置Y轴
        deputyLeftAxis = klineChartDeputy.getAxisLeft();
        deputyLeftAxis.setDrawLabels(false);

        deputyLeftAxis.setDrawGridLines(false);
        deputyLeftAxis.setDrawAxisLine(false);


        deputyRightAxis = klineChartDeputy.getAxisRight();
        deputyRightAxis.setDrawLabels(true);
        deputyRightAxis.setLabelCount(3, true);
        deputyRightAxis.setDrawGridLines(true);
        deputyRightAxis.enableGridDashedLine(dashLength, dashGap, 0f);
        deputyRightAxis.setDrawAxisLine(false);
        deputyRightAxis.setTextColor(textColor);
        deputyRightAxis.setGridColor(borderColor);
        deputyRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        klineChartDeputy.setAutoScaleMinMaxEnabled(true);
        klineChartDeputy.setDragDecelerationEnabled(true);
        klineChartDeputy.setDragDecelerationFrictionCoef(dragFriction);
        updateAxisFormat(deputyDisplayIndex);
        // Both charts use the same left and right offsets so their candles line up vertically. For
        // the deputy, the small left value is used as its top and the top value as its bottom.
        klineChartMaster.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
        klineChartDeputy.setViewPortOffsets(offsetLeft, offsetLeft, offsetRight, offsetTop);
    }

    private void updateAxisFormat(int deputyIndex) {
        // For slot 6 the axis runs from 0 to maxVolume, and the unit follows the peak: at least
        // 1e8 uses the hundred-million formatter, at least 100000 the ten-thousand one, and
        // anything lower the plain one. For example, a peak of 250000 picks the ten-thousand
        // formatter. Other slots get automatic bounds and the price formatter.
        if (deputyIndex == 6) {
            deputyRightAxis.setAxisMinValue(0);
            // With no volume loaded yet, the top of the axis is left automatic.
            if (maxVolume > 0) {
                deputyRightAxis.setAxisMaxValue(maxVolume);
            } else {
                deputyRightAxis.resetAxisMaxValue();
            }
            if (maxVolume >= 1e8f) {
                if (hundredMillionFormatter == null) {
                    hundredMillionFormatter = AxisFormatters.instance.createHundredMillionFormatter();
                }
                deputyRightAxis.setValueFormatter(hundredMillionFormatter);
            } else if (maxVolume >= 100000f) {
                if (tenThousandFormatter == null) {
                    tenThousandFormatter = AxisFormatters.instance.createTenThousandHandFormatter();
                }
                deputyRightAxis.setValueFormatter(tenThousandFormatter);
            } else {
                if (smallVolumeFormatter == null) {
                    smallVolumeFormatter = AxisFormatters.instance.createHandFormatter();
                }
                deputyRightAxis.setValueFormatter(smallVolumeFormatter);
            }
        } else {
            deputyRightAxis.resetAxisMinValue();
            deputyRightAxis.resetAxisMaxValue();
            // Created once with the precision in effect at that moment, then reused afterwards.
            if (defaultFormatter == null) {
                defaultFormatter = AxisFormatters.instance.createDecimalFormatter(decimalFormats[decimalPlaces]);
            }
            deputyRightAxis.setValueFormatter(defaultFormatter);
        }
    }

    private void setupLayout() {
        // Final step of rebuildChartData. It restores the label rows hidden by beginLoad, sets up
        // the zero line and colors, then starts the chart data computation.
        updateMasterVisibility();
        data2show_deputy.setVisibility(View.VISIBLE);
        // Only slot 5 draws a zero line on the deputy axis.
        if (deputyDisplayIndex == 5) {
            deputyRightAxis.setDrawZeroLine(true);
            deputyRightAxis.setZeroLineColor(Color.parseColor("#f847bd"));
        } else {
            deputyRightAxis.setDrawZeroLine(false);
        }
        updateDeputyParamColors();
        startRefresh();
    }

    private void scheduleRefresh() {
        // Picks where to scroll after new data. After a left-edge page the index equals the new
        // page's size, which is where the previously oldest candle now sits; after an indicator
        // change it is the current left edge; otherwise -1, which moveToIndex turns into the
        // newest candle. For example, a 500-candle page prepended to 500 gives index 500.
        // isLoading stays set until the hide-loading message, so a second call in that window does
        // nothing.
        if (!isLoading) {
            isLoading = true;
            if (isLoadingMore && hasFetchedData()) {
                refreshAfterLoad(fetchedData.size());
            } else if (scrollRequested) {
                scrollRequested = false;
                refreshAfterLoad(lowestVisibleIndex());
            } else {
                refreshAfterLoad(invalidIndex);
            }
        }
    }

    private void setMasterChartData() {
        // When the newest candle is on screen its values are shown; otherwise the labels show the
        // last candle of the latest fetched page. context is null after releaseResources.
        if (context != null) {
            klineChartMaster.setData(masterData);
            if (isRightmostVisible()) {
                showMasterParams(klineData.size() - 1);
            } else {
                showMasterParams(fetchedData.size() - 1);
            }
        }
    }

    private void setDeputyChartData() {
        klineChartDeputy.setData(deputyData);
        showDeputyDefault();
    }

    /**
     * Built by computeMasterData and computeDeputyData, and applied by the set-data messages or by
     * applyChartData.
     */
    CombinedData masterData, deputyData;

    public void moveChartsToEnd() {
        // Scrolls both charts so the newest candle is in view and redraws immediately.
        if (klineChartDeputy != null && klineChartMaster != null && hasData()) {
            updateVisibleRange();
            klineChartDeputy.moveViewToX(klineData.size() - 1);
            klineChartMaster.moveViewToX(klineData.size() - 1);
            sendRefreshNow();
        }
    }

    private void updateVisibleRange() {
        // For example, with 300 candles the user can zoom between 20 and 108 visible candles,
        // while with 30 candles the range is fixed at 45 slots.
        if (hasData()) {
            if (klineData.size() > fullVisibleCount) {
                klineChartMaster.setVisibleXRange(minVisibleCount, maxVisibleCount);
                klineChartDeputy.setVisibleXRange(minVisibleCount, maxVisibleCount);
            } else {
                klineChartMaster.setVisibleXRange(fullVisibleCount, fullVisibleCount);
                klineChartDeputy.setVisibleXRange(fullVisibleCount, fullVisibleCount);
            }
        }
    }

    public void refreshAfterLoad(int i) {
        // Runs after a data change. The first time the series exceeds 45 candles, the zoom is set
        // from the count and recorded in touchMatrix. On later calls the recorded zoom is
        // multiplied by the growth ratio, so going from 500 to 1000 candles doubles it. Then both
        // charts scroll to the given index.
        if (klineChartDeputy != null && klineChartMaster != null && hasData()) {
            int dataSize = klineData.size();
            if (dataSize > fullVisibleCount) {
                if (!isLargeData) {
                    isLargeData = true;
                    configureScale(dataSize);
                    captureMatrix();
                } else {
                    scaleMatrix(touchMatrix, lastSize, dataSize);
                    scheduleMatrixSync();
                }
                moveToIndex(i);
            } else {
                isLargeData = false;
                configureScale(dataSize);
                scheduleRefreshDelayed();
            }
            // Visible-range limits are applied 200 ms later through the update-range message, and
            // lastSize becomes the base for the next rescale.
            handler.sendEmptyMessageDelayed(msgUpdateRange, 200L);
            lastSize = dataSize;
        }
        // Always schedules hiding the overlay, even without data, so isLoading gets cleared.
        scheduleHideLoading();
    }

    public void moveToIndex(int index) {
        if (klineChartDeputy != null && klineChartMaster != null && hasData()) {
            // For example, index -1 with 300 candles becomes 299.
            if (index < 0 || index >= klineData.size()) {
                index = klineData.size() - 1;
            }
            klineChartDeputy.moveViewToX(index);
            klineChartMaster.moveViewToX(index);
            scheduleRefreshDelayed();
        }
    }

    /**
     * Delays used here: hiding the overlay and syncing the matrix wait 400 ms, redraws wait 200
     * ms.
     */
    private void scheduleHideLoading() {
        handler.sendEmptyMessageDelayed(msgHideLoading, 400);
    }

    private void scheduleMatrixSync() {
        handler.sendEmptyMessageDelayed(msgSyncMatrix, 400);
    }

    private void scheduleRefreshDelayed() {
        handler.sendEmptyMessageDelayed(msgRefreshBoth, 200);
    }

    private void sendRefreshNow() {
        handler.sendEmptyMessage(msgRefreshBoth);
    }

    private void scheduleMasterRefresh() {
        handler.sendEmptyMessageDelayed(msgRefreshMaster, 200);
    }


    /*************************************外部可操作方法*************************************************/
    public void updateParameters(String selectedParam, String priceCode, String timeFlag, int klinePeriod, int
            masterIndex, int deputyIndex, boolean isMasterHidden, boolean isDeputyHidden) {
        // Switching instrument or period replaces every setting and reloads from the newest page.
        this.selectedParam = selectedParam;
        this.priceCode = priceCode;
        this.timeFlag = timeFlag;
        this.klinePeriod = klinePeriod;
        this.masterIndex = masterIndex;
        // The axis is reformatted before the fields change, using the new slot directly.
        updateAxisFormat(deputyIndex + 5);
        this.deputyIndex = deputyIndex;
        this.isMasterHidden = isMasterHidden;
        this.isDeputyHidden = isDeputyHidden;
        deputyDisplayIndex = deputyIndex + 5;
        reloadFromStart();
    }

    public void changeIndexes(int masterIndex, int deputyIndex) {
        // Changes indicators on the loaded data without refetching. It does nothing without data
        // or when both indices are unchanged. scrollRequested keeps the current left edge, and the
        // selection is cleared.
        if (hasData() && (this.masterIndex != masterIndex || this.deputyIndex != deputyIndex)) {
            this.masterIndex = masterIndex;
            updateAxisFormat(deputyIndex + 5);
            this.deputyIndex = deputyIndex;
            deputyDisplayIndex = deputyIndex + 5;
            updateParameterVisibility();
            scrollRequested = true;
            refreshCharts();
            isHighlighted = false;
            highlightedIndex = invalidIndex;
        }
    }

    public void setMasterIndexVisible(boolean isGone) {
        // Hiding the main indicator rebuilds the main chart as candles only; showing it recomputes
        // the indicator. Only the main chart is redrawn.
        isMasterHidden = isGone;
        updateMasterVisibility();
        if (klineChartMaster != null) {
            if (isGone) {
                masterData = KLineChartBuilder.combineCandleAndLines(context, true, klineData, null, dateLabels,
                        candleEntries);
            } else {
                computeMasterData();
            }
            klineChartMaster.setData(masterData);
            scheduleMasterRefresh();
        }
    }

    /*************************************数据转换*************************************************/
    private String formatPrice(float priceValue, int decimalPlaces) {
        String priceString;
        try {
            // Rounds half up (BigDecimal rounding mode 4) after widening the float to its exact
            // binary value; for example, 0.125 with 2 places gives 0.13. NaN and infinities make
            // BigDecimal throw NumberFormatException, which routes to formatPriceFallback.
            priceString = (new BigDecimal(priceValue)).setScale(decimalPlaces, 4).toPlainString();
        } catch (NumberFormatException ignored) {
            priceString = formatPriceFallback(priceValue, decimalPlaces);
        }
        return priceString;
    }

    private String formatPriceFallback(float priceValue, int decimalPlaces) {
        int counter = 0;
        String vv = String.valueOf(priceValue);
        StringBuilder n = new StringBuilder();
        int le = vv.length();
        int loc = vv.indexOf(".");
        if (loc >= 0) {
            int end = loc + decimalPlaces;
            if (le >= end) {
                return vv.substring(0, loc + decimalPlaces);
            }
            n.append(vv);
            int padding = end - le;
            for (; counter < padding; counter++) {
                n.append("0");
            }
        } else {
            n.append(".");
            for (; counter < decimalPlaces; counter++) {
                n.append("0");
            }
        }
        return n.toString();
    }

    private void rebuildChartData() {
        // Clears labels and entries in place and allocates fresh indicator arrays. computeVolumes
        // then rebuilds labels and entries, and setupLayout starts the chart computation. Runs on
        // every load and every settings change.
        if (dateLabels == null) {
            dateLabels = new ArrayList<>();
        } else {
            dateLabels.clear();
        }
        if (candleEntries == null) {
            candleEntries = new ArrayList<>();
        } else {
            candleEntries.clear();
        }
        // Every slot starts as four zero-filled series as long as the candle list.
        indicatorData = new float[TechnicalIndicators.allIndicatorCodes.length][4][klineData.size()];
        computeVolumes();
        setupLayout();
    }

    private void computeVolumes() {
        // One pass builds the candle entries, the labels and the volume statistics. The axis is
        // then reformatted with the new peak.
        if (volumeList == null) {
            volumeList = new ArrayList<>();
        } else {
            volumeList.clear();
        }
        maxVolume = 0;
        totalVolume = 0;
        int count = klineData.size();
        for (int i = 0; i < count; i++) {
            addCandle(i, klineData.get(i));
            float vol = klineData.get(i).vol;
            maxVolume = Math.max(maxVolume, vol);
            totalVolume += vol;
            volumeList.add(Float.valueOf(vol));
        }
        updateAxisFormat(deputyDisplayIndex);
        // hasVolume is fixed by the first page; older pages do not change it.
        if (isFirstPage()) {
            hasVolume = totalVolume > 0;
        }
    }

    private void addCandle(int index, KLineBean point) {
        // dateUnix is formatted as epoch seconds. The entry's x value equals the candle's index in
        // klineData.
        String sv = TimeUtil.formatEpochSeconds(Long.valueOf(point.dateUnix), datePattern);
        dateLabels.add(sv);
        candleEntries.add(new CandleEntry(index, point.high, point.low, point.open, point.close));
    }

    private void configureScale(int n) {
        // Multiplies both touch matrices, on top of their current scale, by count divided by 45
        // (integer division), and caps zoom at count divided by 25.4. For example, 500 candles
        // give a scale factor of 11 and a maximum of about 19.7.
        float maxScale = n / maxScaleX;
        scaleX = n / fullVisibleCount;
        ViewPortHandler viewPortHandler = klineChartDeputy.getViewPortHandler();
        viewPortHandler.setMaximumScaleX(maxScale);
        Matrix matrix = viewPortHandler.getMatrixTouch();
        matrix.postScale(scaleX, defaultScale);
        ViewPortHandler viewPortHandler2 = klineChartMaster.getViewPortHandler();
        viewPortHandler2.setMaximumScaleX(maxScale);
        Matrix matrix2 = viewPortHandler2.getMatrixTouch();
        matrix2.postScale(scaleX, defaultScale);
    }

    /*************************************拉取更多数据*************************************************/
    // 滑动到左边加载更多的标志，用于请求数据的时候
    private void setupBorderListener() {
        // One listener serves both charts. Pulling past the left edge loads an older page only
        // when data exists, no load is running, and 3 s have passed since the last page;
        // otherwise, or after seven extra pages or a short page, both charts bounce back 200 ms
        // later. pageCount rises from 1 to 8, so at most seven older pages are loaded.
        DrawKLineF.this.borderListener = new OnChartBorderListener() {
            @Override
            public void onRefreshLeft(Matrix matrix) {
                if (noMoreData || pageCount > 7) {
                    handler.sendEmptyMessageDelayed(msgScrollToZero, 200L);
                    MyApplication.setToast("加载完成!");
                } else {
                    nowSeconds = System.currentTimeMillis() / 1000L;
                    if (hasData() && hasFetchedData() && !isBusy && (lastLoadTime <= 0 || nowSeconds - lastLoadTime >= 3)) {
                        pageCount++;
                        // The pulled matrix is kept so that refreshAfterLoad can rescale from it.
                        touchMatrix.set(matrix);
                        loadMoreLeft();
                    } else {
                        handler.sendEmptyMessageDelayed(msgScrollToZero, 200L);
                    }
                }
            }

            @Override
            public void onCancelLeft() {

            }

            @Override
            public void onRefreshRight(Matrix matrix) {

            }

            @Override
            public void onCancelRight() {

            }
        };
        klineChartMaster.setOnChartBorderListener(borderListener);
        klineChartDeputy.setOnChartBorderListener(borderListener);
    }

    private void showLoading() {
        load_view.setVisibility(View.VISIBLE);
    }

    private void scrollToZero(boolean isMove) {
        // Moves only when asked. After a left-edge load, the charts bounce back only if the page
        // came back empty.
        scrollToZeroInternal(isMove);
    }

    private void scrollToZeroInternal(boolean isMove) {
        if (isMove) {
            ((BarLineChartTouchListener) klineChartMaster.getmChartTouchListener()).scroll2Zero();
            ((BarLineChartTouchListener) klineChartDeputy.getmChartTouchListener()).scroll2Zero();
        }
    }

    private boolean isFirstPage() {
        // True until the first older page is requested.
        return pageCount < 2;
    }

    private void loadMoreLeft() {
        ((BarLineChartTouchListener) klineChartMaster.getmChartTouchListener()).scroll2EndLeft();
        ((BarLineChartTouchListener) klineChartDeputy.getmChartTouchListener()).scroll2EndLeft();
        showLoading();
        lastLoadTime = nowSeconds;
        isLoadingMore = true;
        requestData();
    }

    private void reloadFromStart() {
        // Full reload: resets paging and the cursor, recomputes the period and the label pattern,
        // and requests the newest page.
        updateParameterVisibility();
        pageCount = 1;
        periodSeconds = getPeriodSeconds();
        if (klinePeriod < 7) {
            datePattern = "yyyy-MM-dd HH:mm";
        } else {
            datePattern = "yyyy-MM-dd";
        }
        isLoadingMore = false;
        requestTime = 0;
        requestData();
    }

    private void beginLoad() {
        // Opens a load cycle. isBusy blocks ticks and left-edge loads, and both label rows stay
        // hidden until setupLayout or showNoData.
        isHighlighted = false;
        noMoreData = false;
        isBusy = true;
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        progressCallback.progressVisible();
    }

    private void hideProgress() {
        progressCallback.progressGone();
    }

    private void requestData() {
        // The fetcher reports back through onText.
        beginLoad();
        new KLineFetcher().loadKline(flag, selectedParam, priceCode, timeFlag, requestTime, getContext(), this);
    }

    private void showNoData() {
        // Ends the cycle without drawing and shows the empty text on the main chart.
        isBusy = false;
        klineChartMaster.setNoDataText("暂无数据");
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
    }

    @Override
    public void onText(String result) {
        if (null != context) {
            hideProgress();
            if (fetchedData == null) {
                fetchedData = new ArrayList<>();
            } else {
                fetchedData.clear();
            }
            listMsg = DataParse.getListDataMsg(result);
            if (listMsg != null && listMsg.data != null) {
                moreCount = listMsg.more;
                fetchedData.addAll(listMsg.data);
                // For example, 320 candles when 500 were expected marks the start of the available
                // history.
                if (fetchedData.size() < moreCount) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                if (hasFetchedData()) {
                    requestTime = fetchedData.get(0).dateUnix;
                    if (klineData == null) {
                        klineData = new ArrayList<>();
                    }
                    if (isLoadingMore) {
                        klineData.addAll(0, fetchedData);
                    } else {
                        // A copy, not the list element. updateCandleWithPrice later puts this copy
                        // in place of the last element.
                        KLineBean lastPoint = fetchedData.get(fetchedData.size() - 1);
                        currentCandle = new KLineBean();
                        currentCandle.dateUnix = lastPoint.dateUnix;
                        currentCandle.open = lastPoint.open;
                        currentCandle.close = lastPoint.close;
                        currentCandle.high = lastPoint.high;
                        currentCandle.low = lastPoint.low;
                        currentCandle.vol = lastPoint.vol;
                        klineData.clear();
                        klineData.addAll(fetchedData);
                    }
                }
            }
            // An empty older page makes the charts bounce back from the left edge.
            if (isLoadingMore) {
                scrollToZero(!hasFetchedData());
            }
            refreshCharts();
        }
    }

    public void refreshCharts() {
        // Starts the drawing half of a load cycle. isBusy stays set until the refresh-both
        // message; without data, the empty text is shown instead.
        isBusy = true;
        if (hasData()) {
            if (klineData.size() > maxVisibleCount) { //多于108个k线数据 给留右侧偏移量
                klineChartMaster.setDragOffsetX(dragOffsetX, 0);
                klineChartDeputy.setDragOffsetX(dragOffsetX, 0);
            } else { //不多于108个k线数据 去掉右侧偏移量
                klineChartMaster.setDragOffsetX(0, 0);
                klineChartDeputy.setDragOffsetX(0, 0);
            }
            showLoading();
            rebuildChartData();
        } else {
            showNoData();
        }
    }

    private boolean hasData() {
        return klineData != null && klineData.size() > 0;
    }

    private boolean hasFetchedData() {
        return fetchedData != null && fetchedData.size() > 0;
    }

    private void loadThemeColors() {
        // Reads dark mode through the activity set in onAttach(Activity), then picks the
        // background, border, title and text colors.
        if (SettingsPrefs.isDarkMode(activity)) {
            //设置底色值，夜间
            backgroundColor = getResources().getColor(R.color.activity_bg_night);
            //设置边框线颜色
            borderColor = getResources().getColor(R.color.divider_bg_night);
            titleColor = getResources().getColor(R.color.item_title_color_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            //设置底色值，日间
            backgroundColor = getResources().getColor(R.color.activity_bg);
            //设置边框线颜色
            borderColor = Color.parseColor("#ff646464");
            titleColor = getResources().getColor(R.color.divider_bg_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }
    }

    private synchronized void updateLastCandle(PriceData priceData) {
        // Folds a tick into the series. For day, week and month periods, a quote more than one
        // period after the current candle's time opens a new candle dated one period later; for
        // example, with day, a quote 90000 s later opens one dated +86400. A tick that would only
        // update is ignored when its price equals the current close. Nothing happens during a load
        // cycle, without data, or before onText sets currentCandle.
        if (null != context && !isBusy && null != currentCandle && hasData() && null != priceData) {
            isNewCandle = false;
            timeGap = Long.parseLong(priceData.getPrice_quotetime()) - this.currentCandle.dateUnix;
            boolean isDay = timeFlag.equals("day") || timeFlag.equals("week") || timeFlag.equals("month");
            if (isDay) {
                if (timeGap > periodSeconds) { //新数据时间减去上一次close的时间大于期间时间，认为大于一个周期 就算是新增数据 ，否则算append
                    currentCandle = appendCandle(this.currentCandle, periodSeconds);
                    isNewCandle = true;
                } else {
                    if (currentCandle.close == Float.valueOf(priceData.getPrice_last()).floatValue()) {
                        return;
                    }
                    currentCandle = updateCandleWithPrice(this.currentCandle);
                    isNewCandle = false;
                }
            } else if (this.timeGap > 0 && this.timeGap < this.periodSeconds * 2) {
                this.currentCandle = this.appendCandle(this.currentCandle, this.periodSeconds);
                this.isNewCandle = true;
            } else {
                if (this.currentCandle.close == Float.valueOf(priceData.getPrice_last()).floatValue()) {
                    return;
                }
                this.currentCandle = this.updateCandleWithPrice(this.currentCandle);
                this.isNewCandle = false;
            }

            refreshIndicators(this.isNewCandle);
        }
    }

    private KLineBean updateCandleWithPrice(KLineBean candle) {
        // 修改数组最后一个数据的close ，如果当前价最高或者最低 则更新对应的最高，最低价
        if (TimeAndNumberUtils.parseFloatOrZero(latestPrice.getPrice_last()) > candle.high) {
            candle.high = Float.valueOf(latestPrice.getPrice_last());
        }
        if (TimeAndNumberUtils.parseFloatOrZero(latestPrice.getPrice_last()) < candle.low) {
            candle.low = Float.valueOf(latestPrice.getPrice_last());
        }
        candle.close = Float.valueOf(latestPrice.getPrice_last());
        klineData.remove(klineData.size() - 1);
        klineData.add(candle);
        // The candle drawn for it follows the tick too.
        candleEntries.set(candleEntries.size() - 1, new CandleEntry(klineData.size() - 1, candle.high, candle.low, candle.open, candle.close));
        return candle;
    }

    private KLineBean appendCandle(KLineBean candle, int period) {
        // Creates a candle dated one period after the given one, flat at the tick price. Its
        // volume is 1 when the series has any volume and keeps the default otherwise. Labels and
        // entries grow in step so the indexes stay aligned.
        KLineBean newCandle = new KLineBean();
        if (this.totalVolume > 0) {
            newCandle.vol = 1;
        }
        newCandle.dateUnix = candle.dateUnix + period;
        newCandle.open = Float.valueOf(latestPrice.getPrice_last());
        newCandle.close = Float.valueOf(latestPrice.getPrice_last());
        newCandle.high = Float.valueOf(latestPrice.getPrice_last());
        newCandle.low = Float.valueOf(latestPrice.getPrice_last());
        klineData.add(newCandle);

        String sv = TimeUtil.formatEpochSeconds(Long.valueOf(newCandle.dateUnix), datePattern);
        dateLabels.add(sv);
        candleEntries.add(new CandleEntry(klineData.size() - 1, newCandle.high, newCandle.low, newCandle.open, newCandle.close));
        return newCandle;
    }


    private synchronized void refreshIndicators(boolean isNewCandle) {
        // After a new candle, or with at most 108 candles, both charts are rebuilt from scratch;
        // otherwise only the last main and deputy entries are replaced. A redraw is sent only when
        // the newest candle is on screen.
        if (!isBusy) {
            reapplyHighlight();
            if (isNewCandle || klineData.size() <= maxVisibleCount) {
                computeMasterData();
                if (!isDeputyHidden) {
                    computeDeputyData();
                }
                applyChartData();
            } else {
                updateMasterParams();
                updateDeputyLatest(isNewCandle);
            }

            if (isLastVisible()) {
                sendRefreshNow();
            }
        }
    }

    private void applyChartData() {
        // The deputy chart keeps its old data while it is hidden.
        klineChartMaster.setData(masterData);
        if (!isDeputyHidden) {
            klineChartDeputy.setData(deputyData);
        }
    }

    private void reapplyHighlight() {
        // Refreshes the labels of a selection that sits on the newest candle, so they follow the
        // tick.
        if (isHighlighted && highlightedIndex == klineData.size() - 1) {
            showDeputyParams(highlightedIndex);
        }
    }

    private void updateMasterParams() {
        // When PriceConfig.getChartType returns 2, the close goes into every slot if the indicator
        // is hidden, or into the slot right after the series otherwise.
        if (!isMasterHidden) {
            computeMasterIndicators(isNewCandle);//计算新指标
        }
        float latestClose = klineData.get(klineData.size() - 1).close;
        if (PriceConfig.getChartType(context) == 2) {
            if (isMasterHidden) {
                for (int i = 0; i < masterValues.length; i++) {
                    masterValues[i] = latestClose;//值设置为收盘价。
                }
            } else {
                masterValues[indicatorData[masterIndex].length] = latestClose;
            }
        }

        updateMasterHighlight();
        updateMasterTail();
    }

    private void updateMasterHighlight() {
        // Replaces the main chart's last candle entry: a flat one at the close for chart type 2,
        // otherwise one built from currentCandle. Then the last point of each main line is
        // replaced from masterValues. Each add runs only when the matching remove reports success.
        if (ChartDataUtil.removeLastCandleEntry(klineChartMaster)) {
            if (PriceConfig.getChartType(context) == 2) {
                setMasterHighlightValue(klineData.get(klineData.size() - 1).close);
            } else {
                setMasterLatest();
            }
        }

        //直接显示 masterValues 结果
        if (!isMasterHidden && ChartDataUtil.removeLastLineEntries(klineChartMaster)) {
            addMasterLineValues();
        }
    }

    private void addMasterLineValues() {
        ChartDataUtil.addLineValues(klineChartMaster, masterValues);
    }

    private void setMasterLatest() {
        ChartDataUtil.addCandleFromBean(klineChartMaster, getCurrentCandle());
    }

    private void setMasterHighlightValue(float close) {
        ChartDataUtil.addCandleValues(klineChartMaster, close, close, close, close);
    }

    private void setDeputyLatest() {
        ChartDataUtil.addLineValues(klineChartDeputy, deputyLatestValues);
    }


    private void updateDeputyLatest(boolean isNewCandle) {
        // Tail update for the deputy chart, skipped for volume or while hidden. A new candle
        // appends one entry: a bar from series 2 for slot 5, otherwise a flat candle at series 0.
        // For an existing candle the last entry is removed and re-added. The line points come from
        // deputyLatestValues.
        if (6 != deputyDisplayIndex && !isDeputyHidden) {
            computeDeputyIndicators(isNewCandle);
            int currentIndex = klineData.size() - 1;
            KLineBean currentItem = klineData.get(currentIndex);
            float newClose = indicatorData[deputyDisplayIndex][0][currentIndex];
            CandleEntry newEntry = new CandleEntry(currentIndex, newClose, newClose, newClose, newClose);
            if (isNewCandle) {
                if (deputyDisplayIndex == 5) {
                    ChartDataUtil.addBarValue(klineChartDeputy, indicatorData[deputyDisplayIndex][2][currentIndex]);
                } else {
                    ChartDataUtil.addCandleEntry(klineChartDeputy, newEntry);
                }
                setDeputyLatest();
            } else {
                if (deputyDisplayIndex == 5) {
                    if (ChartDataUtil.removeLastBarEntry(klineChartDeputy)) {
                        ChartDataUtil.addBarValue(klineChartDeputy, indicatorData[deputyDisplayIndex][2][currentIndex]);
                    }
                } else {
                    if (ChartDataUtil.removeLastCandleEntry(klineChartDeputy)) {
                        ChartDataUtil.addCandleEntry(klineChartDeputy, newEntry);
                    }
                }

                if (ChartDataUtil.removeLastLineEntries(klineChartDeputy)) {
                    setDeputyLatest();
                }
            }
        }
    }

    private KLineBean getCurrentCandle() {
        // Falls back to the last loaded candle, or to an empty KLineBean when there is no data.
        KLineBean currentItem = currentCandle;
        if (currentItem == null) {
            if (hasData()) {
                currentItem = klineData.get(klineData.size() - 1);
            } else {
                currentItem = new KLineBean();
            }
        }
        return currentItem;
    }

    private void computeMasterIndicators(boolean isNewCandle) {
        // Full recomputation on a new candle, or for slots other than 0 with fewer than 360
        // candles; otherwise only the last value is recomputed. For slot 0 with 8 lines, that tail
        // update happens at most once per 1200 ms, since && binds tighter than ||. For example,
        // slot 0 with 8 lines and 400 candles: a tick 500 ms after the previous update changes
        // nothing.
        if (isNewCandle || masterIndex != 0 && klineData.size() < 360) {
            computeMasterValues();
        } else if (masterIndex != 0 || PriceConfig.getMaLineCount(context) != 8 || System.currentTimeMillis() - lastRefreshMillis >= 1200) {
            lastRefreshMillis = System.currentTimeMillis();
            computeMasterTrailing();
        }
    }

    private void computeMasterValues() {
        // Recomputes the full series for the current slot and copies each series' last value into
        // masterValues. Slot 4 copies the close into the first four slots instead.
        int currentIndex = klineData.size() - 1;
        switch (masterIndex) {
            case 0:
                indicatorData[masterIndex] = IndicatorCalculator2.calculateMovingAverage(context, klineData);
                break;
            case 1:
                indicatorData[masterIndex] = IndicatorCalculator2.calculateBollinger(context, klineData);
                break;
            case 2:
                indicatorData[masterIndex] = IndicatorCalculator2.calculateEma(context, klineData);
                break;
            case 3:
                indicatorData[masterIndex] = IndicatorCalculator2.calculatePivot(context, klineData);
                break;
            case 4:
                indicatorData[masterIndex] = IndicatorCalculator2.calculateTrendRun(context, klineData);
                break;
            default:
                indicatorData[masterIndex] = IndicatorCalculator2.calculateMovingAverage(context, klineData);
                break;
        }
        if (masterIndex == 4) {
            masterValues[0] = klineData.get(currentIndex).close;
            masterValues[1] = klineData.get(currentIndex).close;
            masterValues[2] = klineData.get(currentIndex).close;
            masterValues[3] = klineData.get(currentIndex).close;
        } else {
            for (int z = 0; z < indicatorData[masterIndex].length; z++) {
                masterValues[z] = indicatorData[masterIndex][z][currentIndex];
            }
        }
    }

    private void computeMasterTrailing() {
        // Recomputes only the last candle's values, seeded with the previous candle's values where
        // the calculator takes them. The results are written into the last index of each series
        // and into masterValues. A null result keeps the current last values.
        indicatorLastIndex = indicatorData[masterIndex][0].length - 1;
        indicatorValues = null;
        switch (masterIndex) {
            case 0:
                indicatorValues = IndicatorCalculator.calcMovingAverages(context, klineData, getPreviousValues(masterIndex));
                break;
            case 1:
                indicatorValues = IndicatorCalculator.calcBollingerBands(context, klineData);
                break;
            case 2:
                indicatorValues = IndicatorCalculator.calcEmaSet(context, klineData, getPreviousValues(masterIndex));
                break;
            case 3:
                indicatorValues = IndicatorCalculator.calcPivotPoints(context, klineData);
                break;
            case 4:
                indicatorValues = IndicatorCalculator.calcSignalState(context, klineData, getLatestValues(masterIndex), getPreviousValues(masterIndex));
                break;
            default:
                indicatorValues = IndicatorCalculator.calcMovingAverages(context, klineData, getLatestValues(masterIndex));
                break;
        }
        if (indicatorValues == null) {
            indicatorValues = getLatestValues(masterIndex);
        }
        // The TD marker indicator has no line values, so the line slots hold the latest close.
        if (masterIndex == 4) {
            masterValues[0] = klineData.get(klineData.size() - 1).close;
            masterValues[1] = masterValues[0];
            masterValues[2] = masterValues[0];
            masterValues[3] = masterValues[0];
            masterValues[4] = masterValues[0];
        } else {
            for (int i = 0, length = indicatorValues.length; i < length; i++) {
                indicatorData[masterIndex][i][indicatorLastIndex] = indicatorValues[i];
                masterValues[i] = indicatorValues[i];
            }
        }
    }

    private float[] getLatestValues(int index) {
        // Column of the last candle across all series of one slot.
        int latestIndex = indicatorData[index][0].length - 1;
        int seriesCount = indicatorData[index].length;
        float[] values = new float[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            values[i] = indicatorData[index][i][latestIndex];
        }
        return values;
    }

    private float[] getPreviousValues(int index) {
        // Column of the second-to-last candle. It needs at least two candles; with one, the index
        // is -1 and the array access throws.
        int previousIndex = indicatorData[index][0].length - 2;
        int seriesCount = indicatorData[index].length;
        float[] values = new float[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            values[i] = indicatorData[index][i][previousIndex];
        }
        return values;
    }


    private void computeDeputyIndicators(boolean isNewCandle) {
        // Below 610 candles, or on a new candle, the full deputy series is recomputed.
        if (isNewCandle || klineData.size() < 610) {
            computeDeputyValues();
        } else {
            computeDeputyTrailing();
        }
    }

    private void computeDeputyValues() {
        // Fills the deputy slot's series, then copies each series' last value into
        // deputyLatestValues.
        switch (deputyDisplayIndex) {
            case 5:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateMacd(context, klineData);
                break;
            case 6:
                break;
            case 7:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateRsi(context, klineData);
                break;
            case 8:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateKdj(context, klineData);
                break;
            case 9:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateCci(context, klineData);
                break;
            case 10:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateUpRatio(context, klineData);
                break;
            case 11:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateWilliamsR(context, klineData);
                break;
            case 12:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateAdx(context, klineData);
                break;
            case 13:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateRoc(context, klineData);
                break;
            case 14:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateTrix(context, klineData);
                break;
            case 15:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateMomentum(context, klineData);
                break;
            case 16:
                indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculatePpo(context, klineData);
                break;
            default:
                indicatorData[5] = IndicatorCalculator2.calculateMacd(context, klineData);
                break;
        }

        int latestIndex = indicatorData[deputyDisplayIndex][0].length - 1;
        int seriesCount = indicatorData[deputyDisplayIndex].length;
        for (int i = 0; i < seriesCount; ++i) {
            deputyLatestValues[i] = indicatorData[deputyDisplayIndex][i][latestIndex];
        }
    }

    private void computeDeputyTrailing() {
        // Recomputes only the last candle's deputy values and writes them into the series and into
        // deputyLatestValues. A null result keeps the current last values.
        deputyLastIndex = indicatorData[deputyDisplayIndex][0].length - 1;
        deputyValues = null;
        switch (deputyDisplayIndex) {
            case 5:
                deputyValues = IndicatorCalculator.calcMacd(context, klineData, getPreviousValues(deputyDisplayIndex));
                break;
            case 6:
                break;
            case 7:
                deputyValues = IndicatorCalculator.calcRsi(context, klineData, getPreviousValues(deputyDisplayIndex));
                break;
            case 8:
                deputyValues = IndicatorCalculator.calcStochastic(context, klineData, getPreviousValues(deputyDisplayIndex));
                break;
            case 9:
                deputyValues = IndicatorCalculator.calcCci(context, klineData);
                break;
            case 10:
                deputyValues = IndicatorCalculator.calcUpDayRatio(context, klineData, getPreviousValues(deputyDisplayIndex));
                break;
            case 11:
                deputyValues = IndicatorCalculator.calcWilliamsR(context, klineData);
                break;
            case 12:
                deputyValues = IndicatorCalculator.calcDmi(context, klineData, indicatorData[deputyDisplayIndex]);
                break;
            case 13:
                deputyValues = IndicatorCalculator.calcRateOfChange(context, klineData);
                break;
            case 14:
                deputyValues = IndicatorCalculator.calcTrix(context, klineData, indicatorData[deputyDisplayIndex]);
                break;
            case 15:
                deputyValues = IndicatorCalculator.calcMomentum(context, klineData);
                break;
            case 16:
                deputyValues = IndicatorCalculator.calcMaDifference(context, klineData);
                break;
            default:
                deputyValues = IndicatorCalculator.calcMacd(context, klineData, getPreviousValues(deputyDisplayIndex));
                break;
        }
        if (deputyValues == null) {
            deputyValues = getLatestValues(deputyDisplayIndex);
        }
        for (int i = 0, length = deputyValues.length; i < length; i++) {
            indicatorData[deputyDisplayIndex][i][deputyLastIndex] = deputyValues[i];
            deputyLatestValues[i] = deputyValues[i];
        }
    }

    private boolean isLastVisible() {
        // True when the highest visible index is one of the last two; for example, with 300
        // candles, 298 or 299.
        return highestVisibleIndex() >= klineData.size() - 2;
    }

    private boolean isRightmostVisible() {
        return highestVisibleIndex() == klineData.size() - 1;
    }

    private void updateMasterTail() {
        // Keeps the main labels on the newest candle unless a selection or a hidden indicator says
        // otherwise.
        if (!isHighlighted && !isMasterHidden && isLastVisible()) {
            showMasterParams(klineData.size() - 1);
        }
    }

    private void updateMasterVisibility() {
        if (data2show_master != null) {
            if (isMasterHidden) {
                data2show_master.setVisibility(View.GONE);
            } else {
                data2show_master.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateParamNames() {
        // The full MA label set goes with the 8-line setting; the short set goes with any other
        // count.
        if (PriceConfig.getMaLineCount(context) == 8) {
            parameterNames[0] = TechnicalIndicators.maLabels;
        } else {
            parameterNames[0] = TechnicalIndicators.maShortLabels;
        }
    }

    private void initIndicatorConfig() {
        // parameterNames is the same array as TechnicalIndicators.indicatorLabels, so the label
        // rewrites below change that shared table for all code reading it.
        parameterNames = TechnicalIndicators.indicatorLabels;
        updateParamNames();

        int totalIndicators = TechnicalIndicators.allIndicatorCodes.length;
        indicatorData = new float[totalIndicators][][];

        indicatorTitles = new String[totalIndicators];
        parameterColors = new int[totalIndicators][];
        int pivotIndex = 0;
        // Slots 0 and 2 get "MA" labels built from the configured parameters; for example, a
        // parameter of 20 gives "MA20:".
        for (int i = 0; i < parameterNames[pivotIndex].length; i++) {
            int value = PriceConfig.getParamValue(context, pivotIndex, i);// 设置主图指标默认设置参数数据
            parameterNames[pivotIndex][i] = "MA" + value + ":";
        }//遍历 paramValue 设置 ：后面的单位参数
        int emaIndex = 2;
        int emaParamCount = parameterNames[emaIndex].length;
        for (int i = 0; i < emaParamCount; i++) {
            int value = PriceConfig.getParamValue(context, emaIndex, i);
            parameterNames[emaIndex][i] = "MA" + value + ":";
        }

        // Titles join the code and its parameters; for example, a code ABC with parameters 5 and
        // 10 becomes ABC(5,10). Colors come from PriceConfig, and a color string that cannot be
        // parsed makes Color.parseColor throw.
        for (int i = 0; i < totalIndicators; i++) {
            indicatorTitles[i] = TechnicalIndicators.allIndicatorCodes[i] + "(";//按照参数顺序拼接显示
            int totalParams = TechnicalIndicators.defaultParams[i].length;
            int lastParamIndex = totalParams - 1;
            for (int j = 0; j < totalParams; j++) {
                int value = PriceConfig.getParamValue(context, i, j);
                indicatorTitles[i] = indicatorTitles[i] + value + (j == lastParamIndex ? ")" : ",");
            }

            int seriesCount = TechnicalIndicators.lineNames[i].length;
            int[] colors = new int[seriesCount];
            for (int s = 0; s < seriesCount; s++) {
                String colorStr = PriceConfig.getParamColorByIndex(context, i, s);
                colors[s] = Color.parseColor(colorStr);
            }
            parameterColors[i] = colors;
        }
    }

    public void updateParameterVisibility() {
        // Slot 0 shows 8 or 4 rows depending on the configured MA count. Other slots show one row
        // per label, up to 8.
        updateMasterPointColors();
        int paramCount = parameterNames[masterIndex].length;
        if (masterIndex == 0) {
            paramCount = PriceConfig.getMaLineCount(context) == 8 ? 8 : 4;
        }
        for (int i = 0; i < parameterCount; i++) {
            if (i < paramCount) {
                ll_parameter_masters[i].setVisibility(View.VISIBLE);
            } else {
                ll_parameter_masters[i].setVisibility(View.GONE);
            }
        }
    }

    private void updateMasterPointColors() {
        // Colors one dot per shown series: 8 or 4 for slot 0, depending on the MA count, and the
        // series count for other slots.
        int pointCount = parameterCount;
        int seriesCount = parameterColors[masterIndex].length;
        if (masterIndex == 0) {
            pointCount = PriceConfig.getMaLineCount(context) == 8 ? parameterCount : 4;
        } else {
            pointCount = seriesCount;
        }
        for (int i = 0; i < pointCount; i++) {
            points[i].setColorCircle(0);
            points[i].setCircleBorder(0);
            points[i].setColorBackground(parameterColors[masterIndex][i]);
        }
    }

    private void updateDeputyParamColors() {
        // Colors one deputy label per series of the current slot.
        for (int i = 0; i < parameterColors[deputyDisplayIndex].length; i++) {
            parameterDeputys[i].setTextColor(parameterColors[deputyDisplayIndex][i]);
        }
    }

    /**
     * 主图数据显示
     */
    private void showMasterParams(int index) {
        // Out-of-range indices are clamped to the series, so -3 becomes 0. Nothing is shown
        // without data or while the main indicator is hidden.
        if (hasData() && !isMasterHidden) {
            if (index < 0) {
                index = 0;
            } else if (index >= indicatorData[masterIndex][0].length) {
                index = indicatorData[masterIndex][0].length - 1;
            }
            if (masterIndex == 4) {
                // In the TD series, 1 means a buy marker and 2 a sell marker. Any other
                // value shows dashes and a transparent dot color.
                int pivotState = (int) indicatorData[masterIndex][0][index];
                int markerColor = 0;
                if (pivotState == 1 || pivotState == 2) {
                    markerColor = Color.parseColor(pivotState == 1 ? PriceConfig.getUpColor(context) : PriceConfig
                            .getDownColor(context));
                    parameterMasters[0].setText(parameterNames[masterIndex][0] + (pivotState == 1 ? "买进" : "卖出"));
                    parameterMasters[1].setText(parameterNames[masterIndex][1] + (int) indicatorData[masterIndex][1][index]);
                    parameterMasters[2].setText(parameterNames[masterIndex][2] + formatPrice(indicatorData[masterIndex][2][index],
                            decimalPlaces));
                } else {
                    parameterMasters[0].setText(parameterNames[masterIndex][0] + " - -");
                    parameterMasters[1].setText(parameterNames[masterIndex][1] + " - -");
                    parameterMasters[2].setText(parameterNames[masterIndex][2] + " - -");
                }
                for (int arrowIndex = 0; arrowIndex < 3; arrowIndex++) {
                    points[arrowIndex].setColorCircle(0);
                    points[arrowIndex].setCircleBorder(0);
                    points[arrowIndex].setColorBackground(markerColor);
                }
            } else {
                // Each label is the series prefix followed by the value rounded to decimalPlaces.
                int paramIndex = 0;
                while (paramIndex < parameterNames[masterIndex].length) {
                    parameterMasters[paramIndex].setText(parameterNames[masterIndex][paramIndex] + formatPrice
                            (indicatorData[masterIndex][paramIndex][index], decimalPlaces));
                    paramIndex++;
                }
            }
        }
    }

    private void showDeputyParams(int index) {
        // Shows the high/open panel for the candle with the previous close, or the candle's own
        // close for the first candle, then fills both label rows. Indices past the end are clamped
        // to the last candle; negative indices do nothing.
        if (index >= 0) {
            if (!highOpenListener.isVisible()) {
                highOpenListener.showHighOpenValue();
            }
            if (index >= klineData.size()) {
                index = klineData.size() - 1;
            }
            highlightedIndex = index;
            float prevClose = index == 0 ? klineData.get(index).close : klineData.get(index - 1).close;
            highOpenListener.setHighOpenValue(klineData.get(index), prevClose);
            if (klineChartDeputy == null || index > klineChartDeputy.getXValCount()) {
                return;
            }
            showMasterParams(index);
            if (deputyDisplayIndex == 6) {
                // Volumes over 100000 are divided by 10000 and shown with four decimals and the
                // ten-thousand-lots unit; for example, 253000 becomes 25.3000.
                if (maxVolume > 100000f) {
                    parameter_deputy_default.setText(parameterNames[6][0] + formatPrice(klineData.get(index).vol /
                            10000f, 4) + "万手");
                } else {
                    parameter_deputy_default.setText(parameterNames[6][0] + klineData.get(index).vol);
                }
            } else {
                parameter_deputy_default.setText("");
                for (int i = 0; i < parameterNames[deputyDisplayIndex].length; i++) {
                    parameterDeputys[i].setText(parameterNames[deputyDisplayIndex][i] +
                            formatPrice(indicatorData[deputyDisplayIndex][i][index], decimalPlaces));
                }
            }
        }
    }

    private void showDeputyDefault() {
        // Restores the deputy title and blanks the per-series labels. The volume slot shows a
        // fixed caption instead.
        if (deputyDisplayIndex == 6) {
            parameter_deputy_default.setText("成交量");
        } else {
            parameter_deputy_default.setText(indicatorTitles[deputyDisplayIndex]);
            for (int i = 0; i < parameterDeputys.length; i++) {
                parameterDeputys[i].setText("");
            }
        }
    }

    /*************************************绘制K线主图*************************************************/
    private void computeMasterData() {
        // Each slot pairs a calculator with a chart builder over the shared labels and entries.
        // Slot 4 draws markers instead of lines, or plain candles when hidden, and any other index
        // builds candles without indicator lines.
        if (hasData()) {
            switch (masterIndex) {
                case 0:
                    indicatorData[masterIndex] = IndicatorCalculator2.calculateMovingAverage(context, klineData);
                    masterData = KLineChartBuilder.buildMaCombinedChart(context, isMasterHidden, klineData,
                            indicatorData[masterIndex], dateLabels, candleEntries);
                    break;
                case 1:
                    indicatorData[masterIndex] = IndicatorCalculator2.calculateBollinger(context, klineData);
                    masterData = KLineChartBuilder.buildSecondaryMaChart(context, isMasterHidden, klineData,
                            indicatorData[masterIndex], dateLabels, candleEntries);
                    break;
                case 2:
                    indicatorData[masterIndex] = IndicatorCalculator2.calculateEma(context, klineData);
                    masterData = KLineChartBuilder.buildMaChartOffset2(context, isMasterHidden, klineData,
                            indicatorData[masterIndex], dateLabels, candleEntries);
                    break;
                case 3:
                    indicatorData[masterIndex] = IndicatorCalculator2.calculatePivot(context, klineData);
                    masterData = KLineChartBuilder.buildSingleMaChart(context, isMasterHidden, klineData,
                            indicatorData[masterIndex], dateLabels, candleEntries);
                    break;
                case 4:
                    indicatorData[masterIndex] = IndicatorCalculator2.calculateTrendRun(context, klineData);
                    if (isMasterHidden) {
                        masterData = KLineChartBuilder.combineCandleAndLines(context, true, klineData, null,
                                dateLabels, candleEntries);
                    } else {
                        masterData = KLineChartBuilder.buildCandleWithMarkers(context, klineData,
                                indicatorData[masterIndex], dateLabels);
                    }
                    break;
                default:
                    masterData = KLineChartBuilder.combineCandleAndLines(context, isMasterHidden, klineData, null,
                            dateLabels, candleEntries);
                    break;
            }
        }
    }

    private void computeDeputyData() {
        // Slot 6 builds a volume chart without indicator data. Slot 5 and the fallback build lines
        // plus bars, and the other slots draw their series with the builder chosen for their
        // layout.
        if (hasData()) {
            switch (deputyDisplayIndex) {
                case 5:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateMacd(context, klineData);
                    deputyData = KLineChartBuilder.buildLinesAndVolumeChart(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 6:
                    deputyData = KLineChartBuilder.buildVolumeChart(context, klineData, dateLabels);
                    break;
                case 7:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateRsi(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithThreeLines(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 8:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateKdj(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithOffsetLines(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 9:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateCci(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithSingleLine(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 10:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateUpRatio(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithSingleLineAlt(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 11:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateWilliamsR(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithTwoLineSets(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 12:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateAdx(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithFourLines(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 13:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateRoc(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithLinePair(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 14:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateTrix(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithLinePairAlt(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 15:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculateMomentum(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithBarAndLine(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                case 16:
                    indicatorData[deputyDisplayIndex] = IndicatorCalculator2.calculatePpo(context, klineData);
                    deputyData = KLineChartBuilder.buildCandleWithMultiLines(context, klineData,
                            indicatorData[deputyDisplayIndex], dateLabels);
                    break;
                default:
                    indicatorData[5] = IndicatorCalculator2.calculateMacd(context, klineData);
                    deputyData = KLineChartBuilder.buildLinesAndVolumeChart(context, klineData, indicatorData[5],
                            dateLabels);
                    break;
            }
        }
    }

    private int lowestVisibleIndex() {
        return klineChartMaster.getLowestVisibleXIndex();
    }

    private int highestVisibleIndex() {
        return klineChartMaster.getHighestVisibleXIndex();
    }

    public void onChartReleased() {
        // Runs on releases, taps and drags. It shows the main values for the rightmost visible
        // candle, or for index 44 when the view touches the left edge, then clears the selection,
        // resets the deputy text and hides the high/open panel.
        if (hasData()) {
            highlightPos = highestVisibleIndex();
            if (highlightPos == 0 || 0 == lowestVisibleIndex()) {//移动到屏幕左边界处
                highlightPos = fullVisibleCount - 1;
            }
            showMasterParams(highlightPos);
            clearHighlight();
            showDeputyDefault();
            if (highOpenListener.isVisible()) {
                highOpenListener.hideHighOpenValue();
            }
        }
    }

    private void syncMatrixOnly(CombinedChart source, CombinedChart target) {
        // Copies the source matrix to the target without touching touchMatrix.
        syncMatrix(source, target, true, false);
    }

    private void syncMatrixAndCapture(CombinedChart source, CombinedChart target) {
        syncMatrix(source, target, true, true);
    }

    private void syncMatrix(CombinedChart topChart, CombinedChart bottomChart, boolean updateTarget, boolean
            captureMatrix) {
        // All nine values of the source's touch matrix overwrite the target's, so the target ends
        // up identical to the source. With captureMatrix set, the result is also stored in
        // touchMatrix before the target's viewport is refreshed.
        float[] topValues = new float[9];
        float[] bottomValues = new float[9];
        topChart.getViewPortHandler().getMatrixTouch().getValues(topValues);
        Matrix bottomMatrix = bottomChart.getViewPortHandler().getMatrixTouch();
        bottomMatrix.getValues(bottomValues);
        bottomValues[Matrix.MTRANS_Y] = topValues[Matrix.MTRANS_Y];
        bottomValues[Matrix.MTRANS_X] = topValues[Matrix.MTRANS_X];
        bottomValues[Matrix.MSKEW_Y] = topValues[Matrix.MSKEW_Y];
        bottomValues[Matrix.MSKEW_X] = topValues[Matrix.MSKEW_X];
        bottomValues[Matrix.MSCALE_Y] = topValues[Matrix.MSCALE_Y];
        bottomValues[Matrix.MSCALE_X] = topValues[Matrix.MSCALE_X];
        bottomValues[Matrix.MPERSP_0] = topValues[Matrix.MPERSP_0];
        bottomValues[Matrix.MPERSP_1] = topValues[Matrix.MPERSP_1];
        bottomValues[Matrix.MPERSP_2] = topValues[Matrix.MPERSP_2];

        if (captureMatrix) {
            if (touchMatrix == null) {
                touchMatrix = new Matrix();
            }
            touchMatrix.setValues(bottomValues);
        }
        if (updateTarget) {
            bottomMatrix.setValues(bottomValues);
            bottomChart.getViewPortHandler().refresh(bottomMatrix, bottomChart, true);
        }
    }

    private void captureMatrix() {
        // Copies the main chart's current touch matrix into touchMatrix, creating it on first use.
        Matrix matrix = klineChartMaster.getViewPortHandler().getMatrixTouch();
        float[] values = new float[9];
        matrix.getValues(values);
        float[] copied = new float[9];
        copied[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y];
        copied[Matrix.MTRANS_X] = values[Matrix.MTRANS_X];
        copied[Matrix.MSKEW_Y] = values[Matrix.MSKEW_Y];
        copied[Matrix.MSKEW_X] = values[Matrix.MSKEW_X];
        copied[Matrix.MSCALE_Y] = values[Matrix.MSCALE_Y];
        copied[Matrix.MSCALE_X] = values[Matrix.MSCALE_X];
        copied[Matrix.MPERSP_0] = values[Matrix.MPERSP_0];
        copied[Matrix.MPERSP_1] = values[Matrix.MPERSP_1];
        copied[Matrix.MPERSP_2] = values[Matrix.MPERSP_2];
        if (touchMatrix == null) {
            touchMatrix = new Matrix();
        }
        touchMatrix.setValues(copied);
    }

    private Matrix scaleMatrix(Matrix matrix, float oldCount, float newCount) {
        // Multiplies the horizontal scale by newCount / oldCount and keeps every other value. It
        // stores the result in touchMatrix, which must already exist, and refreshes both viewports
        // with it. For example, a scale of 11 going from 500 to 1000 candles becomes 22.
        float[] values = new float[9];
        matrix.getValues(values);
        float[] scaled = new float[9];
        scaled[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y];
        scaled[Matrix.MTRANS_X] = values[Matrix.MTRANS_X];
        scaled[Matrix.MSKEW_Y] = values[Matrix.MSKEW_Y];
        scaled[Matrix.MSKEW_X] = values[Matrix.MSKEW_X];
        scaled[Matrix.MSCALE_Y] = values[Matrix.MSCALE_Y];
        scaled[Matrix.MSCALE_X] = values[Matrix.MSCALE_X] * newCount / oldCount;
        scaled[Matrix.MPERSP_0] = values[Matrix.MPERSP_0];
        scaled[Matrix.MPERSP_1] = values[Matrix.MPERSP_1];
        scaled[Matrix.MPERSP_2] = values[Matrix.MPERSP_2];
        Matrix newMatrix = new Matrix();
        newMatrix.setValues(scaled);

        touchMatrix.setValues(scaled);
        klineChartMaster.getViewPortHandler().refresh(touchMatrix, klineChartMaster, false);
        klineChartDeputy.getViewPortHandler().refresh(touchMatrix, klineChartDeputy, false);
        return newMatrix;
    }

    private int getPeriodSeconds() {
        // Unknown keys fall back to one day. A month counts as 31 days, 2678400 s.
        int period = 86400;
        if ("min1".equals(timeFlag)) {
            // 一分钟
            period = 60;
        } else if ("min5".equals(timeFlag)) {
            // 五分钟
            period = 300;
        } else if ("min15".equals(timeFlag)) {
            // 十五分钟
            period = 900;
        } else if ("min30".equals(timeFlag)) {
            // 三十分钟
            period = 1800;
        } else if ("min60".equals(timeFlag)) {
            // 一小时
            period = 3600;
        } else if ("hr2".equals(timeFlag)) {
            // 二小时
            period = 7200;
        } else if ("hr4".equals(timeFlag)) {
            period = 14400; // 4小时
        } else if ("day".equals(timeFlag)) {
            // 一天
            period = 86400;
        } else if ("week".equals(timeFlag)) {
            // 一周
            period = 604800;
        } else if ("month".equals(timeFlag)) {
            // 一月
            period = 2678400;
        }
        return period;
    }

    public void releaseResources() {
        // Once context is null, updatePrice, onText and setMasterChartData do nothing; the candle
        // data and labels are dropped as well.
        interruptRefresh();
        latestPrice = null;
        klineData = null;
        dateLabels = null;
        context = null;
    }

    /**
     * Keeps the paired chart on the same matrix after every gesture. chartIndex is 1 for the main
     * chart and 2 for the deputy chart, and it is reported with single taps.
     */
    private class KLineGestureListener implements OnChartGestureListener {
        ChartTouchListener.ChartGesture lastGesture;
        private CombinedChart chart, otherChart;
        private int chartIndex = 0;

        public KLineGestureListener(CombinedChart c, CombinedChart o, int index) {
            chart = c;
            otherChart = o;
            chartIndex = index;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {
            lastGesture = lastPerformedGesture;
            syncMatrixOnly(chart, otherChart);
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            // Only gesture end also records the matrix in touchMatrix.
            onChartReleased();
            syncMatrixAndCapture(chart, otherChart);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrixOnly(chart, otherChart);
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            onChartReleased();
            syncMatrixOnly(chart, otherChart);
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            highOpenListener.onClickEventChart(2, chartIndex);
            onChartReleased();
            syncMatrixOnly(chart, otherChart);
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncMatrixOnly(chart, otherChart);
        }


        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncMatrixOnly(chart, otherChart);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            onChartReleased();//拖拽
            syncMatrixOnly(chart, otherChart);
        }
    }
}
