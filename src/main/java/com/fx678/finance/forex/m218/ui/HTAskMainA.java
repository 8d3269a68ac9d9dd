/*
 * Hosts AskMainFragment and serves as both its HomeView and its QuestionAction. As HomeView, it
 * switches the toolbar between the answer tabs, the strategy tabs and a plain title to match the
 * current page. It also posts EventBus MessageEvents so the lists resync their likes. As
 * QuestionAction, it opens one shared input overlay either to ask an analyst (questionId null) or
 * to answer a question (questionId set). send then routes the text to updateStrategyMark or
 * updateUpvote, and the sending flag blocks repeat taps until a reply arrives.
 */
package com.fx678.finance.forex.m218.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.SignInHelper;
import com.fx678.finance.forex.ask.fragment.AskMainFragment;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.m218.callback.HomeView;
import com.fx678.finance.forex.m218.callback.MessageCallback;
import com.fx678.finance.forex.m218.callback.QuestionAction;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data.Const218;
import com.fx678.finance.forex.m218.data_1706.MessageEvent;
import com.fx678.finance.forex.push.PushTokenHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 互动问答: hosts the four tabs (答疑/名师/指导/管理) of AskMainFragment, their titles in the toolbar
 * and the input box for asking an analyst or answering a question. Extras: index (start tab) and
 * anal_id (analyst whose detail opens once the list is loaded).
 */
public class HTAskMainA extends BaseACA implements HomeView, QuestionAction {

    /**
     * Static copy of the anal_id extra, "" when the extra is absent, so other classes can read it
     * without a reference to this activity.
     */
    public static String anal_id = "";

    private TextView title;
    private TabLayout answerTabs, strategyTabs;
    private RelativeLayout grayBg;
    private EditText input;
    private String questionAnalId, questionTypeId, questionId;
    private int answerPosition = -1;
    /**
     * True from a submit until its callback runs; showInput resets it each time the overlay opens.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218ht_ask_main_a);
        title = (TextView) findViewById(R.id.title);
        answerTabs = (TabLayout) findViewById(R.id.tablayout_answer);
        strategyTabs = (TabLayout) findViewById(R.id.tablayout_strategy);
        grayBg = (RelativeLayout) findViewById(R.id.grayBg);
        input = (EditText) findViewById(R.id.input);
        // Tapping the dimmed background closes the overlay and discards the typed text.
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });

        String id = getIntent().getStringExtra("anal_id");
        anal_id = id == null ? "" : id;
        // Asks the cache to have the strategy types loaded before the tab fragments need them.
        CommunityDataCache.getInstance().ensureStrategyTypes(this);

        AskMainFragment askMainFragment = new AskMainFragment();
        // The index extra picks the start tab; 0 is used when it is missing.
        askMainFragment.setStartPage(getIntent().getIntExtra("index", 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, askMainFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录用户的推送token尚未登记时登记
        if (LoginPrefs.isLoggedIn(this) && !PushTokenHelper.isPushTokenRegistered(this)) {
            new SignInHelper(this).signIn();
        }
        // 详情页改过点赞时，名师和指导列表都按本地点赞记录刷新
        if (AnalystDetailA.isUpvoteChanged) {
            // The flag is cleared first so each change is handled once. The cache's page index is
            // set before each event: index 1 with event "2", then index 2 with event "1".
            AnalystDetailA.isUpvoteChanged = false;
            CommunityDataCache.getInstance().setPageIndex(1);
            EventBus.getDefault().post(new MessageEvent("2"));
            CommunityDataCache.getInstance().setPageIndex(2);
            EventBus.getDefault().post(new MessageEvent("1"));
        }
    }

    @Override
    public TabLayout getTabLayoutTitle(int position) {
        // Page 2 gets the strategy tabs; any other page gets the answer tabs.
        return position == 2 ? strategyTabs : answerTabs;
    }

    @Override
    public void openReferenceAD(String fragment) {
    }

    @Override
    public void setTopNewsTitle(int page, int randomId) {
        // Page 0 shows the answer tabs, page 2 the strategy tabs, and pages 1 and 3 the plain
        // title. The title text is set for every page from Const218.titles, so page must be a
        // valid index into it. randomId is not read.
        answerTabs.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        strategyTabs.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        title.setVisibility(page == 1 || page == 3 ? View.VISIBLE : View.GONE);
        title.setText(Const218.titles[page]);
        // 切换到名师或指导时，同步另一列表改过的点赞
        if (page == 1) {
            EventBus.getDefault().post(new MessageEvent("2"));
        } else if (page == 2) {
            EventBus.getDefault().post(new MessageEvent("1"));
        }
    }

    /**
     * 向分析师提问: typeId is the product of the question.
     */
    @Override
    public void ask(String analId, String typeId) {
        // Clearing questionId puts send on the ask path.
        questionAnalId = analId;
        questionTypeId = typeId;
        questionId = null;
        showInput();
    }

    /**
     * 分析师回答问题: position is the row of the question in the not-replied list.
     */
    @Override
    public void answer(String analId, String id, int position) {
        // Setting questionId sends send down the answer path; questionTypeId keeps whatever value
        // the last ask stored.
        questionAnalId = analId;
        questionId = id;
        answerPosition = position;
        showInput();
    }

    private void showInput() {
        sending = false;
        grayBg.setVisibility(View.VISIBLE);
        input.requestFocus();
        // The field is focused before showSoftInput so the keyboard attaches to it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    private void hideInput() {
        input.setText("");
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        grayBg.setVisibility(View.GONE);
    }

    private void send(String text) {
        // Blank text, or a request still in flight, is ignored and the overlay stays open.
        if (text.equals("") || sending) return;
        // A logged-out user is sent to the login screen instead. The text stays in the box and
        // sending stays false, so a later tap can submit it.
        if (!LoginPrefs.isLoggedIn(this)) {
            Navigator.openActivity(this, UserLoginA.class);
            return;
        }
        sending = true;
        String openid = LoginPrefs.getOpenid(this);
        if (questionId == null) {
            // Ask path. A result of "1" shows the success toast, "-1" closes without a toast, and
            // any other string is shown as the toast. The overlay closes in every case.
            CommunityDataCache.getInstance().updateStrategyMark(this, openid, questionAnalId, questionTypeId, text, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    sending = false;
                    hideInput();
                    if (result.equals("1")) {
                        MyApplication.setToast("提交成功");
                    } else if (!result.equals("-1")) {
                        MyApplication.setToast(result);
                    }
                }
            });
        } else {
            // Answer path. A reply of "-1" counts as success: a local broadcast tells the
            // not-replied list, with flag true, which row position was answered. Any other reply
            // is shown as a toast.
            CommunityDataCache.getInstance().updateUpvote(this, openid, questionAnalId, questionId, text, new MessageCallback() {
                @Override
                public void onSuccess(String message) {
                    sending = false;
                    hideInput();
                    if (message.equals("-1")) {
                        Intent intent = new Intent("com.fx678.com.finance.analystNotReplyF");
                        intent.putExtra("flag", true);
                        intent.putExtra("answerPosition", answerPosition);
                        LocalBroadcastManager.getInstance(HTAskMainA.this).sendBroadcast(intent);
                    } else {
                        MyApplication.setToast(message);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error only the flag is cleared; the overlay and its text stay so the user
                    // can send again.
                    sending = false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input overlay; only a second press leaves the screen.
        if (grayBg.getVisibility() == View.VISIBLE) {
            hideInput();
        } else {
            super.onBackPressed();
        }
    }
}
