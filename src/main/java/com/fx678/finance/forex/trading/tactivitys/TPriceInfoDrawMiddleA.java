/*
 * Opens the chart detail for a trading symbol and shows nothing itself. It maps the Intent's
 * symbol code to a symbol name and market, then downloads quotes for the current server's
 * comma-separated symbol list on a background thread. The parsed list and the symbol's position in
 * it go to Navigator. The activity finishes once the chart is opened, after an empty or unparsable
 * response, or at once when the symbol has no name or market. The back key is ignored in the
 * meantime.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.market.tools.HttpUtil;
import com.fx678.finance.forex.market.tools.MarketNameLookup;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.util.List;

/**
 * 交易：行情列表点击事件的中转界面
 * 获取行情数据后打开图表详情
 * 不做任何显示
 */
public class TPriceInfoDrawMiddleA extends FragmentActivity {
    //数据
    private Context context;
    /**
     * Comma-separated entries of the form name|market; it serves both as the quote request list
     * and as the list in which chartIndex is found.
     */
    private String chartKeyList;
    private String symbolName;
    private String marketName;
    /**
     * Stays 0 when no entry matches the symbol.
     */
    private int chartIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏，状态栏会被隐藏
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.t_price_info_draw_middle_a);

        context = this;

        // getExtras() is dereferenced directly, so the launching Intent must carry extras.
        String symbolCodeT = getIntent().getExtras().getString("ExCodeT");
        this.symbolName = TradeConfigManager.getInstance().getSymbolName(TPriceInfoDrawMiddleA.this, symbolCodeT);
        this.marketName = TradeConfigManager.getInstance().getSymbolExCode(TPriceInfoDrawMiddleA.this, symbolCodeT);
        // If any of the three values is empty, the screen shows a toast and finishes without
        // loading.
        if(TextUtils.isEmpty(symbolCodeT) || TextUtils.isEmpty(symbolName)||TextUtils.isEmpty(marketName)){
            MyApplication.setToast("此品种没有图表详情！");
            finish();
        }else {

            this.chartKeyList = TradeConfigManager.getInstance().getCurrentServer(context);

            // Example: symbol "B" on market "Y" gives "B|Y"; with chartKeyList "A|X,B|Y" the loop
            // sets chartIndex to 1.
            String marketSymbolCode = symbolName + "|" + marketName;
            String[] marketSymbolCode2 = chartKeyList.split(",");
            for (int i = 0; i < marketSymbolCode2.length; i++) {
                if(marketSymbolCode.equals(marketSymbolCode2[i])){
                    this.chartIndex = i;
                    break;
                }
            }

            startLoad();
        }
    }
    
    @Override
    public void onBackPressed() {
        //禁止返回
    }
    
    /**
     * 联网，获取价格数据（文本格式）
     *
     * @param chartKeyList 以逗号分隔的品种列表
     * @return 服务器返回的文本
     */
    private String downloadQuotes(String chartKeyList) {
        String domain = HQ_NET.getDomain("hq");
        String time = TimeUtil.getServerTimeString(this);
        // The request key is computed by HQ_NET.getKey from the symbol list joined with the server
        // time string.
        String url = HQ_NET.getUrlMarketCustom(domain, chartKeyList, time, HQ_NET.getKey(chartKeyList + time));
        // Each "|" in the URL is percent-encoded as %7C before the GET request.
        String response = HttpUtil.get(url.replace("|", "%7C"));// 对"|"进行URL编码
        return response;
    }
    
    synchronized private void startLoad() {
        DrawDataTask task = new DrawDataTask();
        // The three null parameters are never read; loadQuotes uses the chartKeyList field.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
    }
    
    class DrawDataTask extends AsyncTask {
        
        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a pool thread; the network call happens here.
            return loadQuotes((String[]) objects);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread once the download returns.
            applyResult((String) result);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        protected String loadQuotes(String... params) {
            return downloadQuotes(chartKeyList);
        }
        
        protected void applyResult(String result) {
            // The base AsyncTask.onPostExecute does nothing, so showChart does the actual work.
            super.onPostExecute(result);
            showChart(result);
        }
    }
    
    /**
     * 解析价格数据并打开图表详情
     *
     * @param messageData 服务器返回的文本
     */
    private void showChart(String messageData) {
        if (!TextUtils.isEmpty(messageData)) {
            List<PriceData> pricedataList = PriceDataParser.parseList(this, messageData, false);
            // The chart opens only when parsing yields at least one price entry.
            if (pricedataList != null && pricedataList.size() > 0) {
                String market = "hq";
                String channel = "tMainA";
                String tabKey = "custom";
                Navigator.openPriceInfoDraw(context, market, channel, tabKey, chartKeyList, symbolName, MarketNameLookup.getMarketName(context, symbolName), chartIndex, pricedataList);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        // Reached on every path through showChart, so this activity always closes after a load
        // completes.
        finish();
    }
}
