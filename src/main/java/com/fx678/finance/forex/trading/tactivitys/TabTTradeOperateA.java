/*
 * Puts a TradeTabsFragment into the container on each creation and shows or hides the progress bar
 * for LoadingView callers. Before committing, it copies the static flag, "tab" unless changed
 * elsewhere, into TradeTabsFragment.selectedTab.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.trading.tfragments.TradeTabsFragment;

/*
 * 交易操作.
 */
public class TabTTradeOperateA extends BaseACA implements LoadingView {

    public static String flag = "tab";

    @BindView(R.id.pb)
    ProgressBar pb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_trade_operate_a);
        ButterKnife.bind(this);
        showOperateFragment();
    }

    private void showOperateFragment() {
        TradeTabsFragment f = new TradeTabsFragment();
        // This is set before the transaction is committed, so the value is in place by the time
        // the fragment is attached.
        TradeTabsFragment.selectedTab = flag;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, f);
        ft.commit();
    }

    @Override
    public void progressVisible() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        pb.setVisibility(View.GONE);
    }
}
