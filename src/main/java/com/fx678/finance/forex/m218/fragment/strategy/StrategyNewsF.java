/*
 * Hosts two lazily built pages, the strategy category pager and AnswerRecomendF, under a TabLayout
 * that belongs to the host. onCreateView and setUserVisibleHint each record a flag and call
 * loadPagesIfReady. That method builds the pager only once the view exists, the fragment is
 * visible and no adapter is present. setupTabs borrows the host's TabLayout through HomeView,
 * gives its two tabs custom title views and reports the selected tab back to the host.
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
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m218.callback.HomeView;
import com.fx678.finance.forex.m218.data.Const218;

public class StrategyNewsF extends BaseFragment {

    private Context context;
    View rootView;

    private Fragment currentFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StrategyTabsAdapter pagerAdapter;
    private boolean viewCreated;
    private boolean visibleToUser;

    /**
     * Host callback that supplies the shared TabLayout and is told which tab is selected; it is
     * assigned in onAttach.
     */
    private HomeView newsListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host must implement HomeView; otherwise attaching fails with a
            // ClassCastException that names the host.
            newsListener = (HomeView) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218strategy_sliding_f2, container, false);
        viewCreated = true;
        // Resetting the adapter lets a recreated view get a fresh pager, because loadPagesIfReady
        // skips setup while an adapter exists.
        pagerAdapter = null;
        loadPagesIfReady();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // Hint and view creation can arrive in either order: a visible hint before onCreateView
        // does nothing, and onCreateView then builds the pager.
        loadPagesIfReady();
    }

    private void loadPagesIfReady() {
        if (viewCreated && visibleToUser && pagerAdapter == null) {
            setupPager();
        }
    }

    private void setupPager() {

        pagerAdapter = new StrategyTabsAdapter(this);
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
    }

    private void setupTabs() {
        // The tab strip is fetched from the host, not found in this fragment's layout.
        tabLayout = newsListener.getTabLayoutTitle(0);
        // Binding creates one tab per adapter page, two here, so getTabAt(i) below finds both.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < 2; i++) {
            View customView = LayoutInflater.from(getHostContext()).inflate(R.layout.m100tabview_text, null);
            customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView textView = customView.findViewById(R.id.titletab);
            // Tab 0 gets the left-end background and tab 1 the right-end one; the titles come from
            // Const218.answerTitles_1706 by the same index.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
            } else {
                if (i == 1) {
                    textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
                } else {
                    textView.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
                }
            }
            textView.setText(Const218.answerTitles_1706[i]);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(customView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                newsListener.setTopNewsTitle(0, position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener reacts only to later selections, so the initially selected tab 0 is
        // reported to the host directly.
        newsListener.setTopNewsTitle(0, 0);
    }


    class StrategyTabsAdapter extends FragmentStatePagerAdapter {

        public StrategyTabsAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {

            // Fixed at two pages, matching the two custom tabs built in setupTabs.
            return 2;
        }

        public CharSequence getPageTitle(int position) {
            // Empty because the visible tab text comes from the custom views.
            return "";
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // currentFragment records only the page created most recently, which need not be
                // the one on screen.
                currentFragment = new AnalystStrategyFragment();
            } else {
                currentFragment = new AnswerRecomendF();
            }
            return currentFragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
