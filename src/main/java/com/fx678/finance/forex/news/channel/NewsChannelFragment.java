/*
 * Shows the news channels as pages in a ViewPager with a sliding tab strip, and a slide-in channel
 * picker with two grids: a draggable grid of the user's checked channels and a grid of the
 * unchecked ones. Channel lists are read from NewsStore under id "101". Tapping or dragging in the
 * picker moves or reorders channels with a flying snapshot animation and marks the session
 * changed. Closing the picker posts message 288 to the handler, which saves and reloads the lists,
 * then uses later messages to restore the selected page and rebind the grids. A broadcast carrying
 * news_flag "101" also closes the picker.
 */
package com.fx678.finance.forex.news.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.news.adapter.EditableNewsConfigAdapter;
import com.fx678.finance.forex.news.adapter.NewsConfigAdapter;
import com.fx678.finance.forex.news.cache.NewsStore;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.m131.data.NewsConfig;
import com.fx678.finance.forex.m131.view.DragGrid;
import com.fx678.finance.forex.m131.view.OtherGridView;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsChannelFragment extends Fragment implements
		AdapterView.OnItemClickListener, DragGrid.ItemOperateListener {
	/**
	 * Flipped only when slideView's animator ends, so during the 300 ms slide it still holds the
	 * old state; updateChannelPickerView reads it to pick the direction.
	 */
	private boolean isOpen = false;
	private Context context;
	private View rootView;
	// 其他栏目
	private ArrayList<NewsConfig> otherConfigs = new ArrayList<NewsConfig>();
	// 用户栏目
	private ArrayList<NewsConfig> userConfigs = new ArrayList<NewsConfig>();
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	/**
	 * Backs the pager and tabs; userConfigs is a second list from the same store query, edited by
	 * the user grid and only reflected in the pager after a save.
	 */
	private ArrayList<NewsConfig> newsConfigs;
	private SlidingTabLayout tabLayout;
	private ImageView channelPickIcon;
	private EditableNewsConfigAdapter userAdapter;
	private NewsConfigAdapter otherAdapter;
	private DragGrid userGridView;
	private RelativeLayout backTop;
	private ScrollView channelPickLayout;
	/**
	 * True from the start to the end of an item-move animation; onItemClick and clickItem ignore
	 * input while it is set.
	 */
	private boolean animating = false;
	/**
	 * Page index recorded at each save and handed to every new page fragment as
	 * "current_item_position".
	 */
	private int savedPosition = 0;
	private OtherGridView otherGridView;
	private NewsPageView listener;
	/**
	 * Set by any move or drag during one picker session; finishChannelEdit saves only when it is
	 * true.
	 */
	private boolean channelsChanged;
	/**
	 * Made visible when the picker opens and hidden again in finishChannelEdit.
	 */
	private View tabsInterceptor;
	private CloseReceiver closeReceiver;
	private IntentFilter closeFilter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		try {
			listener = (NewsPageView) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString()
					+ " must implement ConfigNewsListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOpen) {
			updateChannelPickerView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m131news_sliding_f_otcbeta,
				container, false);
		backTop = (RelativeLayout) rootView.findViewById(R.id.back_top);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered once per view and unregistered in onDestroyView. backTop closes the picker
		// when open, otherwise finishes the activity.
		registerCloseReceiver();
		backTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//如果打开了编辑栏目的页面，关掉读窗口，否则关掉当前页面
				if (isOpen) {
					closeChannelPicker();
				} else {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
		});
		initPages(0);
	}

	/**
	 * Order matters: configs must be loaded before the pager reads newsConfigs, and views bound
	 * before the pager and grids are wired.
	 */
	private void initPages(int pageIndex) {
		loadConfigs();
		bindViews(rootView);
		setupViewPager(pageIndex);
		initChannelPicker();
	}

	/**
	 * Opens a store per call and closes it; newsConfigs and userConfigs come from two separate
	 * getCheckedConfigs calls.
	 */
	private synchronized void loadConfigs() {
		NewsStore store = new NewsStore(context, "101");
		this.newsConfigs = store.getCheckedConfigs();
		this.userConfigs = store.getCheckedConfigs();
		this.otherConfigs = store.getUncheckedConfigs();
		store.close();
	}

	private void bindViews(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) rootView
				.findViewById(R.id.sliding_tabs);
		channelPickLayout = (ScrollView) rootView
				.findViewById(R.id.channelpicklayout);
		userGridView = (DragGrid) rootView.findViewById(R.id.userGridView);
		rootView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
		otherGridView = (OtherGridView) rootView
				.findViewById(R.id.otherGridView);
		channelPickIcon = (ImageView) rootView.findViewById(R.id.channelpick);
		tabsInterceptor = rootView.findViewById(R.id.sliding_tabs_interceptor);
	}

	/**
	 * Adapters wrap the current list objects; saveChannels replaces those fields, so the grids see
	 * the new lists only after this runs again (message 290).
	 */
	private void bindAdapters() {
		userAdapter = new EditableNewsConfigAdapter(context, this.userConfigs);
		userGridView.setAdapter(userAdapter);
		userGridView.setItemOperateListener(this);

		otherAdapter = new NewsConfigAdapter(context, this.otherConfigs);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(this);
	}

	private void initChannelPicker() {
		bindAdapters();
		// Opening shows the interceptor, resets the drag grid's clicked item with -1 and clears
		// channelsChanged before sliding in; a second click closes and saves.
		channelPickIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isOpen) {
					tabsInterceptor.setVisibility(View.VISIBLE);
					userGridView.setOnItemClick(-1);
					channelsChanged = false;
					updateChannelPickerView();
				} else {
					closeChannelPicker();
				}
			}
		});
		userGridView
				.setItemCount(this.userConfigs == null ? 0 : this.userConfigs.size());
	}

	/**
	 * Closes with page restore requested (changePosition true).
	 */
	private void closeChannelPicker() {
		updateChannelPicker(true);
	}

	/**
	 * The save is only queued on the handler, so the picker starts sliding shut before
	 * saveChannels runs.
	 */
	private void updateChannelPicker(boolean changePosition) {
		finishChannelEdit(changePosition);
		updateChannelPickerView();
	}

	// 退出编辑状态
	private void finishChannelEdit(boolean changePosition) {
		// Does nothing when the picker is closed.
		if (isOpen) {
			if (channelsChanged) {
				sendSaveMessage(changePosition);
				channelsChanged = false;
			}
			tabsInterceptor.setVisibility(View.GONE);
		}
	}

	private void sendSaveMessage(boolean posChange) {
		// Message 288 carries the boolean in obj; the handler passes it to saveChannels.
		Message message = new Message();
		message.obj = posChange;
		message.what = 288;
		handler.sendMessage(message);
	}

	private void saveChannels(boolean posChage) {
		// Page index and type are kept before setCurrentItem(0), which can fire onPageSelected and
		// overwrite both through trackCurrentNews; they are written back afterwards.
		this.savedPosition = currentPage;
		String currTag = currentNewsType;
		NewsStore store = new NewsStore(context, "101");
		// Unchecked channels are appended after the user's ordered list and the whole list is
		// saved, so grid order becomes the stored order.
		for (NewsConfig other_news_id : this.otherConfigs) {
			other_news_id.setChecked(false);
		}
		this.userConfigs.addAll(this.otherConfigs);
		store.saveConfigs(this.userConfigs);
		this.newsConfigs.clear();
		pagerAdapter.notifyDataSetChanged();
		// The grids are notified with the old, now empty lists; they stay empty until message 290
		// rebinds them to the reloaded lists.
		this.userConfigs.clear();
		this.userAdapter.notifyDataSetChanged();
		this.otherConfigs.clear();
		this.otherAdapter.notifyDataSetChanged();
		this.newsConfigs = store.getCheckedConfigs();
		pagerAdapter.notifyDataSetChanged();
		tabLayout.refreshTabs();

		this.userConfigs = store.getCheckedConfigs();
		this.otherConfigs = store.getUncheckedConfigs();
		store.close();
		viewPager.setCurrentItem(0);
		this.currentPage = savedPosition;
		this.currentNewsType = currTag;
		// Message 289 after 100 ms reselects the saved channel by type; message 290 after 2 s
		// rebinds the grids.
		if (posChage)
			handler.sendEmptyMessageDelayed(289, 100);
		handler.sendEmptyMessageDelayed(290, 2000);
	}

	/**
	 * Called by the drag grid. If the removed channel is the current page's type, the type is
	 * cleared and currentPage set to 0, so the restore after saving falls back to the first page.
	 */
	public void removeItem(AdapterView<?> parent, int position) {
		if (this.newsConfigs != null && this.newsConfigs.size() > position) {
			if (!TextUtils.isEmpty(currentNewsType)
					&& currentNewsType.equals(newsConfigs.get(position)
							.getNews_type())) {
				currentNewsType = "";
				currentPage = 0;
			}
		}
		moveToOtherChannels(parent, parent.getChildAt(position), position);
	}

	/**
	 * Closes without page restore, then selects the clicked page via message 293 after 200 ms.
	 * When the clicked page is already current, the pager first moves to the previous page, so the
	 * later setCurrentItem is a real page change.
	 */
	public void clickItem(int position) {
		if (!animating) {
			updateChannelPicker(false);
			if (position > 0) {
				if (currentPage == position) {
					viewPager.setCurrentItem(position - 1);
				}
			}
			currentPage = position;
			handler.sendEmptyMessageDelayed(293, 200);
		}
	}

	/**
	 * Keeps currentPage on the same channel: current 2, drag 2 to 5 gives 5; current 2, drag 5
	 * onto 2 gives 5.
	 */
	public void exchange(int dragIndex, int dropIndex) {
		if (userAdapter != null) {
			channelsChanged = true;
			if (currentPage == dragIndex) {// 当前页拖拽
				currentPage = dropIndex;
			} else {// 其他页拖拽
				if (currentPage == dropIndex) {// 目标是当前页
					currentPage = dragIndex;
				}
			}
			userAdapter.moveItem(dragIndex, dropIndex);
		}
	}
	
	private void moveToUserChannels(final AdapterView<?> parent, final View view, final int position) {
		final ImageView moveView = snapshotView(view);
		if (moveView == null)
			return;
		channelsChanged = true;
		TextView news_id = (TextView) view.findViewById(R.id.text_item);

		final int[] startLocation = new int[2];
		news_id.getLocationInWindow(startLocation);
		final NewsConfig type = ((NewsConfigAdapter) parent.getAdapter()).getNewsConfig(position);
		// The added item stays non-highlightable until the animation ends or fails, when it is set
		// back to true.
		userAdapter.setLastHighlightable(false);
		userAdapter.addItem(type);
		// The 50 ms delay lets the grid lay out the newly added item before its window position is
		// read as the animation target; on layout failures no animation runs and the
		// channel is moved at once.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					int[] endLocation = new int[2];
					int len = userGridView.getLastVisiblePosition();// 用户栏目添加到最后一个重叠文字
					View endView = userGridView.getChildAt(len);
					endView.getLocationInWindow(endLocation);
					animateItemMove(moveView, startLocation, endLocation,
							type, otherGridView);
					// Marks the item that removeSelectedItem removes when the animation ends.
					otherAdapter.setSelectedPosition(position);
				} catch (Exception e) {
					userAdapter.setLastHighlightable(true);
					userAdapter.notifyDataSetChanged();
					userGridView.refreshItemCount();
					otherAdapter.setSelectedPosition(position);
					otherAdapter.removeSelectedItem();
				}

			}
		}, 50L);
	}

	private void moveToOtherChannels(final AdapterView<?> parent,
			final View view, final int position) {
		// The first user channel cannot be moved out.
		if (position == 0)
			return;
		final ImageView moveView = snapshotView(view);
		if (moveView == null)
			return;
		channelsChanged = true;
		TextView news_name = (TextView) view.findViewById(R.id.text_item);

		final int[] startLocation = new int[2];
		news_name.getLocationInWindow(startLocation);
		final NewsConfig type = ((EditableNewsConfigAdapter) parent.getAdapter()).getNewsConfig(position);
		// Set back to true when the animation ends or the fallback runs.
		otherAdapter.setHideLastItem(false);
		otherAdapter.addItem(type);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					int[] endLocation = new int[2];
					int len = otherGridView.getLastVisiblePosition();
					View endView = otherGridView.getChildAt(len);
					endView.getLocationInWindow(endLocation);
					animateItemMove(moveView, startLocation, endLocation,
							type, userGridView);
					userAdapter.setSelectedPosition(position);
				} catch (Exception e) {
					otherAdapter.setHideLastItem(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.setSelectedPosition(position);
					userAdapter.removeSelectedItem();
				}

			}
		}, 50L);
	}

	private void setupViewPager(int currIndex) {
		pagerAdapter = new ChannelPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {// 页面切换效果
				// position位页面所处位置，0为中心，+/-1为两侧
				float temp = Math.abs(Math.abs(position) - 1);
				page.setScaleX(temp / 5.0f + 0.8f);
				page.setScaleY(temp / 5.0f + 0.8f);
			}
		});
		// Keeps every page alive; with one or zero channels the value is below 1, which ViewPager
		// raises to its default of 1.
		viewPager.setOffscreenPageLimit(newsConfigs.size() - 1);
		
		//中间对称
		int ofS_Width=ScreenUtil.getScreenWidth(context)/2;
		tabLayout.setTitleOffset(ofS_Width);
		tabLayout.setAvgWidthCount(5);
		
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				currentPage = position;
				trackCurrentNews();
			}
		});
		// A non-zero start page is selected and tracked through message 293 after 200 ms.
		if (currIndex != 0) {
			currentPage = currIndex;
			handler.sendEmptyMessageDelayed(293, 200);
		}
	}

	private void trackCurrentNews() {
		updateCurrentNewsType(true);
	}

	private void updateCurrentNewsType(boolean eventLog) {
		// currentPage must be a valid index into newsConfigs. When eventLog is set, a
		// MobclickAgent event named by the channel type is sent.
		String nt = newsConfigs.get(currentPage).getNews_type();
		currentNewsType = nt;
		if (eventLog) {
			MobclickAgent.onEvent(getContext(), nt);
		}
	}

	/**
	 * 头部更新view
	 */
	private void updateChannelPickerView() {
		// listener gets !isOpen, the state the picker is moving to.
		if (channelPickLayout != null) {
			rotateArrow(channelPickIcon, isOpen);
			slideView(channelPickLayout, isOpen);
			listener.setDrawOpen(!isOpen);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// Only the other grid is handled here; the user grid reports through the
		// ItemOperateListener callbacks.
		if (animating)
			return;
		switch (parent.getId()) {
		case R.id.otherGridView:
			moveToUserChannels(parent, view, position);
			break;
		}
	}

	/**
	 * 点击ITEM移动动画
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveNewsConfig
	 * @param clickGridView
	 */
	private void animateItemMove(View moveView, int[] startLocation,int[] endLocation, final NewsConfig moveNewsConfig, final GridView clickGridView) {
		// moveView is a new, unattached ImageView, so its window location is normally (0,0) and
		// the copy starts at the overlay's corner. With a 75 px status bar, a start y of 400 and
		// end y of 900 give a translation from 325 to 825.
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveLayer = createOverlayLayer();
		final View shadowView = placeViewAt(moveLayer, moveView, initLocation);
		int statusHeight = getStatusBarHeight();
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1]
						- statusHeight, endLocation[1] - statusHeight);
		moveAnimation.setDuration(300L);
		moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		shadowView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationRepeat(Animation animation) {

			}

			// clickGridView is the source grid: a DragGrid source means user to other, so the
			// hidden last other item is revealed and the user item removed; otherwise the added
			// user item is revealed and the other item removed.
			public void onAnimationEnd(Animation animation) {
				moveLayer.removeView(shadowView);
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setHideLastItem(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.removeSelectedItem();
				} else {
					userAdapter.setLastHighlightable(true);
					userAdapter.notifyDataSetChanged();
					userGridView.refreshItemCount();
					otherAdapter.removeSelectedItem();
				}
				animating = false;

			}

			public void onAnimationStart(Animation animation) {
				animating = true;
			}
		});
	}

	/**
	 * 将移动item添加到覆盖于原view的新layer layer
	 * 
	 * @param layer
	 *            最上层覆盖layer
	 * @param view2Move
	 *            需要移动的view
	 * @param destLocation
	 *            需要移动的位置
	 */
	private View placeViewAt(ViewGroup layer, View view2Move,
			int[] destLocation) {
		// Margins place the view inside the LinearLayout overlay at the given window coordinates.
		int x = destLocation[0];
		int y = destLocation[1];
		layer.addView(view2Move);// 放置到最上层
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view2Move.setLayoutParams(lp);
		return view2Move;// 返回放置之后的view
	}

	private ViewGroup createOverlayLayer() {
		// A full-size LinearLayout added to the window's decor view, so the flying copy draws
		// above the fragment's views.
		ViewGroup moveLayer = ((ViewGroup) getActivity().getWindow()
				.getDecorView());
		LinearLayout moveLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		moveLayout.setLayoutParams(params);
		moveLayer.addView(moveLayout);
		return moveLayout;
	}

	private ImageView snapshotView(View view) {
		// Destroying the old cache first makes the snapshot show the current state; the bitmap is
		// made before the cache is disabled.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	/**
	 * 上下滑动进入视野
	 * 
	 * @param v
	 *            需要移动的view
	 * @param isOpen
	 *            收起状态
	 */
	public void slideView(final View v, Boolean isOpen) {
		// Opening animates translationY from the view's height to 0; closing from 0 to the height,
		// then hides the view and flips the field.
		ObjectAnimator obj = ObjectAnimator.ofFloat(
				v,
				"translationY",
				new float[] { isOpen ? 0 : v.getHeight(),
						isOpen ? v.getHeight() : 0 }).setDuration(300L);
		if (!isOpen) {
			v.setVisibility(View.VISIBLE);
		}
		obj.start();
		obj.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animator) {
				super.onAnimationStart(animator);
				if (NewsChannelFragment.this.isOpen) {
					v.setVisibility(View.INVISIBLE);
				}
				NewsChannelFragment.this.isOpen = !NewsChannelFragment.this.isOpen;
			}
		});
	}

	/**
	 * 箭头动画
	 * 
	 * @param v
	 * @param isOpen
	 */
	public void rotateArrow(View v, Boolean isOpen) {
		// Opening turns the arrow from 0° to -135°, closing from -135° back to 0°; fill-after
		// keeps the final angle.
		RotateAnimation rotateAnimation = new RotateAnimation(
				isOpen ? -135.0F : 0.0F, isOpen ? 0.0F : -135.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateAnimation.setDuration(200L);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(rotateAnimation);
		v.startAnimation(set);
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Platform dimen lookup; returns 0 when the resource is missing.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Page titles and fragments come from newsConfigs. Each page gets its position, channel type,
	 * come4 value, the saved position and oid "101".
	 */
	class ChannelPagerAdapter extends FragmentStatePagerAdapter {
		public ChannelPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		public int getCount() {
			return newsConfigs == null ? 0 : newsConfigs.size();
		}

		public CharSequence getPageTitle(int position) {
			return newsConfigs.get(position).getNews_name();
		}

		public Fragment getItem(int position) {
			Fragment f = new NewsListFragment();
			Bundle arg = new Bundle();
			arg.putInt("current_item_position", savedPosition);
			arg.putInt("news_position", position);
			arg.putString("news_column", newsConfigs.get(position)
					.getNews_type());
			arg.putString("come4", newsConfigs.get(position).getNews_come4());
			arg.putString("oid", "101");
			f.setArguments(arg);
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			return android.support.v4.view.PagerAdapter.POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 288 saves; 289 re-finds the saved channel and picks 291 or 292; 291 goes to the first page;
	 * 292 goes to currentPage; 293 selects and logs; 290 rebinds the grids.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 288:
				saveChannels((Boolean) msg.obj);
				break;
			case 289:
				if (TextUtils.isEmpty(currentNewsType)
						|| newsConfigs == null) {// 默认取全局第一个
					currentPage = 0;
				} else {
					// Example: type "x" was at page 3 and sits at 1 after saving; page 3's type
					// differs, so the search sets 1. A removed type is not found and leaves 0.
					if (currentPage > 0) {
						if (currentPage >= newsConfigs.size()
								|| !currentNewsType
										.equals(newsConfigs.get(currentPage)
												.getNews_type())) {
							currentPage = 0;
							for (int i = 0; i < newsConfigs.size(); i++) {
								if (currentNewsType.equals(newsConfigs.get(i)
										.getNews_type())) {
									currentPage = i;
									break;
								}
							}
						}
					}
				}
				// Page 0, or an index beyond the pager's children or pages, goes to message 291;
				// any other index goes to 292.
				if (currentPage <= 0
						|| viewPager.getChildCount() <= currentPage
						|| pagerAdapter.getCount() <= currentPage) {
					handler.sendEmptyMessageDelayed(291, 200);
				} else {
					handler.sendEmptyMessageDelayed(292, 200);
				}
				break;
			case 292:
				if (currentPage < 0
						&& currentPage >= viewPager.getChildCount()
						&& currentPage >= pagerAdapter.getCount()) {
					currentPage = 0;
				}
				viewPager.setCurrentItem(currentPage);
				updateCurrentNewsType(false);
				break;
			case 293:
				// 选中并追踪当前栏目
				viewPager.setCurrentItem(currentPage);
				updateCurrentNewsType(true);
				break;
			case 291:
				currentPage = 0;
				viewPager.setCurrentItem(currentPage);
				updateCurrentNewsType(false);
				break;
			case 290:
				// 重新绑定栏目列表
				bindAdapters();
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Index of the selected page, shared by the pager listener, the drag callbacks and the
	 * handler.
	 */
	int currentPage = 0;
	private String currentNewsType = "";

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen closes the picker and saves any changes.
		if (isOpen) {
			closeChannelPicker();
		}
	}

	class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only close broadcasts for news_flag "101" act here.
			if ("com.fx678.finance.forex.m141.receiver.close".equals(intent.getAction())) {
				String newsFlag = intent.getStringExtra("news_flag");
				if ("101".equals(newsFlag)) {
					closeChannelPicker();
				}
			}
		}

	}

	@Override
	public void onDestroyView() {
		// Unregistered before the view is torn down, pairing with onViewCreated.
		unregisterCloseReceiver();
		super.onDestroyView();
	}

	public void registerCloseReceiver() {
		// Any earlier receiver is dropped first, so only one stays registered on the attached
		// context.
		unregisterCloseReceiver();
		closeReceiver = new CloseReceiver();
		closeFilter = new IntentFilter();
		closeFilter.addAction("com.fx678.finance.forex.m141.receiver.close");
		closeFilter.actionsIterator();
		context.registerReceiver(closeReceiver, closeFilter);
	}

	public void unregisterCloseReceiver() {
		// Clearing the fields makes a second call a no-op.
		if (closeReceiver != null) {
			context.unregisterReceiver(closeReceiver);
			closeReceiver = null;
			closeFilter = null;
		}
	}
}
