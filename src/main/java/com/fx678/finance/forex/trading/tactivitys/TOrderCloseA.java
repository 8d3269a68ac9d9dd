/*
 * Shows the close screen for a single open order. The title holds the symbol code and a message
 * line holds the ticket, side and units taken from the launching Intent. Below them is a two-page
 * ViewPager with market close and order-modify fragments, both given the Intent extras. The
 * TradeUtil response type follows the page on display. The static TradeConfigLoader.isLoading
 * stays true only while this activity is resumed. showMsg, the MessageShower callback, shows a
 * coloured bubble and closes the screen three seconds later.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.callback.MessageShower;
import com.fx678.finance.forex.trading.tfragments.LimitCloseFragment;
import com.fx678.finance.forex.trading.tfragments.MarketCloseFragment;
import com.fx678.finance.forex.trading.util.TradeConfigLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易模块：平仓界面
 */
public class TOrderCloseA extends BaseACA implements MessageShower {
    /**
     * Assigned in onCreate; the delayed finish in showMsg and the page listener both read it.
     */
    private Context context;
    private TextView titleView; //标题字样
    private TextView messageView; //订单信息
    /**
     * Hidden in bindOrderInfo and made visible only by showMsg.
     */
    private TextView successView; //气泡弹框
    
    private String exCode;
    private String orderInfo;

    /**
     * Its length sets both the page count and the size of fragments; index 0 is the market close
     * page and index 1 the modify page.
     */
    private String[] tabTitles = {"市价平仓", "修改订单"};
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private CloseOrderPagerAdapter pagerAdapter;
    private Fragment[] fragments;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //友盟
        // 下单/平仓页显示期间由心跳服务轮询报价
        TradeConfigLoader.isLoading = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);        //友盟
        // isLoading is static and TOrderPlaceA sets it the same way, so it is true only while one
        // of these screens sits between onResume and onPause.
        TradeConfigLoader.isLoading = false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home://ActionBar中的返回热键
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.t_closeorder_a);
        
        context = this;
        // Response type three is the starting value, for the market close page shown by default;
        // onPageSelected switches it whenever the user changes page.
        TradeUtil.setResponseTypeThree(context);
        // Order matters: exCode must be read before bindOrderInfo writes it into the title, and
        // the views must be bound before bindOrderInfo sets text on them.
        loadExCode();
        bindViews();
        setupPager();
        bindOrderInfo();
    }
    
    private void loadExCode() {
        this.exCode = getIntent().getStringExtra("ExCodeT");
    }
    
    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.titleTV);
        this.messageView = (TextView) findViewById(R.id.message);
        this.successView = (TextView) findViewById(R.id.messageSuccess);
    }
    
    private void bindOrderInfo() {
        titleView.setText(this.exCode);
        String ticketId = getIntent().getStringExtra("ticketId");
        String buyOrSell = getIntent().getStringExtra("buyOrSell");
        String units = getIntent().getStringExtra("units");
        // Example: ticketId "123", buyOrSell "0" and units "2" give "单号:123 买 2"; any other
        // buyOrSell value, null included, gives 卖.
        this.orderInfo = "单号:" + ticketId + (("0".equals(buyOrSell)) ? " 买 " : " 卖 ") + units;
        messageView.setText(orderInfo);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        successView.setVisibility(View.GONE);
    }
    
    @Override
    public void showMsg(String... msg) {
        // msg needs at least two parts, and only msg[0] can be coloured.
        String msgLeft = msg[0];
        String msgRight = msg[1];
        String msgTotal = msgLeft + msgRight;
        SpannableString S = new SpannableString(msgTotal);
        // The span runs from the first 买 (red) or, failing that, the first 卖 (green) to the end of
        // msgLeft; a match at index 0 is not coloured because the test is > 0. Example: msgLeft
        // "单号1 买 2" finds 买 at 4 and colours [4, 7).
        if (msgTotal.indexOf("买") > 0) {
            S.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), msgTotal.indexOf("买"), msgLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (msgTotal.indexOf("卖") > 0) {
            S.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), msgTotal.indexOf("卖"), msgLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        successView.setVisibility(View.VISIBLE);
        successView.setText(S);
        
        // The Handler posts to the calling thread's Looper; context is this activity, so the cast
        // inside run holds when it closes the screen after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        }, 3000);
    }
    
    /**
     * 设置滑动按钮
     */
    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        
        // 实例化Fragments
        fragments = new Fragment[tabTitles.length];
        fragments[0] = new MarketCloseFragment();
        // Both fragments receive the same extras from the launching Intent.
        fragments[0].setArguments(getIntent().getExtras());
        fragments[1] = new LimitCloseFragment();
        fragments[1].setArguments(getIntent().getExtras());
        
        pagerAdapter = new CloseOrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale = 0.8 + |(|position| - 1)| / 5. Position 0 (centred) gives 1.0, ±0.5 gives
                // 0.9, and ±1 gives 0.8.
                float scaleFactor = .8f;
                float absPosition = Math.abs(position);
                float finalPosition = Math.abs(absPosition - 1);
                page.setScaleX(scaleFactor + finalPosition / 5);
                page.setScaleY(scaleFactor + finalPosition / 5);
            }
        });
        
        // Offsets the tab titles by half the screen width as returned by ScreenUtil.
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores type three, the value onCreate set; page 1 switches to type one.
                if (position == 0) {
                    TradeUtil.setResponseTypeThree(TOrderCloseA.this.context);
                } else {
                    TradeUtil.setResponseTypeOne(TOrderCloseA.this.context);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the extra "tab2" opens the modify page; a missing or different value opens page 0.
        if ("tab2".equals(getIntent().getStringExtra("typeTab"))) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    class CloseOrderPagerAdapter extends FragmentStatePagerAdapter {
        
        public CloseOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupPager, so each position always maps to the same
            // fragment.
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed on notifyDataSetChanged, so the ViewPager
            // rebuilds its pages.
            return POSITION_NONE;// 刷新数据时让页面重新加载
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The back key only finishes; no broadcast is sent from this screen.
        finish();
    }
}
