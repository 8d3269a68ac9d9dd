/*
 * Splash activity that closes at once if the main screen is already running. Otherwise it seeds
 * default data, refreshes analyst authority for a logged-in user and sets the default locale to
 * Simplified Chinese. After two seconds it hands over to MainA through one delayed Handler
 * message, and a back press replaces that message with an immediate one. On handover, per-version
 * flags in HtSettingPrefs decide whether IntroductionA opens over MainA.
 */
package com.fx678.finance.forex.m100.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseActivity;
import com.fx678.finance.forex.m000.version.InstallHelper;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.account.auth.AuthorityManager;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.startup.firstopen.HtSettingPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class LogoA extends BaseActivity {
    private Context context;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x39d:
                    navigateToMain();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 见名知意，可以用于设置全屏
        super.onCreate(savedInstanceState);
        context = this;

        // MainA sets this flag in onResume and clears it on destroy or exit, so a relaunch while
        // it lives only closes the splash.
        if (MyApplication.isMainRunning) { // 主界面已在运行时直接关闭
            finish();
        } else {
            setContentView(R.layout.m100_logo_a);

            DefaultDataSeeder.seedDefaultData(context);
            // getAnalystType is requested only for a logged-in user, with a null callback
            // argument.
            if (LoginPrefs.isLoggedIn(context)) AuthorityManager.getInstance().getAnalystType(context, null);

            handler.sendEmptyMessageDelayed(0x39d, 2 * 1000);
            setDefaultLocale();
        }
    }

    private void setDefaultLocale() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    private void navigateToMain() {
        String appVersion = InstallHelper.getVersionName(context);
        // isFirstOpen is true only once markFirstOpen has stored the flag for this exact version
        // name. The else branch therefore runs on the first launch of each version and marks it,
        // and later launches of that version take the first branch.
        boolean firstOpen = HtSettingPrefs.isFirstOpen(context, appVersion);

        if (firstOpen) {
            startActivity(new Intent(context, MainA.class));
        } else {
            // Adds a default watchlist only when none exists, and records that in the
            // custom-change flag.
            if (!WatchlistDefaults.hasWatchlist(context)) {
                WatchlistDefaults.addDefaultWatchlist(context);
                HtSettingPrefs.markCustomV304Changed(context);
            }

            HtSettingPrefs.markFirstOpen(context, appVersion);
            HtSettingPrefs.saveLastVersion(context, appVersion);

            WatchlistDefaults.loadMarkConfig(context);

            startActivity(new Intent(context, MainA.class));
            // The first open of a version shows the intro pages over the main screen.
            startActivity(new Intent(context, IntroductionA.class).putExtra("come4", "fristopen"));
        }
        // overridePendingTransition after finish() fades the splash out as the started activities
        // appear.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending delayed message before sending an immediate one, so navigateToMain
        // runs only once.
        handler.removeMessages(0x39d);
        handler.sendEmptyMessage(0x39d);
    }
}
