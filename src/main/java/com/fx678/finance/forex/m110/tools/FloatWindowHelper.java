/*
 * Keeps a single overlay window of watchlist prices in static state shared by every caller. Three
 * flags gate it: visible, hqReady and suspended. showWindow attaches the window only when all
 * three allow it, the settings switch is on and overlay drawing is permitted, and removes it in
 * any other case. Attaching starts a refresh loop on the main-thread handler: each pass fetches
 * prices on a new thread and posts them back, then reschedules itself. hideWindow stops the loop
 * and detaches the view.
 */
package com.fx678.finance.forex.m110.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.market.tools.HttpUtil;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.List;

/**
 * 行情浮窗：设置打开时，在各页面之上浮动显示自选品种的最新价（每5秒刷新）。
 * 行情列表页在前台时显示，应用转入后台、打开详情（挂起）或主界面未就绪时隐藏。
 */
public class FloatWindowHelper {

    private static boolean hqReady;
    private static boolean suspended;
    private static boolean visible;
    /**
     * Set once the overlay settings page has been opened, so later checks in this process never
     * open it again.
     */
    private static boolean permissionAsked;

    /**
     * Non-null exactly while the overlay is attached; showWindow and hideWindow use it to tell
     * whether the window is shown.
     */
    private static LinearLayout windowView;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current refresh loop. Replacing it or clearing it makes an older loop stop at its next
     * step.
     */
    private static Runnable refresher;

    public static void setHqReady(boolean ready) {
        hqReady = ready;
    }

    public static void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    /**
     * 检查悬浮窗权限，有权限时按 show 显示或隐藏浮窗；无权限时只请求一次
     */
    public static void checkPermission(Activity activity, boolean show, Runnable onGranted) {
        // Hiding, or a switched-off setting, needs no permission. applyVisibility stores the wish,
        // and showWindow hides the window when the setting is off.
        if (!show || !isEnabled(activity)) {
            applyVisibility(activity, show);
            return;
        }
        if (canDraw(activity)) {
            applyVisibility(activity, true);
            if (onGranted != null) onGranted.run();
        } else if (!permissionAsked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionAsked = true;
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    public static void applyVisibility(Context context, boolean show) {
        visible = show;
        if (show) showWindow(context);
        else hideWindow(context);
    }

    public static void updateWindow(Context context, boolean show, boolean suspend) {
        suspended = suspend;
        applyVisibility(context, show);
    }

    public static void resumeWindow(Context context) {
        suspended = false;
        showWindow(context);
    }

    public static void showWindow(Context context) {
        Context app = context.getApplicationContext();
        // Any failed condition removes the window. For example, a call while suspended hides it
        // even when visible is true.
        if (!visible || !hqReady || suspended || !isEnabled(app) || !canDraw(app)) {
            hideWindow(app);
            return;
        }
        // An attached window is left as it is, so repeated calls add no second overlay and no
        // second refresh loop.
        if (windowView == null) {
            windowView = new LinearLayout(app);
            windowView.setOrientation(LinearLayout.VERTICAL);
            windowView.setBackgroundColor(Color.argb(0xCC, 0x22, 0x2B, 0x38));
            windowView.setPadding(12, 8, 12, 8);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.y = 200;
            getWindowManager(app).addView(windowView, params);
            startRefresh(app);
        }
    }

    public static void hideWindow(Context context) {
        // Clearing refresher makes a fetch already in flight drop its result, because it checks
        // refresher == current before drawing and rescheduling.
        handler.removeCallbacks(refresher);
        refresher = null;
        if (windowView != null) {
            getWindowManager(context.getApplicationContext()).removeView(windowView);
            windowView = null;
        }
    }

    public static void closeWindow(Context context) {
        visible = false;
        hideWindow(context);
    }

    private static boolean isEnabled(Context context) {
        return SettingsPrefs.getPriceFloatingWindow(context) == 1;
    }

    private static boolean canDraw(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static void startRefresh(final Context app) {
        refresher = new Runnable() {
            @Override
            public void run() {
                // The pass captures its own loop so the fetched result can be matched to it later.
                final Runnable current = this;
                new Thread("float-window-prices") {
                    @Override
                    public void run() {
                        final List<PriceData> prices = loadPrices(app);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: after a hide and a show during one fetch, that fetch's
                                // current differs from the new refresher. It neither draws nor
                                // reposts, so only one loop remains.
                                if (refresher == current) {
                                    showPrices(app, prices);
                                    // The next pass is scheduled 5 seconds after drawing, so each
                                    // cycle takes 5 seconds plus the fetch time.
                                    handler.postDelayed(current, 5000);
                                }
                            }
                        });
                    }
                }.start();
            }
        };
        handler.post(refresher);
    }

    private static List<PriceData> loadPrices(Context context) {
        CustomPriceStore store = new CustomPriceStore(context, "hq");
        String codes = store.getPriceSummaryLimited(true);
        store.close();
        String time = TimeUtil.getServerTimeString(context);
        String url = HQ_NET.getUrlMarketCustom(HQ_NET.getDomain("hq"), codes, time, HQ_NET.getKey(codes + time));
        // No request is made when the watchlist gives no codes. Pipes in the URL are
        // percent-encoded as %7C before the GET.
        String json = TextUtils.isEmpty(codes) ? "" : HttpUtil.get(url.replace("|", "%7C"));
        return PriceDataParser.parseList(context, json, false);
    }

    private static void showPrices(Context context, List<PriceData> prices) {
        if (windowView == null) return;
        // getLast_textcolor indexes this array: 0 gives red, 1 gives green, 2 gives white.
        int[] colors = {context.getResources().getColor(R.color.red_graph),
                context.getResources().getColor(R.color.green_graph), Color.WHITE};
        // The rows are rebuilt from scratch on every refresh.
        windowView.removeAllViews();
        for (PriceData price : prices) {
            TextView row = new TextView(context);
            row.setTextSize(12F);
            row.setText(price.getPrice_name() + "  " + price.getPrice_last() + "  " + price.getPrice_updownrate() + "%");
            row.setTextColor(colors[price.getLast_textcolor()]);
            windowView.addView(row);
        }
    }
}
