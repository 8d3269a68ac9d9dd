/*
 * Shows an analyst report under a title bar. The title comes from the extra news_title, the body
 * is a NewsDetailFragment that receives all of the intent's extras as its arguments, and the home
 * button closes the screen.
 */
package com.fx678.finance.forex.m000.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.analyst.fragment.notice.NewsDetailFragment;

/**
 * An analyst report page (extras news_title, news_url), shown by NewsDetailFragment.
 */
public class WebView_baseC extends BaseACA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m000webview_c);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("news_title"));
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the earlier fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            NewsDetailFragment fragment = new NewsDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
