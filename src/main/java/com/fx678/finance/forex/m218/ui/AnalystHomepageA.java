/*
 * Shows an analyst's profile page. onCreate reads the analyst id, specialty text and origin from
 * the intent extras, then asks CommunityDataCache for the analyst's info. On success the callback
 * fills the header views, wires the buy and contact buttons, and only then builds the two-tab
 * pager, because the pager adapter reads the introduction text that this callback stores in a
 * field. A gray overlay with an input box lets a logged-in user send a question; the sending flag
 * blocks repeat sends while a request is pending, and Back closes the overlay before it leaves the
 * page.
 */
package com.fx678.finance.forex.m218.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.settings.util.ContactHelper;
import com.fx678.finance.forex.m218.callback.AnalystInfoCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finance.forex.m218.fragment.analyst.AnalystHomepageIntroductionF;
import com.fx678.finance.forex.m218.fragment.analyst.AnalystHomepageSayListF;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;

public class AnalystHomepageA extends BaseACA {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar myAwesomeToolbar;
    @BindView(R.id.analystImage)
    ImageView analystImage;
    @BindView(R.id.recommend_cover)
    ImageView cover;
    @BindView(R.id.star)
    ImageView star_iv;
    @BindView(R.id.realName)
    TextView realName_tv;
    @BindView(R.id.username)
    TextView username_tv;
    @BindView(R.id.type)
    ImageView type;
    @BindView(R.id.type_name)
    TextView typeName;
    @BindView(R.id.goodAt)
    TextView goodAt_tv;
    @BindView(R.id.goodAtLayout)
    LinearLayout goodAtLayout;
    @BindView(R.id.upVote)
    TextView upVote_tv;
    @BindView(R.id.collect)
    ImageView collect_tv;
    @BindView(R.id.collectLayout)
    LinearLayout collectLayout;
    @BindView(R.id.price)
    TextView price_tv;
    @BindView(R.id.operateLayout)
    RelativeLayout operateLayout;
    @BindView(R.id.text1)
    TextView text1_tv;
    @BindView(R.id.text2)
    TextView text2_tv;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.ask)
    TextView ask;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.grayBg)
    RelativeLayout grayBg;
    @BindView(R.id.online)
    TextView online;

    /**
     * Tab titles: their count is the page count, and each position indexes its label, so position
     * 0 is the introduction tab and position 1 the analyst's post list.
     */
    private String[] tabTitles = new String[]{"个人简介", "分析师说"};
    /**
     * Kept in a field and given explicit bounds below, because setCompoundDrawables draws a
     * drawable only within the bounds set on it.
     */
    private Drawable serviceIcon;
    /**
     * Created only after the analyst info has loaded, in setupViewPager.
     */
    private AnalystPagerAdapter pagerAdapter;
    /**
     * analystId, goodAt and from come from the intent extras; userId is the login openid and is
     * read again before each send; introduction is set by the info callback and read by the pager
     * adapter.
     */
    private String analystId, userId, introduction, goodAt, from;
    /**
     * Set true when sendQuestion starts and false when its callback runs; the send button ignores
     * taps while it is true, and opening the panel with ask resets it to false.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_homepage);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout, and every later step uses these fields.
        ButterKnife.bind(this);

        // Reads the three extras the caller passes; from is null when it is absent, which selects
        // the guided-purchase button further below.
        Bundle bundle = getIntent().getExtras();
        analystId = bundle.getString("anal_id");
        goodAt = bundle.getString("goodAt");
        from = bundle.getString("from");

        // setupListeners has to run first: it stores the logged-in openid in userId, which is the
        // uid passed to the info request on the next line.
        setupListeners();
        loadAnalystInfo(userId, analystId);
    }

    /**
     * Sets the starting visibility of the specialty and operate rows, and reads the current
     * openid. Tapping ask opens the input overlay, or the login screen when the user is logged
     * out; tapping the gray background closes the overlay; send submits the trimmed text.
     */
    private void setupListeners() {
        goodAtLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.GONE);
        userId = LoginPrefs.getOpenid(this);
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向他提问
                if(LoginPrefs.isLoggedIn(AnalystHomepageA.this)) {
                    // Clearing sending here re-enables the send button each time the panel is
                    // opened.
                    sending = false;
                    grayBg.setVisibility(View.VISIBLE);
                    input.requestFocus();
                    // Focus is requested before showSoftInput, because the input method attaches
                    // to the focused view.
                    showKeyboard();
                }else if(!LoginPrefs.isLoggedIn(AnalystHomepageA.this)){
                    Navigator.openActivity(AnalystHomepageA.this, UserLoginA.class);
                }
            }
        });
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputPanel();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is ignored (for example "  " trims to ""), and so
                // is any tap while an earlier send is still pending.
                if(!input.getText().toString().trim().equals("") && !sending){
                    sendQuestion(input.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Requests the profile for anal_id on behalf of uid. Both callbacks hide the progress bar, but
     * only a non-null success result fills the page and builds the pager, so on an error or null
     * data the tabs stay empty.
     */
    private void loadAnalystInfo(String uid, String anal_id) {
        CommunityDataCache.getInstance().fetchAnalystInfo(AnalystHomepageA.this,uid,anal_id, new AnalystInfoCallback() {
            @Override
            public void onSuccess(final AnalystInfoResponse_1706.DataBean info) {
                if (null != pb) pb.setVisibility(View.INVISIBLE);
                if(info != null) {
                    title.setText(info.getReal_name() + "•" + "个人主页");
                    realName_tv.setText(info.getReal_name());
                    // An empty username shows nothing; any other value is wrapped in parentheses,
                    // so "abc" becomes "(abc)".
                    username_tv.setText(info.getUsername().equals("") ? "" : ("(" + info.getUsername() + ")"));
                    // Stored for the introduction tab, whose fragment the adapter creates after
                    // setupViewPager runs.
                    introduction = info.getIntroduction();
                    //根据是否有from判断购买按钮的含义
                    if(from != null && from.equals("strategy")){
                        buy.setText("我要购买");
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openFeature(AnalystHomepageA.this, "我要购买", "https://portal.example/app/analyst/strategy_buy.php");
                            }
                        });
                    } else {
                        buy.setText("指导购买");
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("anal_id", info.getAnal_id());
                                bundle.putString("type", "strategy");
                                bundle.putInt("select", 0);
                                bundle.putString("selectType", "");
                                Navigator.openActivityWithExtras(AnalystHomepageA.this, bundle, AnalystDetailA.class);
                            }
                        });
                    }
                    // Analyst type "2" hides the buy button, whichever click action it was just
                    // given.
                    if(info.getAnal_type().equals("2")){
                        buy.setVisibility(View.GONE);
                    }else{
                        buy.setVisibility(View.VISIBLE);
                    }
                    // Online value "1" styles the ask button and status label as online; any other
                    // value shows the offline colors and the leave-a-message text.
                    if(info.getOnline().equals("1")){
                        ask.setBackgroundResource(R.drawable.m218btn_ask);
                        ask.setTextColor(getResources().getColor(R.color.activity_bg));
                        online.setTextColor(getResources().getColor(R.color.text_color_dark));
                        online.setText("在线");
                        ask.setText("向他提问");
                    }else{
                        ask.setBackgroundResource(R.drawable.m218btn_ask_offline);
                        ask.setTextColor(getResources().getColor(R.color.m218upvote_off));
                        online.setTextColor(getResources().getColor(R.color.m218upvote_off));
                        online.setText("离线");
                        ask.setText("给他留言");
                    }
                    // Stars "5", "4" and "3" each show their own image; any other value hides the
                    // star view.
                    if(info.getStars().equals("5")){
                        star_iv.setVisibility(View.VISIBLE);
                        star_iv.setImageResource(R.drawable.m218_star_5);
                    }else if(info.getStars().equals("4")){
                        star_iv.setVisibility(View.VISIBLE);
                        star_iv.setImageResource(R.drawable.m218_star_4);
                    }else if(info.getStars().equals("3")){
                        star_iv.setVisibility(View.VISIBLE);
                        star_iv.setImageResource(R.drawable.m218_star_3);
                    }else{
                        star_iv.setVisibility(View.GONE);
                    }

                    // The literal comes first, so a null rank matches nothing. Ranks 1 to 3 show a
                    // medal and title, 0 hides them, and any other value leaves both views as the
                    // layout set them.
                    if ("1".equals(info.getRank())) {
                        type.setVisibility(View.VISIBLE);
                        type.setImageResource(R.drawable.m218_medal_gold);
                        typeName.setText("金牌答疑师");
                    } else if ("2".equals(info.getRank())) {
                        type.setVisibility(View.VISIBLE);
                        type.setImageResource(R.drawable.m218_medal_silver);
                        typeName.setText("银牌答疑师");
                    } else if ("3".equals(info.getRank())) {
                        type.setVisibility(View.VISIBLE);
                        type.setImageResource(R.drawable.m218_medal_copper);
                        typeName.setText("铜牌答疑师");
                    } else if ("0".equals(info.getRank())) {
                        type.setVisibility(View.GONE);
                        typeName.setText("");
                    }
                    // Commas in the specialty string become spaces, so "gold,forex" shows as "gold
                    // forex".
                    goodAt_tv.setText(goodAt.replace(",", " "));
                    text1_tv.setText("客服");
                    // The first bottom action opens ContactHelper's consult dialog with the
                    // support contact string from resources.
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactHelper.showQqConsultDialog(AnalystHomepageA.this, getResources().getString(R.string.strategy_support_qq));
                        }
                    });
                    serviceIcon = getResources().getDrawable(R.drawable.m218_detail_service);
                    serviceIcon.setBounds(0, 0, DensityUtil.dpToPx(AnalystHomepageA.this, 17), DensityUtil.dpToPx(AnalystHomepageA.this, 17));
                    text1_tv.setCompoundDrawables(serviceIcon, null, null, null);
                    //分析师头像圆角
                    Glide.with(AnalystHomepageA.this)
                            .load(info.getImage())
                            .transform(new CircleTransform(AnalystHomepageA.this))
                            .placeholder(R.drawable.m151user_default_img)
                            .into(analystImage);
                    // Recommend "1" shows the recommend cover view; any other value hides it.
                    if(info.getRecommend().equals("1")){
                        cover.setVisibility(View.VISIBLE);
                    }else{
                        cover.setVisibility(View.GONE);
                    }


                    // Built last so that introduction is already set when the first tab's fragment
                    // is created.
                    setupViewPager();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure only the progress bar is hidden; the header keeps its layout defaults
                // and no pager adapter is set.
                if (null != pb) pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Links the tab strip to the pager so tab labels come from getPageTitle. An offscreen limit of
     * 3 is more than the two pages, so both fragments stay alive once created.
     */
    private void setupViewPager() {
        pagerAdapter = new AnalystPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewpager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up finishes the activity and reports the item as handled; any other item is passed
        // to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds a new fragment for each requested position and passes its arguments in a Bundle.
     * FragmentStatePagerAdapter can destroy and recreate pages, and each rebuild reads the current
     * introduction and analystId fields.
     */
    class AnalystPagerAdapter extends FragmentStatePagerAdapter {

        public AnalystPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            // Position 0 gets the introduction text; any other position, which with two titles is
            // only 1, gets the analyst id for the post list.
            switch (position) {
                case 0:
                    fragment = new AnalystHomepageIntroductionF();
                    bundle.putString("introduction", introduction);
                    break;
                default:
                    fragment = new AnalystHomepageSayListF();
                    bundle.putString("analystId", analystId);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Clears the draft, hides the keyboard and removes the overlay; called from the background
     * tap, from Back and after each send reply.
     */
    private void hideInputPanel() {
        input.setText("");
        hideKeyboard();
        grayBg.setVisibility(View.GONE);
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input,0);
    }

    private void hideKeyboard() {
        // Focus is cleared first so the input stops holding the keyboard, then the soft input is
        // hidden using the decor view's window token.
        input.clearFocus();
        InputMethodManager inputManger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        inputManger.showSoftInput(getWindow().getDecorView(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputManger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Reads the openid again in case the user logged in after the page opened. The question is
     * sent with mark "0" only when the analyst id is non-empty and the user is logged in.
     */
    private void sendQuestion(String question){
        userId = LoginPrefs.getOpenid(this);
        sending = true;
        if(!analystId.equals("") && LoginPrefs.isLoggedIn(this)){
            CommunityDataCache.getInstance().updateStrategyMark(AnalystHomepageA.this,userId,analystId,"0",question, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    // Result "1" shows a success toast, "-1" shows nothing, and any other string
                    // is shown as the toast text; the panel closes in every case.
                    sending = false;
                    hideInputPanel();
                    if(result.equals("1")){
                        MyApplication.setToast("提交成功");
                    }else if(!result.equals("-1")){
                        MyApplication.setToast(result);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
       // Back first closes an open question overlay, and only leaves the page when the overlay is
       // already hidden.
       if(grayBg.getVisibility() == View.VISIBLE){
           hideInputPanel();
       }else{
           super.onBackPressed();
       }
    }
}
