/*
 * Runs the trading section as a TabHost with four tabs, each hosting its own activity under a
 * bottom indicator made of an icon and a title. onCreate loads the trade configuration, builds the
 * tabs, registers a tab-switch broadcast receiver and restarts the heartbeat. After that, each tab
 * change sets a response type through TradeUtil. Other code can switch tabs through the static
 * setHost methods or by broadcast, both of which act on the shared static tabHost. Leaving through
 * the back key or through destruction unregisters the receiver and logs out of trading.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.trading.api.TradeProgressToast;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.util.TradeConfigLoader;

/**
 * 交易模块：底部显示不同的Tab页
 */
public class TMainA extends BaseTabA {
    /**
     * Static so that the static setHost methods can reach it from other classes; it is null until
     * initTabs runs, and each new TMainA replaces the reference.
     */
    private static TabHost tabHost;
    /**
     * Assigned in onCreate, which Android always calls before onResume, so onResume, the tab
     * listener and the exit code can rely on it.
     */
    private Context context;
    private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    private int[] tabIcons = {R.drawable.trading_bottombar_01, R.drawable.trading_bottombar_02, R.drawable.trading_bottombar_03, R.drawable.trading_bottombar_04, R.drawable.trading_bottombar_05};
    /**
     * initTabs loops over this array, so its four entries fix how many tabs exist; tabTags,
     * tabIcons and tabTitles are read at the same index.
     */
    private Class[] tabActivities = {TabTBuySellA.class, TabTUserCenterA.class, TabTRankListA.class, TabTTradeOperateA.class};
    private String[] tabTitles = {"行情", "交易", "排行榜", "做单记录"};
    /**
     * Compared with the tag of the newly selected tab in onTabChanged; the matching index picks
     * what the listener does.
     */
    private String[] tabKeys = {"tab1", "tab2", "tab3", "tab4"};
    private int tabIndex = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The info flag is cleared only when both dark mode flags are set; if either is unset,
        // nothing changes.
        if(SettingsPrefs.isDarkModeChangeList(TMainA.this)&&SettingsPrefs.isDarkModeChangeInfo(TMainA.this)){
            SettingsPrefs.setDarkModeChangeInfo(TMainA.this,false);
        }
        // Two classes named LoginPrefs are involved, so the trading one is written out in full;
        // the toast appears only when the first reports a login and the trading one does not.
        if(LoginPrefs.isLoggedIn(context)&&!com.fx678.finance.forex.trading.api.LoginPrefs.isLoggedIn(context)){
            TradeProgressToast.getInstance().show(context.getApplicationContext());
        }
        FloatWindowHelper.resumeWindow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, which is why it runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
        super.onCreate(savedInstanceState);


        setContentView(R.layout.t_main_a);

        context = this;
        TradeConfigLoader.getInstance(TMainA.this).loadConfig();
        initTabs();
        registerHostReceiver();
        TradeUtil.restartHeartbeat(context);

        //处理交易跳转
        String jump = getIntent().getStringExtra("jump_skip");
        // Only the exact extra value "tOpenAccountA" triggers a switch; a missing or different
        // value leaves the first tab that initTabs selected.
        if (!TextUtils.isEmpty(jump) && "tOpenAccountA".equals(jump)){
            setHost5();
        }

    }

    /**
     * 初始化Tab标签页
     */
    private void initTabs() {
        tabHost = getTabHost();

        for (int i = 0; i < tabActivities.length; i++) {
            //定义Intent,为新建TabSpec中的content传入参数    
            Intent intent = new Intent(TMainA.this, tabActivities[i]);
            // The indicator view comes from createTabView for the same index, and the content is
            // an Intent, so TabHost starts the tab activity itself.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(
                    createTabView(i)).setContent(intent);
            //将TabSpec添加到tabHost中    
            tabHost.addTab(tabSpec);
        }

        // The listener is not attached yet when this selection is made, so it never passes through
        // onTabChanged.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Example: tag "tab2" gives i = 1 and response type two; "tab3" gives i = 2 and
                // falls to the else branch, type zero; "tab4" gives i = 3, which only sets
                // TabTTradeOperateA.flag and leaves the response type unchanged.
                for (int i = 0; i < tabKeys.length; i++) {
                    if (tabKeys[i].equals(tabId)) {
                        if(0==i){
                            TradeUtil.setResponseTypeOne(TMainA.this.context);
                        }else if(1==i){
                            TradeUtil.setResponseTypeTwo(TMainA.this.context);
                        }else if(3==i){
                            TabTTradeOperateA.flag = "tab";
                        }else {
                            TradeUtil.setResponseTypeZero(TMainA.this.context);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 从XML加载Tab标签页视图
     */
    private View createTabView(int position) {
        // Inflated without a parent because the TabHost attaches it as the indicator; position
        // indexes tabIcons and tabTitles in parallel.
        LayoutInflater in = LayoutInflater.from(this);
        View view = in.inflate(R.layout.m100tabview_img_text, null);
        TextView txt = (TextView) view.findViewById(R.id.titletab);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setImageDrawable(getResources().getDrawable(tabIcons[position]));
        txt.setText(tabTitles[position]);
        return view;
    }

    /**
     * Each setHost method selects a tab by index on the static tabHost, so it can only work after
     * some TMainA has run initTabs.
     */
    public static void setHost1() {
        tabHost.setCurrentTab(0);
    }

    public static void setHost2() {
        tabHost.setCurrentTab(1);
    }

    public static void setHost3() {
        tabHost.setCurrentTab(2);
    }

    public static void setHost4() {
        tabHost.setCurrentTab(3);
    }

    public static void setHost5(){
        tabHost.setCurrentTab(4);
    }

    /**
     * 注册切换Host广播
     */
    private void registerHostReceiver() {
        // Set here and nulled on unregister; unregisterHostReceiver uses that null state to know
        // whether a registration is still held.
        hostReceiver = new TabSwitchReceiver();
        hostFilter = new IntentFilter();
        hostFilter.addAction("android.intent.action.fx678trading.tmainchangehost");
        registerReceiver(hostReceiver, hostFilter);
    }

    private void unregisterHostReceiver() {
        // exitActivity unregisters and then finishes, which leads to onDestroy calling this again;
        // the null check makes that second call do nothing.
        if (hostReceiver != null) {
            unregisterReceiver(hostReceiver);
            hostReceiver = null;
        }
    }

    private TabSwitchReceiver hostReceiver;
    private IntentFilter hostFilter;

    /**
     * 切换Tab广播接收器
     */
    class TabSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with this action selects index 1, the tab titled 交易.
            if ("android.intent.action.fx678trading.tmainchangehost".equals(action)) {
                setHost2();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterHostReceiver();
        TradeUtil.logout(context);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void exitActivity() {
        unregisterHostReceiver();
        TradeUtil.logout(context);
        ((Activity) context).finish();
    }
}
