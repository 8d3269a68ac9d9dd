/*
 * Bridges a tapped push notification to the news detail screen, then removes itself. On start it
 * reads the intent extras; only type "1" is routed, by posting a delayed message carrying the
 * bundle, and every other intent ends the activity at once. All navigation and finishing go
 * through the main-thread handler, and the shared navigated flag makes sure the detail screen is
 * launched at most once. That one launch can come from the delayed message or from onDestroy,
 * whichever runs first. Analytics page timing is reported to MobclickAgent in onResume and
 * onPause.
 */
package com.fx678.finance.forex.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.NewsUmengPushA;
import com.umeng.analytics.MobclickAgent;

public class PushNewsFA2 extends AppCompatActivity {

    /**
     * Dispatches on msg.what. 289 opens MainA only when MyApplication.isMainRunning is false. 273
     * closes the screen. 837 launches the news detail with the Bundle carried in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 289:
                    if (!MyApplication.isMainRunning) {
                        openMainAndFinish();
                    }
                    break;
                case 273:
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        // 您现在访问的代码将会调用 Android 5.0 (API 级别 21)或更高版本
                        finishAndRemoveTask();
                    } else {
                        // 您现在访问的代码将会调用 Android 5.0 (API 级别 21)以下版本
                        finish();
                    }

                    break;
                case 837:
                    toNewsDetail((Bundle) msg.obj);
                    break;
            }
        }

        ;
    };
    /**
     * Set to true once the detail screen has been started. It is checked by toNewsDetail, so
     * repeat calls return early, and by onStop, which skips the finish message once navigation has
     * happened.
     */
    private boolean navigated;

    /**
     * A push of type "1" is deferred by 1200 ms through message 837. A missing bundle, or any
     * other type such as "2" or null, finishes the activity immediately.
     */
    private void routeFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String push_type = bundle.getString("type");
            if ("1".equals(push_type)) {
                Message msg = handler.obtainMessage();
                msg.what = 837;
                msg.obj = bundle;
                // The bundle travels as msg.obj and is cast back to Bundle in case 837.
                handler.sendMessageDelayed(msg, 1200);
            } else {
                finish();
            }
        } else
            finish();
    }

    private void scheduleFinish() {
        handler.sendEmptyMessage(273);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys_push_news_fa);
        navigated = false;
    }

    private void openMainAndFinish() {
        Intent intent = new Intent(PushNewsFA2.this, MainA.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void toNewsDetail(Bundle bundle) {
        if (navigated)
            return;
        // Drops any 837 message still queued. When onDestroy calls this before the delay expires,
        // the pending message therefore cannot fire after the screen is gone.
        handler.removeMessages(837);
        navigated = true;
        Intent intent = new Intent(PushNewsFA2.this, NewsUmengPushA.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Routing runs on every start, not only on creation. A restart re-posts message 837, and
        // the navigated guard keeps the launch to one.
        routeFromIntent();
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
    protected void onStop() {
        super.onStop();
        // Unless it has already opened the news detail, once the screen is no longer visible it
        // closes, removing its task on API 21 and above.
        if (!navigated) {
            scheduleFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fallback when a news push (type "1") closes before the delayed message fires; the
        // navigated flag makes it run at most once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && "1".equals(bundle.getString("type"))) {
            toNewsDetail(bundle);
        }
    }
}
