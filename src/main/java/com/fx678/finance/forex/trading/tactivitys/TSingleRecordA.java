/*
 * Hosts a TradeTabsFragment for the trader id passed in the intent, and shows or hides the
 * progress bar for fragments that cast their host to LoadingView.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.os.Bundle;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.trading.tfragments.TradeTabsFragment;
import com.fx678.finance.forex.udp.LoadingView;

/**
 * 单个交易员的做单记录
 */
public class TSingleRecordA extends BaseACA implements LoadingView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_trade_operate_a);
        // This must be set before the fragment is created; it is a static field, so every
        // TradeTabsFragment shares it.
        TradeTabsFragment.selectedTab = getIntent().getStringExtra("traderid");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TradeTabsFragment()).commit();
    }

    @Override
    public void progressVisible() {
        findViewById(R.id.pb).setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        findViewById(R.id.pb).setVisibility(View.GONE);
    }
}
