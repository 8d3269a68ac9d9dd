/*
 * Shows a four-page tabbed pager inside a host activity that must implement HomeView, and tells
 * that activity which ad type and top title to show as tabs change. onCreateView builds the page
 * fragments, then setupTabs wires the adapter, a page scaling effect, a one-time local scroll
 * broadcast, custom tab views and tab selection. Picking the last tab while logged out opens the
 * login screen and, through the handler, reselects the previous tab after 200 ms. A login result
 * of 1 swaps page 3 for a user or analyst management page and rebuilds the tab views.
 */
package com.fx678.finance.forex.ask.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.callback.HomeView;
import com.fx678.finance.forex.m218.data.Const218;
import com.fx678.finance.forex.m218.fragment.manage.AnalystManageAnalystF;
import com.fx678.finance.forex.m218.fragment.manage.AnalystManageSwitchF;
import com.fx678.finance.forex.m218.fragment.manage.AnalystManageUserF;
import com.fx678.finance.forex.m218.fragment.strategy.StrategyFragment;
import com.fx678.finance.forex.m218.fragment.strategy.StrategyNewsF;
import com.fx678.finance.forex.m218.fragment.strategy.TeacherAnalystF;
import com.fx678.finance.forex.m218.ui.HTAskMainA;
import com.umeng.analytics.MobclickAgent;

public class AskMainFragment extends BaseFragment {

    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int selectedPosition = 0;   // 当前tab的下标
    private AskPagerAdapter pagerAdapter;
    /**
     * Fragments the adapter returns by index; the order here must match titles, adTypes and the
     * tab icon array, since all are read with the same tab position.
     */
    private Fragment[] pages;
    private String[] titles = Const218.titles;
    private String[] adTypes = Const218.AD_TYPE;
    /**
     * Tab that setupTabs reports to analytics and selects; stays 0 unless setStartPage is called
     * first.
     */
    private int startPage;
    private TypedArray tabIcons;
    private HomeView listener;
    private Activity activity;
    /**
     * Makes the scroll broadcast go out at most once for this fragment instance.
     */
    private boolean scrollSent;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            activity = context;
            listener = (HomeView) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    context.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void releaseAds() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218ht_ask_main_f, container, false);
        // Asks the host for the first tab's ad before the tabs are built.
        listener.openReferenceAD(adTypes[0]);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        StrategyFragment strategyF = new StrategyFragment();
        TeacherAnalystF analystF = new TeacherAnalystF();
        StrategyNewsF newsF = new StrategyNewsF();
        AnalystManageSwitchF manageSwitchF = new AnalystManageSwitchF();
        // Page order is news, analyst, strategy, management; index 3 is the login-gated tab and is
        // replaced in onActivityResult.
        pages = new Fragment[4];
        pages[0] = newsF;
        pages[1] = analystF;
        pages[2] = strategyF;
        pages[3] = manageSwitchF;
        setupTabs(0);
        return rootView;
    }

    private void setupTabs(final int startPage) {
        // Icons are read by tab position in createTabView, so this must be loaded before any tab
        // view is created.
        tabIcons = getResources().obtainTypedArray(R.array.m218_tabSpecImgs);
        pagerAdapter = new AskPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // With the four pages, a limit of 3 keeps every page attached whichever one is shown.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Centre page at 1.0 and neighbours at 0.8, e.g. position 0 gives |0-1| = 1, so
                // 1/5 + 0.8 = 1.0; position ±1 gives 0, so 0.8; position 0.5 gives 0.5, so 0.9.
                float scale = Math.abs(Math.abs(position) - 1);
                page.setScaleX(scale / 5 + 0.8f);
                page.setScaleY(scale / 5 + 0.8f);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first scroll-state change while HTAskMainA.anal_id is non-empty sends one
                // local broadcast with flag true; scrollSent stops any later one.
                if (!scrollSent && !HTAskMainA.anal_id.equals("")) {
                    scrollSent = true;
                    Intent intent = new Intent();
                    intent.setAction("com.fx678.finance.analyst.scroll");
                    intent.putExtra("flag", true);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                }

            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds one tab per adapter page titled by getPageTitle, so the custom views below must
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        //将自定义view设置给tab
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position1 = tab.getPosition();
                // Tab 3 needs a login: the login screen is started with request code 100, which
                // onActivityResult checks, and selectedPosition still holds the last allowed tab
                // for message 1 to restore.
                if (position1 == 3 && !LoginPrefs.isLoggedIn(getHostContext())) {
                    Intent intent = new Intent(getHostContext(), UserLoginA.class);
                    startActivityForResult(intent, 100);
                    // 稍后重新选中之前的tab
                    handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    listener.openReferenceAD(adTypes[position1]);
                    // The strategy tab updates the top title only once StrategyFragment.tabsReady
                    // is set; every other tab always does.
                    if (position1 != 2 || StrategyFragment.tabsReady)
                        listener.setTopNewsTitle(position1, -1);
                    // Updated only for allowed selections, so the handler can go back to it after
                    // a refused tab 3.
                    selectedPosition = position1;
                    MobclickAgent.onEvent(getHostContext(), "M_" + adTypes[position1]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Setting the current item to a page other than the shown one moves the linked tab, which
        // fires onTabSelected; a start page of 3 while logged out therefore opens the login
        // screen.
        MobclickAgent.onEvent(getHostContext(), "M_" + adTypes[this.startPage]);
        listener.setTopNewsTitle(0, 0);
        viewPager.setCurrentItem(this.startPage);
    }

    /**
     * Read only in setupTabs, so it takes effect only if called before onCreateView.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    /* 登录成功方法 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 comes from the tab 3 login request; result 1 is taken as a successful login.
        switch (requestCode) {
            case 100:
                if (resultCode == 1) {
                    String type = LoginPrefs.getAnalystType(getActivity());
                    // Analyst type "0" gets the user management page; any other value gets the
                    // analyst management page.
                    if (type.equals("0"))
                        pages[3] = new AnalystManageUserF();
                    else
                        pages[3] = new AnalystManageAnalystF();
                    // Shows the new page 3; the tabs are rebuilt from the adapter, so their custom
                    // views are set again.
                    pagerAdapter.notifyDataSetChanged();
                    for (int i = 0; i < tabLayout.getTabCount(); i++)
                        tabLayout.getTabAt(i).setCustomView(createTabView(i));
                }
                break;
        }
    }

    /**
     * Pages belong to this fragment's child fragment manager; the count comes from titles, so
     * titles must not hold more entries than pages has slots.
     */
    class AskPagerAdapter extends FragmentStatePagerAdapter {
        public AskPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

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
            return pages[position];
        }

        // 刷新时重新创建页面
        @Override
        public int getItemPosition(Object object) {
            // A page still in pages keeps its place; a page swapped out of pages is dropped on
            // notifyDataSetChanged, so the page that replaced it shows up.
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] == object) return i;
            }
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseAds();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message 1 restores the tab
     * at selectedPosition.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Selecting again fires onTabSelected, which sends that tab's ad, title and
                    // analytics event again.
                    tabLayout.getTabAt(selectedPosition).select();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Inflated without a parent; the icon and text come from tabIcons and titles at the same
     * position.
     */
    private View createTabView(int position) {
        View customView = LayoutInflater.from(getHostContext()).inflate(R.layout.m100tabview_img_text, null);
        ((ImageView) customView.findViewById(R.id.img)).setImageDrawable(tabIcons.getDrawable(position));
        ((TextView) customView.findViewById(R.id.titletab)).setText(titles[position]);
        return customView;
    }

}
