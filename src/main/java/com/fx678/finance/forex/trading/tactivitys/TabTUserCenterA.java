/*
 * Shows the user's trade orders, with a header that displays a floating value coloured by its
 * sign. The order list fragment is added only on a fresh start. On recreation, the fragment
 * manager restores the fragment that was already there. While visible the screen sets TradeUtil
 * response type two, and when paused it sets type one. Opening history sets type zero first.
 * Values arrive through setTitle from TitleListener callers. Logged-out users never see the
 * progress bar or the add button.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.TitleListener;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.trading.tfragments.TradeOrderListFragment;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.umeng.analytics.MobclickAgent;

public class TabTUserCenterA extends BaseACA implements TitleListener {

    private ProgressBar progressBar;
    private TextView floatNameView;
    private TextView floatValueView;
    private TextView historyView;
    private ImageView addButton;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resume and pause switch the response type in pairs, so each pause undoes what the resume
        // set.
        TradeUtil.setResponseTypeTwo(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TradeUtil.setResponseTypeOne(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_user_center_a);
        // Skipping the add after recreation avoids a second order list on top of the restored one.
        if (savedInstanceState == null) {
            TradeOrderListFragment orderFragment = new TradeOrderListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, orderFragment).commit();
        }
        floatNameView = (TextView) findViewById(R.id.floatName);
        floatValueView = (TextView) findViewById(R.id.floatValue);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        addButton = (ImageView) findViewById(R.id.btn_add);
        historyView = (TextView) findViewById(R.id.history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type zero is set before the history screen starts.
                TradeUtil.setResponseTypeZero(TabTUserCenterA.this);
                startActivity(new Intent(TabTUserCenterA.this,THistoryA.class));
            }
        });
        // When logged out, the progress bar and add button are hidden at once, because no value
        // will arrive to hide them.
        if(!LoginPrefs.isLoggedIn(this)) {
            progressBar.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTitle(String str) {
        // Null or empty text is ignored. Any other text is shown as is, and the progress bar and
        // add button are then hidden.
        if (!TextUtils.isEmpty(str)) {
            floatValueView.setText(str);
            progressBar.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            try {
                // The text decides the colour: "12.5" gives red, "-3.2" gives green and "0.00"
                // gives the neutral colour. Text that isn't a number keeps the previous colours
                // but stays displayed.
                float value = Float.valueOf(str);
                if (value > 0) {
                    floatNameView.setTextColor(getResources().getColor(R.color.red_graph));
                    floatValueView.setTextColor(getResources().getColor(R.color.red_graph));
                } else if (value < 0) {
                    floatNameView.setTextColor(getResources().getColor(R.color.green_graph));
                    floatValueView.setTextColor(getResources().getColor(R.color.green_graph));
                } else {
                    floatNameView.setTextColor(getResources().getColor(R.color.item_title_color2));
                    floatValueView.setTextColor(getResources().getColor(R.color.item_title_color2));
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Only btn_add does anything, opening the order placement screen; clicks on other views are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add:
                Navigator.openActivity(this, TOrderPlaceA.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity and is handed to
        // TMainA.setHost1 instead.
        TMainA.setHost1();
    }
}
