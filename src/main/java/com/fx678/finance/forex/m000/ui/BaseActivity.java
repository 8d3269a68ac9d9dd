package com.fx678.finance.forex.m000.ui;

import android.support.v7.app.AppCompatActivity;

import com.fx678.finance.forex.settings.util.SystemUtils;

/**
 * Base of the plain screens (splash, colour picker): the keep-screen-on setting applies.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, as in BaseACA.
        SystemUtils.applyKeepScreenOn(this);
    }
}
