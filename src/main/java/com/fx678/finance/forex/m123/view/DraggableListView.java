/*
 * ListView whose rows can be dragged to a new place, pinned to the top or deleted by touching
 * icons inside each row, reporting these gestures through DropListener. onInterceptTouchEvent
 * looks at each ACTION_DOWN, finds which icon in the touched row was hit, and for pin or drag
 * takes a bitmap of the row and floats it in a separate WindowManager window. While that floating
 * view exists, onTouchEvent owns the gesture: it moves the view, works out the drop position,
 * collapses the dragged row and scrolls near the edges; on lift or cancel it removes the view,
 * reports the move and restores row heights. The view only changes its rows visually; the listener
 * must change the adapter data.
 */
package com.fx678.finance.forex.m123.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

public class DraggableListView extends ListView {

    /**
     * Slack around the starting touch, used to keep auto-scroll from starting right at the drag
     * start.
     */
    private final int touchSlop;
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * Adapter position where the dragged row would land, as later passed to onItemMoved.
     */
    private int dropPosition;
    private int originalPosition;
    /**
     * Distance from the dragged row's top to the touch point; keeps the floating row at the same
     * spot under the finger.
     */
    private int touchOffsetInItem;
    /**
     * Screen y minus list y at the touch, used to turn list coordinates into the window
     * coordinates the floating view needs.
     */
    private int rawTouchOffset;
    /**
     * Starting values only; both are replaced by the touched row's height on each ACTION_DOWN over
     * a row.
     */
    private int halfItemHeight = 56;
    private int itemHeight = 112;

    private int listHeight;
    /**
     * Finger y, in list coordinates, above or below which auto-scroll runs.
     */
    private int topScrollBound;
    private int bottomScrollBound;
    /**
     * Shared scratch rectangle, reused by the icon hit tests and pointToChildPosition instead of
     * allocating per event.
     */
    private Rect hitRect = new Rect();
    private Bitmap dragBitmap;
    private DraggableListView.DropListener dropListener;

    private int normalBackgroundColor = 0xffffffff;
    private int nightBackgroundColor = 0xff1b1c21;

    private int spareOffsetA = 224; // 2 * itemHeight
    private int spareOffsetB = 336; // 3 * itemHeight
    /**
     * Mode flags set on ACTION_DOWN and cleared when the drop is reported.
     */
    public boolean pinnedToTop = false;
    public boolean dragging = false;
    private boolean come4Price = false;

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only takes over while onInterceptTouchEvent has put up a floating row; otherwise normal
        // list handling applies.
        if (dropListener != null && dragView != null) {
            int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Rect r = hitRect;
                    dragView.getDrawingRect(r);
                    // Removing the floating row also sets dragView to null, so later events fall
                    // through to the ListView.
                    removeDragView();
                    // An out-of-range drop position reports nothing, but row layout is still
                    // restored below.
                    if (dropListener != null && dropPosition >= 0 && dropPosition < getCount()) {
                        if (dragging) {
                            dragging = false;
                            dropListener.onItemMoved(originalPosition, dropPosition);
                        }
                        if (pinnedToTop) {
                            pinnedToTop = false;
                            // A pin is reported as a move from the original position to 0.
                            dropListener.onItemMoved(originalPosition, 0);
                        }
                    }
                    resetItemLayout(false);
                    break;

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A pinned row shows the floating view but never follows the finger or
                    // scrolls.
                    if (dragging && !pinnedToTop) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        moveDragView(x, y);

                        int newDropPosition = calculateDropPosition(y);
                        if (newDropPosition >= 0) {
                            // Rows are only relaid out when the target changes, or on ACTION_DOWN,
                            // not on every move.
                            if (action == MotionEvent.ACTION_DOWN || newDropPosition != dropPosition) {
                                dropPosition = newDropPosition;
                                hideDraggedItem();
                            }

                            updateScrollBounds(y);
                            int distanceToScroll = 0;

                            // Two scroll speeds per edge: with listHeight 900 and
                            // bottomScrollBound 600, y 800 is past (900+600)/2=750 and scrolls 16
                            // px while y 700 scrolls 4 px; with topScrollBound 300, y 100 is under
                            // 150 and scrolls -16 while y 200 scrolls -4.
                            if (y > bottomScrollBound) {
                                if (y > (listHeight + bottomScrollBound) / 2) {
                                    distanceToScroll = 16;
                                } else {
                                    distanceToScroll = 4;
                                }
                            } else if (y < topScrollBound) {
                                if (y < topScrollBound / 2) {
                                    distanceToScroll = -16;
                                } else {
                                    distanceToScroll = -4;
                                }
                            }

                            if (distanceToScroll != 0) {
                                int currentTopPosition = 0;
                                // Takes the row at the vertical middle, or a point one divider
                                // plus 64 px lower when the middle falls between rows, and sets it
                                // distanceToScroll px above its current top; positive values move
                                // the content up.
                                int pos = pointToPosition(0, (listHeight / 2));
                                if (pos == INVALID_POSITION) {
                                    pos = pointToPosition(0, (listHeight / 2) + getDividerHeight() + 64);
                                }
                                View v = getChildAt(pos - getFirstVisiblePosition());
                                // If no row is found at either point, this event does not scroll.
                                if (v != null) {
                                    currentTopPosition = v.getTop();
                                    setSelectionFromTop(pos, currentTopPosition - distanceToScroll);
                                }
                            }
                        }
                    }
                    break;
            }
            // Consumes every event while the floating row is up so the ListView does not scroll by
            // itself.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dropListener != null) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Touches outside any row leave all drag state unchanged.
                    int itemNum = pointToPosition(x, y);
                    if (itemNum == INVALID_POSITION) {
                        break;
                    }

                    ViewGroup item = (ViewGroup) getChildAt(itemNum - getFirstVisiblePosition());

                    // The touched row's height is later applied to every row when layout is
                    // restored, so rows are assumed to share one height.
                    itemHeight = item.getHeight();
                    halfItemHeight = item.getHeight() / 2;

                    touchOffsetInItem = y - item.getTop();
                    rawTouchOffset = (int) event.getRawY() - y;

                    // delete item
                    View dragModeImg = item.findViewById(R.id.img_edit_delete);
                    // Only the x range of each icon is checked, so any touch inside that column of
                    // the row counts; the icon edges are relative to the icon's parent view.
                    Rect bounds = hitRect;
                    bounds.left = dragModeImg.getLeft();
                    bounds.right = dragModeImg.getRight();
                    bounds.top = dragModeImg.getTop();
                    bounds.bottom = dragModeImg.getBottom();

                    // Delete is tested first, then pin, then drag; the first hit wins, and
                    // returning false leaves the event unintercepted.
                    if (bounds.left < x && x < bounds.right) {
                        dropListener.onDeleteRequested(itemNum);
                        return false;
                    }

                    // pin item to top
                    dragModeImg = item.findViewById(R.id.img_edit_top);
                    bounds = hitRect;
                    bounds.left = dragModeImg.getLeft();
                    bounds.right = dragModeImg.getRight();
                    bounds.top = dragModeImg.getTop();
                    bounds.bottom = dragModeImg.getBottom();

                    if (bounds.left < x && x < bounds.right) {
                        // The listener hears of the pin at once, but the move itself is reported
                        // on lift.
                        dropListener.onPinToTop(itemNum);

                        item.setDrawingCacheEnabled(true);
                        item.buildDrawingCache(true);
                        pinnedToTop = true;
                        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                        showDragView(bitmap, y);

                        dropPosition = itemNum;
                        originalPosition = dropPosition;
                        listHeight = getHeight();

                        item.setDrawingCacheEnabled(false);
                        return false;
                    }

                    // drag mode
                    dragModeImg = item.findViewById(R.id.img_edit_drag);
                    bounds = hitRect;
                    bounds.left = dragModeImg.getLeft();
                    bounds.right = dragModeImg.getRight();
                    bounds.top = dragModeImg.getTop();
                    bounds.bottom = dragModeImg.getBottom();

                    if (bounds.left < x && x < bounds.right) {
                        item.setDrawingCacheEnabled(true);
                        item.buildDrawingCache(true);
                        dragging = true;
                        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                        showDragView(bitmap, y);

                        dropPosition = itemNum;
                        originalPosition = dropPosition;
                        listHeight = getHeight();
                        // Keeps auto-scroll from firing at the start: with listHeight 900, y 100
                        // and touchSlop 16, topScrollBound is min(84, 300) = 84, so scrolling up
                        // needs the finger above 84 until updateScrollBounds restores 300.
                        topScrollBound = Math.min(y - touchSlop, listHeight / 3);
                        bottomScrollBound = Math.max(y + touchSlop, listHeight * 2 / 3);

                        item.setDrawingCacheEnabled(false);
                        return false;
                    }
                    // A touch that misses all three icons clears the floating row reference so
                    // onTouchEvent hands events to the ListView.
                    dragView = null;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private void showDragView(Bitmap bitmap, int y) {
        // Clears any earlier floating row first, so this view adds at most one to the window.
        removeDragView();

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = 0;
        // Screen y of the touched row's top: list y minus the offset inside the row, plus the
        // list's screen offset.
        dragLayoutParams.y = y - touchOffsetInItem + rawTouchOffset;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable and not focusable, so touches keep reaching the list underneath.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView dragView = new ImageView(getContext());
        // The night background is used only when setCome4Price(true) was called and dark mode is
        // on.
        if (come4Price && SettingsPrefs.isDarkMode(getContext())) {
            dragView.setBackgroundColor(nightBackgroundColor);
        } else {
            dragView.setBackgroundColor(normalBackgroundColor);
        }
        dragView.setImageBitmap(bitmap);
        // Kept so removeDragView can recycle it.
        dragBitmap = bitmap;

        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(dragView, dragLayoutParams);
        this.dragView = dragView;
    }

    public void setCome4Price(boolean come4Price) {
        this.come4Price = come4Price;
    }

    private void removeDragView() {
        // View and bitmap are checked separately, so calling this with nothing shown does nothing.
        if (dragView != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    private void moveDragView(int x, int y) {
        // Only y follows the finger; x is ignored, so the row slides vertically.
        dragLayoutParams.alpha = 1.0f;
        dragLayoutParams.y = y - touchOffsetInItem + rawTouchOffset;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }

    private int calculateDropPosition(int y) {
        int newDropPosition;

        // Tests a point half a row above the floating row's top. With 100 px rows from the top,
        // original position 2 and touch offset 40: finger at 240 tests 150, row 1, which is at or
        // before 2 so becomes 2 (no move); finger at 340 tests 250, row 2, giving 3; finger at 140
        // tests 50, row 0, giving 1.
        y = y - touchOffsetInItem - halfItemHeight;
        newDropPosition = pointToChildPosition(0, y);
        if (newDropPosition >= 0) {
            if (newDropPosition <= originalPosition) {
                newDropPosition++;
            }
        } else if (y < 0) {
            newDropPosition = 0;
        }
        return newDropPosition;
    }

    /**
     * Once the finger reaches the middle third, the narrowed start bounds from
     * onInterceptTouchEvent go back to thirds of the list height.
     */
    private void updateScrollBounds(int y) {
        if (y >= listHeight / 3) {
            topScrollBound = listHeight / 3;
        }
        if (y <= listHeight * 2 / 3) {
            bottomScrollBound = listHeight * 2 / 3;
        }
    }

    /**
     * Gives each attached row itemHeight and makes it visible, undoing hideDraggedItem. When the
     * children run out it lays out once more and carries on if new children appear; with
     * isDropItem true it first resets the adapter and restores the scroll spot, but onTouchEvent
     * passes false.
     */
    private void resetItemLayout(boolean isDropItem) {

        for (int i = 0;; i++) {
            View item = getChildAt(i);
            if (item == null) {
                if (isDropItem) {
                    int position = getFirstVisiblePosition();
                    int y = getChildAt(0).getTop();
                    setAdapter(getAdapter());
                    setSelectionFromTop(position, y);
                }
                layoutChildren();
                item = getChildAt(i);
                if (item == null) {
                    break;
                }
            }

            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.height = itemHeight;
            item.setLayoutParams(params);
            item.setVisibility(View.VISIBLE);
        }
    }

    private void hideDraggedItem() {
        // Null when the dragged row has scrolled out of view, in which case every visible row just
        // gets the normal height.
        View draggedItem = getChildAt(originalPosition - getFirstVisiblePosition());
        int newDropIndex = dropPosition - getFirstVisiblePosition();

        if (dropPosition > originalPosition) {
            newDropIndex++;
        }
        for (int i = 0;; i++) {
            int newHeight = itemHeight;
            int visibility = View.VISIBLE;
            View item = getChildAt(i);

            if (item == null) {
                break;
            } else if (item.equals(draggedItem)) {
                // Unmoved, the row is hidden but keeps its space; moved, it shrinks to 1 px so its
                // gap closes.
                if (dropPosition == originalPosition) {
                    visibility = View.INVISIBLE;
                } else {
                    newHeight = 1;
                }
            }

            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.height = newHeight;
            item.setLayoutParams(params);
            item.setVisibility(visibility);
        }
    }

    /**
     * Walks attached rows from last to first and returns the adapter position of the one whose hit
     * rectangle, in list coordinates, holds the point, or INVALID_POSITION.
     */
    private int pointToChildPosition(int x, int y) {
        Rect frame = hitRect;
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                return i + getFirstVisiblePosition();
            }
        }
        return INVALID_POSITION;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public interface DropListener {

        /**
         * Positions are adapter positions; for a pin endPosition is 0.
         */
        void onItemMoved(int startPosition, int endPosition);

        void onPinToTop(int position);

        /**
         * Called on touch down over the delete icon; the view itself removes nothing.
         */
        void onDeleteRequested(int position);
    }
}
