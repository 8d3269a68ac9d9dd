/*
 * Shows one news article: onCreate reads the article fields from the launching Intent, picks a
 * local favourites store by column, and hosts a NewsDetailF fragment built from the same fields,
 * while the bottom bar handles commenting, favouriting, sharing, a text-size popup and a link to
 * the comment list. The fragment reports back through the three callback interfaces, which can
 * replace the article fields, set the comment count and supply the share URL. The news_* fields
 * are shared by the favourite, share and send paths, so a later setInfo4Show changes what those
 * buttons act on. A null dbManager switches favourites off entirely.
 */
package com.fx678.finance.forex.m131.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.PermissionHelper;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertViews;
import com.fx678.finance.forex.share.LoginStateChecker;
import com.fx678.finance.forex.share2.ShareDialog;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.news.callback.CommentCountView;
import com.fx678.finance.forex.news.callback.NewsInfoView;
import com.fx678.finance.forex.news.callback.ShareUrlView;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.data.NewsModel;
import com.fx678.finance.forex.m131.data.sendCommentResponse;
import com.fx678.finance.forex.news.cache.NewsStore;
import com.fx678.finance.forex.news.fragment.NewsDetailF;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscriber;

public class NewsDetailA extends BaseACA implements NewsInfoView, CommentCountView, ShareUrlView {
    private NewsDetailF fragment;
    private NewsStore dbManager;
    private PopupWindow mPopupWindow;
    private View popupParent, popupView;
    private RelativeLayout webviewSettingSheet;
    private RadioGroup webviewSettingTextSizeGroup;
    private String news_id, news_title, news_time, news_image, news_column, pid, news_from;
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    private RelativeLayout ad_layout;
    private ImageView news_keep_iv, news_share, news_setting;
    private EditText news_input;
    private TextView news_send, commentList;
    private boolean is_slect = false;
    private boolean keepNewsFlag;
    private int popupHeight;
    private String inputCommint = "";
    private LinearLayout bottomLayout;
    private String shareUrl;
    private String commentNum;
    private RelativeLayout webview_space;
    private int textSize;
    private boolean isWebviewSettingShow;
    private Context context;
    private final int START_MAIN_A = 291;
    private LinearLayout settingLayout;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The comment box is re-enabled or disabled on every resume, so it follows network changes
        // made while the activity was in the background.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            news_input.setEnabled(false);
        } else {
            news_input.setEnabled(true);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 窗口无标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_a);
        ButterKnife.bind(this);
        context = this;
        dbManager = new NewsStore(context, Const131.DBOpenHelperType[0]);
        news_id = getIntent().getStringExtra("news_id");
        news_title = getIntent().getStringExtra("news_title");
        news_time = getIntent().getStringExtra("news_time");
        news_image = getIntent().getStringExtra("news_image");
        news_column = getIntent().getStringExtra("news_column");
        news_from = getIntent().getStringExtra("come4");
        pid = getIntent().getStringExtra("pid");

        // A missing or empty "come4" extra falls back to the column. For example, a column
        // starting with "OB" then also becomes the source that isExpertComment and checkADConfig
        // test.
        if (news_from == null || "".equals(news_from)) {
            news_from = news_column;
        }

        news_keep_iv = (ImageView) findViewById(R.id.news_collect);
        news_input = (EditText) findViewById(R.id.news_input);
        news_send = (TextView) findViewById(R.id.news_send);
        news_share = (ImageView) findViewById(R.id.news_share);
        news_setting = (ImageView) findViewById(R.id.news_setting);
        bottomLayout = (LinearLayout) findViewById(R.id.news_ll);
        settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
        commentList = (TextView) findViewById(R.id.commentList);

        // The default store from above is replaced by store type 2 for "BKZZ1" and type 1 for any
        // "OB" column. Expert comments get no store, which disables checkKeepedNews and
        // changeKeepedNews.
        if (news_column != null) {
            if (news_column.equals("BKZZ1")) {
                dbManager = new NewsStore(context, Const131.DBOpenHelperType[2]);
            } else if (news_column.startsWith("OB")) {
                dbManager = new NewsStore(context, Const131.DBOpenHelperType[1]);
            } else if (isExpertComment()) {
                dbManager = null;
            }
        }

        // OB栏目和专家点评不显示评论入口
        if ((news_column != null && news_column.startsWith("OB")) || isExpertComment()) {
            // INVISIBLE rather than GONE keeps the bar layout in place while hiding the comment
            // entry.
            news_input.setVisibility(View.INVISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);
        } else {
            news_input.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 初始化webview字体大小选择
         */
        initPopupWindow();

        // 检查收藏
        checkKeepedNews();

        // 展示页面
        addFragment();

        // 检查广告
        checkADConfig();

        // webview_space is used only inside the focus and popup listeners, so it is assigned
        // before any of them can fire.
        webview_space = (RelativeLayout) findViewById(R.id.webview_space);
        // 对输入框焦点的监听
        news_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When offline, focus changes leave the hint, icon and send button as they were.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    onFocusChangeInput(hasFocus);
                }
            }
        });

        // 来源为FXT2时更新悬浮窗
        if ("FXT2".equals(news_from)) {
            FloatWindowHelper.updateWindow(this, true, false);
        }
    }

    /**
     * A null news_column never counts as a "PL" column, so callers may pass none. A "PL" column
     * prefix or the "th_pinglun_author" source each count as an expert comment.
     */
    private boolean isExpertComment() {
        return (news_column != null && news_column.startsWith("PL")) || TextUtils.equals("th_pinglun_author", news_from);

    }

    // 网页样式设置
    private void initPopupWindow() {
        // The same pixel height sizes the popup and is reused as the upward offset in onClick when
        // the popup is shown.
        popupHeight = DensityUtil.dpToPx(context, 92f); // 92dp
        // The decor view is passed only so the inflated root gets layout params; it is not
        // attached there.
        popupView = getLayoutInflater().inflate(R.layout.m131news_detail_setting, (ViewGroup) findViewById(R.id.mdecorview), false);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        popupParent = mPopupWindow.getContentView();
        webviewSettingSheet = (RelativeLayout) this.popupParent.findViewById(R.id.webview_setting_sheet);
        webviewSettingTextSizeGroup = (RadioGroup) this.popupParent.findViewById(R.id.webviewsetting_textsize_rg);
        // The favourite button is hidden for expert comments, matching the null store that
        // onCreate sets for them.
        if (isExpertComment()) {
            news_keep_iv.setVisibility(View.GONE);
        }

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup and the back key dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // This restores the focusability that the settings button removes before it shows
                // the popup.
                news_input.setFocusable(true);
                news_input.setFocusableInTouchMode(true);
                webview_space.setVisibility(View.GONE);
            }
        });
        textSize = SettingsPrefs.getWebviewTextSize(context);
        // A stored value of -1 means no choice has been saved. Any other value is used as a child
        // index, so the radio buttons must stay ordered smallest to largest to match indexes 0 to
        // 4.
        if (textSize > -1) {
            ((RadioButton) webviewSettingTextSizeGroup.getChildAt(textSize)).setChecked(true);
        }
        webviewSettingTextSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to the same index that is saved and later used to pre-check
                // the group. An id not listed here keeps the previous textSize, which is still
                // saved again.
                switch (checkedId) {
                    case R.id.textsize_smallest:
                        textSize = 0;
                        break;
                    case R.id.textsize_smaller:
                        textSize = 1;
                        break;
                    case R.id.textsize_normal:
                        textSize = 2;
                        break;
                    case R.id.textsize_larger:
                        textSize = 3;
                        break;
                    case R.id.textsize_largest:
                        textSize = 4;
                        break;
                }
                SettingsPrefs.setWebviewTextSize(context, textSize);
                // The fragment reference is null only before addFragment runs.
                if (fragment != null) {
                    fragment.changeTextSize(textSize);
                }
            }
        });//!选择字号后重新排版并加载网页
    }

    @Override
    public void setInfo4Show(String news_id, String news_title, String news_time, String news_image, String news_from) {
        this.news_id = news_id;
        this.news_title = news_title;
        this.news_time = news_time;
        this.news_image = news_image;
        this.news_from = news_from;

        // ad_layout is null only if this runs before checkADConfig.
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
        checkKeepedNews();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        fragment = new NewsDetailF();
        Bundle b = new Bundle();
        // The argument keys mirror the Intent extras, and "come4" carries the source after the
        // column fallback.
        b.putString("news_id", news_id);
        b.putString("news_title", news_title);
        b.putString("news_time", news_time);
        b.putString("news_image", news_image);
        b.putString("news_column", news_column);
        b.putString("pid", pid);
        b.putString("come4", news_from);
        fragment.setArguments(b);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * 检查广告配置显示广告
     */
    private void checkADConfig() {
        // The banner stays hidden unless AdvertViews shows it. The key is built from the column,
        // so a column "ABC" requests "ADVERT_ABC_DETAIL", while source "FXT3" uses a fixed key
        // instead.
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
        if ("FXT3".equals(news_from)) {
            AdvertViews.showBannerByKey(getContext(), ad_layout, "ADVERT_FXT3_DETAIL", news_from);
        } else {
            AdvertViews.showBannerByKey(getContext(), ad_layout, "ADVERT_" + news_column + "_DETAIL", news_from);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 按钮动作
     */
    public void onClick(View v) {
        // Dispatches by view id. Sending and favouriting both send a logged-out user to the login
        // screen instead.
        switch (v.getId()) {
            case R.id.news_back:
                onBackPressed();
                break;
            case R.id.news_send:
                // 是否登录
                if (LoginPrefs.isLoggedIn(this)) {
                    if (!TextUtils.isEmpty(news_input.getText().toString().trim())) {
                        // Sending is disabled until the request returns or fails, which prevents
                        // duplicate submissions from repeated taps.
                        news_send.setClickable(false);
                        // The same trimmed text that passed the emptiness check is what gets sent.
                        sendMessage(news_input.getText().toString().trim(), "0");
                    } else {
                        MyApplication.setToast("评论内容不能为空");
                    }
                } else {
                    startActivity(new Intent(this, UserLoginA.class));
                }

                break;
            case R.id.news_collect:
                if (LoginPrefs.isLoggedIn(context)) {// 如果已经登录
                    // 收藏对应的文章
                    changeKeepedNews();
                } else {
                    // 如果没有登录，转到登录页面
                    Navigator.openActivity(context, UserLoginA.class);
                }
                break;
            case R.id.news_share:
                // Request code 1 must match the case in onRequestPermissionsResult. When both
                // permissions are already held, sharing starts at once.
                if (PermissionHelper.checkPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 1)) {
                    shareNews(news_title);
                }
                break;
            case R.id.news_setting:
                news_input.setFocusable(false);
                // showAsDropDown places the popup below the bar, so the negative offset lifts it
                // above the bar. For example, a 150px bar and a 276px popup give yoff -426, so the
                // popup ends at the bar's top edge.
                mPopupWindow.showAsDropDown(bottomLayout, 0, -(bottomLayout.getHeight() + popupHeight));
                // The spacer shown here is hidden again by the popup's dismiss listener.
                webview_space.setVisibility(View.VISIBLE);
                break;
            case R.id.commentLayout:
                Intent intent = new Intent();
                intent.setClass(this, CommentListA.class);
                intent.putExtra("nc", news_column);
                intent.putExtra("nid", news_id);
                startActivity(intent);
                break;
        }
    }

    private void sendMessage(String msg, String agreeOrDisagree) {
        String openid = LoginPrefs.getOpenid(getContext());
        String unionid = LoginPrefs.getUnionid(getContext());
        String timeStamp = TimeUtil.getServerTimeString(getContext());
        // The signature covers column, id, openid, unionid, the second argument and the
        // server-based timestamp concatenated in this order, and the request sends those same
        // values, so both must change together.
        String sig = TimeUtil.buildSignature(news_column + news_id + openid + unionid + agreeOrDisagree + timeStamp);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).sendComment("YOUR_API_KEY",
                news_column,
                news_id,
                openid,
                unionid,
                msg,
                agreeOrDisagree,
                timeStamp,
                sig), new Subscriber() {
            @Override
            public void onNext(Object o) {
                sendCommentResponse response = (sendCommentResponse) o;
                handleResponse(response);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only re-enables sending; the typed text and keyboard stay as they
                // were.
                news_send.setClickable(true);
            }

            public void handleResponse(sendCommentResponse response) {
                news_send.setClickable(true);
                // Code 0 means success, which clears the input and hides the keyboard. Any other
                // code shows the server's message and keeps the text for another try.
                if (response.getCode() == 0) {
                    MyApplication.setToast("评论成功");
                    initEditInput();
                } else {
                    MyApplication.setToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 隐藏软键盘并清空输入
     */
    private void initEditInput() {
        // Focus is cleared before the text, so the focus listener resets the bar while the input
        // is being emptied.
        hideSoftInput();
        inputClear();
    }

    /**
     * 清除输入区
     */
    private void inputClear() {
        news_input.setText("");
        news_input.clearComposingText();
        news_input.clearFocus();
        // This restores the hint, comment icon and settings bar even when focus was already gone
        // and the listener did not fire.
        inputState(false);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        news_input.clearFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 评论输入框焦点变化
     */
    private void onFocusChangeInput(boolean hasFocus) {
        inputState(hasFocus);
        checkEditLogo(!hasFocus);
    }

    /**
     * 点击状态
     */
    private void inputState(boolean selected) {
        // A null drawable removes the left icon while the user is typing.
        Drawable drawable = null;
        if (selected) {
            // A single space blanks the placeholder while the box is active.
            news_input.setHint(" ");
            news_send.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        } else {
            news_input.setHint("写评论...");
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            news_send.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
        }
        news_input.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 是否收藏图标
     */
    private void checkKeepImg(boolean keep) {
        // keepNewsFlag mirrors the icon, and changeKeepedNews reads it to decide between adding
        // and removing.
        keepNewsFlag = keep;
        if (keep) {
            news_keep_iv.setImageResource(R.drawable.m131webview_icon_collect_on);
        } else {
            news_keep_iv.setImageResource(R.drawable.m131webview_icon_collect_off);
        }
    }

    /**
     * 编辑图标
     */
    private void checkEditLogo(boolean showIcon) {
        Drawable drawable = null;
        if (showIcon) {
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        news_input.setCompoundDrawables(drawable, null, null, null);
    }

    private void checkKeepedNews() {
        if (dbManager != null) {
            ArrayList<String> keepedNews = dbManager.getKeepedNewsIds();
            // With no id or no stored list, the icon and flag keep their previous state.
            if (news_id != null && keepedNews != null) {
                boolean keepedFlag = keepedNews.contains(news_id);
                checkKeepImg(keepedFlag);
            }
        }
    }

    /**
     * 收藏此文章
     */
    public void changeKeepedNews() {
        // Nothing happens without a store, which is the expert-comment case.
        if (dbManager != null) {
            NewsModel news = new NewsModel();
            news.setNews_id(news_id);
            news.setNews_title(news_title);
            news.setNews_image(news_image);
            news.setNews_time(news_time);
            news.setNews_column(news_column);
            news.setPid(pid);
            // The saved record is marked as read (state 1).
            news.setReadState(1); // 已阅读
            if (keepNewsFlag) {// 如果已经收藏了，就点击取消
                dbManager.deleteKeepedNews(news_id);
                checkKeepImg(false);
                MyApplication.setToast("取消收藏成功");
            } else {// 如果没有收藏，就点击收藏
                dbManager.insertKeepedNews(news);
                checkKeepImg(true);
                MyApplication.setToast("收藏成功");
            }
        }
    }

    /**
     * 分享新闻
     */
    public void shareNews(String newsTitle) {
        ShareDialog sharedD = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, newsTitle);
        // The URL is whatever the fragment last passed to setSharedUrl.
        sharedD.setTargetUrl(shareUrl);
        sharedD.setSummary(null);
        sharedD.show();
    }


    /**
     * 设置面板位移动画
     */
    public void createAnimation11(final View view, Boolean flag) {
        // With flag true the view slides from 0 down by its own height, and with flag false it
        // slides back up from that height to 0. It is made visible before sliding in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                flag ? 0f : view.getHeight(),
                flag ? view.getHeight() : 0f)
                .setDuration(200);
        if (!flag) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // isWebviewSettingShow is read before it is toggled, so the view is hidden only
                // after a slide-out.
                if (isWebviewSettingShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isWebviewSettingShow = !isWebviewSettingShow;
            }
        });
    }


    public void createAnimation22(final View view, Boolean flag) {
        // Only an end value is given, so alpha animates from its current value to 0 when flag is
        // true or to 0.5 when it is false.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", flag ? 0f : 0.5f).setDuration(200);
        if (!flag) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (isWebviewSettingShow) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked. When it is granted, the share-logo check
                // starts on the thread pool, and its handler message leads on to sharing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new SelectStateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    MyApplication.setToast("需要保存图片，请授权！");
                    PermissionHelper.showPermissionDenied(context, "存储空间权限。");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Created on the main thread, so its messages run there. Message 1000 comes from
     * SelectStateTask, and START_MAIN_A (291) opens the main screen.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // If the check returns false, another task is started, so the check repeats
                    // until it reports true and the share dialog opens.
                    if (is_slect) {
                        shareNews(news_title);
                    } else {
                        new SelectStateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case START_MAIN_A:
                    startMainA();
                    break;
                default:
                    break;
            }
        }
    };

    private void startMainA() {
        Intent intent = new Intent(context, MainA.class);
        // CLEAR_TOP reuses an existing main activity and removes the activities above it, and this
        // screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * doInBackground delegates to checkSelected on a worker thread. The result is passed to the
     * main thread through the handler rather than through onPostExecute, which returns null.
     */
    class SelectStateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String checkSelected(String... param) {
            // is_slect is written here on the worker thread and read in the handler after message
            // 1000 arrives.
            is_slect = LoginStateChecker.saveShareLogo(context);
            handler.sendEmptyMessage(1000);
            return null;
        }

        protected void postResult(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return checkSelected(params);
        }

        @Override
        protected void onPostExecute(String result) {
            postResult(result);
        }
    }

    /**
     * 设置新闻评论数
     */
    @Override
    public void setCommentNum(String result) {
        // A count of "0" is shown as the plain label "评论", and any other count is shown as
        // received.
        if (result.equals("0")) {
            commentNum = "评论";
        } else {
            commentNum = result;
        }
        // Posting to the view's queue lets the fragment call this from any thread.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                commentList.setText(commentNum);
            }

        });

    }

    /**
     * 领取新闻分享Url
     */
    @Override
    public void setSharedUrl(String result) {
        shareUrl = result;
    }

    @Override
    public void onBackPressed() {
        // A visible send button means the comment box is active. Back then closes the box, and
        // only a second press leaves the screen.
        if (news_send.getVisibility() == View.VISIBLE) {
            initEditInput();
        } else {
            exitActivity();
        }
    }

    private void exitActivity() {
        // The floating window's suspended flag is cleared before the screen closes.
        FloatWindowHelper.setSuspended(false);
        finish();
    }

}
