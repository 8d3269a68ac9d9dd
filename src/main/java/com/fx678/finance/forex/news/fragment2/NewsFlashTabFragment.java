/*
 * Shows the news-flash columns as swipeable tabs, one child page per column. onCreate loads the
 * column ids and names, and onViewCreated picks the starting tab from TtsPlayS (clamped into
 * range), binds the pager and tab strip, and builds the adapter, so the columns must be loaded
 * before the view is created. Every tab change, and the starting tab itself, is reported to
 * TtsPlayS as the slide position and logged as an analytics event named "M_" plus the column id.
 */
package com.fx678.finance.forex.news.fragment2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.m132.service.TtsPlayS;
import com.umeng.analytics.MobclickAgent;

/**
 * 快讯栏目
 */
public class NewsFlashTabFragment extends Fragment {
    public NewsFlashTabFragment() {
    }

    private SlidingTabLayout slidingTabs;
    private ViewPager viewPager;

    private String[] columns;
    private String[] columnNames;
    private ColumnPagerAdapter pagerAdapter;
    private View rootView;

    /**
     * This is kept from onAttach and used to read the screen width for the tab title offset.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadColumns();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m131news_sliding_second_f, container, false);
        // The layout's refresh button is hidden on this screen.
        rootView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        return rootView;
    }

    /**
     * This is the starting tab index; every page also receives it as "current_item_position".
     */
    int comeFrom = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        comeFrom = TtsPlayS.getComeFrom();
        // An index outside the column array falls back to the first tab: with three columns, both
        // 5 and -1 become 0.
        if (comeFrom < 0 || comeFrom >= columns.length) {
            comeFrom = 0;
        }
        setupPages(comeFrom);
    }

    private void setupPages(int position) {
        bindViews(rootView);

        setupViewPager(position);
    }

    /**
     * columnNames must be index-aligned with columns and at least as long, since page titles are
     * looked up by the same position.
     */
    private synchronized void loadColumns() {
        columns = Const131.NEWS_KUAI_XUN_COLUMN_S;
        columnNames = Const131.NEWS_KUAI_XUN_NAME_S;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
    }

    private void setupViewPager(int position) {
        pagerAdapter = new NewsFlashTabFragment.ColumnPagerAdapter(NewsFlashTabFragment.this);
        viewPager.setAdapter(pagerAdapter);

        // 非当前页缩小显示
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale runs from 1.0 for the centred page down to 0.8 for a neighbour: position 0
                // gives abs 1 and scale 1.0, position ±0.5 gives 0.9, and position ±1 gives 0.8.
                float abs = Math.abs(Math.abs(position) - 1);
                page.setScaleX(abs / 5 + 0.8f);
                page.setScaleY(abs / 5 + 0.8f);
            }
        });

        // Every other column's page stays alive once created, so switching tabs does not rebuild
        // it.
        viewPager.setOffscreenPageLimit(columns.length - 1);
        slidingTabs.setTextSize(15);
        slidingTabs.setTitleColor(0xff1479d7);
        slidingTabs.setTextViewVeriticalPadding(6);
        slidingTabs.setTitleOffset(ScreenUtil.getScreenWidth(context) / 2);
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TtsPlayS.setSlidePosition(position);
                MobclickAgent.onEvent(NewsFlashTabFragment.this.getContext(), "M_" + columns[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // The page-change listener covers later selections, so the starting tab is reported here
        // directly.
        TtsPlayS.setSlidePosition(position);
        MobclickAgent.onEvent(getContext(), "M_" + columns[position]);
        // Tab 0 is already current after setAdapter, so only other tabs need to be moved to.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    class ColumnPagerAdapter extends FragmentStatePagerAdapter {

        public ColumnPagerAdapter(Fragment parent) {
            super(parent.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Null columns yield an empty pager instead of a crash.
            return columns == null ? 0 : columns.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columnNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the column id under both "news_column" and "come4", its own position,
            // and the same comeFrom value.
            NewsFlashLiveF freshNewsFragment = new NewsFlashLiveF();
            Bundle bundle = new Bundle();
            bundle.putInt("current_item_position", comeFrom);
            bundle.putInt("sliding_position", position);
            bundle.putString("news_column", columns[position]);
            bundle.putString("come4", columns[position]);
            freshNewsFragment.setArguments(bundle);
            return freshNewsFragment;
        }

        @Override
        public int getItemPosition(Object o) {
            // POSITION_NONE makes every existing page count as removed on notifyDataSetChanged, so
            // the pager recreates them all through getItem.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
