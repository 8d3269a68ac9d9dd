/*
 * Shows one pager page per strategy product type, with a sliding tab strip above it. onCreateView
 * only inflates the layout and posts message 111. The handler then runs loadStrategies, whose
 * success callback refills both lists and posts 222, and the handler builds the pager from the
 * filled list. Routing both steps through the handler runs the fetch after the view is returned
 * and the pager build on the handler's thread, and onDestroyView drops whatever is still queued.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.m218.callback.StrategyTypeCallback;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师: one TeacherAnalystItemF page per product type; the pages read the star levels from stars.
 */
public class TeacherAnalystF extends BaseFragment {

    View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Filled only in the fetch callback; the adapter reads it for page count, titles and type ids,
     * so the pager is set only after message 222.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;
    /**
     * Static and shared with the item pages, so it outlives this fragment; each successful fetch
     * clears and refills it, so pages built afterwards see the latest star levels.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> stars = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_f, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        // A fresh list per view, so a rebuilt view stays empty until its own fetch returns.
        strategies = new ArrayList<>();
        handler.sendEmptyMessage(111);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A queued fetch or pager build must not run once the view is gone; the next
        // onCreateView posts the fetch again.
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    loadStrategies();
                    break;
                case 222:
                    setupPager();
                    break;
            }
        }
    };

    private void loadStrategies() {
        CommunityDataCache.getInstance().getStrategyTypes(getHostContext(), new StrategyTypeCallback() {
            @Override
            public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyList, List<StrategyTypeResponse_1706.StarsBean> starsList) {
                // Clearing before adding replaces the content instead of appending, so a second
                // fetch for the same view does not duplicate tabs.
                strategies.clear();
                strategies.addAll(strategyList);
                stars.clear();
                stars.addAll(starsList);
                handler.sendEmptyMessage(222);
            }
        });
    }

    private void setupPager() {
        viewPager.setAdapter(new TeacherPagerAdapter(this));
        // Keeps every other page alive beside the shown one, so with 4 types the limit is 3 and no
        // page is rebuilt on a swipe; with 0 or 1 type the value falls below 1 and ViewPager uses
        // its default of 1.
        viewPager.setOffscreenPageLimit(strategies.size() - 1);
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);
    }

    class TeacherPagerAdapter extends FragmentStatePagerAdapter {
        public TeacherPagerAdapter(Fragment fragment) {
            // The child fragment manager ties the pages to this fragment's lifecycle instead of
            // the activity's.
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strategies.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position, title and type id as arguments, which
            // FragmentStatePagerAdapter keeps with the page when it restores it.
            TeacherAnalystItemF teacherAnalystItemF = new TeacherAnalystItemF();
            Bundle bundle = new Bundle();
            bundle.putInt("ANALYST_STRATEGY_POSITION", position);
            bundle.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
            bundle.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getType_id());
            teacherAnalystItemF.setArguments(bundle);
            return teacherAnalystItemF;
        }
    }
}
