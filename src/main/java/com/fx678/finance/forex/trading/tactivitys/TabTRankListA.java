/*
 * Shows trading rankings on four pages, one per day range, with a scrollable row of symbol buttons
 * above them. The button row starts with an "all" entry, code "0", followed by one button per
 * symbol from TradeConfigManager. Picking a button scrolls the row so the choice sits near the
 * middle and stores its code in selectedCode. It also broadcasts the code so that ranking pages
 * already created can reload. New pages built later by RankPagerAdapter take selectedCode and
 * their day range from their arguments.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m218.data.Const218;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.util.TradeConfigManager;
import com.fx678.finance.forex.trading.tfragments.TRankListF;

import java.util.ArrayList;
import java.util.HashMap;

public class TabTRankListA extends BaseACA {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar myAwesomeToolbar;
    @BindView(R.id.ranklist_code_layout)
    HorizontalScrollView hScrollView;
    /**
     * Index 0 is the "all" entry; index i always belongs to the radio button with id i + 1.
     */
    private ArrayList<HashMap<String, String>> rankItems;
    private RadioGroup codeGroup;
    private int screenWidth;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Starts as "0", matching the "all" entry checked at start-up, and is read by getItem whenever
     * a page is created.
     */
    private String selectedCode = "0";
    /**
     * Page i gets dayRanges[i], and tab i is titled from TARDE_RANK_TITLES[i], so the two arrays
     * must stay in the same order.
     */
    private String[] dayRanges = {"1", "7", "30", "0"};
    private RankPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.t_ranklist_a);
        ButterKnife.bind(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        initPager();
    }

    /**
     * The adapter must be attached before initTabs, because setupWithViewPager builds one tab per
     * adapter page and getTabAt would otherwise return null.
     */
    private void initPager() {
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // With four pages and a limit of 4, every page stays created, so all of them receive the
        // code broadcast.
        viewpager.setOffscreenPageLimit(4);
        initTabs();
        initRankList();
    }

    private void initTabs() {
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0;i<4;i++){
            View customTab = LayoutInflater.from(getContext()).inflate(R.layout.m100tabview_text, null);
            LinearLayout.LayoutParams paramsCpy1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customTab.setLayoutParams(paramsCpy1);
            TextView textView = (TextView) customTab.findViewById(R.id.titletab);
            // Tab 0 uses the left-end background, tab 3 the right-end one, and the middle tabs the
            // plain one, so the four read as one segmented control.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
            } else if (i == 3) {
                textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
            } else {
                textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
            }
            textView.setText(Const218.TARDE_RANK_TITLES[i]);
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if(tab!=null) tab.setCustomView(customTab);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current code under the key "code".
        outState.putString("code", selectedCode);
    }


    private void initRankList() {
        rankItems = new ArrayList<HashMap<String, String>>();
        ArrayList<TradePrice> tradePrices = TradeConfigManager.getInstance().getSymbolList(this.getContext());
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("trank_name", "全部");
        item.put("trank_code", "0");// 品种
        rankItems.add(item);
        for (int i = 0; i < tradePrices.size(); i++) {
            item = new HashMap<String, String>();
            // The symbol's code is used both as the button label and as the value sent when it is
            // chosen.
            item.put("trank_name", tradePrices.get(i).getCode());
            item.put("trank_code", tradePrices.get(i).getCode());// 品种
            rankItems.add(item);
        }
        buildCodeButtons();
        // The first button is checked before the listener is attached, so start-up does not send a
        // broadcast and selectedCode stays "0".
        codeGroup.check(codeGroup.getChildAt(0).getId());
        codeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (hScrollView != null) {
                    hScrollView.smoothScrollTo(computeScrollX(checkedId), 0);
                    // Button ids run from 1 upward, so id minus one is the list index. For
                    // example, with three symbols there are four items; id 3 gives index 2, the
                    // second symbol's code.
                    selectedCode = rankItems.get((checkedId - 1) % rankItems.size()).get("trank_code");//rankCode品种
                    broadcastCodeChange(selectedCode);
                }
            }
        });
    }

    /**
     * Assumes buttons 60 dp wide and returns the scroll offset that centres the checked button,
     * clamped at 0. For example, with 180 px buttons on a 1080 px screen, id 10 gives 1800 - 90 -
     * 540 = 1170, while id 2 gives -270, so 0.
     */
    private int computeScrollX(int checkedId) {
        float buttonWidth = DensityUtil.dpToPx(this, 60);
        float lastPos = checkedId * buttonWidth - (buttonWidth / 2) - screenWidth / 2;
        if (lastPos > 0) return (int) lastPos;
        else return 0;
    }

    @SuppressLint("ResourceType")
    private void buildCodeButtons() {
        // The group is created once; on a later call its old buttons are removed before the
        // current rankItems are rebuilt.
        if (codeGroup == null) {
            codeGroup = new RadioGroup(getContext());
            codeGroup.setOrientation(LinearLayout.HORIZONTAL);
            codeGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            codeGroup.setGravity(Gravity.CENTER);
        } else if (codeGroup.getChildCount() > 0) codeGroup.removeAllViews();

        for (int i = 0; i < rankItems.size(); i++) {
            SpannableString item = new SpannableString(rankItems.get(i).get("trank_name"));
            RadioButton codeBtn = new RadioButton(getContext());
            codeBtn.setText(item);
            // Plain integer ids, hence the ResourceType suppression; onCheckedChanged depends on
            // id = index + 1.
            codeBtn.setId(i + 1);
            codeBtn.setGravity(Gravity.CENTER);
            codeBtn.setTextSize(15);
            codeBtn.setTextColor(getContext().getResources().getColorStateList(R.drawable.trading_text_color));
            codeBtn.setPadding(DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 5), DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 5));
            codeBtn.setClickable(true);
            // A drawable with no bitmap draws nothing, so only the text shows and the selection
            // appears through the colour state list.
            codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            codeGroup.addView(codeBtn);
        }
        hScrollView.addView(codeGroup);
    }

    /**
     * Receivers match on the action string and read the chosen symbol from the "code" extra, where
     * "0" means all symbols.
     */
    private void broadcastCodeChange(String code) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.fx678.finance.forex.trank.receiver.update_date");
        broadcast.putExtra("code", code);
        sendBroadcast(broadcast);
    }

    class RankPagerAdapter extends FragmentStatePagerAdapter{

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A new fragment is created for each request, with the current selectedCode and this
         * page's day range as arguments.
         */
        @Override
        public Fragment getItem(int position) {
            TRankListF rankListF =new TRankListF();
            Bundle bundle =new Bundle();
            bundle.putString("day",dayRanges[position]);
            bundle.putString("code",selectedCode);
            rankListF.setArguments(bundle);
            return rankListF;
        }

        @Override
        public int getCount() {
            return 4;
        }


    }
}
