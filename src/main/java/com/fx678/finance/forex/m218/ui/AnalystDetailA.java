/*
 * Shows one analyst's detail screen in one of two modes chosen by the launching intent's "type"
 * extra, "strategy" or "answer", and lets a logged-in user upvote, collect and send a question to
 * that analyst. onCreate reads the extras, wires the click handlers in initViews and then asks
 * CommunityDataCache for the analyst's profile. The success callback fills the header, buttons and
 * badges and copies the product lists that back the tabs. The tab pager is built only after that
 * callback posts message 111 to the handler, and AnalystPagerAdapter reads productList in strategy
 * mode and productAskList in answer mode. Upvote, collect and comment actions each go through a
 * CommunityDataCache call whose string result decides the final UI state, and upvote counts are
 * mirrored into the cache's local upvote list through updateUpvoteList.
 */
package com.fx678.finance.forex.m218.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.analyst.tools.StateToggler;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m131.news.CircleTransform;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.settings.util.ContactHelper;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m218.callback.AnalystInfoCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finance.forex.m218.data_1706.LocalUpvote;
import com.fx678.finance.forex.m218.fragment.analyst.AnalystAnswerDetailListF;
import com.fx678.finance.forex.m218.fragment.analyst.AnalystStrategyDetailListF;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects extras "anal_id", "type", "select" (the start tab index) and "selectType" (a product
 * name, empty when none); the answer-mode buy button reopens this class with that same bundle
 * shape.
 */
public class AnalystDetailA extends BaseACA {

    //基本信息
    @BindView(R.id.recommend_cover)
    ImageView cover;
    @BindView(R.id.username) TextView username;
    @BindView(R.id.online) TextView online;
    @BindView(R.id.realName) TextView realName;
    @BindView(R.id.type) ImageView nameImg;
    @BindView(R.id.type_name) TextView typeName;
    @BindView(R.id.goodAtLayout) LinearLayout goodAtLayout;
    @BindView(R.id.goodAt) TextView goodAt;
    @BindView(R.id.operateLayout) RelativeLayout operateLayout;
    @BindView(R.id.upVote) TextView upVote;
    @BindView(R.id.star) ImageView star;
    @BindView(R.id.analystImage) ImageView analystImage;
    @BindView(R.id.ask) TextView ask;

    //评论
    @BindView(R.id.grayBg) RelativeLayout grayBg;
    @BindView(R.id.input) EditText input;
    @BindView(R.id.send) TextView send;

    //底部
    @BindView(R.id.layout1) LinearLayout layout1;
    @BindView(R.id.layout2) LinearLayout layout2;
    @BindView(R.id.text1) TextView text1;
    @BindView(R.id.text2) TextView text2;
    @BindView(R.id.bottomLayout) LinearLayout bottomLayout;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.buy) TextView buy;

    //下面
    @BindView(R.id.app_bar) AppBarLayout appBar;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.my_awesome_toolbar) Toolbar myAwesomeToolbar;
    @BindView(R.id.collect) ImageView collect;
    @BindView(R.id.collectLayout) LinearLayout collectLayout;
    @BindView(R.id.tablayout) TabLayout tablayout;
    @BindView(R.id.viewpager) ViewPager viewpager;

    @BindView(R.id.pb) ProgressBar pb;

    /**
     * Position of the tab the user last selected; submitComment uses it to index productList or
     * productAskList, so it must match the list the tabs were built from.
     */
    private int selectedTab;
    private String analystId;
    /**
     * typeId is recomputed for each comment submission; userId holds the login openid and is
     * re-read from LoginPrefs before each upvote, collect and comment call.
     */
    private String type, typeId, userId;
    /**
     * Hold "1"/"0" style flags for the current upvote and collect state; click handlers pass them
     * through StateToggler to get the requested next state, and the callbacks overwrite them with
     * what the server returned.
     */
    private String upvoteState, collectState;
    private AnalystPagerAdapter pagerAdapter;
    private List<AnalystInfoResponse_1706.DataBean.ProductBean> productList;
    private List<AnalystInfoResponse_1706.DataBean.ProductAskBean> productAskList;
    /**
     * goodAtText is the comma-joined product name list handed to the homepage screen;
     * initialProductName is the "selectType" extra used to pick the starting strategy tab.
     */
    private String goodAtText, initialProductName;
    /**
     * Tab index to show first; taken from the "select" extra and possibly replaced by the index of
     * the product named in initialProductName.
     */
    private int initialPage = 0;
    /**
     * Built in the success callback by appending to these fields, so they start empty; for
     * products "A", "B", "C" the result is "A,B,C".
     */
    private String strategyProductNames="", answerProductNames="";

    /**
     * Public static so it can be read outside this instance; reset to false in onCreate and set to
     * true on every updateUpvoteList call, including the one made when a profile arrives.
     */
    public static boolean isUpvoteChanged;
    /**
     * True while a comment submission is pending; the send button ignores taps while it is set,
     * and the ask button clears it each time it opens the input overlay.
     */
    private boolean submitting;

    /**
     * Created on the main thread, so handleMessage runs on the main looper; message 111 is the
     * only one handled and builds the tab pager after the profile callback has filled the product
     * lists.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 111:
                    setupViewPager();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_detail);
        ButterKnife.bind(this);


        HTAskMainA.anal_id = "";

        // getExtras() returns null when the intent carries no extras, so callers must always
        // supply the bundle; "selectType" must also be present because the success callback may
        // compare it with equals().
        Bundle extras = getIntent().getExtras();
        analystId = extras.getString("anal_id");  //注册的主键
        type = extras.getString("type");      //为指导或答疑类型
        initialPage = extras.getInt("select");
        initialProductName = extras.getString("selectType");

        isUpvoteChanged = false;

        // initViews must run before the load because it fills userId from LoginPrefs; the userId
        // passed to loadAnalystInfo is the value it just set.
        initViews();

        loadAnalystInfo(userId, analystId);

    }

    private void initViews(){

        // The lists start empty so size() calls made before the profile arrives see 0 rather than
        // null.
        productList = new ArrayList<>();
        productAskList = new ArrayList<>();

        // The good-at row and star icon are hidden and the upvote/collect row shown; nothing later
        // in this class changes these three settings.
        goodAtLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
        star.setVisibility(View.GONE);

        userId = LoginPrefs.getOpenid(this);

        // For a logged-in user, opens the gray input overlay and resets submitting so a previously
        // blocked send becomes possible again; otherwise sends the user to the login screen and
        // leaves the overlay closed.
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 向他提问
                if(LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                    submitting = false;
                    grayBg.setVisibility(View.VISIBLE);
                    input.requestFocus();
                    showKeyboard();
                }else {
                    Navigator.openActivity(AnalystDetailA.this, UserLoginA.class);
                }

            }
        });

        // Tapping the dimmed background outside the input cancels the comment: text cleared,
        // keyboard hidden, overlay closed.
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetComment();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text is trimmed first, so input made only of spaces counts as empty and is
                // ignored, as is any tap while a submission is pending.
                if (input.getText().toString().trim().equals("") || submitting) return;

                submitComment(input.getText().toString().trim());
            }
        });

        // Only selection matters; the tab index recorded here decides which product's type id a
        // comment is filed under.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Called from the handler once the product lists are filled; setupWithViewPager builds the
     * tabs from the adapter's page titles, and FragmentStatePagerAdapter lets pages be destroyed
     * and recreated from saved state.
     */
    private void setupViewPager(){

        pagerAdapter = new AnalystPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);

        // The limit follows productList's size in both modes; with four strategy products it is 3,
        // so all four pages stay alive, and ViewPager treats any value below 1 as 1.
        viewpager.setOffscreenPageLimit(productList.size() - 1);
        // initialPage may have been moved to a matching product by the success callback before
        // this runs.
        viewpager.setCurrentItem(initialPage);

    }

    // 更新UI
    private void loadAnalystInfo(String userId, String anal_id){

        // On success fills every part of the screen and copies the product lists; on error it only
        // hides the progress bar, leaving the header and tabs empty.
        CommunityDataCache.getInstance().fetchAnalystInfo(this, userId, anal_id,
                new AnalystInfoCallback() {
                    @Override
                    public void onSuccess(AnalystInfoResponse_1706.DataBean data) {

                        // A null data skips all the filling below, so only the progress bar
                        // changes.
                        if(pb != null) pb.setVisibility(View.INVISIBLE);

                        if(data != null){

                            // The title is the real name followed by a mode label: the strategy
                            // label when type is "strategy", the answer label for any other type.
                            title.setText(data.getReal_name() + "•" + (type.equals("strategy") ? "指导" : "答疑"));

                            realName.setText(data.getReal_name());
                            // An empty username shows nothing; otherwise it is wrapped in
                            // parentheses, e.g. "abc" becomes "(abc)".
                            username.setText(data.getUsername().equals("") ? "" : "(" + data.getUsername() + ")");

                            // Stores the server's favour count and click flag in the cache's local
                            // upvote list for this analyst before the loop below reads that list
                            // back.
                            updateUpvoteList(data.getAnal_id(), data.getFavour(), data.getClick());

                            // Type "2" hides the buy button, "1" and "3" show it, and any other
                            // value leaves its visibility as the layout set it.
                            if (data.getAnal_type().equals("2")){
                                buy.setVisibility(View.GONE);
                            }else if(data.getAnal_type().equals("1") || data.getAnal_type().equals("3")){
                                buy.setVisibility(View.VISIBLE);
                            }

                            // In strategy mode the button opens a purchase web page; in answer
                            // mode it reopens this activity for the same analyst in strategy mode
                            // on the first tab with no preselected product.
                            if (type.equals("strategy")){
                                buy.setText("我要购买");
                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Navigator.openFeature(AnalystDetailA.this, "我要购买", "https://3g.analyst-portal.example/app/analyst/strategy_buy.php");
                                    }
                                });

                            }else {
                                buy.setText("指导购买");
                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle b = new Bundle();
                                        b.putString("anal_id", data.getAnal_id());
                                        b.putString("type", "strategy");
                                        b.putInt("select", 0);
                                        b.putString("selectType", "");
                                        Navigator.openActivityWithExtras(getContext(), b, AnalystDetailA.class);
                                    }
                                });
                            }

                            // Online value "1" gives the active ask style and the online label;
                            // any other value shows the offline style and a leave-a-message label.
                            if (data.getOnline().equals("1")){
                                ask.setBackgroundResource(R.drawable.m218btn_ask);
                                ask.setTextColor(getResources().getColor(R.color.activity_bg));
                                online.setTextColor(getResources().getColor(R.color.text_color_dark));
                                online.setText("在线");
                                online.setText("在线");
                                ask.setText("向他提问");

                            }else {
                                ask.setBackgroundResource(R.drawable.m218btn_ask_offline);
                                ask.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                online.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                online.setText("离线");
                                ask.setText("给他留言");
                            }

                            // Scans the cache's local upvote list for this analyst: a matching
                            // entry supplies the count and state, and only when the last entry is
                            // reached without a match are the server's favour and click values
                            // used. A status of "1" picks the checked icon and highlight colour,
                            // anything else the normal ones.
                            Drawable upvoteImg=null;
                            for (int i = 0; i < CommunityDataCache.getInstance().getLocalUpvotes().size(); i ++){
                                if (data.getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())){
                                    upvoteState = CommunityDataCache.getInstance().getLocalUpvotes().get(i).getStatus();
                                    upVote.setText(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getNum());
                                    if (CommunityDataCache.getInstance().getLocalUpvotes().get(i).getStatus().equals("1")){
                                        upvoteImg = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                        upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                                    }else {
                                        upvoteImg = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                        upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                    }
                                    break;
                                }else if (i == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1 &&
                                        !data.getAnal_id().equals(CommunityDataCache.getInstance().getLocalUpvotes().get(i).getId())){
                                    upVote.setText(data.getFavour());
                                    upvoteState = data.getClick();
                                    if (data.getClick().equals("1")){
                                        upvoteImg = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                        upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                                    }else {
                                        upvoteImg = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                        upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                    }
                                    break;
                                }
                            }

                            // The icon is sized to 20dp square first, since setCompoundDrawables
                            // uses the drawable's bounds as given.
                            upvoteImg.setBounds(0, 0, DensityUtil.dpToPx(AnalystDetailA.this, 20.0F), DensityUtil.dpToPx(AnalystDetailA.this, 20.0F));
                            upVote.setCompoundDrawables(upvoteImg, null, null, null);
                            // Logged-in taps ask toggleUpvote for the state StateToggler derives
                            // from upvoteState; other users are sent to the login screen.
                            upVote.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                        toggleUpvote(StateToggler.toggle(upvoteState));
                                    }else if(!LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                        Navigator.openActivity(AnalystDetailA.this, UserLoginA.class);
                                    }
                                }
                            });


                            if(type.equals("strategy")){

                                // Joins product names with commas onto strategyProductNames; an
                                // empty product list leaves it as it was.
                                if (data.getProduct().size() > 0) {
                                    for (int i = 0; i < data.getProduct().size(); i++) {
                                        if (i == 0) {
                                            strategyProductNames += data.getProduct().get(i).getName();
                                        } else {
                                            strategyProductNames += "," + data.getProduct().get(i).getName();
                                        }
                                    }
                                }

                                // Star values "5", "4" and "3" show the matching badge; any other
                                // value, including null, hides it, since the literal sits on the
                                // left of equals().
                                if("5".equals(data.getStars())){
                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_star_5);
                                }else if("4".equals(data.getStars())){
                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_star_4);

                                }else if("3".equals(data.getStars())){
                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_star_3);

                                }else {
                                    nameImg.setVisibility(View.GONE);
                                }

                                // collect_strategy "1" shows the checked collect icon; the flag is
                                // then kept in collectState for the click handler, which calls
                                // removeCollect with the toggled state.
                                if(data.getCollect_strategy().equals("1")){
                                    collect.setImageResource(R.drawable.m218ic_collect_checked);
                                }else {
                                    collect.setImageResource(R.drawable.m218ic_collect_normal);
                                }
                                collectState = data.getCollect_strategy();
                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                            removeCollect(StateToggler.toggle(collectState));
                                        }else if(!LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                            Navigator.openActivity(AnalystDetailA.this, UserLoginA.class);
                                        }

                                    }
                                });

                            }else {

                                // Same comma join as in strategy mode, over the answer products.
                                if (data.getProduct_ask().size() > 0) {
                                    for (int i = 0; i < data.getProduct_ask().size(); i++) {
                                        if (i == 0) {
                                            answerProductNames += data.getProduct_ask().get(i).getName();
                                        } else {
                                            answerProductNames += "," + data.getProduct_ask().get(i).getName();
                                        }
                                    }
                                }


                                // Ranks "1", "2" and "3" give gold, silver and bronze titles with
                                // matching medals; any other rank, including null, shows a single
                                // space as title and hides the medal.
                                if("1".equals(data.getRank())){
                                    typeName.setText("金牌答疑师");

                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_medal_gold);

                                }else if("2".equals(data.getRank())){
                                    typeName.setText("银牌答疑师");
                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_medal_silver);

                                }else if("3".equals(data.getRank())){
                                    typeName.setText("铜牌答疑师");
                                    nameImg.setVisibility(View.VISIBLE);
                                    nameImg.setImageResource(R.drawable.m218_medal_copper);

                                } else {
                                    typeName.setText(" ");
                                    nameImg.setVisibility(View.GONE);
                                }

                                // In answer mode collect_ask drives the icon and collectState, and
                                // the click handler calls addCollect rather than removeCollect.
                                if(data.getCollect_ask().equals("1")){
                                    collect.setImageResource(R.drawable.m218ic_collect_checked);
                                }else {
                                    collect.setImageResource(R.drawable.m218ic_collect_normal);
                                }
                                collectState = data.getCollect_ask();
                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                            addCollect(StateToggler.toggle(collectState));
                                        }else if(!LoginPrefs.isLoggedIn(AnalystDetailA.this)){
                                            Navigator.openActivity(AnalystDetailA        .this, UserLoginA.class);
                                        }
                                    }
                                });

                            }


                            // The good-at text handed to the homepage is the name list for the
                            // current mode only.
                            if(type.equals("strategy")){
                                goodAtText = strategyProductNames;
                            }else {
                                goodAtText = answerProductNames;
                            }

                            // A monthly price of "0" shows nothing; otherwise it becomes a
                            // yuan-per-month label, e.g. "99" gives "￥99元/月".
                            price.setText(data.getMon_price().equals("0") ? "" : ("￥" + data.getMon_price() + "元/月"));

                            text1.setText("主页");
                            // The first bottom button opens the analyst homepage with the analyst
                            // id, the good-at text and the current mode as "from".
                            layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(AnalystDetailA.this, AnalystHomepageA.class);
                                    Bundle b = new Bundle();
                                    b.putString("anal_id", data.getAnal_id());
                                    b.putString("goodAt", goodAtText);
                                    b.putString("from", type);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            });
                            // Bottom icons get explicit 16dp and 17dp square bounds, which
                            // compound drawables need before they are drawn.
                            Drawable drawable1 = getResources().getDrawable(R.drawable.m218_detail_homepage);
                            drawable1.setBounds(0, 0, DensityUtil.dpToPx(AnalystDetailA.this, 16.0F), DensityUtil.dpToPx(AnalystDetailA.this, 16.0F));
                            text1.setCompoundDrawables(drawable1, null, null, null);

                            text2.setText("客服");
                            // The second bottom button opens a consult dialog using the support
                            // contact from string resources.
                            layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ContactHelper.showQqConsultDialog(AnalystDetailA.this, getResources().getString(R.string.strategy_support_qq));
                                }
                            });
                            Drawable drawable2 = getResources().getDrawable(R.drawable.m218_detail_service);
                            drawable2.setBounds(0, 0, DensityUtil.dpToPx(AnalystDetailA.this, 17.0F), DensityUtil.dpToPx(AnalystDetailA.this, 17.0F));
                            text2.setCompoundDrawables(drawable2, null, null, null);

                            // Glide loads the avatar into analystImage cropped to a circle,
                            // showing the default user image until it arrives; recommend "1"
                            // reveals the cover badge, any other value hides it.
                            Glide.with(AnalystDetailA.this).load(data.getImage()).transform(new CircleTransform(AnalystDetailA.this)).placeholder(R.drawable.m151user_default_img).into(analystImage);
                            if(data.getRecommend().equals("1")){
                                cover.setVisibility(View.VISIBLE);
                            }else {
                                cover.setVisibility(View.GONE);
                            }

                            // set the products and setup the ViewPager

                            if(productList == null) productList = new ArrayList<>();
                            // The lists are cleared and refilled in place; the null checks only
                            // matter if they were never created.
                            if(productList.size() > 0) productList.clear();
                            productList.addAll(data.getProduct());

                            if(productAskList == null) productAskList = new ArrayList<>();
                            if(productAskList.size() > 0) productAskList.clear();
                            // Answer mode gets a synthetic first entry with type id "0" ahead of
                            // the server's items, so two answer products give three tabs and a
                            // comment on tab 0 is filed under "0"; this also keeps productAskList
                            // from being empty.
                            productAskList.add(new AnalystInfoResponse_1706.DataBean.ProductAskBean("0", "全部"));
                            productAskList.addAll(data.getProduct_ask());


                            // Strategy mode builds the pager only when there is at least one
                            // product; answer mode always qualifies because of the synthetic
                            // entry, and any other type builds no pager.
                            if ((productList.size() > 0 && type.equals("strategy")) || (productAskList.size() > 0 && type.equals("answer"))) {
                                // A product name from the extras picks the start tab only when no
                                // explicit page was given; e.g. products [Gold, Oil] with
                                // selectType "Oil" set initialPage to 1, and a name with no match
                                // keeps 0.
                                if (initialPage == 0 && !initialProductName.equals("") && type.equals("strategy")) {
                                    for (int i = 0; i < productList.size(); i++) {
                                        if (productList.get(i).getName().equals(initialProductName)) {
                                            initialPage = i;
                                            break;
                                        }
                                    }
                                }
                                // Pager setup is handed to the handler, so it runs on a later pass
                                // of the main message loop instead of inside this callback.
                                handler.sendEmptyMessage(111);
                            }

                        }

                    }

                    // On failure only the progress bar is hidden.
                    @Override
                    public void onError(Throwable e) {
                        if(pb != null) pb.setVisibility(View.INVISIBLE);
                    }
                });


    }

    //喜欢或取消喜欢分析师
    private void addCollect(final String statue){
        // Sends the requested collect state for answer mode through removeCollectStrategy; the
        // icon and collectState follow the server's answer, "1" meaning collected and any other
        // string not collected, whatever state was requested.
        userId = LoginPrefs.getOpenid(this);
        CommunityDataCache.getInstance().removeCollectStrategy(this, userId, analystId, statue,
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (result.equals("1")){
                            collectState = "1";
                            collect.setImageResource(R.drawable.m218ic_collect_checked);
                        }else {
                            collectState = "0";
                            collect.setImageResource(R.drawable.m218ic_collect_normal);
                        }//更改喜欢的状态与否
                    }
                });
    }

    /**
     * Strategy-mode counterpart of addCollect, sent through updateStrategyStatus with the same
     * result handling.
     */
    private void removeCollect(String status){
        userId = LoginPrefs.getOpenid(this);
        CommunityDataCache.getInstance().updateStrategyStatus(this, userId, analystId, status,
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (result.equals("1")){
                            collectState = "1";
                            collect.setImageResource(R.drawable.m218ic_collect_checked);
                        }else {
                            collectState = "0";
                            collect.setImageResource(R.drawable.m218ic_collect_normal);
                        }
                    }
                });

    }

    /**
     * State "1" asks to add an upvote and "2" to withdraw it; the UI only changes when the server
     * answers "1" to an add or "0" to a withdrawal, and any other combination leaves count, icon
     * and upvoteState as they were.
     */
    private void toggleUpvote(final String state){
        userId = LoginPrefs.getOpenid(this);

        CommunityDataCache.getInstance().updateStrategyFlag(this, userId, analystId, state,
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (result.equals("1") && state.equals("1")) {
                            upvoteState = "1";
                            // getUpvoteNum reads the current label, so the count rises by one from
                            // what is shown, e.g. 12 to 13; the new text is then saved to the
                            // local upvote list.
                            upVote.setText(getUpvoteNum(true));
                            Drawable imgClicked = getResources().getDrawable(R.drawable.m218ic_click_checked);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                            imgClicked.setBounds(0, 0, DensityUtil.dpToPx(AnalystDetailA.this, 20.0F), DensityUtil.dpToPx(AnalystDetailA.this, 20.0F));
                            upVote.setCompoundDrawables(imgClicked, null, null, null);//更改喜欢的小图标

                            updateUpvoteList(analystId, upVote.getText().toString(), "1");
                            
                        } else if(result.equals("0") && state.equals("2")){
                            upvoteState = "0";
                            // Withdrawal lowers the shown count by one but never below zero.
                            upVote.setText(getUpvoteNum(false));
                            Drawable normalImage = getResources().getDrawable(R.drawable.m218ic_click_normal);
                            upVote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                            normalImage.setBounds(0, 0, DensityUtil.dpToPx(AnalystDetailA.this, 20.0F), DensityUtil.dpToPx(AnalystDetailA.this, 20.0F));
                            upVote.setCompoundDrawables(normalImage, null, null, null);//更改喜欢的小图标
                            updateUpvoteList(analystId, upVote.getText().toString(), "0");
                        }
                    }
                });
    }

    /**
     * The first entry whose id matches is updated and the method returns; if the scan reaches the
     * last entry without a match, or the list is empty, a new entry is added. Every call also sets
     * isUpvoteChanged and the cache's page index to 2.
     */
    public void updateUpvoteList(String anal_id, String upvoteNum, String status){
        isUpvoteChanged = true;
        CommunityDataCache.getInstance().setPageIndex(2);
        if (CommunityDataCache.getInstance().getLocalUpvotes().size() != 0) {
            for (int j = 0; j < CommunityDataCache.getInstance().getLocalUpvotes().size(); j++) {
                if (anal_id.equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                    CommunityDataCache.getInstance().updateLocalUpvote(new LocalUpvote(anal_id, status, upvoteNum));
                    return;
                } else if (j == CommunityDataCache.getInstance().getLocalUpvotes().size() - 1 &&
                        !anal_id.equals(CommunityDataCache.getInstance().getLocalUpvotes().get(j).getId())) {
                    CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(anal_id, status, upvoteNum));//加入新的upvote
                }
            }
        } else {
            CommunityDataCache.getInstance().addLocalUpvote(new LocalUpvote(anal_id, status, upvoteNum));
        }
    }

    /**
     * Parses the upvote label with Integer.parseInt, so it must hold a plain integer or
     * NumberFormatException is thrown; adding gives n+1, removing gives n-1, and "0" with false
     * returns "0".
     */
    public String getUpvoteNum(boolean isUpvote){
        String num = "0";
        if (isUpvote){
            num = (Integer.parseInt(upVote.getText().toString()) + 1) + "";
        }else {
            if (Integer.parseInt(upVote.getText().toString()) > 0){
                num = (Integer.parseInt(upVote.getText().toString()) - 1) + "";
            }
        }
        return num;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()){
            // The toolbar's home arrow closes this screen; other items go to the base class.
            case android.R.id.home:
                AnalystDetailA.this.finish();
                return true;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Shared by the background tap, the back key and the end of a submission, so all three close
     * the overlay the same way.
     */
    private void resetComment(){
        input.setText("");
        hideKeyboard();
        grayBg.setVisibility(View.GONE);
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0); // 显示输入法
    }

    /**
     * Clears focus from the input, then dismisses the soft keyboard through the decor view's
     * window token.
     */
    private void hideKeyboard(){
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * submitting is set before the checks, so with an empty analyst id or no login the method
     * returns with it still true and later sends stay blocked until the ask button is tapped
     * again.
     */
    private void submitComment(String msg){

        userId = LoginPrefs.getOpenid(this);

        submitting = true;
        if (analystId.equals("") || !LoginPrefs.isLoggedIn(AnalystDetailA.this)) return;

        // selectedTab indexes the list the tabs were built from: productList in strategy mode,
        // productAskList in answer mode. If the product has an empty type id, "0" is sent instead.
        typeId = type.equals("strategy") ? (productList.isEmpty() ? "" : productList.get(selectedTab).getType_id()) : productAskList.get(selectedTab).getType_id();
        if (typeId.equals("")) typeId = "0";

        // On any result the overlay is closed and sending re-enabled; "1" shows a success toast,
        // "-1" shows nothing, and any other string is shown as the toast text.
        CommunityDataCache.getInstance().updateStrategyMark(this, userId, analystId, typeId, msg,
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        submitting = false;
                        resetComment();
                        if(result.equals("1")){
                            MyApplication.setToast("提交成功");
                        }else if(!result.equals("-1")){
                            MyApplication.setToast(result);
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment overlay; only when the overlay is hidden does the
        // normal back handling run.
        if(grayBg.getVisibility() == View.VISIBLE){
            resetComment();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Pages and titles come from productList in strategy mode and productAskList in answer mode;
     * for any other type getCount is 0, so getItem never runs with f left null.
     */
    class AnalystPagerAdapter extends FragmentStatePagerAdapter {

        public AnalystPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Bundle bundle = new Bundle();

            if (type.equals("strategy")){
                f = new AnalystStrategyDetailListF();
                // Each page gets its product's type id plus the analyst id as fragment arguments.
                bundle.putString("typeId", productList.get(position).getType_id());
            }else if (type.equals("answer")){
                f = new AnalystAnswerDetailListF();
                bundle.putString("typeId", productAskList.get(position).getType_id());
            }

            bundle.putString("analystId", analystId);
            f.setArguments(bundle);

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the product name at that position; in answer mode tab 0 carries the
            // synthetic entry's name.
            String title = "";
            if (type.equals("strategy")){
                title = productList.get(position).getName();
            }else if (type.equals("answer")){
                title = productAskList.get(position).getName();
            }
            return title;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (type.equals("strategy")){
                count = productList.size();
            }else if (type.equals("answer")){
                count = productAskList.size();
            }
            return count;
        }
    }
}
