/*
 * Lays out tab views side by side and, on each draw, restyles the TextView tagged "tvintab" inside
 * every child and paints an underline under the selected child. onPageScrolled stores the page
 * index and fractional offset reported while paging, then invalidates. onDraw reads that state,
 * moves the underline's edges between the current and next child in proportion to the offset, and
 * reports the underline's width to the IndicatorWidthListener. Color and size setters only change
 * fields that the next draw reads, except that the underline's Paint takes its color only in the
 * constructor and in setDarkTheme.
 */
package com.fx678.finance.forex.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabStripLayout extends LinearLayout {
    /**
     * Converted to pixels in the constructor: 8 dp at density 2.0 gives 16 px.
     */
    private static final int TAB_VIEW_PADDING_DIPS = 8;
    private final Paint indicatorPaint;
    /**
     * Thickness of the underline in pixels, lineWidth dp times density; at density 3.0 that is 6
     * px.
     */
    private final int indicatorHeight;
    private final int tabBackgroundColor = 0xFFFFFFFF;
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from the selected tab to the next one, as last reported by
     * onPageScrolled.
     */
    private float indicatorOffset;
    private int previousPosition = 0;
    private int tabPadding = 20;
    private boolean indicatorEnabled;
    private Bitmap indicatorImage;
    private int textBaselineOffset = 16;
    private int textSize = 17;
    private int selectedTextColor = 0xff333333;
    private int normalTextColor = 0xffaaaaaa;
    private int indicatorColor = 0xff1479d7;
    private final int dividerWidth = 2;
    private final int lineWidth = 2;
    private final int tabTextColor = 0xff333333;
    private final int selectedTabTextColor = 0xffffffff;
    private final int tabTextColorDim = 0xffaaaaaa;
    private final int indicatorColorDim = 0xff989fb7;
    private final int indicatorColorDefault = 0xff1479d7;
    private IndicatorWidthListener widthListener;

    public interface IndicatorWidthListener {
        void onIndicatorWidthChanged(int width);
    }

    TabStripLayout(Context context) {
        this(context, null);
    }


    TabStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw when it has no background; clearing this flag makes onDraw
        // run, so the underline and the text styling happen.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

        tabPadding = (int) (TAB_VIEW_PADDING_DIPS * density);

        indicatorHeight = (int) (lineWidth * density);

        indicatorPaint = new Paint();
        // Set here from the default color. Later only setDarkTheme updates the paint, so
        // setIndicatorColor alone changes just the value that getIndicatorColor returns.
        indicatorPaint.setColor(getIndicatorColor());
    }


    public void setTextSize3(int textSize) {
        // Tracks the size plus two, so a size of 17 gives 19.
        textBaselineOffset = (int) (textSize + 2);
        this.textSize = textSize;
    }

    private void refresh() {

    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        refresh();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setDarkTheme(boolean isDark) {
        if (isDark) {
            selectedTextColor = 0xFFFFFFFF;
            normalTextColor = 0xff989fb7;
            indicatorColor = 0xFFFFFFFF;
        } else {
            selectedTextColor = 0xff333333;
            normalTextColor = 0xffaaaaaa;
            indicatorColor = 0xff1479d7;
        }
        refresh();
        indicatorPaint.setColor(indicatorColor);
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }


    public void setIndicatorEnabled(boolean indicatorEnabled) {
        this.indicatorEnabled = indicatorEnabled;
    }

    public void setIndicatorImage(Bitmap indicatorImage) {
        this.indicatorImage = indicatorImage;
    }

    // Updates the selected tab and its scroll offset, then redraws
    void onPageScrolled(int position, float positionOffset) {
        // previousPosition is overwritten only when the page index changes, so repeated callbacks
        // for one page keep the page before it.
        if (this.selectedPosition != position) {
            this.previousPosition = this.selectedPosition;
            this.selectedPosition = position;
        }

        this.indicatorOffset = positionOffset;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int childCount = getChildCount();
        TextView textView;

        if (childCount > 0) {
            // Every child must contain a TextView tagged "tvintab". All of them are reset to the
            // normal color and size before the selected one is recolored below.
            for (int i = 0; i < childCount; i++) {
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextColor(getNormalTextColor());
                ((TextView) getChildAt(i).findViewWithTag("tvintab")).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            // selectedPosition must be a valid child index here, or getChildAt returns null.
            View selectedTitle = getChildAt(selectedPosition);
            textView = ((TextView) selectedTitle.findViewWithTag("tvintab"));
            textView.setTextColor(getSelectedTextColor());

            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            int color1 = getSelectedTextColor();
            int color2 = getSelectedTextColor();

            // The underline slides only while an offset is pending and a next tab exists; on the
            // last tab it stays under that tab.
            if (indicatorOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                if (color1 != color2) {
                    color1 = blendColors(color2, color1, indicatorOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear blend of both edges. Left 0 and next left 100 at offset 0.25 give 25;
                // right 100 and next right 220 give 75 + 55 = 130, so a width of 105 is reported.
                left = (int) (left * (1.0f - indicatorOffset)) + (int) (indicatorOffset * nextTitle.getLeft());
                right = (int) (right * (1.0f - indicatorOffset)) + (int) (nextTitle.getRight() * indicatorOffset);
                // widthListener must be set before any partial scroll is drawn, because it is
                // called here without a null check.
                widthListener.onIndicatorWidthChanged(right - left);
            }

            final int height = getHeight();
            // Drawn along the bottom edge, indicatorHeight pixels tall.
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
    }

    /**
     * Weights color1 by ratio and color2 by the remainder, per channel; reds of 200 and 100 at
     * ratio 0.25 give 50 + 75 = 125. Alpha is dropped, so the result is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setIndicatorWidthListener(IndicatorWidthListener widthListener) {
        this.widthListener = widthListener;
    }
}
