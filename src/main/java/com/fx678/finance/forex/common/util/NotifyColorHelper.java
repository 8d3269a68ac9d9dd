package com.fx678.finance.forex.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area behind a translucent status bar with a colour view on top of the window's decor.
 */
public class NotifyColorHelper {

    private Activity activity;
    private View tintView;

    public NotifyColorHelper(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag lets several helpers on one activity share a single tint view instead of
        // stacking new ones.
        tintView = decor.findViewWithTag("notify_color_tint");
        if (tintView == null) {
            tintView = new View(activity);
            tintView.setTag("notify_color_tint");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            decor.addView(tintView, params);
        }
    }

    /**
     * @param dark true: dark status bar icons
     */
    public void setDarkMode(boolean dark) {
        // true sets the light-status-bar flag, which gives dark icons, on API 23 and up only.
        ScreenUtil.setLightStatusBar(activity, dark);
    }

    public void setColor(int colorRes) {
        // colorRes is a colour resource id, not a colour value.
        tintView.setBackgroundColor(activity.getResources().getColor(colorRes));
    }
}
