/*
 * Builds the two-page 指导 pager lazily and attaches its tabs to the host activity's strategy
 * TabLayout. The pages are created only once the view exists and the fragment is visible to the
 * user. loadPagesIfReady can be reached from onCreateView or from setUserVisibleHint in either
 * order, and the null check on pagerAdapter keeps setup to a single run. setupTabs then binds the
 * host TabLayout, styles both tabs, routes tab changes to homeView.setTopNewsTitle and sets
 * tabsReady.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.analyst.fragment.notice.AnalystStrategyFragment;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m218.callback.HomeView;
import com.fx678.finance.forex.m218.data.Const218;

/**
 * 指导: two pages (指导排行 StrategyListFragment, 盈亏公告 AnalystStrategyFragment) whose tabs live in
 * the host's TabLayout for page 2. tabsReady tells the host that those tabs are set up.
 */
public class StrategyFragment extends BaseFragment {

    /**
     * Static, so every instance shares it: onAttach clears it and the end of setupTabs sets it to
     * true.
     */
    public static boolean tabsReady;

    View rootView;
    private ViewPager viewPager;
    private StrategyPagerAdapter pagerAdapter;
    private boolean viewCreated;
    private boolean visibleToUser;
    private HomeView homeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeView; any other context fails here with a
        // ClassCastException.
        homeView = (HomeView) context;
        tabsReady = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218strategy_sliding_f2, container, false);
        viewCreated = true;
        loadPagesIfReady();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadPagesIfReady();
    }

    private void loadPagesIfReady() {
        // Both flags must be true. setUserVisibleHint may arrive before the view exists, while
        // rootView is still null, or after it. Once pagerAdapter is set, later visibility changes
        // do nothing here.
        if (viewCreated && visibleToUser && pagerAdapter == null) {
            // The adapter uses the child fragment manager, so the page fragments belong to this
            // fragment.
            pagerAdapter = new StrategyPagerAdapter(this);
            viewPager = rootView.findViewById(R.id.viewpager);
            viewPager.setAdapter(pagerAdapter);
            setupTabs();
        }
    }

    private void setupTabs() {
        // Index 2 asks the host for the strategy tabs; HTAskMainA returns strategyTabs only for 2.
        TabLayout tabLayout = homeView.getTabLayoutTitle(2);
        // setupWithViewPager rebuilds the tabs from the adapter, one per page, each with the empty
        // title from getPageTitle; the custom views below supply the visible text.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Styles two tabs: the first gets the left background and the second the right one. Their
        // titles come from Const218.strategyTitles_1706 by index.
        for (int i = 0; i < 2; i++) {
            View customView = LayoutInflater.from(getHostContext()).inflate(R.layout.m100tabview_text, null);
            customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView textView = customView.findViewById(R.id.titletab);
            textView.setBackgroundResource(i == 0 ? R.drawable.m218strategy_tab_layout_text_bg_left : R.drawable.m218strategy_tab_layout_text_bg_right);
            textView.setText(Const218.strategyTitles_1706[i]);
            tabLayout.getTabAt(i).setCustomView(customView);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab switch reports page 2 and the selected tab index to the host, which
                // updates the toolbar.
                homeView.setTopNewsTitle(2, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Marks the tabs as ready and shows page 2's header with tab 0 at once, without waiting
        // for a selection event.
        tabsReady = true;
        homeView.setTopNewsTitle(2, 0);
    }

    class StrategyPagerAdapter extends FragmentStatePagerAdapter {

        public StrategyPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // The pager has one page per title in strategyTitles_1706.
            return Const218.strategyTitles_1706.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title so the tab text comes only from the custom views set in
            // setupTabs.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the ranking list; every other position gets a new
            // AnalystStrategyFragment.
            if (position == 0) {
                return new StrategyListFragment();
            }
            return new AnalystStrategyFragment();
        }
    }
}
