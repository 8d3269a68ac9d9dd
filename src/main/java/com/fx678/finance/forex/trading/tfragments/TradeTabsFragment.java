/*
 * Builds a swipeable set of trading pages with a tab strip: a fixed first tab with code "0", then
 * one tab per symbol from the trade config. onCreateView inflates the layout and fills tabItems,
 * and onViewCreated then attaches the adapter to the pager and tab strip. The static selectedTab
 * picks, when each page is built, a multi-trader or a single-trader fragment.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeTabsFragment extends BaseFragment {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private ArrayList<HashMap<String, String>> tabItems;

    View rootView;

    /**
     * Static, so it is shared by every instance; "tab" selects TTradeOperateF, and any other value
     * is passed as "traderid" to TSingleTradeOperateF.
     */
    public static String selectedTab="tab";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.t_tranksliding_f,container,false);
        tabLayout=(SlidingTabLayout) rootView.findViewById(R.id.trank_slidlayout);
        viewPager=(ViewPager) rootView.findViewById(R.id.trank_slid_viewpager);

        // Must run before setupPager in onViewCreated, which reads tabItems.size().
        loadTabs();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupPager();
    }

    private void setupPager(){
        pagerAdapter=new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: with the fixed tab plus three symbols, size is 4 and the limit
        // is 3.
        viewPager.setOffscreenPageLimit(tabItems.size() - 1);//多少个tab缓存
        tabLayout.setViewPager(viewPager);
        // Passes half the screen width, e.g. 540 for a 1080-pixel-wide screen.
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(getHostContext())/2);
    }


    class TabPagerAdapter extends FragmentPagerAdapter {

        public  TabPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle=new Bundle();
            // Each page receives its tab's code, so position 0 always gets "0".
            bundle.putString("trank_code",tabItems.get(position).get("trank_code"));

            // selectedTab is read when a page is created, so changing it later does not affect
            // pages that already exist.
            if("tab".equals(selectedTab)){
                Fragment fragment =new TTradeOperateF();
                fragment.setArguments(bundle);
                return fragment;
            }else {
                Fragment fragment=new TSingleTradeOperateF();
                bundle.putString("traderid",selectedTab);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Returns 0 if tabItems is still null, before loadTabs has run.
            return tabItems==null?0:tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).get("trank_name");
        }
    }


    //取code
    private void loadTabs(){
        tabItems=new ArrayList<HashMap<String, String>>();
        ArrayList<TradePrice> arrayList=TradeConfigManager.getInstance().getSymbolList(getHostContext());
        HashMap<String,String> hashMap00=new HashMap<String,String>();

        hashMap00.put("trank_name","全部");
        hashMap00.put("trank_code","0");
        tabItems.add(hashMap00);

        for (int i = 0; i < arrayList.size(); i++) {
            HashMap<String,String> hashMap=new HashMap<String,String>();
            // A symbol's code serves as both its tab title and its code.
            hashMap.put("trank_name",arrayList.get(i).getCode());
            hashMap.put("trank_code",arrayList.get(i).getCode());
            tabItems.add(hashMap);
        }

    }

}
