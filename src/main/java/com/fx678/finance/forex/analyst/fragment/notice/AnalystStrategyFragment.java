/*
 * Hosts a two-tab pager of AnalystNoticeF pages and builds it lazily, only once the view exists
 * and the fragment is visible to the user. onCreateView and setUserVisibleHint each update a flag
 * and call initPagerIfReady, which looks up the pager and tab views and sends message 222 to the
 * handler. The handler then runs setupViewPager, which creates the adapter, adds a scaling page
 * transformer and binds the sliding tabs. A non-null pager field marks the pager as built, so
 * later calls return early.
 */
package com.fx678.finance.forex.analyst.fragment.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

public class AnalystStrategyFragment extends BaseFragment{	
	private Activity mActivity;
	View rootView;
	private ViewPager viewPager;
	private SlidingTabLayout slidingTabs;
	/**
	 * The length of this array sets the page count, and each index also sets that page's type
	 * argument.
	 */
	private String[] tabTitles = new String[]{"日报","月报"};
	
	private boolean visibleToUser;
	private boolean viewCreated;
	private AnalystPagerAdapter pager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try
		{
			mActivity = activity;
		}
		catch (Exception e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement ConfigNewsListener");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m218analyst_strategy_f, container, false);
		viewCreated=true;
		initPagerIfReady();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A queued pager build must not run once the view is gone; initPagerIfReady posts it again for a new view.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			visibleToUser=true;
		}
		else{
			visibleToUser=false;
		}
		initPagerIfReady();
	}
	
	public void initPagerIfReady() {
		// If the visible hint arrives before onCreateView, this call only records the flag and
		// returns; the later onCreateView call then finishes the build.
		if (!viewCreated || !visibleToUser||pager!=null) {
			return; // 还没准备好
		}
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
		
		// Setup pager
		handler.sendEmptyMessage(222);

	}
	
	private void setupViewPager(int flag) {
		pager = new AnalystPagerAdapter(this);
		viewPager.setAdapter(pager);
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Worked example: position 0 gives s=1 and scale 1.0; position ±1 gives s=0 and
				// scale 0.8; position 0.5 gives scale 0.9.
				float a = Math.abs(position);
				float s = Math.abs(a - 1.0f);
				page.setScaleX(s / 5.0f + 0.8f);
				page.setScaleY(s / 5.0f + 0.8f);
			}
		});
		
		slidingTabs.setTitleOffset(ScreenUtil.getScreenWidth(getActivity())/2);
		slidingTabs.setViewPager(viewPager);
		
		slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {		
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {			
			}
			@Override
			public void onPageScrollStateChanged(int state) {			
			}
		});
		
		// The handler passes 0 here, so the first tab is shown first.
		slidingTabs.setCurrentItem(flag);

	}

	
	class AnalystPagerAdapter extends FragmentStatePagerAdapter {

		public AnalystPagerAdapter(Fragment fragment) {
			// The child fragment manager ties the pages to this fragment rather than to the
			// activity.
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
		
		@Override
		public Fragment getItem(int position) {
			AnalystNoticeF f = new AnalystNoticeF();
			Bundle data = new Bundle();
			// The first tab gets type 1 and the second gets type 2.
			data.putInt("type", position+1);
			f.setArguments(data);
			return f;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only initPagerIfReady sends 222, and it does so only while pager is still null.
			case 222:				
				setupViewPager(0);
				break;
			default:
				break;
			}
		}
	};

}
