/*
 * Shows the favourites as three swipeable pages under sliding tabs titled from Const131. Each page
 * is a new NewsListFragment whose only argument, position, is the page index from 0 to 2; the
 * fragment uses it to choose which favourites to list.
 */
package com.fx678.finance.forex.m131.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.news.fragment.NewsListFragment;

/**
 * 我的收藏：资讯、行业动态、报刊杂志三页，每页一个 NewsListFragment（position 选收藏库）
 */
public class NewsKeepedA extends BaseACA {
    /**
     * A title's index is the position passed to its fragment, so reordering this array also
     * changes which list each tab shows.
     */
    private final String[] titles = {Const131.NEWS_KEEPED_HT, Const131.NEWS_KEEPED_OTCBETA, Const131.NEWS_KEEPED_MAGZINE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_keeped_a);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("position", position);
                NewsListFragment fragment = new NewsListFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(this) / 2);
        tabLayout.setViewPager(viewPager);
    }
}
