/*
 * Shows the trading price list in a PriceListFragment and reloads that list whenever the
 * price-list broadcast arrives while this screen is in the foreground. The header buttons open the
 * edit and add screens. Tapping a price offers a choice between placing an order and opening its
 * chart. PriceListCallback's getShowType is answered with 1.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.tfragments.PriceListFragment;

/**
 * 交易模块：行情（交易品种报价列表）
 */
public class TabTBuySellA extends BaseACA implements PriceListFragment.PriceListCallback {

    private PriceListFragment priceFragment;

    /**
     * The receiver is registered only between onResume and onPause, so priceFragment is already
     * set whenever it fires.
     */
    private BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            priceFragment.reloadPrices();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_buy_sell_a);
        // After recreation the fragment manager restores the fragment by itself, so the fragment
        // is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            priceFragment = new PriceListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, priceFragment).commit();
        } else {
            priceFragment = (PriceListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openActivity(TabTBuySellA.this, TEditDragA.class);
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openActivity(TabTBuySellA.this, THide2ShowA.class);
            }
        });
    }

    // 只在本页显示时随报价刷新列表（其它页面轮询报价时不打断）
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(priceReceiver, new IntentFilter("android.intent.action.fx678trading.priceList"));
    }

    @Override
    protected void onPause() {
        // This must pair with the registration in onResume, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(priceReceiver);
        super.onPause();
    }

    @Override
    public void onpriceitemListsSelected(final PriceData priceData, int position) {
        new AlertDialog.Builder(this).setTitle(priceData.getPriceExCodeT())
                .setItems(new String[]{"交易", "图表"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first dialog item, which opens order placement with the
                        // code passed as ExCodeT; any other index opens the chart.
                        if (which == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ExCodeT", priceData.getPriceExCodeT());
                            Navigator.openActivityWithExtras(TabTBuySellA.this, bundle, TOrderPlaceA.class);
                        } else {
                            Navigator.openTradingPriceInfo(TabTBuySellA.this, priceData.getPriceExCodeT());
                        }
                    }
                }).show();
    }

    @Override
    public int getShowType() {
        return 1;
    }
}
