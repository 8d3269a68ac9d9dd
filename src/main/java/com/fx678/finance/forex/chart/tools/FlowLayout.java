/*
 * Places child views in rows from left to right, starting a new row when the next child plus its
 * left and right margins would pass the available width. onMeasure runs this wrap to size the
 * layout from its widest row and the sum of its row heights. onLayout repeats the same split
 * against the real width, fills the shared rows and rowHeights lists, and then places each child
 * inside its margins.
 */
package com.fx678.finance.forex.chart.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	/**
	 * Filled by each onLayout pass and kept index-aligned: rowHeights.get(i) is the tallest
	 * margin-inclusive child height in rows.get(i).
	 */
	private List<List<View>> rows = new ArrayList<List<View>>();
	private List<Integer> rowHeights = new ArrayList<Integer>();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gives XML-inflated children MarginLayoutParams, so the casts in onMeasure and onLayout
	 * succeed and margins come from the layout attributes.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * 测量每行摆放的View情况
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;
		
		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		//计算每个View的宽高
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// The margin-inclusive sizes drive the wrap test and the totals.
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			//每个view占用的宽度和高度，确定该换行
			if (lineWidth + childWidth > sizeWidth) {
				// The child wraps: the current row is closed into the totals and a new row holds
				// only this child. For a 300px width and children 120, 120 and 120 wide and 40, 50
				// and 30 tall, the third child wraps, which gives a width of 240 and, after the
				// last row, a height of 80.
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineHeight = childHeight;
				lineWidth = childWidth;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);

			}
			// No wrap ever closes the last row, so it is added here; with no children both totals
			// stay 0.
			if (i == cCount - 1) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
			}

		}

		setMeasuredDimension(
				(modeWidth != MeasureSpec.EXACTLY ) ? width : sizeWidth,
				(modeHeight != MeasureSpec.EXACTLY) ? height : sizeHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// These are fields, so each pass empties them to keep rows from earlier layouts out.
		rows.clear();
		rowHeights.clear();
		int width = getWidth();
		List<View> lineViews = new ArrayList<View>(); // 该行的view
		int lineWidth = 0;
		int lineHeight = 0;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			if (lineWidth + lp.leftMargin + lp.rightMargin + childWidth > width) {
				//每行的高度和行的view
				rowHeights.add(lineHeight);
				rows.add(lineViews);
				lineHeight = 0;
				lineWidth = 0;//另起一行
				lineViews = new ArrayList<View>();
			}
			lineWidth += lp.leftMargin + lp.rightMargin + childWidth;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}
		//处理最后一行
		rowHeights.add(lineHeight);
		rows.add(lineViews);
		int left = 0;
		int top = 0;
		int rcount = rows.size();
		// 得到总行数
		for (int i = 0; i < rcount; i++) {
			lineViews = rows.get(i);
			lineHeight = rowHeights.get(i);
			// 遍历当前行所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// GONE children are skipped here but were still counted in the row split, so their
				// measured width still takes space in a row.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// 计算childView的left,top,right,bottom
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);
				
				//确定下一个子view的开始位置
				left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			}
			//确定下一行的开始位置
			left = 0;
			top += lineHeight;
		}

	}

}
