/*
 * Hosts the subscription centre. It places a NewsOrderFragment in the fragment container and
 * implements LoadingView, so progressVisible and progressGone can show or hide the screen's
 * progress bar.
 */
package com.fx678.finance.forex.m135.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m135.orderui.NewsOrderFragment;
import com.fx678.finance.forex.udp.LoadingView;

/**
 * 订阅中心：全部期刊及其订阅按钮
 */
public class NewsMagazineOrderA extends BaseACA implements LoadingView {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m135news_magazine_order_a);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new NewsOrderFragment()).commit();
    }

    @Override
    public void progressGone() {
        // progressBar is assigned in onCreate, so neither progress call may come before it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
