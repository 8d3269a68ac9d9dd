/*
 * A horizontally scrolling strip of tab titles bound to a ViewPager. setViewPager or refreshTabs
 * rebuilds one tab view per adapter page inside a TabStripLayout and installs an internal listener
 * on the pager. That listener passes scroll positions to the strip for its indicator, scrolls this
 * view so the current tab sits titleOffset from the left edge, and forwards each event to any
 * listener set through setOnPageChangeListener. Text size and padding reach tab views only when
 * the tabs are built, and the strip reports indicator width changes back through
 * onIndicatorWidthChanged, which recomputes titleOffset.
 */
package com.fx678.finance.forex.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fx678.finance.forex.R;

/**
 * 带有滚动动画的Tab
 */
public class SlidingTabLayout extends HorizontalScrollView implements TabStripLayout.IndicatorWidthListener {
    /**
     * Used when no positive text size was set; createTabView applies it in sp.
     */
    private static int defaultTextSize = 16;
    private final TabStripLayout tabStrip;
    /**
     * Space kept left of the selected tab when scrolling to it: 80dp in pixels at first, then the
     * base minus half the indicator width once the strip reports one.
     */
    private int titleOffset;
    private int textSize = -1;
    private int avgWidthCount = 6; //个数少于该值时平均分配宽度
    /**
     * -1 means unset; buildTabs then uses 10dp horizontally and 8dp vertically.
     */
    private int textHorizontalPadding = -1;
    private int textVerticalPadding = -1;
    /**
     * Pixel padding computed from the dp values in buildTabs and applied by createTabView.
     */
    private int horizontalPadding;
    private int verticalPadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * When nonzero, each tab is inflated from this layout and its text view is found by
     * tabViewTextId; 0 means a plain TextView from createTabView.
     */
    private int tabViewLayoutRes = 0;
    private int tabViewTextId = 0;
    /**
     * Last page offset fraction seen by onPageScrolled.
     */
    private float scrollOffset = -1;
    private PageChangeListener internalListener;
    /**
     * This starts at the initial titleOffset and is replaced by setTitleOffset. computeTabWidth and onIndicatorWidthChanged
     * read only this base.
     */
    private int titleOffsetBase;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true); //内容并不能撑满整个控件 true填满屏幕

        // Example: at density 2.0 this is 160px.
        titleOffset = (int) (80 * getResources().getDisplayMetrics().density);
        titleOffsetBase = titleOffset;
        //初始化实现带动画和下划线
        tabStrip = new TabStripLayout(context);
        // The strip calls back onIndicatorWidthChanged, which recomputes titleOffset from the
        // base.
        tabStrip.setIndicatorWidthListener(this);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 获取标题偏差
    public int getTitleOffset() {
        return titleOffset;
    }

    // 设置标题偏差
    public void setTitleOffset(int titleOffset) {
        // The base is reset too, so a later indicator width change is subtracted from this new
        // value instead of from 80dp.
        this.titleOffset = titleOffset;
        this.titleOffsetBase = titleOffset;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    //字体设定值
    public void setTextSize(int textSize) {
        // Also passed to the strip; existing tab views keep their old size until refreshTabs
        // builds them again.
        this.textSize = textSize;
        this.tabStrip.setTextSize3(textSize);
    }

    //个数少于该值时平均分配宽度
    public void setAvgWidthCount(int avgWidthCount) {
        this.avgWidthCount = avgWidthCount;
    }

    //文字水平内边距 单位是 dp
    public void setTextViewHorizontalPadding(int horizontalPadding) {
        // Read as dp and converted in buildTabs, so it reaches tabs only when set before
        // setViewPager or refreshTabs.
        this.textHorizontalPadding = horizontalPadding;
    }

    public void setTextViewVeriticalPadding(int verticalPadding) {
        this.textVerticalPadding = verticalPadding;
    }

    /**
     * Builds the tabs at once, so text size and padding set after this call reach tabs only on the
     * next refreshTabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        refreshTabs();
    }

    public void setSelectedDrawable(Bitmap bitmap) {
        tabStrip.setIndicatorImage(bitmap);
    }

    public void setIndicatorEnabled(boolean enabled) {
        tabStrip.setIndicatorEnabled(enabled);
    }

    public void setThemeMode(boolean darkMode) {
        tabStrip.setDarkTheme(darkMode);
    }

    public void setTitleColor(int titleColor) {
        tabStrip.setSelectedTextColor(titleColor);
    }

    public void setLineColor(int color) {
        tabStrip.setIndicatorColor(color);
    }

    public void refreshTabs() {
        // All old tab views are dropped first; with no pager the strip stays empty.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            if (internalListener == null) {
                internalListener = new PageChangeListener();
            }
            // Replaces any listener the pager had; outside listeners go through
            // setOnPageChangeListener and are forwarded from the internal one.
            viewPager.setOnPageChangeListener(internalListener);
            buildTabs();
        }
    }

    public void setCurrentItem(int position) {
        // Negative positions are ignored; viewPager must already be set.
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);

        textView.setTag("tvintab");
        textView.setGravity(Gravity.CENTER);
        tabStrip.setTextSize3(textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(R.color.m000color2017));
        TypedValue areaTv = new TypedValue();
        // The theme's selectableItemBackground gives each tab the platform's touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, areaTv, true);
        textView.setBackgroundResource(areaTv.resourceId);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return textView;
    }

    //构建textview
    private void buildTabs() {
        // Defaults fill only unset values, so a size or padding set earlier survives each rebuild.
        if (textSize <= 0) {
            textSize = defaultTextSize;
        }
        if (textHorizontalPadding < 0) {
            textHorizontalPadding = 10;
        }
        if (textVerticalPadding < 0) {
            textVerticalPadding = 8;
        }

        float scale = getResources().getDisplayMetrics().density;

        //把dp转换为px
        horizontalPadding = (int) ((float) textHorizontalPadding * scale);
        verticalPadding = (int) ((float) textVerticalPadding * scale);

        PagerAdapter adapter = viewPager.getAdapter();
        View.OnClickListener tabClickListener = new TabClickListener();

        tabStrip.setGravity(Gravity.CENTER_VERTICAL);

        //个数少于avgWidthCount时平均分配宽度
        boolean flag = (adapter.getCount() < avgWidthCount);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTextView = null;

            if (tabViewLayoutRes != 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                tabView = inflater.inflate(tabViewLayoutRes, tabStrip, false);
                tabTextView = (TextView) tabView.findViewById(tabViewTextId);
            } else {
                tabTextView = createTabView(getContext());
                tabView = tabTextView;
            }

            //除第一个外，子控件文字全部变成大写
            if (i == 0) {
                tabTextView.setText(adapter.getPageTitle(i));
            } else {
                tabTextView.setAllCaps(true);
                tabTextView.setText(adapter.getPageTitle(i));
            }

            // One shared listener maps the clicked view back to its index.
            tabView.setOnClickListener(tabClickListener);

            //个数较少时，计算平均宽度
            if (flag) {
                // With the default of 6, fewer than 6 pages get a fixed width each from
                // computeTabWidth, except titles longer than 3 characters, which wrap their
                // content.
                String title = adapter.getPageTitle(i).toString();
                if (title.length() > 3) { //标题较长时自适应宽度
                    tabStrip.addView(tabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    tabStrip.addView(tabView,
                            computeTabWidth(adapter.getCount()),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            } else {
                tabStrip.addView(tabView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll to the pager's current page on attach, before any page scroll event
        // arrives.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(),
                    0); //滚动到viewpager当前选中的位置
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) { //判断是子控件范围，才能执行。
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset; //子控件起始位置 + 滚动位移
            // The first tab at rest scrolls to its own left edge; any later position is shifted
            // left by titleOffset, e.g. a tab at 500px with titleOffset 160 scrolls to 340.
            if (tabIndex > 0 || positionOffset > 0) {
                //减去标题偏差，让选中tab左侧留出空间
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last pager scroll state; onPageSelected moves the strip itself only when the pager is
         * idle, because during a drag or settle onPageScrolled already does it.
         */
        private int lastScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            //通知TabStripLayout 位置
            tabStrip.onPageScrolled(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            //当前tab内的偏移像素
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            scrollOffset = positionOffset;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            lastScrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) { //如果页面静止
                tabStrip.onPageScrolled(position, 0.0F);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view is found by identity among the strip's children, and its index
            // becomes the pager's page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Example: base 160 and a 60px indicator give titleOffset 130; the base stays 160, so repeated
     * calls do not keep shrinking the offset.
     */
    @Override
    public void onIndicatorWidthChanged(int indicatorWidth) {
        //根据下划线宽度重置标题偏差
        titleOffset = this.titleOffsetBase - indicatorWidth / 2;
    }

    private int computeTabWidth(int tabCount) {
        // Splits twice the base offset among the tabs with integer division, e.g. 320 / 3 = 106px
        // per tab.
        return this.titleOffsetBase * 2 / tabCount;
    }
}
