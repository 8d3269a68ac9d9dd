/*
 * Shows strategy categories as a swipeable pager under a sliding tab strip, with one child page
 * per category. onCreateView resets the lists and posts message 111; the handler then asks
 * CommunityDataCache for strategy types. The success callback refills strategies and the static
 * stars list, then posts 222 so that setupPager attaches the adapter and tabs. The adapter reads
 * strategies directly, so the list must be filled before setupPager runs.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.Context;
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

public class AnalystStrategyFragment extends BaseFragment {

    View rootView;
    private AnalystPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Backs the pager, since getCount, getPageTitle and getItem all index into it; onSuccess
     * refills it in place rather than replacing it.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;
    /**
     * Static, so it outlives this instance and can be read from other classes; each onCreateView
     * puts in a fresh empty list before the fetch fills it.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> stars;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Two-step message loop: 111 starts the category fetch and 222 builds the pager from the
     * fetched lists; any other code is ignored. The no-argument constructor ties it to the looper
     * of the thread that creates the fragment.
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
        CommunityDataCache.getInstance().getStrategyTypes(getHostContext(), new StrategyTypeCallback() {
            @Override
            public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyList, List<StrategyTypeResponse_1706.StarsBean> starsList) {
                // Emptying before addAll means a repeated response replaces the entries instead of
                // appending duplicates.
                if (strategies == null) {
                    strategies = new ArrayList<>();
                }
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

                // Pager setup is queued through the handler rather than called inside the
                // callback, so it runs on the handler's looper after onSuccess returns.
                handler.sendEmptyMessage(222);
            }
        });
    }

    private void setupPager(int pos) {
        pagerAdapter = new AnalystPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float positon) {
                // Shrinks pages as they leave the centre: position 0 gives alpha 1 and scale 1.0,
                // position 0.5 gives 0.5 and 0.9, and a neighbour at 1 gives 0 and 0.8.
                float alpha = Math.abs(Math.abs(positon) - 1);
                page.setScaleX(alpha / 5 + 0.8f);
                page.setScaleY(alpha / 5 + 0.8f);//[0.8, 1.0]
            }
        });

        // Keeps every page alive, so with 5 categories the limit is 4 and no page is destroyed
        // while swiping; ViewPager raises values below 1 to its default of 1.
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

        tabLayout.setCurrentItem(pos);

    }


    /**
     * Uses the child fragment manager, so the page fragments belong to this fragment rather than
     * to the activity.
     */
    class AnalystPagerAdapter extends FragmentStatePagerAdapter {
        public AnalystPagerAdapter(Fragment fragment) {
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
            // Each page gets its index, category name and type id as arguments, which stay with
            // the fragment when the state adapter recreates it.
            AnswerAnalystItemF answerAnalystItemF = new AnswerAnalystItemF();
            Bundle bundle = new Bundle();
            bundle.putInt("ANALYST_STRATEGY_POSITION", position);
            bundle.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
            bundle.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getType_id());
            answerAnalystItemF.setArguments(bundle);
            return answerAnalystItemF;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
