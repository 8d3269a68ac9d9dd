/*
 * Hosts the news screen: onCreate puts a NewsSlidingF into the fragment container and keeps the
 * progress bar for the LoadingView callbacks. setDrawOpen records the drawer state, and back
 * presses use that flag. With the drawer open, back sends a close broadcast; otherwise it switches
 * MainA to its first tab when this activity has a parent, or falls back to the default back
 * handling. Session timing goes to MobclickAgent in onResume and onPause, and
 * isOpenUserDrawerLayout drives the drawer held in MainA's static fields.
 */
package com.fx678.finance.forex.m131.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.DrawerListener;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.news.fragment.NewsSlidingF;
import com.umeng.analytics.MobclickAgent;

public class MainNewsA extends BaseACA implements DrawerListener, LoadingView, NewsPageView {
    private ProgressBar mPb;
    /**
     * Written only through setDrawOpen and read by onBackPressed.
     */
    boolean isOpenDrawer;

    @Override
    public void setTopNewsTitle(String headLineTitle) {

    }

    // 显示进度条
    @Override
    public void progressVisible() {
        mPb.setVisibility(View.VISIBLE);
    }

    // 隐藏进度条
    @Override
    public void progressGone() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void openReferenceAD(String liveAd) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_a);
        mPb = (ProgressBar) findViewById(R.id.pb);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fts = fm.beginTransaction();
        // replace rather than add, so the container holds just this one fragment.
        fts.replace(R.id.fragment_container, new NewsSlidingF());
        fts.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setDrawOpen(boolean isOpenDrawer) {
        this.isOpenDrawer = isOpenDrawer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isOpenDrawer) {
            // With the drawer open, back only sends this close broadcast; the activity stays as it
            // is.
            Intent intent = new Intent();
            intent.setAction("com.fx678.finance.forex.m141.receiver.close");
            intent.putExtra("news_flag", "1");
            sendBroadcast(intent);
        } else {
            // getParent is non-null when this activity is embedded inside another activity, in
            // which case back switches tabs instead of leaving.
            if (getParent() != null) {
                MainA.changeToTab1();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void isOpenUserDrawerLayout(boolean isEnable) {
        // Both static references must already be set; otherwise the request is ignored.
        if (MainA.drawer_layout_logo != null && MainA.main_left_drawer_layout != null) {
            if (isEnable) {
                MainA.drawer_layout_logo.openDrawer(MainA.main_left_drawer_layout);
            } else {
                MainA.drawer_layout_logo.closeDrawer(MainA.main_left_drawer_layout);
            }
        }
    }
}
