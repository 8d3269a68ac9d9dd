/*
 * Places a new order for one symbol. A two-page ViewPager holds the immediate and pending order
 * fragments, which share one extras Bundle carrying the symbol code ExCodeT. The title doubles as
 * a popup picker over the symbol codes from TradeConfigManager. loadArguments must run before
 * setupPager and setupCodePicker, because both read exCode, orderCodes and extras. Picking another
 * symbol writes it into that Bundle, broadcasts the new code and updates the title. The back
 * button, the back key and the delayed close after showMsg each send a change-host broadcast with
 * "marketopenok" before finishing.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.callback.MessageShower;
import com.fx678.finance.forex.trading.tfragments.LimitOpenFragment;
import com.fx678.finance.forex.trading.tfragments.MarketOpenFragment;
import com.fx678.finance.forex.trading.util.BroadcastSender;
import com.fx678.finance.forex.trading.util.TradeConfigLoader;
import com.fx678.finance.forex.trading.util.TradeConfigManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 交易模块：下单
 */
public class TOrderPlaceA extends BaseACA implements MessageShower {
    private Context context;
    private String exCode;
    /**
     * Codes listed in the picker; each RadioButton's id is its index in this list, which is how a
     * checked id maps back to a code.
     */
    ArrayList<String> orderCodes;
    private TextView titleView;
    private TextView successView; //气泡弹框
    /**
     * Created only when orderCodes has entries and null otherwise, which the null check at the end
     * of setupCodePicker allows for.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private RadioGroup radioGroup;

    /**
     * Read from the Intent extra typeTab; only "tab2" opens the second page.
     */
    private String tabType;//初始显示的Tab

    private String[] tabTitles = {"立即执行", "委托交易"};
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private PlaceOrderPagerAdapter pagerAdapter;
    private Fragment[] fragments;

    /**
     * Arguments for both fragments: the Intent extras, or a fresh Bundle holding only ExCodeT when
     * the Intent gave no code; the picker rewrites ExCodeT in it.
     */
    private Bundle extras;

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


        setContentView(R.layout.t_placeorder);

        context = this;
        TradeUtil.setResponseTypeOne(context);

        // loadArguments must come first, since setupPager hands extras to the fragments and
        // setupCodePicker reads exCode and orderCodes.
        loadArguments();
        setupPager();
        setupCodePicker();
        setupCodePicker();
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast goes out before finish so that the receiver is told of the exit.
                BroadcastSender.sendChangeHost(TOrderPlaceA.this.context, "marketopenok");
                finish();
            }
        });
    }

    private void loadArguments() {
        extras = getIntent().getExtras();
        tabType = getIntent().getStringExtra("typeTab");
        exCode = getIntent().getStringExtra("ExCodeT");

        orderCodes = TradeConfigManager.getInstance().getSymbolCodes(context);
        // Example: with no ExCodeT and orderCodes ["A","B"], exCode becomes "A" and the new Bundle
        // replaces the Intent extras; tabType was already read, so the initial page is unaffected.
        if(TextUtils.isEmpty(exCode)){
            exCode = orderCodes.get(0);
            extras = new Bundle();
            extras.putString("ExCodeT", exCode);
        }
    }

    @Override
    public void showMsg(String... msg) {
        // The title stops opening the picker so the symbol cannot change while the success bubble
        // is showing.
        titleView.setClickable(false);
        String msgLeft = msg[0];
        String msgRight = msg[1];
        String msgTotal = msgLeft + msgRight;
        SpannableString S = new SpannableString(msgTotal);
        // The colouring rule matches TOrderCloseA: from the first 买 (red) or 卖 (green) to the end
        // of msgLeft, only when the match is past index 0.
        if (msgTotal.indexOf("买") > 0) {
            S.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), msgTotal.indexOf("买"), msgLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (msgTotal.indexOf("卖") > 0) {
            S.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), msgTotal.indexOf("卖"), msgLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        successView.setVisibility(View.VISIBLE);
        successView.setText(S);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BroadcastSender.sendChangeHost(TOrderPlaceA.this.context, "marketopenok");
                ((Activity) context).finish();
            }
        }, 3000);
    }

    /**
     * 初始化产品选择框
     */
    private void setupCodePicker() {
        titleView = (TextView) findViewById(R.id.titleTV);
        successView = (TextView) findViewById(R.id.messageSuccess);
        titleView.setText(exCode);
        // A null or empty list leaves the title unclickable and no popup is built.
        if (orderCodes != null && orderCodes.size() != 0) {
            titleView.setClickable(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anchored below the title and shifted 1 px up.
                    popupWindow.showAsDropDown(titleView, 0, -1);
                }
            });

            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = mLayoutInflater.inflate(R.layout.t_place_order_pop, null);
            radioGroup = (RadioGroup) popupView.findViewById(R.id.popup_rg);
            int width = DensityUtil.dpToPx(context,120);
            int height = DensityUtil.dpToPx(context,36);
            ViewGroup.LayoutParams mLayoutParams = radioGroup.getLayoutParams();
            mLayoutParams.width = width;
            // The height is 36 dp per code, so four codes give 144 dp, converted to pixels by
            // DensityUtil; the popup uses the same size.
            mLayoutParams.height = height * orderCodes.size();
            radioGroup.setLayoutParams(mLayoutParams);

            popupWindow = new PopupWindow(popupView, width, mLayoutParams.height);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    // i is the checked button's id, which setupCodePicker set to the button's
                    // index in orderCodes.
                    String newCode = orderCodes.get(i);
                    // Choosing the current code again only dismisses the popup; this comparison is
                    // case-sensitive, unlike the initial match below.
                    if (!exCode.equals(newCode)) {
                        exCode = newCode;
                        extras.putString("ExCodeT",exCode);
                        BroadcastSender.sendChangeCode(context, exCode);
                        titleView.setText(exCode);
                    }
                    popupWindow.dismiss();
                }
            });

            // The initial selection is the first case-insensitive match of exCode, or index 0 when
            // nothing matches.
            int checked = 0;
            for(int i = 0; i < orderCodes.size(); i++){
                if(exCode.equalsIgnoreCase(orderCodes.get(i))){
                    checked = i;
                    break;
                }
            }
            for (int i = 0; i < orderCodes.size(); i++) {
                RadioButton rb = (RadioButton) mLayoutInflater.inflate(R.layout.t_place_order_pop_item, null);
                rb.setId(i);
                rb.setText(orderCodes.get(i));
                rb.setTextSize(16);
                LinearLayout.LayoutParams radioGroupParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                rb.setLayoutParams(radioGroupParams);
                radioGroup.addView(rb);
                if(i == checked) rb.setChecked(true);
            }
        }else {
            titleView.setClickable(false);
        }
        // Null when orderCodes was null or empty, so these settings apply only when a popup
        // exists.
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.PopupAnimation); //设置动画
            popupWindow.setFocusable(true);
            //设置PopupWindow弹出窗体以外可以触屏
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw); //设置弹窗背景色
            popupWindow.dismiss(); //隐藏弹窗
        }
    }

    /**
     * 设置滑动按钮
     */
    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        // 实例化Fragments
        fragments = new Fragment[tabTitles.length];
        fragments[0] = new MarketOpenFragment();
        // The same Bundle object goes to both fragments and is the one the picker later updates.
        fragments[0].setArguments(extras);
        fragments[1] = new LimitOpenFragment();
        fragments[1].setArguments(extras);

        pagerAdapter = new PlaceOrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Same scaling as the close screen: 1.0 for the centred page, shrinking to 0.8 at
                // one page away.
                float scaleFactor = .8f;
                float absPosition = Math.abs(position);
                float finalPosition = Math.abs(absPosition - 1);
                page.setScaleX(scaleFactor + finalPosition / 5);
                page.setScaleY(scaleFactor + finalPosition / 5);
            }
        });

        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);

        if ("tab2".equals(tabType)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    class PlaceOrderPagerAdapter extends FragmentStatePagerAdapter {

        public PlaceOrderPagerAdapter(FragmentManager fm) {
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
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild its pages on notifyDataSetChanged.
            return POSITION_NONE;// 刷新数据时让页面重新加载
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the broadcast before the default back handling finishes the activity.
        BroadcastSender.sendChangeHost(context, "marketopenok");
        super.onBackPressed();
    }
}
