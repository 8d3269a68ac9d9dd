/*
 * A GridView whose items can be reordered by long-press and drag, or removed by dragging them
 * below the grid. onInterceptTouchEvent records each down event and installs a long-press listener
 * for it; the long press snapshots the item into a bitmap shown as a floating window view, hides
 * the original and starts the drag. onTouchEvent then moves the floating view, slides the items
 * between the dragged and hovered positions with translate animations, and reports the swap to the
 * ItemOperateListener when the last slide ends; releasing below bottomLimit asks the listener to
 * remove the item. Position 0 never starts a drag or becomes a target, and the adapter must be an
 * EditableNewsConfigAdapter.
 */
package com.fx678.finance.forex.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.news.adapter.EditableNewsConfigAdapter;

/**
 * 可拖动的GridView
 */
public class DragGrid extends GridView {
    /**
     * Receives clicks, swaps and removals; every call to it is skipped while it is null.
     */
    private ItemOperateListener operateListener;

    /**
     * Last position reported to clickItem, -1 before any; a repeated click on that same position
     * is not reported again.
     */
    private int clickedPosition = -1;

    /**
     * Last down point within the grid, used to work out where inside the item the finger grabbed
     * it.
     */
    public int touchDownX;      // Down位置
    public int touchDownY;

    /**
     * Position of the item being dragged; startDragAt sets it, and the end of a slide moves it to
     * the target.
     */
    public int dragPosition;    // 开始拖拽组件的位置
    int dragOffsetX;
    int dragOffsetY;

    private int lastRowItems; //最后一行的个数
    /**
     * True while the latest move ended below bottomLimit outside every item; on release it decides
     * whether the item is removed.
     */
    private boolean dragOutOfBounds;
    private int bottomLimit; //下边界

    /**
     * Row height from DensityUtil.dpToPx, used to estimate bottomLimit before the grid has been
     * laid out.
     */
    private int rowHeight;

    /**
     * Set while slide animations run, so moves during that time do not start another swap.
     */
    private boolean animating = false;
    private double scaleFactor = 1.3; // 拖拽view的放大系数

    private Vibrator vibrator;

    private View dragView = null;                   // 拖拽item view
    private int itemHeight;
    private int itemWidth;
    private ViewGroup dragItemView = null;
    /**
     * Obtained in createDragView; dragView is non-null only after this is set, so removeDragView
     * and moveDragView can use it.
     */
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;

    private boolean longClickEnabled = false;

    public DragGrid(Context context) {
        super(context);
        initGrid(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrid(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGrid(context);
    }

    public void setItemLongClick(boolean isLongClick) {
        longClickEnabled = isLongClick;
    }

    public ItemOperateListener getItemOperateListener() {
        return operateListener;
    }

    public void setItemOperateListener(ItemOperateListener l) {
        this.operateListener = l;
    }

    /**
     * Sets the count used for the row layout and recomputes the rows and the lower drag limit.
     */
    public void setItemCount(int count) {
        this.itemCount = count;
        computeLayout();
    }

    /**
     * Takes the adapter count when it has items; an empty adapter keeps the previous count instead
     * of dropping to zero.
     */
    public void refreshItemCount() {
        itemCount = (getCount() > 0) ? getCount() : itemCount;
        computeLayout();
    }

    /**
     * Example: 9 items in 4 columns give 2 full rows with 1 left over, so 3 rows and lastRowItems
     * 1; 3 items take the else branch with 1 row and lastRowItems 3.
     */
    public void computeLayout() {
        //计算行数
        if (itemCount > columns) {
            rowCount = itemCount / columns;  //例如8个数，4列，所以是 8/4=2 2行
            lastRowItems = (itemCount % columns); //整除之后剩下的数，即最后一行的个数

            rowCount = ((lastRowItems == 0) ? rowCount : (rowCount + 1)); //不能整除时多一行
        } else {
            lastRowItems = itemCount;

            rowCount = 1;
        }
        //如果 拖动的范围 都有值，说明在布局画好了的。
        if (getTop() != 0 && getBottom() != 0) {
            // Once the grid has been placed, its bottom edge is the removal limit.
            bottomLimit = getBottom();
        } else {
            // Before layout the limit is estimated as two rows more than the grid has, e.g. 3 rows
            // give 5 times rowHeight.
            bottomLimit = (rowCount + 2) * rowHeight;
        }
    }

    // 点击行进行操作
    public void setOnItemClick(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    /**
     * Called from each constructor after field initialisers have run, so horizontalSpacing starts
     * at 15 and is replaced by what DensityUtil.dpToPx returns for it.
     */
    public void initGrid(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        horizontalSpacing = DensityUtil.dpToPx(context, horizontalSpacing);

        bottomLimit = DensityUtil.dpToPx(context, 90.0F);
        rowHeight = DensityUtil.dpToPx(context, 42.0F);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are reported only with a listener set and only when the position differs
                // from the last one, so tapping the same item twice calls clickItem once.
                if (operateListener != null) {
                    if (position != clickedPosition) {
                        clickedPosition = position;

                        operateListener.clickItem(position);
                    }
                }
            }
        });
    }

    // 记录按下位置并初始化长按事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each down event replaces the long-press listener with one holding this event, so a later
        // long press starts the drag from where this finger went down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) ev.getX(); //按住的位置
            touchDownY = (int) ev.getY();

            setOnItemLongClickDrag(ev);   //初始化长按事件
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int startPosition;
    private int targetPosition;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a floating drag view exists; otherwise every event goes
        // straight to GridView.
        if (dragView != null && dragPosition != INVALID_POSITION) {
            int x = (int) ev.getX();   //相对于当前整个gridview而言
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) ev.getX(); //按住的位置
                    touchDownY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the floating view is removed first, then the adapter redraws with
                    // highlighting off and the parent may intercept touches again.
                    removeDragView();             //最后将window背景view移除
                    prepareDrag(x, y);            //重新更新布局
                    requestDisallowInterceptTouchEvent(false);
                    //删除事件
                    if (dragOutOfBounds && operateListener != null) { //拖动超出边界范围
                        // The flag is cleared before removeItem, and refreshItemCount then
                        // recomputes the rows from the adapter's new count.
                        dragOutOfBounds = false;

                        operateListener.removeItem(this, dragPosition);
                        refreshItemCount();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cleared on each move, so only a move that ends below bottomLimit outside
                    // every item leaves a removal armed for release.
                    dragOutOfBounds = false;
                    //移动中动态设置位置
                    moveDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());

                    //如果不是在动画中
                    if (!animating) {
                        //判断是否是进入交换区域
                        if (pointToPosition(x, y) != AdapterView.INVALID_POSITION) { //如果在item范围
                            // Over an item a swap may start; moves during a slide are ignored so
                            // one swap finishes first.
                            updateDragTarget(x, y);
                        } else { //如果在底边界
                            if (y > bottomLimit) { //拖动过了 可删除的边界范围
                                dragOutOfBounds = true;
                            }
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * @param x       控件中的位置
     * @param y
     * @param rawX    相对于屏幕左上角坐标
     * @param rawY
     */
    private void moveDragView(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            // Each move makes the floating view 60% opaque and keeps the grabbed point under the
            // finger: a press 20px right of the item's left edge puts the view's left 20px left of
            // the raw touch X.
            layoutParams.alpha = 0.6f;
            layoutParams.x = rawX - grabOffsetX; //按住的位置到当前view位置
            layoutParams.y = rawY - grabOffsetY;

            windowManager.updateViewLayout(dragView, layoutParams);
        }
    }

    /**
     * Called on release: records the item under the finger as targetPosition, then calls
     * setDisableHighlight(true) on the adapter and redraws the grid.
     */
    private void prepareDrag(int x, int y) {
        targetPosition = pointToPosition(x, y);
        EditableNewsConfigAdapter adapter = (EditableNewsConfigAdapter) getAdapter();
        adapter.setDisableHighlight(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Distance from the item's top-left corner to the down point, taken in startDragAt and used to
     * place the floating view.
     */
    private int grabOffsetX;
    private int grabOffsetY;

    /**
     * Installs the long-press listener that begins a drag from the given down event.
     */
    public void setOnItemLongClickDrag(final MotionEvent ev) {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDragAt(ev, position);
            }
        });
    }

    /**
     * 处理拖动
     */
    private boolean startDragAt(MotionEvent ev, int position) {
        // 第一个元素不可拖动
        if (position < 0 || position == 0) {
            return false;
        }
        int x = (int) ev.getX(); //按住的位置
        int y = (int) ev.getY();
        startPosition = position; // 开始拖拽item的位置
        dragPosition = position; // 开始拖拽item的位置
        if (startPosition > 0) {
            // Children hold only the visible items, so the adapter position is shifted by the
            // first visible position to find the view.
            ViewGroup dragger = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            TextView itemText = (TextView) dragger.findViewById(R.id.text_item);
            // The item's text is shown selected and disabled while it is picked up.
            itemText.setSelected(true);
            itemText.setEnabled(false);
            itemHeight = dragger.getHeight();
            itemWidth = dragger.getWidth();

            if (dragPosition != INVALID_POSITION) {
                grabOffsetX = (touchDownX - dragger.getLeft()); //按住的位置到当前view位置
                grabOffsetY = (touchDownY - dragger.getTop());
                dragOffsetX = (int) (ev.getRawX() - x); //屏幕位置
                dragOffsetY = (int) (ev.getRawY() - y);

                dragItemView = dragger;

                // The drawing cache is cleared and re-enabled before getDrawingCache, so the
                // snapshot shows the item as it is now, including the selected text set above.
                dragger.destroyDrawingCache();          // 清空drawing cache
                dragger.setDrawingCacheEnabled(true);

                Bitmap bm = Bitmap.createBitmap(dragger.getDrawingCache());
                // 震动
                vibrator.vibrate(50);              // 震动50ms
                //浮动的布局
                createDragView(bm, (int) ev.getRawX(), (int) ev.getRawY());
                // endDrag calls setDisableHighlight(false) on the adapter, and the original item
                // is hidden so only the floating copy shows.
                endDrag();
                dragger.setVisibility(View.INVISIBLE);
                //初始化
                animating = false;
                // The parent is asked not to intercept, so the following moves reach onTouchEvent;
                // returning false leaves the long press unconsumed.
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
        }

        return false;
    }


    /**
     * Replaces any earlier floating view with a window-level ImageView of the bitmap, scaleFactor
     * times its size (1.3 times a 100x60 item gives 130x78), placed so the grabbed point is under
     * the finger. The flags keep it from taking focus or touches, so events keep going to the
     * grid.
     */
    public void createDragView(Bitmap bm, int rawX, int rawY) {
        removeDragView(); //移除
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = rawX - grabOffsetX; //按住的位置到当前view位置
        layoutParams.y = rawY - grabOffsetY;

        layoutParams.width = (int) (scaleFactor * bm.getWidth());
        layoutParams.height = (int) (scaleFactor * bm.getHeight());

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        //创建绘制view
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, layoutParams);
        dragView = imageView;
    }

    /**
     * Does nothing when no floating view exists, so both release and createDragView can call it.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * The height is measured against a very large AT_MOST limit, so the grid takes the full height
     * of all its rows instead of scrolling.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void endDrag() {
        EditableNewsConfigAdapter adapter = (EditableNewsConfigAdapter) getAdapter();
        adapter.setDisableHighlight(false);
    }

    //获取动画
    public Animation createSlideAnimation(float toXDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    private int animIndex;
    private int itemCount;
    /**
     * Column count used by computeLayout and the slide maths; the row-wrap checks below use a
     * literal 4.
     */
    private int columns = 4;
    private int rowCount;

    /**
     * String form of the animation started for the target item; onAnimationEnd compares against it
     * so the swap runs once, when that slide finishes.
     */
    private String pendingAnimTag;

    // 更新拖动的位置
    public void updateDragTarget(int x, int y) {
        //获取移动到的 item索引位置
        int tempPosition = pointToPosition(x, y);

        //第一个不动
        if (tempPosition > 0 && tempPosition != INVALID_POSITION && tempPosition != dragPosition) {
            //获取最终位置
            targetPosition = tempPosition;

            // dragPosition is reset to startPosition, so the moveCount below is targetPosition
            // minus startPosition, or 0 when they match.
            if (dragPosition != startPosition) {
                dragPosition = startPosition;   //重置为开始位置
            }

            int moveCount;
            if (dragPosition != startPosition || dragPosition == targetPosition) {
                moveCount = 0;
            } else {
                // Example: dragging from position 2 onto 5 gives moveCount 3, so items 3, 4 and 5
                // each slide back one cell; from 5 onto 2 gives -3, so items 4, 3 and 2 slide
                // forward.
                moveCount = targetPosition - dragPosition;
            }

            //计算移动个数
            if (moveCount != 0) {
                int step = Math.abs(moveCount);
                if (tempPosition != dragPosition) {
                    // The dragged item's cell stays hidden while the others slide.
                    ViewGroup newview = (ViewGroup) getChildAt(dragPosition);
                    newview.setVisibility(View.INVISIBLE);
                    // One cell step as a fraction of the item size: 30px spacing and a 150px wide
                    // item give 30/150 + 1 = 1.2 item widths.
                    float xoffset = (float) horizontalSpacing
                            / (float) (itemWidth) + 1;
                    float yoffset = (float) verticalSpacing / itemHeight + 1;
                    for (int i = 0; i < step; i++) {
                        float tempXOffset = 0f;
                        float tempYOffset = 0f;
                        if (moveCount > 0) {

                            // Moving forward, each item after the dragged one shifts one cell
                            // left; one that starts a different row (index divisible by 4) instead
                            // goes up a row, 3 cells right, to the previous row's end.
                            animIndex = dragPosition + i + 1;

                            if (dragPosition / columns == animIndex / columns) { //不换行
                                tempYOffset = 0f;
                                tempXOffset = -xoffset;
                            } else {
                                if (animIndex % 4 == 0) { //换行
                                    tempXOffset = 3 * xoffset;
                                    tempYOffset = -yoffset;
                                } else {
                                    tempYOffset = 0f;
                                    tempXOffset = -xoffset;
                                }
                            }

                        } else {
                            // Moving backward, each item before the dragged one shifts one cell
                            // right; one at the end of a different row (index + 1 divisible by 4)
                            // instead goes down a row, 3 cells left, to the next row's start.
                            animIndex = dragPosition - i - 1;

                            if (dragPosition / columns == animIndex / columns) { //不换行
                                tempYOffset = 0f;
                                tempXOffset = xoffset;
                            } else {
                                if ((animIndex + 1) % 4 == 0) { //换行
                                    tempXOffset = -3 * xoffset;
                                    tempYOffset = yoffset;
                                } else {
                                    tempYOffset = 0f;
                                    tempXOffset = xoffset;

                                }
                            }
                        }

                        ViewGroup temp = (ViewGroup) getChildAt(animIndex);

                        final Animation animation = createSlideAnimation(tempXOffset, tempYOffset);
                        temp.startAnimation(animation);
                        // The target is the last item the loop animates, so only its animation is
                        // tagged and its end alone triggers the swap.
                        if (animIndex == targetPosition) { //设置标记
                            pendingAnimTag = animation.toString();
                        }

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation p1) {
                                // Any slide starting sets animating, which stops onTouchEvent from
                                // picking new targets until the tagged slide ends.
                                animating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation p1) {
                            }

                            @Override
                            public void onAnimationEnd(Animation p1) {

                                //是否是最后一个动画
                                if (p1.toString().equalsIgnoreCase(pendingAnimTag)) {
                                    //交换代码
                                    if (operateListener != null) {
                                        // After the swap, start and drag positions both become the
                                        // target, so the next move is measured from the item's new
                                        // place.
                                        operateListener.exchange(startPosition, targetPosition); //交换顺序
                                    }
                                    //设置动画位置的元素
                                    startPosition = targetPosition;
                                    dragPosition = targetPosition;

                                    animating = false;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private int horizontalSpacing = 15;
    private int verticalSpacing = 15;

    /**
     * Callbacks through which the grid reports a swap of two positions, an item click and a
     * drag-out removal to its owner.
     */
    public interface ItemOperateListener {

        /**
         * 交换顺序
         *
         * @param start
         * @param targetposition
         */
        void exchange(int start, int targetposition);

        /**
         * 点击
         *
         * @param clickedPosition
         */
        void clickItem(int clickedPosition);

        /**
         * 移除元素
         *
         * @param gridview
         * @param startPosition
         */
        void removeItem(AdapterView<?> gridview, int startPosition);
    }
}
