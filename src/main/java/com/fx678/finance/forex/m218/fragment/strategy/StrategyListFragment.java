/*
 * Builds a pager of strategy categories, each tab opening a StrategyAnalystItemF for one category.
 * Loading runs in two handler steps. Message 111, posted from onCreateView, requests the
 * categories from CommunityDataCache. Its success callback refills strategies and the shared
 * static stars list and posts 222, which makes setupPager attach the adapter, the page transformer
 * and the tab strip. The adapter reads strategies live, so the pager is attached only after the
 * list is filled.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.app.Activity;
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
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.m218.callback.StrategyTypeCallback;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;

import java.util.ArrayList;
import java.util.List;

public class StrategyListFragment extends BaseFragment {

    View rootView;
    private StrategyListAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Source for the page count, the tab titles and each page's arguments; it is cleared and
     * refilled rather than reassigned once fetched.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;
    /**
     * Static field shared by every instance and reachable from other classes; onCreateView
     * replaces it with an empty list before each fetch.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> stars;
    private Activity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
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
        rootView = inflater.inflate(R.layout.m218analyst_strategy_f, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        strategies = new ArrayList<>();
        stars = new ArrayList<>();
        // Queued rather than called directly, so the fetch starts on a later pass of the looper,
        // after the view has been returned.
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


    /**
     * Message 111 triggers loadStrategies and 222 triggers setupPager(0); unknown codes fall
     * through the switch with no effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    loadStrategies();
                    break;
                case 222:
                    setupPager(0);
                    break;
            }
        }
    };

    private void loadStrategies() {
        // Only onSuccess is overridden, so the pager is built solely from a successful response.
        CommunityDataCache.getInstance().getStrategyTypes(getHostContext(), new StrategyTypeCallback() {
            @Override
            public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyList, List<StrategyTypeResponse_1706.StarsBean> starsList) {
                if (strategies == null) {
                    strategies = new ArrayList<>();
                }
                // Clearing before addAll keeps a second response from doubling the entries in
                // either list.
                if (strategies.size() > 0) {
                    strategies.clear();
                }
                if (stars == null) {
                    stars = new ArrayList<>();
                }
                if (stars.size() > 0) {
                    stars.clear();
                }

                strategies.addAll(strategyList);
                stars.addAll(starsList);

                // Posting 222 defers the pager build to the handler's looper instead of running it
                // inside the cache callback.
                handler.sendEmptyMessage(222);
            }
        });
    }

    private void setupPager(int pos) {
        pagerAdapter = new StrategyListAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float positon) {
                // Worked values: a centred page at position 0 has alpha 1 and scale 1.0, one
                // half-way off at 0.5 has 0.5 and 0.9, and an adjacent page at 1 has 0 and 0.8.
                float alpha = Math.abs(Math.abs(positon) - 1);
                page.setScaleX(alpha / 5 + 0.8f);
                page.setScaleY(alpha / 5 + 0.8f);//[0.8, 1.0]
            }
        });

        // Holds all categories in memory, so 6 categories give a limit of 5; with 0 or 1
        // categories the value is below 1, and ViewPager falls back to 1.
        viewPager.setOffscreenPageLimit(strategies.size() - 1);
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(getActivity()) / 2);//标题左右间距为屏宽的一半
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // setupPager is only ever called with 0 here, so the first category is selected after each
        // build.
        tabLayout.setCurrentItem(pos);

    }


    /**
     * Page fragments are created through the child fragment manager and so are owned by this
     * fragment.
     */
    class StrategyListAdapter extends FragmentStatePagerAdapter {
        public StrategyListAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        public CharSequence getPageTitle(int position) {
            return strategies.get(position).getName();
        }


        @Override
        public Fragment getItem(int position) {
            // Each category page receives its position, name and type id in its argument bundle.
            StrategyAnalystItemF strategyAnalystItemF = new StrategyAnalystItemF();
            Bundle bundle = new Bundle();
            bundle.putInt("ANALYST_STRATEGY_POSITION", position);
            bundle.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
            bundle.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getType_id());
            strategyAnalystItemF.setArguments(bundle);
            return strategyAnalystItemF;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
