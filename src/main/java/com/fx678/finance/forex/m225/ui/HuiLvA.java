/*
 * Shows the currency converter by placing a new ExchangeFragment into framelayout on every
 * onCreate. The toolbar's home button closes the screen instead of navigating to a parent.
 */
package com.fx678.finance.forex.m225.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m225.fragment.ExchangeFragment;

/**
 * Host screen of the currency converter (ExchangeFragment).
 */
public class HuiLvA extends BaseACA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_huilv);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, new ExchangeFragment())
                .commit();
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
