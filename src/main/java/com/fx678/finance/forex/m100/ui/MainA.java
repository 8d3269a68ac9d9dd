/*
 * Main screen hosting four activity tabs (home, price list, news, calendar) in a TabHost, with a
 * left drawer for the user menu. One tab-change listener updates the status bar and bottom bar
 * colours and shows the floating price window only on the price list tab. The same listener asks
 * for calendar permission on the calendar tab and logs an analytics event. A Handler runs delayed
 * work: a storage-permission check one second after creation, and a floating-window check one
 * second after each resume. MyApplication.isMainRunning tracks whether this activity is alive.
 */
package com.fx678.finance.forex.m100.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.DrawerListener;
import com.fx678.finance.forex.common.util.AppStateUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.PermissionHelper;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseTabActivity;
import com.fx678.finance.forex.m000.version.ApkPathListener;
import com.fx678.finance.forex.m000.version.DownloadListener2;
import com.fx678.finance.forex.m000.version.InstallHelper;
import com.fx678.finance.forex.m000.version.UpdateDialog;
import com.fx678.finance.forex.m001.advert.AdvertHelper;
import com.fx678.finance.forex.m111.menu.MenuNavigator;
import com.fx678.finance.forex.m111.ui.MainHomeA;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.m121.ui.MainPriceListA;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.m141.intent.CalendarSelectSender;
import com.fx678.finance.forex.m141.ui.MainCalendarEventA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MainA extends BaseTabActivity implements DrawerListener, DownloadListener2 {
    /**
     * Static so changeToTab1 and changeToTab2 can switch tabs without an instance. It refers to
     * the TabHost of the MainA that last ran initTabs.
     */
    private static TabHost tabHost;
    private Context context;
    private LinearLayout mmLinearLayout;
    private File apkFile;
    private String apkPath;
    private TypedArray tabSpecImgs;
    private String[] tabSpecs, tabSpecNames;
    /**
     * Content activity for each tab index 0 to 3; initTabs adds exactly these four, in this order.
     */
    private Class[] tabViewClss = {MainHomeA.class, MainPriceListA.class, MainNewsA.class, MainCalendarEventA.class};

    /**
     * uptimeMillis of the first back press; 0 means none yet (see onBackPressed).
     */
    private long firstBackTime;
    private SharedPreferences advertSp;
    private long advertUpdateTime;
    private String addKey;

    public static DrawerLayout drawer_layout_logo;
    public static ScrollView main_left_drawer_layout;
    /**
     * Set by isOpenUserDrawerLayout; while true, any handled tab change closes the drawer.
     */
    public static boolean drawerlayout_flag = false;//点击标志位，默认沒有点击
    private TextView title;

    private ImageView headimg;
    private SharedPreferences tlogin;
    private static final int REQUEST_PERMISSION_CODE = 13;
    private static final int REQUEST_PERMISSION_CODE_CALENDAR = 14;
    /**
     * Caps calendar permission requests at two per MainA instance, each made on switching to the
     * calendar tab.
     */
    private int tryGetCalendarData = 0;//申请权限次数
    private String[] tabTitId = {"MainTab1", "MainTab2", "MainTab3", "MainTab4", "MainTab5", "MainTabX"};
    /**
     * Tab ids matched in onTabChanged to find the tab index. A tab is handled only if its id from
     * R.array.a1001_tabSpec equals one of these, and an unmatched id does nothing.
     */
    private String[] tabtitle = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    /**
     * Analytics names by tab index, in the tab order home, price list, news, calendar.
     */
    private String[] UMTabName = {"HOME", "MARKET", "NEWS", "CALENDAR", "WO"};//友盟自定义事件tab编号

    /**
     * Index 0 gives the light colours and index 1 the dark price-list colours; updateTabDivider
     * picks 1 only for tab 1 in dark mode.
     */
    private int[] dividerColors = {R.color.divider_bg, R.color.divider_bg_night};
    private int[] tabBgColors = {R.drawable.m100bottombar_bg, R.drawable.m100bottombar_bg_night};
    private int[] notifyColors = {R.color.top_notify, R.color.top_notify_night};
    /**
     * Previous tab index, kept only on the pre-Android-6.0 path of updateTabStatus.
     */
    private int recordLastTabId = 0;

    private String comeFrom;//启动来源

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x111://检查权限
                    // The storage check reports an APK path through the listener. That path is
                    // kept for the download dialog shown when REQUEST_PERMISSION_CODE is granted.
                    PermissionHelper.checkStoragePermission(context, false, new ApkPathListener() {
                        @Override
                        public void onApkPath(String apkPath) {
                            MainA.this.apkPath = apkPath;
                        }
                    });
                    handler.removeMessages(0x111);
                    break;
                case 0x12://打开抽屉
                    drawer_layout_logo.openDrawer(main_left_drawer_layout);
                    break;
                case 0x23://关闭抽屉
                    drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                    break;
                // Queued by onResume and cancelled by onPause and by switching to the price list
                // tab, so it runs only after a full second in the foreground.
                case 0x112:
                    FloatWindowHelper.checkPermission(MainA.this, tabHost.getCurrentTab() == 1, null);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate and setContentView, since window features must precede
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m100main_a);
        context = this;
        // Read before initTabs, whose findIntent call uses comeFrom to pick the first tab.
        comeFrom = getIntent().getStringExtra("come4");
        mmLinearLayout = (LinearLayout) findViewById(R.id.ll_titletab00);
        initTabs();

        // Starts NewsLiveUtil's services unless its stored flag reports them started.
        if (!NewsLiveUtil.isTtsServerStartSP(context)) {
            NewsLiveUtil.startAllService(context);
        }

        // initDrawer must run before onResume, which writes to title and headimg and reads tlogin.
        initDrawer();

        advertSp = getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        advertUpdateTime = AppStateUtil.getCurrentTime();
        addKey = AdvertHelper.launchAdKey(context);
        handler.sendEmptyMessageDelayed(0x111, 1000);
        setPaddingTopStatus();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the widget-click flag and cancels a float-window check not yet run, so leaving
        // within a second of resuming skips that check.
        SettingsPrefs.setSpAppWidgetClick(context, false);
        handler.removeMessages(0x112);
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.sendEmptyMessageDelayed(0x112, 1000);
        FloatWindowHelper.setHqReady(true);

        // Refreshes the drawer header on every resume, so a login or logout made elsewhere shows
        // on return. A logged-in user gets the nickname from tlogin_config and the avatar unless
        // the avatar is stored as 0. Otherwise the login/register text and the default icon are
        // shown.
        if (LoginPrefs.isLoggedIn(this)) {
            title.setText(tlogin.getString("nickname", ""));
            if (!"0".equals(LoginPrefs.getAvatar(context))) {
                ImageLoader.loadAvatar(context, headimg, true);
            }
        } else {
            title.setText("登录/注册");
            headimg.setImageResource(R.drawable.m111_toolbar_user);
        }
        // A dark-mode change or an app-widget click re-applies colours for the current tab, and
        // the handled flags are then reset.
        if (SettingsPrefs.isDarkModeChangeList(context) || SettingsPrefs.isSpAppWidgetClick(context)) {
            updateTabStatus(tabHost.getCurrentTab());
            if (SettingsPrefs.isDarkModeChangeInfo(context))
                SettingsPrefs.setDarkModeChangeInfo(context, false);
            if (SettingsPrefs.isSpAppWidgetClick(context))
                SettingsPrefs.setSpAppWidgetClick(context, false);
        }

        // LogoA reads this to close itself instead of starting the app again.
        MyApplication.isMainRunning = true;
    }

    /**
     * 初始化tab页面
     */
    private void initTabs() {
        tabSpecNames = getResources().getStringArray(R.array.a1001_tabs_name);
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabSpecImgs = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);
        tabHost = getTabHost();
        MainPriceListA.flag = "hq";
        // Each tab hosts its activity through an Intent, and createTabIndicator reads entry i of
        // the name and image arrays, so both need at least four entries.
        for (int i = 0; i < 4; i++) {
            Intent intent = new Intent(this, tabViewClss[i]);
            TabHost.TabSpec ts = tabHost.newTabSpec(tabSpecs[i])
                    .setIndicator(createTabIndicator(i)).setContent(intent);
            tabHost.addTab(ts);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabID) {
                for (int i = 0; i < tabtitle.length; i++) {
                    if (tabtitle[i].equals(tabID)) {//点下标
                        updateTabStatus(i);
                        if (drawerlayout_flag == true) {
                            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                        }
                        // The floating window is visible only on the price list tab (index 1);
                        // switching there also cancels a pending float-window check.
                        if (i == 1) {
                            //行情列表显示浮窗，其他不显示
                            handler.removeMessages(0x112);
                            FloatWindowHelper.applyVisibility(MainA.this, true);
                        } else {
                            FloatWindowHelper.applyVisibility(MainA.this, false);
                        }
                        if (i == 1) {//行情列表点击
                            handler.removeMessages(0x112);
                            MainPriceListA.flag = "hq";
                        } else if (i == 3 && tryGetCalendarData < 2) {
                            tryGetCalendarData++;
                            PermissionHelper.requestPermissions(MainA.this, new String[]{
                                    Manifest.permission.READ_CALENDAR,
                                    Manifest.permission.WRITE_CALENDAR
                            }, REQUEST_PERMISSION_CODE_CALENDAR);
                        }
                        //友盟统计
                        MobclickAgent.onEvent(context, "M_" + UMTabName[i]);
                        break;
                    }
                }
            }
        });
        // Runs after the listener is registered, so any tab change made there goes through it.
        findIntent();
    }

    //根据启动来源选择初始tab
    private void findIntent() {
        // No source keeps the default first tab with a light status bar. price opens the price
        // list with the floating window suspended. app_setting_a leaves the tab unchanged, and any
        // other source selects the home tab.
        if (TextUtils.isEmpty(comeFrom)) {
            ScreenUtil.setLightStatusBar(this, true);
        } else if ("price".equals(comeFrom)) {
            FloatWindowHelper.setSuspended(true);
            handler.removeMessages(0x112);
            tabHost.setCurrentTab(1);
            FloatWindowHelper.setSuspended(true);
        } else if (!"app_setting_a".equals(comeFrom)) {
            tabHost.setCurrentTab(0);//跳转到首页
        }
    }

    private void updateTabStatus(int currentTab) {
        // From Android 6.0, setLightStatusBar is true on every tab except the price list in dark
        // mode, and the divider follows the tab.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (currentTab == 1) {
                if (SettingsPrefs.isDarkMode(context)) {
                    ScreenUtil.setLightStatusBar(this, false);
                } else {
                    ScreenUtil.setLightStatusBar(this, true);
                }
            } else {
                ScreenUtil.setLightStatusBar(this, true);
            }
            updateTabDivider(currentTab);
        } else {
            // Example below 6.0 in dark mode: moving from tab 1 to tab 3 resets the divider and
            // bottom bar to the light colours. Moving from tab 1 to tab 0 runs the last branch,
            // where updateTabDivider(0) picks index 0.
            if (currentTab == 3) {
                setNotifyWindowColor(R.color.top_notify);
                if (recordLastTabId == 1 && SettingsPrefs.isDarkMode(context)) {
                    int colorId = 0;
                    findViewById(R.id.divider_line).setBackgroundResource(dividerColors[colorId]);
                    findViewById(android.R.id.tabs).setBackgroundResource(tabBgColors[colorId]);
                }
            } else if (currentTab != 1 && recordLastTabId != 1) {
                if (recordLastTabId == 3) {
                    setNotifyWindowColor(R.color.top_notify);
                }
            } else {
                updateTabDivider(currentTab);
            }
            recordLastTabId = currentTab;
        }
    }

    //行情列表有黑白两个主题，分别改变背景
    private void updateTabDivider(int currentTab) {
        int index = 0;
        // Tab 1 in dark mode gives index 1; any other case keeps index 0.
        if (currentTab == 1 && SettingsPrefs.isDarkMode(context)) {
            index = 1;
        }
        findViewById(R.id.divider_line).setBackgroundResource(dividerColors[index]);
        findViewById(android.R.id.tabs).setBackgroundResource(tabBgColors[index]);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setNotifyWindowColor(notifyColors[index]);
        }
    }

    public void setTopGradientRamp(int index) {
    }

    public void setChangeStatusBarColor(boolean isOrigin) {
    }

    private View createTabIndicator(int i) {
        View v = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        imageView.setImageDrawable(tabSpecImgs.getDrawable(i));
        TextView textView = (TextView) v.findViewById(R.id.titletab);
        textView.setText(tabSpecNames[i]);
        return v;
    }

    /**
     * Static switcher to the home tab that first closes the drawer. It works only after a MainA
     * has set the static drawer and tab host fields.
     */
    public static void changeToTab1() {
        drawer_layout_logo.closeDrawer(main_left_drawer_layout);
        tabHost.setCurrentTab(0);
    }

    public static void changeToTab2() {
        tabHost.setCurrentTab(1);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, but comeFrom is read only in onCreate, so a new intent does not
        // change the tab.
        setIntent(intent);
    }

    private void initDrawer() {
        //获得屏幕的高宽
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        //窗口高度
        int screenHeight = dm.heightPixels;

        main_left_drawer_layout = (ScrollView) findViewById(R.id.main_left_drawer_layout);
        // Pads the drawer by the status bar height so its content starts below the bar.
        int padding = ScreenUtil.getStatusBarHeight(this);
        main_left_drawer_layout.setPadding(0, padding, 0, 0);
        title = (TextView) findViewById(R.id.title);
        headimg = (ImageView) findViewById(R.id.userlogin_img);
        tlogin = getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        drawer_layout_logo = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
        // Locked closed so a swipe cannot open the drawer; it opens only from code. It is unlocked
        // while open so it can be swiped shut, and it relocks when closed.
        drawer_layout_logo.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //监听抽屉的开启或关闭
        drawer_layout_logo.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawer_layout_logo.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawer_layout_logo.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    /**
     * 抽屉菜单项的点击事件
     */
    public void onClick(View view) {
        MenuNavigator.navigateTo(context, view.getId());
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // An empty result array, as on a cancelled request, is ignored. Only the first result
        // decides, so for the calendar request READ_CALENDAR alone decides.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_PERMISSION_CODE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // apkPath comes from the delayed storage check in message 0x111.
                        UpdateDialog.showDownloadDialog(context, apkPath);
                    } else {
                        MyApplication.setToast("下载升级安装包，请授权！");
                        PermissionHelper.showPermissionDenied(context, "存储空间权限。");
                    }
                    break;
                case REQUEST_PERMISSION_CODE_CALENDAR:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CalendarSelectSender.sendSelectBroadcast(context);
                    } else {
                        MyApplication.setToast("如需设置闹钟提醒，请授权！");
                        PermissionHelper.showPermissionDenied(context, "日历读取权限。");
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Installs only when request 10086 returns OK and loadSuccess has already stored the
        // downloaded file.
        if ((resultCode == RESULT_OK) && (requestCode == 10086) && (apkFile != null)) {
            InstallHelper.installApk(context, apkFile);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the running flag so LogoA starts normally next time, then stops the UDP thread
        // manager.
        MyApplication.isMainRunning = false;
        UDPThreadManage.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2 s. For example, a first press at 5000 ms uptime is
        // stored; a second at 6500 ms (gap 1500) exits, while one at 7500 ms (gap 2500) starts
        // over. While the drawer is open, a press only closes it and does not arm the exit.
        if (firstBackTime != 0 && (SystemClock.uptimeMillis() - firstBackTime) < 2 * 1000) {
            // Exit path closes the floating window, clears the read-news prefs and app state,
            // stops the news services and clears the running flag before finishing.
            FloatWindowHelper.closeWindow(context);
            getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit().clear().apply();
            AppStateUtil.clearOnExit(this);
            NewsLiveUtil.killAllService(context);
            MyApplication.isMainRunning = false;
            finish();
            super.onBackPressed();
        } else if (drawer_layout_logo.isDrawerOpen(main_left_drawer_layout)) {
            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
        } else {
            firstBackTime = SystemClock.uptimeMillis();
            MyApplication.setToast(getString(R.string.exitapp_tips));
        }
    }

    @Override
    public void isOpenUserDrawerLayout(boolean flag) {
        // Ignores calls arriving before initDrawer has found the drawer views.
        if(drawer_layout_logo == null || main_left_drawer_layout == null){
            return;
        }
        drawerlayout_flag = flag;
        if (flag) {
            drawer_layout_logo.openDrawer(main_left_drawer_layout);
        } else {
            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
        }
    }

    @Override
    public void loadFail() {
    }

    @Override
    public void loadSuccess(File file) {
        // Kept for onActivityResult, which installs it after request 10086 succeeds.
        this.apkFile = file;
    }

}
