/*
 * Hosts the quote price list fragment under a toolbar, and lets that fragment drive the activity
 * through the LoadingView and NewsPageView callbacks: a progress bar, the toolbar title, a side
 * advert, and a custom layout that follows the fragment's drawer. Title and advert updates are
 * posted to a handler so they run on the activity's thread. The static flag is handed to each new
 * fragment and reset to "hq" when the activity leaves. The fragment is built in onCreate, or in
 * onResume when a dark-mode change for the list is pending, and that pending flag is then cleared.
 * A connectivity receiver registered in onCreate is unregistered in onDestroy, where the UDP
 * thread manager is also torn down.
 */
package com.fx678.finance.forex.m121.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.quote.list.PriceListFragment2;
import com.fx678.finance.forex.m121.broadcasts.NetworkInfoBR;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

public class MainPriceListA extends BaseACA implements LoadingView, NewsPageView {

    /**
     * Static, so the value outlives this activity and is shared by every instance; it is copied
     * into each fragment that showFragment creates.
     */
    public static String flag;
    private PriceListFragment2 fragment;
    private RelativeLayout customLayout;
    private TextView titleText;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity.
     * Code 936 sets the title, 937 loads the side advert, 2377 resumes the float window, and 9902
     * clears the dark-mode change flags.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 936:
                    titleText.setText((String) msg.obj);
                    break;
                case 937:
                    showReferenceAd((String) msg.obj);
                    break;
                case 2377:
                    FloatWindowHelper.resumeWindow(getContext());
                    break;
                case 9902:
                    // Clears the list flag so later resumes stop rebuilding the fragment, and
                    // clears the info flag too if it is still set.
                    SettingsPrefs.setDarkModeChangeList(getContext(), false);
                    if (SettingsPrefs.isDarkModeChangeInfo(getContext())) {
                        SettingsPrefs.setDarkModeChangeInfo(getContext(), false);
                    }
                    break;
            }
        }
    };
    private RelativeLayout adContainer;
    private NetworkInfoBR networkReceiver = new NetworkInfoBR();

    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m121pricelist_a);
        handler.sendEmptyMessage(947);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        customLayout = (RelativeLayout) findViewById(R.id.custom_rl);
        titleText = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        if (flag == null) flag = "flag_yb";

        SharedPreferences sp = getSharedPreferences("edit_custom_view", Context.MODE_PRIVATE);
        sp.edit().putBoolean("add_edit_view", true).commit();

        // When a dark-mode change is pending, the fragment is left for onResume, which always
        // follows onCreate; either way it is built once on first start.
        if (!SettingsPrefs.isDarkModeChangeList(getContext())) showFragment();
        titleText = (TextView) findViewById(R.id.title);
        findAdContainer();
        // 网络恢复时重新订阅 UDP 行情
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Applies the theme first so the container colours match the current mode, then replaces any
     * fragment in the container with a new one carrying the toolbar and flag.
     */
    private void showFragment() {
        applyTheme();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new PriceListFragment2();
        fragment.toolbar = toolbar;
        fragment.flag = flag;
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rebuilds the fragment in the new theme and clears the change flag 1200 ms later through
        // message 9902.
        if (SettingsPrefs.isDarkModeChangeList(getContext())) {
            showFragment();
            handler.sendEmptyMessageDelayed(9902, 1200);
        }
        FloatWindowHelper.resumeWindow(getContext());
    }

    private void applyTheme() {
        if (SettingsPrefs.isDarkMode(getContext())) {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify_night));
            customLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
            titleText.setTextColor(getResources().getColor(R.color.title_color_night));
            // The window colour is changed only on Android M (API 23) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNotifyWindowColor(R.color.m000toolbar_bg_night);
            }
        } else {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
            customLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
            titleText.setTextColor(getResources().getColor(R.color.title_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNotifyWindowColor(R.color.activity_bg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // An open drawer is closed on pause, and the custom layout is hidden with it.
        if (isFragmentShown())
            hideCustomView();
    }


    /**
     * 判断是否有控制面板打开
     */
    private boolean isFragmentShown() {
        return fragment != null ? fragment.isDrawerOpen() : false;
    }

    private void hideCustomView() {
        customLayout.setVisibility(View.GONE);
        if (fragment != null) {
            fragment.closeDrawer();
        }
    }

    /**
     * 处理后退键操作
     */
    public void onBackaction() {
        if (isFragmentShown()) {
            hideCustomView();
        } else {
            MainA.changeToTab1();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The flag is reset before finishing, so the next onCreate keeps "hq"; "flag_yb"
                // is used only when the flag is null.
                flag = "hq";
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        flag = "hq";
        // Undoes the work of onCreate: it shuts down the UDP threads and unregisters the receiver
        // registered there.
        UDPThreadManage.getInstance().destroy();
        unregisterReceiver(networkReceiver);
        fragment = null;
        adContainer = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void findAdContainer() {
        adContainer = (RelativeLayout) findViewById(R.id.adViewRight);
    }

    /**
     * 参考资料广告
     */
    private void showReferenceAd(String url) {

        AdvertFacade.showRightAdInView(getContext(), adContainer, url);
    }

    @Override
    public void setTopNewsTitle(String title) {
        // Posted through the handler instead of set directly, so the text view is changed on the
        // handler's thread whichever thread the fragment calls from.
        Message msg = new Message();
        msg.obj = title;
        msg.what = 936;
        handler.sendMessage(msg);
    }

    @Override
    public void openReferenceAD(String forward_url) {
        Message msg = new Message();
        msg.obj = forward_url;
        msg.what = 937;
        handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // When this activity runs inside a parent activity, back goes to onBackaction; when it
        // runs on its own, the default behaviour applies.
        if (getParent() != null) {
            onBackaction();
        } else {
            super.onBackPressed();
        }
    }

    private AlphaAnimation fadeAnimation;

    /**
     * The fade runs from 0.3 to full opacity over 400 ms. The animation object is built once and
     * reused, and the layout is made visible at once and again when the animation ends.
     */
    private void setCustomViewVisible(boolean isVisible) {
        if (isVisible) {
            if (fadeAnimation == null) {
                fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
                fadeAnimation.setDuration(400);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        customLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            customLayout.startAnimation(fadeAnimation);
            customLayout.setVisibility(View.VISIBLE);
        } else {
            customLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDrawOpen(boolean b) {
        setCustomViewVisible(b);
    }
}
