/*
 * Builds a tabbed quote screen from a fixed list of market tabs. The tabs feed a ViewPager of
 * child PriceListFragment pages, with a sliding tab strip, an advert banner and a full-width left
 * drawer around it. The host context must implement NewsPageView. Selecting a tab sends the host
 * the tab title and an advert key, and drawer open and close events report the drawer state to the
 * host. onCreateView builds the tabs and finds the views, and onViewCreated then wires the
 * adapter, the tab strip and the drawer. The public flag selects WEN_ or MARKET_ prefixes and
 * decides whether the drawer is set up at all.
 */
package com.fx678.finance.forex.quote.list;

import static com.fx678.finance.forex.m121.data.Const121.CONTROLLER;
import static com.fx678.finance.forex.m121.data.Const121.CONTROL_COUSTOM;
import static com.fx678.finance.forex.m121.data.Const121.CONTROL_LIST;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m001.advert.AdvertViews;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceListFragment2 extends Fragment {

    /**
     * Mode string passed to every page and to CustomPriceStore. The value "flag_yb" switches the
     * advert and analytics prefixes and skips drawer setup. onDestroyView resets it to "hq", so a
     * re-created view uses that mode unless the caller sets it again.
     */
    public String flag = "";
    private Context context;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Map<String, String>> tabs;
    private List<String> keys;
    private List<String> names;
    /**
     * Custom codes last read in getItem, overwritten each time a custom page is created.
     */
    String customCodes;
    private DrawerLayout drawerLayout;
    private ScrollView leftDrawer;
    private ActionBarDrawerToggle drawerToggle;
    NewsPageView listener; // 容器需要接口来响应交互

    /**
     * Last state received by onDrawerStateChanged; only that callback reads it.
     */
    private int drawerState = DrawerLayout.STATE_IDLE;
    private int pageCount = 0;
    // 延时消息不做任何处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }

        ;
    };
    private View rootView = null;
    private boolean drawerOpen = false;

    public Toolbar toolbar;

    public PriceListFragment2() {
    }

    /**
     * 当Fragment与Activity发生关联时调用
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // 检测接口是否实现
        try {
            listener = (NewsPageView) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tabs must exist before onViewCreated sizes the adapter and the offscreen limit from
        // them.
        initTabs();

        rootView = inflater.inflate(R.layout.m121price_list_sliding_f, container, false);

        handler.sendEmptyMessageDelayed(291, 1800L);

        loadAdvert();
        // Both views must be found before applyTheme, which returns without doing anything if
        // either is null.
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        applyTheme();
        return rootView;
    }

    private void loadAdvert() {
        AdvertViews.showNightBanner(getContext(), rootView.findViewById(R.id.ad_layout),
                "ADVERT_MARKET_LIST");
    }

    /**
     * Picks the night or day background for both the tab strip and the pager, based on the
     * dark-mode setting.
     */
    private void applyTheme() {
        if (tabLayout == null || viewPager == null) return;
        if (SettingsPrefs.isDarkMode(context)) {
            tabLayout.setThemeMode(true);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
        } else {
            tabLayout.setThemeMode(false);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }
    }

    /**
     * Makes one PriceListFragment per tab through this fragment's child fragment manager.
     * FragmentPagerAdapter calls getItem only when a page does not exist yet, so the custom codes
     * are read when that page is first built.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // With no tabs built yet, the pager reports zero pages instead of failing.
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).get("_name");
        }

        @Override
        public Fragment getItem(int position) {
            PriceListFragment fragment = new PriceListFragment();
            Bundle args = new Bundle();
            args.putString("flag", flag);
            // Position 0, or any tab keyed CUSTOM, becomes a custom page: selected holds the
            // stored custom codes, ex is "0" and the controller is custom. Any other tab uses its
            // key for both fields; for example, position 1 gives selected=WH, ex=WH and the list
            // controller.
            if (position == 0 || "CUSTOM".equals(tabs.get(position).get("_key"))) {
                customCodes = loadCustomSelection();
                args.putString("selected", customCodes);
                args.putString("ex", "0");
                args.putString(CONTROLLER, CONTROL_COUSTOM);
            } else {
                args.putString("selected", tabs.get(position).get("_key"));
                args.putString("ex", tabs.get(position).get("_key"));
                args.putString(CONTROLLER, CONTROL_LIST);
            }
            args.putInt("position", position);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    int currentPage = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        viewPager.setAdapter(new TabPagerAdapter(this));
        // Keeps every page loaded once created: with the five tabs from initTabs, the limit is 4.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);

        // Uses half the screen width as the strip's title offset.
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Ignores a selection of the page already recorded in currentPage.
                if (currentPage != arg0) {
                    onTabSelected(arg0);
                }
            }

        });
        tabLayout.setCurrentItem(0);
        // Called directly so the first tab is reported to the host even if no page-change callback
        // fires for it.
        onTabSelected(0);

        setupDrawer(view);
    }

    /**
     * Records the page and reports it to the host. For tab 2, the advert key is MARKET_WGJS in
     * normal mode or WEN_WGJS when flag is "flag_yb". The analytics event is WGJS or M_WEN_WGJS
     * respectively.
     */
    private void onTabSelected(int position) {
        currentPage = position;
        listener.setTopNewsTitle(tabs.get(position).get("_name"));
        if (flag.equals("flag_yb")) {
            listener.openReferenceAD("WEN_" + tabs.get(position).get("_key"));
            MobclickAgent.onEvent(getContext(), "M_WEN_" + tabs.get(position).get("_key"));
        } else {
            listener.openReferenceAD("MARKET_" + tabs.get(position).get("_key"));
            MobclickAgent.onEvent(getContext(), tabs.get(position).get("_key"));
        }
    }

    /**
     * Opens the custom store for the current flag, reads its summary of price codes, and closes
     * the store before returning that string.
     */
    private String loadCustomSelection() {

        CustomPriceStore sqlC2 = new CustomPriceStore(context, flag);
        String priceCodes = sqlC2.getPriceSummary();
        sqlC2.close();

        return priceCodes;
    }

    @Override
    public void onDestroyView() {
        flag = "hq";
        super.onDestroyView();
    }

    /**
     * Requires setupDrawer to have run fully; when flag is "flag_yb", drawerLayout and leftDrawer
     * stay null.
     */
    public void closeDrawer() {
        this.drawerLayout.closeDrawer(this.leftDrawer);
        this.drawerOpen = false;
    }

    /**
     * 是否处于打开状态
     */
    public boolean isDrawerOpen() {
        return this.drawerOpen;
    }


    private void setupDrawer(View root) {

        if (flag.equals("flag_yb")) {
            return;
        }

        leftDrawer = (ScrollView) root.findViewById(R.id.left_drawer);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = leftDrawer.getLayoutParams();
        // Makes the drawer exactly as wide as the display in pixels.
        layoutParams.width = (int) (density);
        leftDrawer.setLayoutParams(layoutParams);

        if (SettingsPrefs.isDarkMode(context)) {
            leftDrawer.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
        } else {
            leftDrawer.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }

        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);

        // The toggle keeps drawerOpen and the host's drawer state in step with user-driven opening
        // and closing.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
                listener.setDrawOpen(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
                listener.setDrawOpen(true);

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // When the drawer settles idle without being open, close it and mark it closed.
                drawerState = newState;
                if (drawerState == DrawerLayout.STATE_IDLE && !drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);
                    drawerOpen = false;
                }
            }
        };
        // Syncs the toggle's indicator with the drawer's current state before the toggle starts
        // receiving drawer events.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * 行情栏目顺序
     */
    public synchronized void initTabs() {
        tabs = new ArrayList<Map<String, String>>();
        keys = new ArrayList<String>();
        names = new ArrayList<String>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("_key", "CUSTOM");
        map.put("_name", "自选");
        tabs.add(map);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("_key", "WH");
        map2.put("_name", "外汇");
        tabs.add(map2);

        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("_key", "WGJS");
        map3.put("_name", "黄金");
        tabs.add(map3);

        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("_key", "WHXN");
        map4.put("_name", "虚拟货币");
        tabs.add(map4);

        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("_key", "WHQH");
        map5.put("_name", "外汇期货");
        tabs.add(map5);

    }

}
