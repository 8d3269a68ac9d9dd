/*
 * Calendar home screen with a four-tab fragment pager (7x24 live news, calendar, events, holidays)
 * above a strip of five week pages of day buttons: two weeks before the chosen date's week, that
 * week, and two after. A day is chosen either by tapping a button or through the date-picker
 * dialog. Either way it becomes a formatted date string that a Handler message shows on the month
 * button and sends out as an update_date broadcast. The listeners, handler and helper methods
 * share year/month/day, weekDays, weekGroups, selectedWeek and todayIndex. onCreate must build the
 * week pages before initDate fills them, and must run initDate before initFragments reads
 * selectedDate.
 */
package com.fx678.finance.forex.m141.ui;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.view.SlidingTabLayout;
import com.fx678.finance.forex.news.fragment2.NewsFlashLiveF;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.m141.fragment.CalendarFragment;
import com.fx678.finance.forex.m141.fragment.FinanceEventF;
import com.fx678.finance.forex.m141.fragment.FinanceHolidayF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历主页
 */
public class MainCalendarEventA extends BaseACA {

    // Tab相关声明
    private final String[] tabTitles = new String[]{"7x24", "日历", "大事", "假期"};
    /**
     * Sizes the fragments array; the adapter's page count comes from tabTitles, so both must stay
     * at four.
     */
    private final int tabCount = 4;
    private SlidingTabLayout tabLayout;
    private ViewPager contentViewPager;
    private TabPagerAdapter tabPagerAdapter;
    private Fragment[] fragments;
    DateSetListener dateSetListener;

    /**
     * Column 0–6 of today inside its week, written by updateDayViews and used by message 897 to
     * check today's button.
     */
    int todayIndex;
    /**
     * Five RadioGroups whose tags "0".."4" equal their index here and in weekDays; index 2 holds
     * the week of the chosen date.
     */
    ArrayList<RadioGroup> weekGroups;
    PageListAdapter datePagerAdapter;

    // 日期相关声明
    private Button searchButton;
    private ViewPager dateViewPager;
    private LinearLayout dateLayout;
    private LayoutInflater inflater;

    // 当前选中的Tab
    private int selectedTab = 0;

    // 日历fragment相关信息声明
    private int selectedDayIndex = -1;
    /**
     * Date string from TimeUtil.formatDate; it is passed to fragments 1–3 as the "date" argument
     * and stored in the saved state.
     */
    private String selectedDate = "";
    private Calendar today;
    private SelectItem selectItemReceiver;

    private float screenWidth;
    /**
     * Five lists of seven Calendars each, Sunday through Saturday, rebuilt by putDate.
     */
    private ArrayList<ArrayList<Calendar>> weekDays = new ArrayList<ArrayList<Calendar>>();
    /**
     * Radio button ids in column order, used to turn a checked id back into a column index.
     */
    private int[] dayViewIds = new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7};
    /**
     * Month is zero-based, as in Calendar and DatePickerDialog; these three values also seed the
     * picker.
     */
    private int year, month, day;
    /**
     * Index of the week group that holds the current check; 2 is the middle page.
     */
    int selectedWeek = 2;

    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Stays -1 when the callback comes from clearCheck, which reports id -1.
            int selectedDayViewIndex = -1;
            for (int x = 0; x < 7; x++) {
                if (i == dayViewIds[x]) {
                    selectedDayViewIndex = x;
                    break;
                }
            }
            // The five groups are separate RadioGroups, so checking a day in another week does not
            // uncheck the old one. The old week is therefore cleared by hand. That clearCheck
            // calls back here with -1 for a group whose tag equals selectedWeek, so the recursion
            // stops.
            if (selectedWeek != Integer.parseInt(radioGroup.getTag().toString())) {
                weekGroups.get(selectedWeek).clearCheck();
            }
            if (selectedDayViewIndex != -1) {
                selectedDayIndex = selectedDayViewIndex;
                selectedWeek = Integer.parseInt(radioGroup.getTag().toString());
                // The selection is applied 400 ms later through message 926, which carries the
                // week in arg1 and the column in arg2.
                Message message = handler.obtainMessage();
                // 选中某一天
                message.what = 926;
                message.arg1 = selectedWeek;
                message.arg2 = selectedDayIndex;
                handler.sendMessageDelayed(message, 400);
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so messages run on the UI thread.
     * Codes: 884 opens the picker, 896 applies a date string, 897 checks today's button after
     * setup, and 926 applies a tapped day.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 884:
                    // 显示日期选择框
                    showDatePicker();
                    break;
                case 896:
                    // 获取消息的dateStr
                    String dateStr = (String) message.obj;
                    searchButton.setText(TimeUtil.getMonthPart(dateStr));
                    // Refreshes the week pager after a new date was chosen from the calendar
                    // dialog.
                    datePagerAdapter.notifyDataSetChanged();//以上方式实现从日历上选择了一个新的日期的情况
                    Intent intent = new Intent();
                    intent.setAction("com.fx678.finance.forex.m141.receiver.update_date");
                    intent.putExtra("date", dateStr);
                    sendBroadcast(intent);
                    break;
                case 897:
                    // Checking today's button below fires checkedListener, which leads through 926
                    // and selectDay to another 896.
                    if (dateViewPager != null) {
                        // 这里是初始化的dateViewPager
                        dateViewPager.setCurrentItem(selectedWeek);
                        if (weekGroups != null) {
                            // Five is the number of week groups built in initDatePager.
                            for (int i = 0; i < 5; i++) {
                                if (selectedWeek != i) {
                                    weekGroups.get(i).clearCheck();
                                }
                            }
                            ((RadioButton) weekGroups.get(selectedWeek).getChildAt(todayIndex))
                                    .setChecked(true);
                        }
                    }
                    break;
                case 926:
                    if (weekGroups != null) {
                        selectDay(message.arg1, message.arg2);
                    }
                    break;
            }
        }
    };

    /**
     * Analytics suffixes indexed by page position; only positions 0–3 are reached because there
     * are four pages.
     */
    private String[] eventNames = {
            "LIVE", "STOCK", "CALENDAR_RL",
            "CALENDAR_DS", "CALENDAR_JQ", "CALENDAR_GJ"};

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts the news services again if the shared-preference flag says they are not running;
        // onCreate does the same check.
        if (!NewsLiveUtil.isTtsServerStartSP(this)) {
            NewsLiveUtil.startAllService(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m141main_calendar_event_a2);

        inflater = LayoutInflater.from(this);
        registerSelectReceiver();

        measureScreenWidth();

        // The week pages must exist before initDate, because putDate writes labels into
        // weekGroups.
        initDatePager();

        initDate();

        // initDate already queued message 896, which uses searchButton; its 200 ms delay lets it
        // run after onCreate returns, once this field is set.
        searchButton = (Button) findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Must follow initDate, because the fragments' bundle copies selectedDate. It also needs
        // searchButton, which it hides.
        initFragments();

        if (!NewsLiveUtil.isTtsServerStartSP(this)) {
            NewsLiveUtil.startAllService(this);
        }
        AdvertFacade.showLeftAd(getContext(), "CALENDAR");
        // The notification-bar colour is set only below API 23.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            setNotifyWindowColor(R.color.top_notify);
        }
    }

    private void showDatePicker() {
        Context context = getContext();
        if (context != null) {
            // Opens at the current year/month/day; the picked date comes back through
            // DateSetListener.
            new DatePickerDialog(context, dateSetListener, year, month, day).show();
        }
    }

    /**
     * Builds week i (−2..2) by moving each day to the Sunday of its week plus x days plus 7·i.
     * Example: for a Wednesday, DAY_OF_WEEK is 4, so the offset for i=0, x=0 is 1−4+0 = −3 (the
     * Sunday before), and for i=−2, x=6 it is 1−4+6−14 = −11 (the Saturday two weeks back).
     */
    public void putDate(int year, int month, int day) {
        selectedDate = TimeUtil.formatDate(year, month, day);
        weekDays.clear();
        for (int i = -2; i < 3; i++) {
            ArrayList<Calendar> days = new ArrayList<Calendar>();
            for (int x = 0; x < 7; x++) {
                Calendar calendar = Calendar.getInstance();
                // getInstance keeps the current time of day, so later comparisons use year, month
                // and day fields only.
                calendar.set(year, month, day);
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // add rolls over month and year boundaries, so weeks that straddle them come out
                // right.
                calendar.add(Calendar.DAY_OF_MONTH, calendar.getFirstDayOfWeek() - dayOfWeek + x + (i * 7));
                days.add(calendar);
            }
            weekDays.add(days);
        }
        updateDayViews();
        // Queues a 200 ms message 896 so the month label and listeners pick up the new date.
        sendDateMessage(896, selectedDate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", selectedDate);
    }

    /**
     * Resets to today in the middle week and rebuilds the strip. The 600 ms message 897 then shows
     * the middle page and checks today's button. The SelectItem receiver also calls this method.
     */
    public void initDate() {
        dateSetListener = new DateSetListener();

        today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        selectedWeek = 2;
        putDate(year, month, day);
        handler.sendEmptyMessageDelayed(897, 600);
    }

    private void initDatePager() {
        dateViewPager = (ViewPager) findViewById(R.id.viewpager_date);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        ArrayList<View> views = new ArrayList<View>();
        weekGroups = new ArrayList<RadioGroup>();

        for (int i = -2; i < 3; i++) {
            View view = inflater.inflate(R.layout.m141_fragment_date, null, false);

            RadioGroup markRg = (RadioGroup) view.findViewById(R.id.marklist_rg);
            // The tag i+2 gives "0".."4", which checkedListener parses back into the week index.
            markRg.setTag("" + (i + 2));
            weekGroups.add(markRg);
            views.add(view);
            markRg.setOnCheckedChangeListener(checkedListener);
        }

        datePagerAdapter = new PageListAdapter(views);
        dateViewPager.setAdapter(datePagerAdapter);
    }

    /**
     * Labels each button with a two-digit day (5 becomes "05", 12 stays "12"). Today gets the blue
     * style and sets todayIndex. Other days get the plain background, and columns 0 and 6 (Sunday,
     * Saturday) get the grey text. If today is not in the five weeks, todayIndex keeps its earlier
     * value.
     */
    private void updateDayViews() {
        for (int x = -2; x < 3; x++) {
            RadioGroup markRg = weekGroups.get(x + 2);
            ArrayList<Calendar> days = weekDays.get(x + 2);
            for (int i = 0; i < 7; i ++) {
                int m = days.get(i).get(Calendar.MONTH);
                int d = days.get(i).get(Calendar.DAY_OF_MONTH);
                String str;
                // Year, month and day are compared field by field because the Calendars also carry
                // a time of day.
                if (days.get(i).get(Calendar.YEAR) == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) && d == today.get(Calendar.DAY_OF_MONTH)) {
                    if (d > 9) {
                        str = "" + d;
                    } else {
                        str = "0" + d;
                    }
                    todayIndex = i;
                    ((RadioButton) markRg.getChildAt(i)).setTextColor(getResources().getColorStateList(R.color.m141btn_radio_text_color_blue));
                    ((RadioButton) markRg.getChildAt(i)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.m131column_item_bg2_blue));
                } else {
                    if (d > 9) {
                        str = "" + d;
                    } else {
                        str = "0" + d;
                    }
                    ((RadioButton) markRg.getChildAt(i)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.m131column_item_bg2));
                    if (i == 0 || i == 6) {//周日周六字体颜色加深
                        ((RadioButton) markRg.getChildAt(i)).setTextColor(getResources().getColorStateList(R.color.m141btn_radio_text_color_grey));
                    } else {
                        ((RadioButton) markRg.getChildAt(i)).setTextColor(getResources().getColorStateList(R.color.m141btn_radio_text_color));
                    }
                }
                ((RadioButton) markRg.getChildAt(i)).setText(str);
            }
        }
    }

    /**
     * Copies the tapped day into year/month/day so the picker reopens there, then sends 896. The
     * week strip itself is not rebuilt.
     */
    private void selectDay(int weekPosition, int dayPosition) {
        if (dayPosition >= 0) {
            Calendar calendar = weekDays.get(weekPosition).get(dayPosition);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            selectedDate = TimeUtil.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            sendDateMessage(896, selectedDate);
        }
    }

    @SuppressWarnings("deprecation")
    private void measureScreenWidth() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    private void sendDateMessage(int what, String str) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = str;
        // Every date message waits 200 ms, so it is handled after the current callback finishes.
        handler.sendMessageDelayed(message, 200);
    }

    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("date", selectedDate);
        contentViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Fragments 1–3 share one bundle carrying the date; the live-news fragment gets no
        // arguments.
        fragments = new Fragment[tabCount];
        fragments[0] = new NewsFlashLiveF();
        fragments[1] = new CalendarFragment();
        fragments[1].setArguments(bundle);
        fragments[2] = new FinanceEventF();
        fragments[2].setArguments(bundle);
        fragments[3] = new FinanceHolidayF();
        fragments[3].setArguments(bundle);

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        contentViewPager.setAdapter(tabPagerAdapter);
        // A limit of 3 keeps all four pages alive beside the visible one.
        contentViewPager.setOffscreenPageLimit(3); // 设置预加载page的个数
        setupTabs();
        //添加page转换监听-start
        contentViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // 页面切换时的缩放动画
                float scale = Math.abs(Math.abs(position) - 1);
                view.setScaleX(scale / 5 + 0.8f);
                view.setScaleY(scale / 5 + 0.8f);
            }
        });
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                MobclickAgent.onEvent(getContext(), "M_" + eventNames[arg0]);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        //添加page转换监听-end
        contentViewPager.setCurrentItem(0);//默认当前页
        // Tab 0 is shown first, so the date controls start hidden, matching the rule in setupTabs.
        searchButton.setVisibility(View.GONE);
        dateLayout.setVisibility(View.INVISIBLE);
    }

    private void setupTabs() {
        // The title offset is one third of the screen width.
        tabLayout.setTitleOffset(ScreenUtil.getScreenWidth(this.getContext()) / 3);
        tabLayout.setViewPager(contentViewPager);
        tabLayout.setTextSize(16);//日历界面的tab标题的字号是16
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                selectedTab = arg0;
                // Date controls are only used by the date-based tabs. INVISIBLE keeps the strip's
                // space in the layout, while GONE removes the button.
                if (selectedTab == 0) {
                    searchButton.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.INVISIBLE);
                } else {
                    searchButton.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When hosted inside a parent activity, back switches MainA to tab 1 instead of finishing
        // this screen.
        if (getParent() != null) {
            MainA.changeToTab1();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate.
        if (selectItemReceiver != null) unregisterReceiver(selectItemReceiver);
        super.onDestroy();
    }

    private void registerSelectReceiver() {
        selectItemReceiver = new SelectItem();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.fx678.finance.forex.m141.receiver.select");
        registerReceiver(selectItemReceiver, intentFilter);
    }

    /**
     * On the select broadcast, resets to today and queues 896 a second time; initDate has already
     * queued one.
     */
    public class SelectItem extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.fx678.finance.forex.m141.receiver.select".equals(action)) {
                initDate();
                sendDateMessage(896, selectedDate);
            }
        }
    }

    /**
     * Serves the five pre-inflated week views: instantiateItem attaches the view at a position,
     * and destroyItem detaches that same view again.
     */
    class PageListAdapter extends PagerAdapter {

        private List<View> views;

        public PageListAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    /**
     * Returns the four pre-built fragments. POSITION_NONE makes every data change treat the pages
     * as changed.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {//屏幕外的fragment销毁

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the weeks around the picked date and clears every check. It then checks the picked
     * day, which always lies in week 2 because the weeks were built around it. That check fires
     * checkedListener, then 926 and selectDay, so 896 follows a second time after putDate's.
     */
    class DateSetListener implements DatePickerDialog.OnDateSetListener {//日期选择对话框的回调

        @Override
        public void onDateSet(DatePicker datePicker, int y, int m, int d) {

            year = y;
            month = m;
            day = d;
            putDate(year, month, day);
            for (int x = 0; x < 5; x++) {
                weekGroups.get(x).clearCheck();
            }
            for (int x = 0; x < 5; x++) {
                ArrayList<Calendar> list = weekDays.get(x);
                for (int i = 0; i < 7; i++) {
                    if (y == list.get(i).get(Calendar.YEAR) && m == list.get(i).get(Calendar.MONTH) && d == list.get(i).get(Calendar.DAY_OF_MONTH)) {
                        // The date occurs once in the 35 days, so after this cell is found the
                        // remaining weeks find no match.
                        selectedDayIndex = -1;
                        ((RadioButton) weekGroups.get(x).getChildAt(i)).setChecked(true);
                        break;
                    }
                }
            }
            // checkedListener has already set selectedWeek to 2 for the picked day; this keeps it
            // so, and the pager shows the middle page.
            selectedWeek = 2;
            dateViewPager.setCurrentItem(selectedWeek);
        }
    }
}
