/*
 * Hosts a swipeable strip of NewsExpertCommentFragment pages, one for each entry of the title and
 * key string arrays, plus a back button that finishes the activity. The pager adapter creates each
 * page with its index, its key and the last page seen. Page scrolls report a newly reached page's
 * title to the host activity through CommentNameListener, and page selections log an analytics
 * event named by that page's key.
 */
package com.fx678.finance.forex.newsexpert.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.m134.callback.CommentNameListener;
import com.umeng.analytics.MobclickAgent;

public class NewsExpertTabFragment extends Fragment {

    private SlidingTabLayout slidingTabLayout;

    private CommentPagerAdapter adapter;
    private ViewPager viewPager;
    private RelativeLayout back_top;

    /**
     * TITLES and KEYS are indexed in parallel by page position, so both arrays need the same
     * length.
     */
    private String[] TITLES;
    private String[] KEYS;

    /**
     * Host activity cast to CommentNameListener; attaching to an activity without it throws
     * ClassCastException.
     */
    private CommentNameListener mListener;
    /**
     * Stays -1 until the first scroll callback and is also passed to each new page as its starting
     * position.
     */
    private int lastPage = -1;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mListener = (CommentNameListener) context;
        TITLES = getResources().getStringArray(R.array.NewsExpertCommentName);
        KEYS = getResources().getStringArray(R.array.NewsExpertCommentKey);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m134news_expert_comment_sliding_f, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        back_top = (RelativeLayout) rootView.findViewById(R.id.back_top);
        return rootView;
    }

    private void setupPager(int position) {
        back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        adapter = new CommentPagerAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Example: position 0 gives scale 1.0, position ±0.5 gives 0.9, and position ±1
                // gives 0.8.
                float scaleFactor = Math.abs(1 - Math.abs(position));
                page.setScaleX(0.8f + scaleFactor / 5);
                page.setScaleY(0.8f + scaleFactor / 5);
            }
        });


        // Keeps every page alive; with 5 titles the limit is 4, so no page is destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        slidingTabLayout.setTitleOffset(ScreenUtil.getScreenWidth(getActivity()) / 2);
        slidingTabLayout.setViewPager(viewPager);

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe; comparing with lastPage calls
                // the listener once per page change.
                if (lastPage != position) {
                    mListener.onClickCommentName(TITLES[position]);
                    lastPage = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(getContext(), KEYS[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(position);
    }

    class CommentPagerAdapter extends FragmentStatePagerAdapter {

        public CommentPagerAdapter(Fragment parent) {
            super(parent.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = new NewsExpertCommentFragment();
            Bundle args = new Bundle();
            // A -1 here is clamped to 0 by the page, so page 0 loads at once when its view is
            // created.
            args.putInt("current_item_position", lastPage);
            args.putInt("news_position", position);
            args.putString("MOMM_KEY", KEYS[position]);
            f.setArguments(args);

            return f;
        }
    }
}
