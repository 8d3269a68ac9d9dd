/*
 * Activity that places a NewsChannelFragment into its fragment container on creation and shows or
 * hides a progress bar when asked through the LoadingView callbacks. It reports resume and pause
 * to Umeng analytics. The drawer state arrives through setDrawOpen, and while the drawer is open
 * the back key sends a close broadcast instead of leaving the activity.
 */
package com.fx678.finance.forex.m137.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.news.channel.NewsChannelFragment;
import com.umeng.analytics.MobclickAgent;

public class IndustryNewsA extends BaseACA implements LoadingView, NewsPageView {
    /**
     * Written only by setDrawOpen and read in onBackPressed.
     */
    boolean drawerOpen;
    private ProgressBar progressBar;

    /**
     * Both progress callbacks rely on progressBar, which is only set in onCreate, so they must not
     * be called before it.
     */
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
        setContentView(R.layout.m137news_a);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, new NewsChannelFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so no fragment state is saved
    }

    /**
     * These two page callbacks do nothing here, so any title or advert URL passed to them is
     * dropped.
     */
    @Override
    public void setTopNewsTitle(String title) {

    }

    @Override
    public void openReferenceAD(String url) {

    }

    @Override
    public void setDrawOpen(boolean isOpen) {
        drawerOpen = isOpen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity while the flag is true; the flag is not cleared here
        // and changes only when setDrawOpen is called again.
        if (drawerOpen) {
            sendCloseBroadcast();
        } else {
            super.onBackPressed();
        }
    }

    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.fx678.finance.forex.m141.receiver.close");
        intent.putExtra("news_flag", "101");
        sendBroadcast(intent);
    }
}
