/*
 * Adds swipe-to-reveal menus to list rows. setAdapter wraps the caller's adapter in MenuAdapter,
 * which puts each row view into a RowLayout with a menu strip behind it, built from the creator's
 * items. Touch handling follows one row at a time. onDown records the start point and closes any
 * other open row. startSwipe takes over once a move is mostly horizontal and beyond the touch
 * slop. Later moves slide the content, and on release the row snaps open or shut. At most one row,
 * openRow, is left open.
 */
package com.fx678.finance.forex.m000.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows swipe left to open the menu items the creator gives them; a tap on an item
 * is reported with the row position and the item index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return false to close the row's menu afterwards
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe.
     */
    private int touchSlop;
    private float downX, downY;
    /**
     * Set from the moment startSwipe accepts a move until the up or cancel event. While it is set,
     * onTouchEvent handles every event itself.
     */
    private boolean swiping;
    /**
     * touchedRow is the row under the latest down event, or null. openRow is the row left fully
     * open, or null.
     */
    private RowLayout touchedRow, openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The creator is read only when a new RowLayout is built. It therefore needs to be set
        // before rows are first shown, because recycled rows keep the menu they were built with.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well because a child that consumes it may keep it from
        // reaching onTouchEvent. Returning true on a qualifying move takes the gesture away from
        // that child.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                onDown(ev);
            }
            // Until a swipe starts, events go to ListView so that scrolling and clicks still work.
            // The first move that qualifies falls through to the handling below.
            if (ev.getAction() != MotionEvent.ACTION_MOVE || !startSwipe(ev)) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.setOffset(ev.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a 200 px menu, releasing at offset -120 gives 120 > 100, so the
                // row snaps to -200 and becomes openRow. Releasing at -80 snaps it back to 0.
                boolean open = -touchedRow.offset > touchedRow.menuView.getWidth() / 2;
                touchedRow.setOffset(open ? -touchedRow.menuView.getWidth() : 0);
                openRow = open ? touchedRow : null;
                swiping = false;
                break;
        }
        return true;
    }

    /**
     * Notes the touched row; a touch elsewhere closes the open row.
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index. For example, position 12 with first visible 10 is child 2. A
        // child that is not a RowLayout gives null.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof RowLayout ? (RowLayout) child : null;
        if (openRow != null && openRow != touchedRow) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    /**
     * A mostly horizontal move on a row starts sliding it; the list's own touch handling is cancelled.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (touchedRow == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        swiping = true;
        // downX is rebased so the row does not jump. An open row at -200 with the finger at 290
        // gets downX 490, so the next move at 290 still yields -200.
        downX = ev.getX() - touchedRow.offset;
        // A copied ACTION_CANCEL sent to ListView ends its pending press, long press and scroll
        // for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * A row: the adapter's view on top of its menu, which shows as the row slides left.
     */
    private class RowLayout extends FrameLayout {
        View contentView;
        LinearLayout menuView;
        SwipeMenu menu;
        int position;
        float offset;

        RowLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            this.contentView = contentView;
            this.menu = menu;
            menuView = new LinearLayout(context);
            // Each item becomes an ImageView with the item's background, a centred icon and its
            // fixed pixel width, added in list order.
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackgroundDrawable(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read when the tap happens, so a recycled row reports the
                        // position it shows now. A null listener or a false return closes the row.
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, RowLayout.this.menu, index)) {
                            setOffset(0);
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The menu strip is added first and anchored to the end. The content added after it is
            // drawn on top and hides the strip until it is translated left.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            addView(contentView);
        }

        void setContentView(View view) {
            // The adapter may reuse the given content view. It is swapped only when a different
            // view comes back.
            if (view != contentView) {
                removeView(contentView);
                contentView = view;
                addView(contentView);
            }
        }

        void setOffset(float x) {
            // The offset is clamped to the range from minus the menu width to 0. With a 200 px
            // menu, -350 becomes -200 and 40 becomes 0.
            offset = Math.max(-menuView.getWidth(), Math.min(0, x));
            contentView.setTranslationX(offset);
        }
    }

    /**
     * Wraps each row of the given adapter in a RowLayout.
     */
    private class MenuAdapter implements ListAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                row.setContentView(adapter.getView(position, row.contentView, parent));
                // A recycled row is reset to closed, so a row scrolled away while open does not
                // show its menu at its new position.
                row.setOffset(0);
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new RowLayout(getContext(), adapter.getView(position, null, parent), menu);
            }
            // Updated on every bind, because the menu click listener reads it.
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
