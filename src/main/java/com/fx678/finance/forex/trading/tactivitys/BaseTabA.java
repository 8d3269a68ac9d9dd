/*
 * Keeps the screen on each time the tab host resumes, styles the status bar once a layout is set,
 * and font-scales every resource lookup. On API 23 and above, setContentView hands the status bar
 * to ScreenUtil with light-mode icons. Below that, it calls setNotifyWindowColor with a fixed
 * colour. On API 19 to 22 that call first makes the status bar translucent, and then
 * NotifyColorHelper paints it.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.NotifyColorHelper;
import com.fx678.finance.forex.common.util.ResourcesUtils;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.settings.util.SystemUtils;

public class BaseTabA extends TabActivity {

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.applyKeepScreenOn(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is installed first, so status bar styling in both branches runs against a
        // window that already holds its content.
        super.setContentView(layoutResID);

        if (Build.VERSION.SDK_INT >= 23) {
            ScreenUtil.initStatusBar(this);
            ScreenUtil.setLightStatusBar(this, true);
        } else {
            setNotifyWindowColor(R.color.top_notify);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setNotifyWindowColor(@NonNull int colorRes) {

        // The translucent flag exists only from KitKat on, which is why setStatusBarDark carries
        // the TargetApi annotation and is guarded here.
        if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarDark(true);
        }


        // 利用NotifyColorHelper设置状态栏颜色

        NotifyColorHelper notifyHelper = new NotifyColorHelper(BaseTabA.this);
        notifyHelper.setDarkMode(true);
        notifyHelper.setColor(colorRes);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarDark(boolean dark) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (dark) {
            // The translucent-status bit is OR-ed in or masked out, so every other window flag
            // keeps its value.
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setAttributes(attributes);
    }

    @Override
    public Resources getResources() {
        // Any lookup that goes through this activity's getResources gets the font-scaled
        // resources.
        return ResourcesUtils.applyFontScale(super.getResources());
    }
}
