/*
 * Shows a pushed message as a small dialog-style screen and lets the user follow its action or
 * close it. The extras are bound by bindPushData, from onStart and again from any new intent with
 * extras in onNewIntent. bindPushData fills the fields and picks one of two button layouts: type
 * "1" shows 资讯 with a cancel button and a jump area, and any other type shows 消息 with a single
 * confirm button. The jump area runs openAction, which opens a named activity, a news detail page
 * or a browser URL. The cancel button, the end of openAction and a missing extras bundle all end
 * in dismiss, which finishes and restarts the app through Navigator.
 */
package com.fx678.finance.forex.m131.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 推送消息对话框
 */
public class NewsUmengPushA extends AppCompatActivity {

    /**
     * Push kind from the extras; only the exact string "1" selects the news layout with a jump
     * area.
     */
    private String type;
    private String nid;
    private String publish;
    private String openActionType;
    private String newsText;
    private String newsTitle;
    private String openUrl;
    private String openActivity;
    /**
     * The whole received bundle, kept so openAction can pass it to the activity it opens, with a
     * come4 entry added.
     */
    private Bundle extras = null;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView jumpInfoView;  //跳转信息区域
    private View centerLine;        //横线

    //读取数据
    private void readIntentExtras() {
        // Runs from onStart, after onCreate has found the views, so the extras are bound again
        // each time the screen becomes visible.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        bindPushData(b);
    }

    private void bindPushData(Bundle b) {
        if (b != null) {
            type = b.getString("type");
            openActionType = b.getString("open_action");

            newsTitle = b.getString("news_title");
            newsText = b.getString("news_text");
            openUrl = b.getString("open_url");
            openActivity = b.getString("open_activity");

            // This is the same bundle object, so the come4 key that openAction puts into extras
            // also lands in it.
            extras = b;
            // Only the content view is null-checked; the title and button views below are used
            // directly, which works once onCreate has run.
            if (contentView != null) {
                contentView.setText(newsText);
            }

            // Example: type "1" gives title 资讯, button 取消 and a visible jump area; type "2" or a
            // missing type gives 消息 and 确定 with the jump area gone.
            if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                nid = b.getString("nid");
                publish = b.getString("publish");
                // A missing or empty publish time falls back to the server time string from
                // TimeUtil, so the news detail page still receives a time.
                if (publish == null || publish.equals("")) {
                    publish = TimeUtil.getServerTimeString(NewsUmengPushA.this);
                }
                titleView.setText("资讯");
                showCancelMode();
            } else {
                titleView.setText("消息");
                showConfirmMode();
            }
        } else {
            // With no extras at all there is nothing to show, so the screen closes and the app
            // restarts.
            dismiss();
        }
    }

    private void showCancelMode() {
        cancelView.setText("取消");
        jumpInfoView.setVisibility(View.VISIBLE);
        centerLine.setVisibility(View.VISIBLE);
    }

    private void showConfirmMode() {
        cancelView.setText("确定");
        jumpInfoView.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before setContentView, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131new_umeng_push_a);

        //获取界面传过来的方向
        int initOrientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        // Only an explicit landscape value locks landscape; a missing extra or any other value
        // gives portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == initOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleView = (TextView) findViewById(R.id.newsTitle);
        contentView = (TextView) findViewById(R.id.newsContent);
        cancelView = (TextView) findViewById(R.id.newsCancel);
        centerLine = findViewById(R.id.newsCenterLine);
        jumpInfoView = (TextView) findViewById(R.id.newsJumpInfo);
        // Giving the title and content a listener makes them clickable, so taps on them are
        // consumed there instead of reaching their parent.
        findViewById(R.id.newsTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });

        findViewById(R.id.newsContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        jumpInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction();
            }
        });
    }

    /**
     * Finishes this screen and then asks Navigator to restart the app; both buttons end up here.
     */
    private void dismiss() {
        finish();

        Navigator.restartApp(this);
    }

    /**
     * Dispatches on open_action: "open_activity" opens the named activity, "open_url" opens the
     * browser, and an empty or other value opens nothing. Empty target names or URLs are skipped
     * the same way, and dismiss runs in every case.
     */
    public void openAction() {
        if (!TextUtils.isEmpty(openActionType)) {
            if ("open_activity".equals(openActionType)) {  //打开指定的activity
                if (!TextUtils.isEmpty(openActivity)) {
                    // A target equal to this class name is not started by name;
                    // Navigator.openNewsDetail gets the nid and publish time read when type was
                    // "1", plus the news text.
                    if ("com.fx678.finance.forex.activitys.PushNewsFA2".equals(openActivity)) { //如果是跳转到资讯详情页面
                        Navigator.openNewsDetail(
                                this, nid, newsText,
                                publish, "", "FXT2", "FXT2"
                        );

                    } else {
                        // A fresh bundle is made only when none was bound, so the come4 marker can
                        // still be passed to the target.
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        extras.putString("come4", "come4_push_u_meng");
                        Navigator.openActivityByName(this, extras, openActivity);
                    }
                }
            } else if ("open_url".equals(openActionType)) { //打开指定的链接地址
                if (!TextUtils.isEmpty(openUrl)) {
                    Navigator.openUrlInBrowser(this, openUrl);
                }
            }
        }

        dismiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without extras is ignored and the old data stays; otherwise it replaces
        // getIntent, so the rebinding in onStart reads the new data too.
        if (intent != null && intent.getExtras() != null) {
            setIntent(intent);
            bindPushData(intent.getExtras());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        readIntentExtras(); //读取数据

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics library sees when this screen
        // is active.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
