package com.fx678.finance.forex.m000.ui;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SystemUtils;

/**
 * Base of the app's AppCompat screens: the layout's my_awesome_toolbar becomes the action bar
 * (with the up arrow when the screen is not a tab), the status bar takes the top colour, and the
 * keep-screen-on setting applies.
 */
public class BaseACA extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so a changed setting takes effect when the user comes back.
        SystemUtils.applyKeepScreenOn(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar is optional; screens without it skip the action bar setup.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            // getParent() is non-null only for a screen hosted inside a tab host, so tab screens
            // get no up arrow.
            actionBar.setDisplayHomeAsUpEnabled(getParent() == null);
        }
        // Every setContentView resets the status bar to top_notify; call setNotifyWindowColor
        // afterwards for another colour.
        setNotifyWindowColor(R.color.top_notify);
    }

    /**
     * 设置状态栏颜色
     */
    public void setNotifyWindowColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Does nothing below API 21.
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
