/*
 * Shows a five-day intraday line chart for one instrument. readBundle turns the fragment arguments
 * into the points-per-day count pd, the decimal precision and the x labels. requestPriceData then
 * fetches the series asynchronously, and parseData flattens five day-lists into kLineList, with
 * days one to four padded to exactly pd points and a running volume-weighted average kept beside
 * it. refreshData hands both lists to KLineChartBuilder. Live quotes from updatePrice reach the
 * main thread through the Handler. realtimeRefresh then appends a bar or replaces the last one,
 * and a debounced MSG_REFRESH redraws. The static dataReady flag keeps quotes from being applied
 * while a fetch is running.
 */
package com.fx678.finance.forex.m122.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import com.fx678.finance.forex.chart.tools.DecimalAxisFormatter;
import com.fx678.finance.forex.chart.tools.KLineChartBuilder;
import com.fx678.finance.forex.m122.view.DashedLine;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawTime5F extends BasePriceFragment {


    private String flag,code,exchange,name,last,decimal,lastclose,p_draw,p_start,p_middle,p_end;
    private int timeType;
    private int decimals = 2; //精度
    /**
     * Replaced in readBundle by the parsed p_draw, or by 280 when p_draw is absent. It is the
     * width of one day's slot in kLineList.
     */
    private int pd = 288;  //一天288点
    /**
     * Total x slots across five days, recomputed in readBundle; for example pd 280 gives 1400.
     */
    private int pd5=5*pd;  //五天各自288个点
    private int pds = 114; //半天的点
    /**
     * Both are set in realtimeRefresh, which compares the quote time with the last bar's time.
     */
    private long last_date_unix;
    private long quote_time;
    private KLineBean kBean_last;
    /**
     * Holds exactly pd5 entries, one per x slot, rebuilt by buildDateLabels.
     */
    private ArrayList<String> labels;                           // 标签数组（时间数组）


    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * These pixel defaults are overwritten in onCreate with dp conversions, before setupDrawTime
     * passes them to setViewPortOffsets.
     */
    private int paddingLeft = 8; //间距
    private int paddingTop = 16;  //间距
    private int paddingRight = 120; //间距
    private int paddingBottom = 36; //间距

    /**
     * Both fields hold the host Context, cast in onAttach.
     */
    private LoadingView loadingListener;
    private HighOpenDisplay highOpenDisplay;

    @BindView(R.id.rlRemind) LinearLayout rlRemind;

    @BindView(R.id.drawTime) LineChart drawTime;

    @BindViews({R.id.dashedLineView1,R.id.dashedLineView2,R.id.dashedLineView3,R.id.dashedLineView4}) DashedLine[] dashedLineViews;

    /**
     * Index j is the label for day j of the five-day response in parseData.
     */
    @BindViews({R.id.tvTime0,R.id.tvTime1,R.id.tvTime2,R.id.tvTime3,R.id.tvTime4})
    TextView[] tvTimes;

    /**
     * After parseData, slots 0..4*pd-1 hold days one to four and the tail holds day five's real
     * bars only, so the tail grows as realtime bars are appended.
     */
    private List<KLineBean> kLineList;  //所有的数据
    private List<List<KLineBean>> listDate;
    /**
     * Parallel to kLineList by index; showHighlight reads the average at the highlighted position.
     */
    private List<Float> avgPrices = new ArrayList<>();  //均价


    // 更新行情
    @Override
    public void updatePrice(PriceData price) {
        // Null quotes are dropped here. Others are posted as message 903 so that realtimeRefresh
        // touches the chart only on the main thread.
        if (price != null) {
            Message msg = handler.obtainMessage();
            msg.what = 903;
            msg.obj = price;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads the bundle again, so pd and the labels are recomputed. setDecimalFmt needs rightAxis,
     * so call this only after onCreateView has run setupDrawTime.
     */
    public void start(Bundle bundle) {
        readBundle(bundle);

        this.setDecimalFmt();
        reload();
    }

    public void reload() {
        requestPriceData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // The host must implement both LoadingView and HighOpenDisplay; otherwise the cast failure
        // is rethrown with a message naming the host.
        try {
            loadingListener = (LoadingView) context;
            highOpenDisplay = (HighOpenDisplay) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }

    }

    // 到后台时间
    private int pauseTime = -1;

    @Override
    public void onPause() {
        super.onPause();
        // 记录当前时间
        pauseTime = TimeUtil.getServerTimeInt(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前时间减去后台时间 大于50重新加载否则刷新数据
        if ((TimeUtil.getServerTimeInt(context) - pauseTime) > 50) {
            // Resets the baseline so the next short pause does not trigger another full reload.
            pauseTime = TimeUtil.getServerTimeInt(context);
            reload();

        } else {
            // For pauses of 50 or less, the chart is redrawn from the existing data only when the
            // shared PriceConfig flag asks for it, and the flag is cleared afterwards.
            if (PriceConfig.isRefresh4Time(context)) {
                refreshData();
                PriceConfig.setRefresh4Time(context, false);  //重置为false
            }
        }
    }

    @Nullable
    private View rootView;
    @Nullable
    private Context context;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // readBundle dereferences the Bundle, so the fragment must be created with arguments.
        // kLineList is still null at this point, so buildDateLabels fills every slot with the
        // current server date.
        readBundle(getArguments());
        paddingLeft = DensityUtil.dpToPx(getContext(), 4f);
        paddingTop = DensityUtil.dpToPx(getContext(), 8f);
        paddingRight = DensityUtil.dpToPx(getContext(), 60f);
        paddingBottom = DensityUtil.dpToPx(getContext(), 18f);
        kLineList = new ArrayList<>();
    }

    private void readBundle(Bundle arg){
        flag = arg.getString("flag");
        code = arg.getString("code");
        exchange = arg.getString("ex");
        name = arg.getString("name");
        decimal = arg.getString("decimal");
        last = arg.getString("last");
        lastclose = arg.getString("lastclose");
        p_draw = arg.getString("p_draw"); //一天多少根线
        p_start = arg.getString("p_start");
        p_middle = arg.getString("p_middle");
        p_end = arg.getString("p_end");
        timeType=arg.getInt("timeType",0);  //时间类型

        // Missing session times fall back to fixed defaults. A p_draw that is present but not
        // numeric makes Integer.valueOf throw.
        if(TextUtils.isEmpty(p_start)){
            p_start="06:00";
        }
        if(TextUtils.isEmpty(p_middle)){
            p_middle="18:00";
        }
        if(TextUtils.isEmpty(p_end)){
            p_end="06:00";
        }
        if(TextUtils.isEmpty(p_draw)){
            p_draw="280";
            pd=280;
        }else{
            pd=Integer.valueOf(p_draw);
        }
        pd5=pd*5;
        pds=pd/2;

        // For this exchange, realtimeRefresh stamps each new bar 60 seconds after the previous one
        // instead of 300.
        if("GJZS".equals(exchange)){
            maxPoints=60;
        }

        buildDateLabels();

        if(!TextUtils.isEmpty(decimal) ){
            try{
                // decimals indexes formats, which has six entries, so values outside 0..5 make
                // setDecimalFmt and setupDrawTime throw.
                decimals = Integer.valueOf(decimal);
            }catch(final NumberFormatException e){

            }
        }

    }

    /**
     * Fills one MM-dd label per slot: a slot that already has a bar gets that bar's date, and
     * every other slot gets today's server date. For example, pd5 1400 with 300 bars gives 300 bar
     * dates followed by 1100 copies of today.
     */
    private void buildDateLabels(){
        if (labels == null){
            labels = new ArrayList<String>();
        }else{
            labels.clear();
        }
        int kLineSize = kLineList==null?0:kLineList.size();
        String timeStr = TimeUtil.getServerTimeString(context);
        String curr = TimeUtil.formatTimestampString(timeStr, "MM-dd");
        for (int i = 0; i < pd5; i++) {
            if (i < kLineSize)
                labels.add(TimeUtil.formatEpochSeconds(kLineList.get(i).dateUnix, "MM-dd"));
            else
                labels.add(curr);
        }

    }


    /**
     * Indexes formats by decimals; rightAxis only exists after setupDrawTime.
     */
    private void setDecimalFmt(){
        rightAxis.setValueFormatter(new DecimalAxisFormatter(formats[decimals]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The inflated view is kept across onCreateView calls, and the fields are rebound to it
        // each time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.m122draw_time5_f, container, false);
        }

        ButterKnifeBinder.bind(this,rootView);
        rlRemind.setVisibility(View.GONE);
        // Uses the initial gridColor; applytheme right after recolours the lines for the current
        // theme.
        for(DashedLine dl:dashedLineViews){
             dl.configure(6f,6f, gridColor,1);
        }

        applytheme(); //设置主题

        drawTime.setOnChartGestureListener(new ChartGestureListener());

        //设置图表属性
        setupDrawTime();

        // 设置选中监听
        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Passes the formatter for the current precision to the highlight before showing
                // the values at that x index.
                highlight = true;
                h.setDf(formats[decimals]);
                showHighlight(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlight = false;
                drawTime.highlightValues(null);
            }
        });

        return rootView;
    }

    private final int MSG_REFRESH = 0x111;
    /**
     * Ignores quotes until parseData has finished, quotes for another exchange or code, and an
     * empty series. A newer quote time appends a bar stamped maxPoints seconds after the last one,
     * for example 1000 + 300 = 1300. Otherwise the quote replaces the last bar. The quote strings
     * are parsed with Long.parseLong and Float.valueOf, which throw on malformed values.
     */
    private synchronized void realtimeRefresh(final PriceData realInfo) {
        // 未获取k线数据时不处理
        if (!dataReady || realInfo == null || !realInfo.getPrice_excode().equals(exchange) || !realInfo.getPrice_code().equals(code) || kLineList == null || kLineList.size() <= 0) {
            return ;
        }

        last_date_unix = kLineList.get(kLineList.size() - 1).dateUnix;
        quote_time= Long.parseLong(realInfo.getPrice_quotetime());
        kBean_last = new KLineBean();
        kBean_last.dateUnix = last_date_unix;
        kBean_last.open = Float.valueOf(realInfo.getPrice_open());
        kBean_last.close = Float.valueOf(realInfo.getPrice_last());
        kBean_last.high = Float.valueOf(realInfo.getPrice_high());
        kBean_last.low = Float.valueOf(realInfo.getPrice_low());
        if ((quote_time - last_date_unix) > 0) {
            kBean_last.dateUnix = last_date_unix+ maxPoints;
            kLineList.add(kBean_last);
            // Day five starts at index 4*pd, so this is its point count; for example pd 280 and
            // size 1150 give 150.
            int t4size=kLineList.size()-pd*4;
            groupSize[4]=t4size;
        } else {
            kLineList.remove(kLineList.size() - 1);
            kLineList.add(kBean_last);
        }
        // 判断是否highlight中的最后一根k线
        if (highlight && highlightPosition == kLineList.size() -1)
            showHighlight(highlightPosition);

        // If the highlight is on the last bar, it was refreshed above before the new data is
        // drawn.
        postRefresh();
    }

    /**
     * Seconds added to the last bar's time when realtimeRefresh appends a bar. readBundle sets it
     * to 60 for GJZS.
     */
    private int maxPoints = 300;  //300秒一根线 5分钟

    /// handle
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Caps the highlight range at the current series length, then redraws.
                // postRefresh, scheduleRefresh and showNoData send this message.
                case MSG_REFRESH:
                    if (kLineList != null)
                        drawTime.setHighLightMax(kLineList.size());
                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                case 903:
                    // code comes from the bundle and must be non-null here. realtimeRefresh checks
                    // it again together with the exchange.
                    if (msg.obj != null && ((PriceData) msg.obj).getPrice_code()!=null && code.equals(((PriceData) msg.obj).getPrice_code())) {
                        realtimeRefresh((PriceData) msg.obj);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Sets the data at once but delays the redraw by 300 ms. Removing the pending message first
     * merges a burst of quotes into a single redraw.
     */
    private void postRefresh() {
        if (kLineList != null) {
            drawTime.setData(getLineData());
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
        }
    }


    /**
     * Because the field is static, its value is shared by every DrawTime5F instance.
     */
    private static boolean dataReady = false;

    // 请求五日分时数据
    public void requestPriceData(){
        // Cleared first so that realtimeRefresh ignores quotes until the response has been parsed.
        dataReady = false;
        rlRemind.setVisibility(View.GONE);
        // 显示加载
        loadingListener.progressVisible();

        String domain = HQ_NET.getDomain(flag);
        String timeStr = TimeUtil.getServerTimeString(context);
        // The request key is derived from exchange, code and the server time string, the same time
        // string that goes into the URL.
        String cc = exchange + code + timeStr;
        String key = HQ_NET.getKey(cc);
        String url = HQ_NET.getUrlMarketTime(domain, exchange, code, timeStr, key,1);

        HttpHelper.fetchAsync(context,url, new StringCallback() {
            @Override
            public void onResult(String data) {
                // Runs when the fetch completes: it hides the loading indicator, then rebuilds the
                // series.
                loadingListener.progressGone();
                parseData(data);
            }
        });
    }
    /**
     * Entries 0-4 hold each day's real point count, capped at pd. Entry 5 starts as 288, the value
     * pd has when fields are initialised, and parseData sets it to the current pd.
     */
    private int[] groupSize={0,0,0,0,0,pd};
    /**
     * Adds up the raw volume of every bar processed, including padding, over all parses; parseData
     * never resets it.
     */
    private float vt=0.00f;
    // 转换数据
    private void parseData(final String data) {

        if (listDate == null) {
            listDate = new ArrayList<>();
        } else {
            listDate.clear();
        }
        listDate.addAll(DataParse.getKLineDatas5(data));


        // An empty response clears the chart. A response with a day count other than five sets
        // dataReady and returns without touching the chart, so the previous series stays on
        // screen.
        if (listDate == null || listDate.size() == 0) {
            showNoData();
            return;
        }else if(listDate.size()==5){
        }else{

            dataReady = true;
            return;
        }

        //查找第一个有效数据
        KLineBean bn=null;
        // Finds the first bar of the earliest non-empty day. If leading days are empty, they are
        // padded with this bar.
        for (int j = 0; j < 5; j++) {
            List<KLineBean> kb = listDate.get(j);
            if(kb==null ||kb.size()<=0)continue;
            bn = kb.get(0);
            if(bn!=null)break;
        }
        if(bn==null){
            showNoData();
            return;
        }

        if (kLineList == null) {
            kLineList = new ArrayList<KLineBean>();
        } else {
            kLineList.clear();
        }

        // 分钟数据均线
        if (avgPrices == null) {
            avgPrices = new ArrayList<Float>();
        }else{
            avgPrices.clear();
        }
        List<Float> avgPricesHelp = new ArrayList<Float>();


        // Every day with data adds at most pd bars. bn becomes the last bar used and pads days one
        // to four up to pd, while day five keeps only its real bars. An empty day takes pd copies
        // of the current bn for days one to four.
        for (int j = 0; j < 5; j++) {

            List<KLineBean> kBeans = listDate.get(j);
            avgPricesHelp.clear();
            if(kBeans!=null && kBeans.size()>0){
                int kLineSize = kBeans.size();
                tvTimes[j].setText(TimeUtil.formatEpochSeconds(kBeans.get(0).dateUnix, "MM-dd"));
                // Records the real count before padding, so the chart builder can tell real points
                // from filler.
                groupSize[j]= (kLineSize<pd?kLineSize:pd);
                int ks=(kLineSize<pd?kLineSize:pd)-1;
                bn=kBeans.get(ks);
                if(kLineSize>pd){
                    kLineList.addAll(kBeans.subList(0,pd));  //取当前天的线数
                }else{
                    kLineList.addAll(kBeans);
                    //补齐剩余点 最后一个点补齐
                    if(j!=4){  //不是最后一天
                        if(kLineSize<pd){
                            int sT4=pd-kLineSize;
                            for(int t=0;t<sT4;t++){
                                kLineList.add(bn);
                            }
                        }
                    }
                }

                // The running average is sum(close*vol)/sum(vol) within the day. Volumes below 1
                // count as 1, so zero-volume bars still weigh in and the divisor stays positive.
                // For example, closes 10 and 12 with volumes 0 and 3 give (10*1+12*3)/(1+3) =
                // 11.5.
                float vtt=0.00f;
                float vt_alls=0.00f;
                float vt_all=0.00f;
                int coun=kLineSize<pd?kLineSize:pd;
                for(int i=0;i<coun;i++){
                    vtt=kBeans.get(i).vol;
                    vt+=vtt;
                    if(vtt<1.00f){ //防止vtt过小
                        vtt=1.00f;
                    }
                    vt_all+=vtt;
                    vt_alls+=kBeans.get(i).close*vtt;
                    avgPricesHelp.add(vt_alls/vt_all);
                }
                // Extends the average to pd entries using the last bar, for day five too. For that
                // day avgPrices is therefore longer than the bars in kLineList.
                for(int i=coun;i<pd;i++){
                    vtt=bn.vol;
                    vt+=vtt;
                    if(vtt<1.00f){ //防止vtt过小
                        vtt=1.00f;
                    }
                    vt_all+=vtt;
                    vt_alls+=vtt*bn.close;
                    avgPricesHelp.add(vt_alls/vt_all);
                }



            }else{
                //当天没有数据
                groupSize[j]=0;
                // Days one to four get pd copies of bn and its close as the average. An empty day
                // five adds nothing.
                tvTimes[j].setText(" ");
                if(j<4){ //不是最近一天
                    for(int i=0;i<pd;i++){
                        kLineList.add(bn);
                        avgPricesHelp.add(bn.close);
                    }
                }
            }
            // avgPricesHelp is reused for each day, so its contents are copied here before the
            // next day clears it.
            avgPrices.addAll(avgPricesHelp);
        }
        groupSize[5]=pd;

        refreshData();
        if (kLineList != null && kLineList.size() > 0) {
            drawTime.setHighLightMax(kLineList.size());
            rlRemind.setVisibility(View.VISIBLE);
        }

        dataReady = true;
    }


    /**
     * Clears the chart and hides the remind bar, then forces a redraw through MSG_REFRESH.
     */
    private void showNoData() {
        drawTime.clear();
        drawTime.setNoDataText("暂无数据！");
        rlRemind.setVisibility(View.GONE);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * Debounces redraws: any pending refresh is dropped and one is queued 400 ms later.
     */
    public void scheduleRefresh(){
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 400);
    }

    private void refreshData() {
        drawTime.setData(getLineData());
        scheduleRefresh();
    }

    /**
     * Returns null when there is no data or after release has nulled context. A series longer than
     * pd5, for example after realtime appends past 1400, is copied down to its first pd5 bars.
     */
    private LineData getLineData() {


        if (kLineList == null || kLineList.size() == 0) {
            return null;
        }
        if (context == null)
            return null;
        if(kLineList.size()> pd5){
            kLineList = new ArrayList<KLineBean>(kLineList.subList(0, pd5));
        }
        return KLineChartBuilder.createOpenLineData(context, kLineList,labels,lastclose,groupSize,avgPrices);
    }

    //各种颜色
    private int macdColor = Color.parseColor("#c8cfe5");
    private int gridColor = Color.parseColor("#3B3D4D");
    //设置主题
    private void applytheme() {
        if(SettingsPrefs.isDarkMode(context)){
            gridColor =Color.parseColor("#3B3D4D");
            macdColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        }else{
            gridColor =Color.parseColor("#858fb3");
            macdColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }

        for(DashedLine dl:dashedLineViews){
            dl.setLineColor(gridColor);
        }
        for(TextView tv:tvTimes){
            tv.setTextColor(macdColor);

        }

    };

    private float scaleX = (float) 1;
    private final float scaleY = (float) 1;
    private final float dashOn = 6f;
    private final float dashOff = 6f;
    private final float dashGap=45f;
    /**
     * formats[decimals] is the formatter used by the axis and the highlight.
     */
    private DecimalFormat[] formats={
            NumberFormats.noDecimals,
            NumberFormats.oneDecimal,
            NumberFormats.twoDecimals,
            NumberFormats.threeDecimals,
            NumberFormats.fourDecimals,
            NumberFormats.fiveDecimals
    };
    /**
     * Scaling is off and dragging is on. Only the right axis draws labels, and setLabelCount(5,
     * true) forces five evenly spaced labels. The padding fields become the viewport offsets.
     */
    private void setupDrawTime(){

        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);
        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(gridColor);

        drawTime.setDescription(" ");
        drawTime.setDragEnabled(true);
        drawTime.setScaleEnabled(false);

        //图标为空
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(macdColor);

        Legend legend = drawTime.getLegend();
        legend.setEnabled(false);

        // x轴配置
        xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        // 右边y轴配置
        rightAxis = drawTime.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setLabelCount(5, true);

        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(6f,6f, 0f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(macdColor);
        rightAxis.setGridColor(gridColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        rightAxis.setValueFormatter(new DecimalAxisFormatter(formats[decimals]));


        drawTime.setAutoScaleMinMaxEnabled(true);
        // 拖拽阻尼
        drawTime.setDragDecelerationEnabled(true);
        drawTime.setDragDecelerationFrictionCoef(0.4f);
        drawTime.setViewPortOffsets(paddingLeft,paddingTop,paddingRight,paddingBottom);

    }

    /**
     * ---------------       highlight     --------------------
     */
    // 是否显示highlight
    private boolean highlight = false;
    // highlight位置
    private int highlightPosition;

    // 显示highlight
    private void showHighlight(int postion) {
        // Clamps the index to the last bar, and does nothing when the series is empty. The
        // previous close is the bar before, or the same bar at index 0. The average is 0 when
        // avgPrices has no entry at that index.
        if (postion >= kLineList.size()) {
            postion = kLineList.size() - 1;
        }
        if (postion >= 0) {
            if (!highOpenDisplay.isVisible())
                highOpenDisplay.showHighOpenValue();
            highlightPosition = postion;
            KLineBean prev = postion == 0?kLineList.get(postion):kLineList.get(postion - 1);
            float average = avgPrices!=null && postion < avgPrices.size()?avgPrices.get(postion):0.0f;
            highOpenDisplay.setHighOpenValue(kLineList.get(postion),prev.close,average);
        }
    }

    // 隐藏highlight
    private void disableHighlight() {
        // Clears the chart highlight and hides the host's value display only if it is showing.
        highlight = false;
        drawTime.highlightValue(null);
        if (highOpenDisplay.isVisible())
            highOpenDisplay.hideHighOpenValue();
    }

    /**
     * After this, getLineData returns null, and realtimeRefresh returns early because the list is
     * null.
     */
    public void release(){
        kBean_last = null;

        kLineList = null;
        labels = null;
        context = null;
    }

    /**
     * chart gesture
     */

    private class ChartGestureListener implements com.github.mikephil.charting.listener.OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            disableHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            disableHighlight();
        }
        @Override
        public void onChartSingleTapped(MotionEvent me) {
            highOpenDisplay.onClickEventChart(1,0);
            disableHighlight();
        }
        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }
        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }
        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            disableHighlight();
        }

    }

}
