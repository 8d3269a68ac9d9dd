/*
 * Hosts swipeable sub-column news pages under a sliding tab strip for the parent column given in
 * the arguments. onCreate reads "news_column" and "come4", and resolveColumns picks the code and
 * name arrays for FX05, FX11 or FX17. loadContent builds the pager and tabs only once the view
 * exists and the fragment is visible, and the loaded flag keeps this from repeating. Each page is
 * a new NewsFragment given its position, its sub-column code and the parent column. Page
 * selections are reported through MobclickAgent.
 */
package com.fx678.finance.forex.news.fragment;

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
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻频道
 *
 */
public class NewsTabFragment extends Fragment {

	private Context context;

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;

	private ColumnPagerAdapter pagerAdapter;

	/**
	 * This default is replaced in onCreate by the "news_column" argument.
	 */
	private String newsColumn = "FX02";//子模块栏目
	private String[] columns;// 栏目
	private String[] columnNames;// 栏目名称
	private String source = "NEWS_YAO_WEN";

	/******** 标示 **************/
	private boolean viewCreated = false; //已经创建view
	/**
	 * Never reset, so the pager is built at most once per instance.
	 */
	private boolean loaded = false; //已经加载内容
	private View rootView;
	private View refreshButton;
	private int selectedPosition = -1;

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
		newsColumn = getArguments().getString("news_column");
		source = getArguments().getString("come4");
		resolveColumns();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept and returned again when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m131news_sliding_second_f, container, false);
		}

		refreshButton = rootView.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once content has loaded, the button only hides itself; before that, it builds
				// the pager.
				if (loaded) {
					refreshButton.setVisibility(View.GONE);
				} else {
					loadContent();
				}
			}
		});

        viewCreated = true;
		// Covers a fragment that is already visible when its view is created; later visibility
		// changes go through setUserVisibleHint.
		if (getUserVisibleHint() && !loaded) {
			loadContent();
		}

		return rootView;
	}

    /**
     * 可见且尚未加载时加载内容
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
			if (viewCreated && !loaded) {
				loadContent();
			}
		}
    }

	private void loadContent() {
		refreshButton.setVisibility(View.GONE);

		bindViews(rootView);
		setupPager();

		loaded = true;
	}

    /**
     * Column codes other than these three leave columns and columnNames unassigned.
     */
    private synchronized void resolveColumns() {
        if ("FX05".equals(newsColumn)) {
            columns = Const131.NEWS_WAI_HUI_COLUMN_S;
            columnNames = Const131.NEWS_WAI_HUI_NAME_S;
        } else if ("FX11".equals(newsColumn)) {
            columns = Const131.NEWS_YANG_HANG_COLUMN_S;
            columnNames = Const131.NEWS_YANG_HANG_NAME_S;
        } else if ("FX17".equals(newsColumn)) {
            columns = Const131.NEWS_TRADEREAD_COLUMN_S;
            columnNames = Const131.NEWS_TRADEREAD_NAME_S;
        }
    }

	private void bindViews(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
	}

	private void setupPager() {
		pagerAdapter = new ColumnPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		// 缩放动画
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				float difference = Math.abs(position);
				// The scale is 1.0 at the center (position 0), 0.9 at ±0.5 and 0.8 at ±1.
				float sinY = Math.abs(difference - 1);

				page.setScaleX((float) (0.8f + sinY / 5));
				page.setScaleY((float) (0.8f + sinY / 5));
			}
		});

		// Keeps every other column page alive; for example, five columns give a limit of 4.
		viewPager.setOffscreenPageLimit(columns.length - 1);// 预加载全部栏目

		tabLayout.setTextSize(14);
		tabLayout.setTitleColor(0xFF1479D7);
		tabLayout.setTextViewVeriticalPadding(6);
		tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(context)/2);

		tabLayout.setViewPager(viewPager);

		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				selectedPosition = i;
				// A selected page logs its column code as the event, while the initial page logs
				// it with an "M_" prefix.
				MobclickAgent.onEvent(getContext(), columns[i]);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		viewPager.setCurrentItem(0);
		MobclickAgent.onEvent(getContext(),"M_" + columns[0]);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        viewCreated = false;
	}

	class ColumnPagerAdapter extends FragmentStatePagerAdapter {

		public ColumnPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			return columns == null ? 0 : columns.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return columnNames[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
			// called.
			return POSITION_NONE;// 每次都返回最新的Fragment
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			// The child page receives its index, its own column code, and the parent column as
			// "come4".
			args.putInt("news_position", position);
			args.putString("news_column", columns[position]);
			args.putString("come4", newsColumn);
			Fragment fragment = new NewsFragment();
			fragment.setArguments(args);
			return fragment;
		}

	}

}
