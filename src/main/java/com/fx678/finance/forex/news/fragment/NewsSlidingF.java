/*
 * Shows news channels as tabs over a ViewPager and lets the user edit which channels appear
 * through a drop-down picker with two grids: checked channels, which can be dragged, tapped or
 * removed, and unchecked ones, tapped to add. Channel lists come from NewsStore, and every edit
 * sets hasModifyData. Closing the picker by the toggle button, onPause, a tapped channel or a
 * broadcast writes both lists back, reloads them and rebuilds pages and tabs. Delayed Handler
 * messages then restore the page that was showing. Moves between grids are animated with a bitmap
 * copy of the cell sliding over the window, and isMove blocks new taps until the slide ends.
 */
package com.fx678.finance.forex.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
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
import com.fx678.finance.forex.udp.DrawerListener;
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

/**
 * Serves as the click listener for the unchecked grid and as the DragGrid operation listener
 * (remove, click, exchange) for the checked grid.
 */
public class NewsSlidingF extends Fragment implements AdapterView.OnItemClickListener, DragGrid.ItemOperateListener {
    private Context context;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private NewsPagerAdapter pagerAdapter;
    private ImageView channelpick;
    private ImageView iv_animation;
    private ScrollView channelpicklayout;
    private NewsConfigAdapter otherAdapter;
    private EditableNewsConfigAdapter userAdapter;
    private OtherGridView otherGridView;
    private DragGrid userGridView;
    private boolean isChannelLayoutShow = false;
    /**
     * Checked channels that back the pager and the tabs; NewsPagerAdapter reads this field live,
     * so reassigning it changes what the pager sees at its next notifyDataSetChanged.
     */
    private ArrayList<NewsConfig> list;
    /**
     * The two grid lists are handed to the adapters in initChannelAdapter; refreshHandle replaces
     * them with new objects, which is why message 290 rebuilds the adapters afterwards.
     */
    private ArrayList<NewsConfig> otherChannelList = new ArrayList<NewsConfig>();
    private ArrayList<NewsConfig> userChannelList = new ArrayList<NewsConfig>();
    private boolean isMove = false;// 判断移动动画是否结束，如果没结束就不能执行下一次的移动，会出现遍历异常错误
    /**
     * Page index saved at the start of the last reload; it is passed to each page fragment as
     * "current_item_position".
     */
    private int oldNewsPosition = 0;
    /**
     * Main-thread message chain: 288 runs a reload; 289 finds the saved page and schedules 292 or
     * 291; 290 rebuilds the grid adapters; 291 resets to the first page; 292 jumps to the saved
     * page; 293 jumps and logs an analytics event.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 288:
                    refreshHandle((Boolean) msg.obj);
                    break;
                case 289:
                    // Re-finds the saved page after the list changed, by type. Example: the
                    // current channel was at index 3 and was dragged to index 1, so list.get(3)
                    // now has another type and the loop sets news_position to 1.
                    if (TextUtils.isEmpty(news_type) || list == null) {
                        news_position = 0;
                    } else if (news_position > 0 && (news_position >= list.size() || !news_type.equals(list.get(news_position).getNews_type()))) {
                        news_position = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (news_type.equals(list.get(i).getNews_type())) {
                                news_position = i;
                                break;
                            }
                        }
                    }
                    // Jumps only when the index is within both the attached page views and the
                    // adapter count.
                    if (news_position > 0 && mViewPager.getChildCount() > news_position && pagerAdapter.getCount() > news_position) {
                        handler.sendEmptyMessageDelayed(292, 200);
                    } else if (mViewPager.getChildCount() > 1) {
                        mViewPager.setCurrentItem(1);
                        handler.sendEmptyMessageDelayed(291, 200);
                    }
                    break;
                case 290:
                    // Rebuilt around the new list objects that refreshHandle loaded.
                    initChannelAdapter();
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    break;
                case 291:
                    news_position = 0;
                    mViewPager.setCurrentItem(news_position);
                    // Passing false updates news_type without sending an analytics event.
                    configCallbackAD(false);
                    break;
                case 292:
                    if (news_position > 0 && mViewPager.getChildCount() > news_position && pagerAdapter.getCount() > news_position) {
                        mViewPager.setCurrentItem(news_position);
                    }
                    configCallbackAD(false);
                    break;
                case 293:
                    mViewPager.setCurrentItem(news_position);
                    configCallbackAD(true);
                    break;
            }
        }
    };
    /**
     * Set by add, remove and drag; commitData reloads and saves only when this is true.
     */
    private boolean hasModifyData;
    //当用户点击 频道管理和某条item 可能有提交频道数据的需要，数据还在存储，就替换了界面，要记录当前频道变更
    private int news_position = 0;
    /**
     * Type of the page on screen, used to find that page again after a reorder; removeItem empties
     * it when the shown channel is removed.
     */
    private String news_type = "";
    private RelativeLayout home_userinfo;
    private DrawerListener drawerLayoutListener;
    private NewsPageView configCallback;
    private NewsDrawReceiver newsDrawReceiver;
    private IntentFilter filter;
    private View view;
    private View sliding_tabs_interceptor;
    private static final int TITLE_COLOR_SELECTE_BLACK = 0xff000000;
    private static final int TITLE_COLOR_SELECTE_WHITE = 0xffffffff;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for NewsStore, the adapters and receiver registration.
        this.context = context;
        try {
            // The host activity must implement both interfaces; any cast failure is rethrown as
            // ClassCastException, so attaching to another host fails at once.
            drawerLayoutListener = (DrawerListener) context;
            configCallback = (NewsPageView) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement ConfigNewsListener");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.m131news_sliding_f, container, false);
        home_userinfo = (RelativeLayout) view.findViewById(R.id.home_userinfo);
        home_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开drawayout
                drawerLayoutListener.isOpenUserDrawerLayout(true);
            }
        });
        // Read once per view creation; MoveAnim lowers its y values by this amount.
        statusBarHeight = getStatusBarHeight();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initReceiver unregisters any earlier receiver first, so creating the view again leaves
        // only one registered.
        initReceiver();
        // Position 0 starts on the first page with no delayed jump.
        init(0);
    }

    /**
     * 重新初始化
     *
     * @param news_position 需要跳转的频道位置, 0 默认
     */
    private void init(int news_position) {
        // Order matters: list must be loaded before initSlidding uses its size, and the views must
        // be found before initChannelPick attaches the adapters.
        initListData();
        initView(view);
        initSlidding(news_position);
        initChannelPick();
    }

    private synchronized void initListData() {
        // 加载固定数据
        NewsStore db = new NewsStore(context, "1");
        // The pager list and the editable grid list are fetched by separate calls.
        list = db.getCheckedConfigs();
        userChannelList = db.getCheckedConfigs();
        otherChannelList = db.getUncheckedConfigs();
        db.close();
    }

    /**
     * Runs once in initChannelPick and again from message 290 after each reload.
     */
    private void initChannelAdapter() {
        userAdapter = new EditableNewsConfigAdapter(context, userChannelList);
        userGridView.setAdapter(userAdapter);
        userGridView.setItemOperateListener(this);
        otherAdapter = new NewsConfigAdapter(context, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        channelpicklayout = (ScrollView) view.findViewById(R.id.channelpicklayout);
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
        channelpick = (ImageView) view.findViewById(R.id.channelpick);
        iv_animation = (ImageView) view.findViewById(R.id.iv_animation);
        sliding_tabs_interceptor = view.findViewById(R.id.sliding_tabs_interceptor);
    }

    private void initChannelPick() {
        initChannelAdapter();
        channelpick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening: the interceptor view is shown over the tab strip until commitData hides
                // it, and the modified flag is reset so only edits from this session trigger a
                // reload.
                if (!isChannelLayoutShow) {
                    sliding_tabs_interceptor.setVisibility(View.VISIBLE);
                    userGridView.setOnItemClick(-1);
                    hasModifyData = false;
                    changeChannelPickLayout();
                } else {
                    // Closing commits any edits, then slides the picker away.
                    submitData();
                }
            }
        });
        // A null list counts as zero items.
        userGridView.setItemCount(userChannelList == null ? 0 : userChannelList.size());
    }

    private void submitData() {
        submitData(true);
    }

    private void submitData(boolean isAnim) {
        // commitData checks isChannelLayoutShow, which flips only when the slide animation ends,
        // so it still sees the picker as open here.
        commitData(isAnim);
        changeChannelPickLayout();
    }

    private void commitData(boolean isAnim) {
        // Does nothing while the picker is closed; with no edits it only hides the interceptor.
        if (isChannelLayoutShow) {
            if (hasModifyData) {
                hasModifyData = false;
                refreshListData(isAnim);
            }
            sliding_tabs_interceptor.setVisibility(View.GONE);
        }
    }

    /**
     * 替换fragment，刷新adapter数据
     */
    private void refreshListData(boolean isAnim) {
        // The reload runs later through message 288; isAnim travels in msg.obj.
        Message msg = new Message();
        msg.obj = isAnim;
        msg.what = 288;
        handler.sendMessage(msg);
    }

    private void refreshHandle(boolean isAnim) {
        // The position and type are saved first because setCurrentItem(0) below can fire
        // onPageSelected, which overwrites news_position and news_type. Both are restored
        // afterwards.
        oldNewsPosition = news_position;
        String news_typeOld = news_type;
        NewsStore mDbHelper = new NewsStore(context, "1");
        // Unchecked entries get their flag cleared, then go after the checked ones, so the store
        // receives the checked channels in grid order followed by the rest.
        for (NewsConfig otherNected : otherChannelList) {
            otherNected.setChecked(false);
        }
        userChannelList.addAll(otherChannelList);
        mDbHelper.saveConfigs(userChannelList);

        // Clearing and notifying with an empty list makes the pager drop its pages
        // (getItemPosition returns POSITION_NONE) before the new list is loaded.
        list.clear();
        pagerAdapter.notifyDataSetChanged();
        userChannelList.clear();
        userAdapter.notifyDataSetChanged();
        otherChannelList.clear();
        otherAdapter.notifyDataSetChanged();

        // 加载固定数据
        list = mDbHelper.getCheckedConfigs();
        pagerAdapter.notifyDataSetChanged();
        // Tab titles are rebuilt from the reloaded list.
        mSlidingTabLayout.refreshTabs();

        // 自定义数据加载
        userChannelList = mDbHelper.getCheckedConfigs();
        otherChannelList = mDbHelper.getUncheckedConfigs();
        mDbHelper.close();

        mViewPager.setCurrentItem(0);

        news_position = oldNewsPosition;
        news_type = news_typeOld;
        // clickItem passes false because it schedules its own 293 jump, so the search in 289 is
        // skipped.
        if (isAnim) {
            handler.sendEmptyMessageDelayed(289, 100);
        }

        // Until message 290 runs, the grids keep the adapters that were just cleared.
        handler.sendEmptyMessageDelayed(290, 2000);
    }

    /**
     * If the removed channel is the page being shown, its type is forgotten so that message 289
     * falls back to the first page.
     */
    @Override
    public void removeItem(AdapterView<?> parent, int position) {
        if (list != null && list.size() > position && !TextUtils.isEmpty(news_type) && news_type.equals(list.get(position).getNews_type())) {
            news_type = "";
            news_position = 0;
        }
        View view = parent.getChildAt(position);
        item2ShowRemove(parent, view, position);

    }

    @Override
    public void clickItem(int position) {
        // Ignored while a move animation is running.
        if (!isMove) {
            submitData(false);
            news_position = position;
            handler.sendEmptyMessageDelayed(293, 200);
        }
    }

    @Override
    public void exchange(int dragPostion, int dropPostion) {
        if (userAdapter != null) {
            // Marks the order as changed; the adapter reorders its items.
            hasModifyData = true;
            userAdapter.moveItem(dragPostion, dropPostion);
        }

    }

    /**
     * 滑动初始化
     */
    private void initSlidding(int news_positionNew) {
        // A new adapter is created on every init, bound to this fragment's child FragmentManager.
        pagerAdapter = new NewsPagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive; for a list of 0 or 1 items the limit is below 1, which ViewPager
        // raises to its own minimum.
        mViewPager.setOffscreenPageLimit(list.size() - 1);
        // The title offset is half the screen width in pixels.
        mSlidingTabLayout.setTitleOffset(ScreenUtil.getScreenWidth(context) / 2);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Keeps news_position and news_type in step with the page shown and logs a channel
                // event.
                news_position = position;
                configCallbackAD(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A nonzero target is reached 200 ms later through message 293.
        if (news_positionNew != 0) {
            news_position = news_positionNew;
            handler.sendEmptyMessageDelayed(293, 200);
        }
    }

    /**
     * 统计
     */
    private void configCallbackAD(boolean isRefreshType) {
        // news_position must be a valid index into list; the analytics event id is the channel
        // type.
        news_type = list.get(news_position).getNews_type();
        if (isRefreshType) {
            MobclickAgent.onEvent(getContext(), news_type);//频道统计
        }
    }

    private void changeChannelPickLayout() {
        // The animations receive the flag before it flips; the flag flips when the slide ends.
        // setDrawOpen receives the state the picker is moving to, true when it opens.
        if (channelpicklayout != null) {
            ivAnimation(iv_animation, isChannelLayoutShow);
            createAnimation11(channelpicklayout, isChannelLayoutShow);
            configCallback.setDrawOpen(!isChannelLayoutShow);
        }
    }

    /**
     * 频道选择框
     */
    private void item2ShowAdd(AdapterView<?> parent, View view, final int position) {
        // The snapshot is taken from the tapped cell; the channel is added to the checked grid at
        // once, and its start window position is read before the delayed slide.
        final ImageView moveImageView = getView(view);
        if (moveImageView != null) {
            hasModifyData = true;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            // Read from the adapter of the grid that was tapped.
            final NewsConfig channel = ((NewsConfigAdapter) parent.getAdapter()).getNewsConfig(position);//获取点击的频道内容
            // The new last cell is reset to highlightable when the move finishes, either in
            // MoveAnim's end listener or in the catch below.
            userAdapter.setLastHighlightable(false);
            userAdapter.addItem(channel);
            // The 50 ms delay lets the target grid lay out the newly added item before its window
            // position is read. On failures, such as a null last child, no animation runs and
            // the channel is moved at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        View lastView = userGridView.getChildAt(userGridView.getLastVisiblePosition());
                        lastView.getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                        // Marks the source item; removeSelectedItem drops it when the slide ends.
                        otherAdapter.setSelectedPosition(position);
                    } catch (Exception localException) {
                        userAdapter.setLastHighlightable(true);
                        userAdapter.notifyDataSetChanged();
                        userGridView.refreshItemCount();
                        otherAdapter.setSelectedPosition(position);
                        otherAdapter.removeSelectedItem();
                    }
                }
            }, 50L);
        }
    }

    /**
     * 已经选择的频道点击时执行的动画，移动到其他频道列表
     */
    private void item2ShowRemove(AdapterView<?> parent, final View view, final int position) {
        // The first checked channel cannot be removed.
        if (position == 0) {
            return;
        }
        final ImageView moveImageView = getView(view);
        if (moveImageView != null) {
            hasModifyData = true;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final NewsConfig channel = ((EditableNewsConfigAdapter) parent.getAdapter()).getNewsConfig(position);
            // The new last cell in the unchecked grid is hidden again once the slide ends or
            // fails.
            otherAdapter.setHideLastItem(false);
            otherAdapter.addItem(channel);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        View lastView = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
                        lastView.getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                        userAdapter.setSelectedPosition(position);
                    } catch (Exception localException) {
                        otherAdapter.setHideLastItem(true);
                        otherAdapter.notifyDataSetChanged();
                        userAdapter.setSelectedPosition(position);
                        userAdapter.removeSelectedItem();
                    }
                }
            }, 50L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the unchecked grid is handled here; the checked grid reports through the DragGrid
        // callbacks.
        if (!isMove) {
            switch (parent.getId()) {
                case R.id.otherGridView:
                    item2ShowAdd(parent, view, position);
                    break;
            }
        }
    }

    /**
     * Default used until onCreateView reads the real height.
     */
    private int statusBarHeight = 24;

    /**
     * item动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final NewsConfig moveChannel, final GridView clickGridView) {
        // The copy is placed by margins at initLocation, then translated by the start and end
        // window positions, each lowered by statusBarHeight. Example: start (40, 600), end (200,
        // 300), status bar 72 gives a y move from 528 to 228 over 300 ms.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1] - statusBarHeight, endLocation[1] - statusBarHeight);
        moveAnimation.setDuration(300L);//动画时间
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks onItemClick and clickItem while the copy is moving.
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                // clickGridView is the source grid: a DragGrid means the channel moved from
                // checked to unchecked.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setHideLastItem(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelectedItem();//移除item置位false，并且清除选择的索引
                } else {
                    userAdapter.setLastHighlightable(true);
                    userAdapter.notifyDataSetChanged();
                    userGridView.refreshItemCount();
                    otherAdapter.removeSelectedItem();
                }
                isMove = false;
            }
        });
    }

    /**
     * 添加到 newView 到moveViewGroup中
     */
    private View getMoveView(ViewGroup moveViewGroup, View newView, int[] initLocation) {
        // Margins put the copy at the given window position inside the overlay layer.
        int x = initLocation[0];
        int y = initLocation[1];
        moveViewGroup.addView(newView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        newView.setLayoutParams(mLayoutParams);
        return newView;
    }

    /**
     * 创建动画层
     */
    private ViewGroup getMoveViewGroup() {
        // Adds a new full-size LinearLayout to the window's decor view for each move, so the copy
        // is drawn above the fragment's layout.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(context);

        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取移动的VIEW，放入对象中
     */
    private ImageView getView(View view) {
        // The old cache is destroyed first so the snapshot shows the cell as it looks now; the
        // pixels go into a new Bitmap before the cache is disabled.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Android 5.0 以上版本的动画效果
     *
     * @param isShow 展开或者是收起
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void createAnimation21(final View viewRoot, Boolean isShow) {
        Animator animator = null;
        // The radius is the view's diagonal. Example: 300 wide and 400 high gives 500, so the
        // circle around the top-right corner covers the whole view.
        int x_cancel = (int) Math.sqrt(Math.pow(viewRoot.getHeight(), 2) + Math.pow(viewRoot.getWidth(), 2));
        // isShow true means the view is showing, so the circle shrinks to 0; otherwise the view is
        // made visible and the circle grows.
        if (isShow) {
            animator = ViewAnimationUtils.createCircularReveal(viewRoot, viewRoot.getWidth(), 0, x_cancel, 0);
        } else {
            viewRoot.setVisibility(View.VISIBLE);
            animator = ViewAnimationUtils.createCircularReveal(viewRoot, viewRoot.getWidth(), 0, 0, x_cancel);
        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(250);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isChannelLayoutShow) {
                    viewRoot.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });
    }

    /**
     * Android 全版本的动画效果
     */
    public void createAnimation11(final View viewRoot, Boolean isShow) {
        // isShow true means the picker is open and slides up by its height. Example: height 800
        // moves from 0 to -800; opening moves from -800 to 0.
        float from = isShow ? 0 : -viewRoot.getHeight();
        float to = isShow ? -viewRoot.getHeight() : 0;
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(viewRoot, "translationY", from, to).setDuration(300);
        if (!isShow) {
            viewRoot.setVisibility(View.VISIBLE);
        }
        translationYAnimator.start();
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // When the picker was open it becomes invisible at the end, and then the flag
                // flips.
                if (isChannelLayoutShow) {
                    viewRoot.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });
    }


    /**
     * 旋转动画
     */
    public void ivAnimation(View iv_scrolltop, Boolean topActionDirection) {
        // Turns the arrow by 180 degrees: 0 to -180 on opening, back to 0 on closing; fillAfter
        // keeps the final angle.
        RotateAnimation topActionAnimation;

        if (topActionDirection) {
            topActionAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            topActionAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        topActionAnimation.setDuration(200);

        AnimationSet s = new AnimationSet(true);
        s.setFillAfter(true);
        s.addAnimation(topActionAnimation);

        iv_scrolltop.startAnimation(s);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the system dimension; 0 is returned if the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saves and closes an open picker when the fragment pauses, so edits are kept.
        if (isChannelLayoutShow) {
            submitData();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistered here to match the registration in onViewCreated.
        destroyReceiver();
        super.onDestroyView();
    }

    //动态注册
    public void initReceiver() {
        destroyReceiver();
        newsDrawReceiver = new NewsDrawReceiver();
        filter = new IntentFilter();
        filter.addAction("com.fx678.finance.forex.m141.receiver.close");
        filter.actionsIterator();
        // Registered on the host context with a single action.
        context.registerReceiver(newsDrawReceiver, filter);
    }

    //关闭
    public void destroyReceiver() {
        // A second call does nothing once the receiver has been cleared.
        if (newsDrawReceiver != null) {
            context.unregisterReceiver(newsDrawReceiver);
            newsDrawReceiver = null;
            filter = null;
        }
    }

    class NewsDrawReceiver extends BroadcastReceiver {

        /**
         * Acts only on the close action with "news_flag" equal to "1".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //资讯频道关闭布局
            if ("com.fx678.finance.forex.m141.receiver.close".equals(intent.getAction()) && "1".equals(intent.getStringExtra("news_flag"))) {
                //资讯了,并且需要关闭频道
                submitData();
            }
        }
    }

    /**
     * Builds page fragments from the outer list field, so a reload is seen at the next
     * notifyDataSetChanged.
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {
        private Bundle bundle;

        public NewsPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            NewsConfig newsHeader = list.get(position);
            String newsName = newsHeader.getNews_name();
            return newsName;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment nfragment = null;
            String news_type = list.get(position).getNews_type();
            if ("FX02".equals(news_type)) {
                nfragment = new NewsListFragment2();
            } else if ("FX04".equals(news_type)) {//快讯
                nfragment = new NewsFlashFragment();
                bundle = new Bundle();
                bundle.putInt("current_item_position", oldNewsPosition);
                bundle.putInt("news_position", position);
                bundle.putString("news_column", "NF01");
                bundle.putString("come4", news_type);
                nfragment.setArguments(bundle);
            } else {//列表
                bundle = new Bundle();
                bundle.putInt("current_item_position", oldNewsPosition);
                bundle.putInt("news_position", position);
                bundle.putString("news_column", news_type);
                bundle.putString("come4", list.get(position).getNews_come4());
                if ("FX05".equals(news_type) || "FX11".equals(news_type) || "FX17".equals(news_type)) {
                    NewsTabFragment fragment = new NewsTabFragment();
                    fragment.setArguments(bundle);
                    nfragment = fragment;
                } else {
                    NewsFragment fragment = new NewsFragment();
                    fragment.setArguments(bundle);
                    nfragment = fragment;
                }
            }
            return nfragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate every page on each notifyDataSetChanged, which
            // refreshHandle relies on after the channels are reordered.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }


}
