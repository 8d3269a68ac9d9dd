// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenuRecyclerView (a modified recyclerview-swipe 1.0.x
// copy, not served), with the copy's own members: public flags d and e and setOnSelectedShadowResource. A horizontal
// swipe on a row slides in the menu its creator made (open past half its width); tapping a menu item calls the
// OnSwipeMenuItemClickListener; a long press drags rows (support library ItemTouchHelper) and reports each step to
// the OnItemMoveListener, the dragged row showing the selected-shadow drawable.
package com.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.recyclerview.swipe.touch.OnItemMoveListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    /** The last tap only closed an open menu (the item click it also gives is meant to be ignored). */
    public boolean d;
    /** The last tap landed on no row. */
    public boolean e;

    SwipeMenuCreator mSwipeMenuCreator;
    OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private boolean mLongPressDragEnabled;
    private int mShadowResource;
    private View mShadowView;
    private Drawable mShadowViewBackground;
    private boolean mDragging;
    private SwipeMenuLayout mOpenLayout;
    private SwipeMenuLayout mTouchLayout;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private final int mTouchSlop;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                LayoutManager lm = recyclerView.getLayoutManager();
                int drag = lm instanceof GridLayoutManager ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                        : lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL
                        ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return mOnItemMoveListener != null
                        && mOnItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (mOnItemMoveListener != null) {
                    mOnItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping a row away is always off in this stub, so onSwiped and onItemDismiss
                // never run, unlike the library's SwipeMenuRecyclerView, which turns it on with
                // setItemViewSwipeEnabled.
                return false;
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    mDragging = true;
                    smoothCloseMenu();
                    if (mShadowResource != 0) {
                        mShadowView = viewHolder.itemView;
                        mShadowViewBackground = mShadowView.getBackground();
                        mShadowView.setBackgroundResource(mShadowResource);
                    }
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mDragging = false;
                if (mShadowView != null && mShadowView == viewHolder.itemView) {
                    ViewCompat.setBackground(mShadowView, mShadowViewBackground);
                    mShadowView = null;
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    /** The drawable a row shows while it is dragged. */
    public void setOnSelectedShadowResource(int resId) {
        mShadowResource = resId;
    }

    /** Closes the open menu, if any. */
    public void smoothCloseMenu() {
        if (mOpenLayout != null) {
            mOpenLayout.smoothCloseMenu();
            mOpenLayout = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                View child = findChildViewUnder(ev.getX(), ev.getY());
                e = child == null;
                mTouchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // Set anew by each touch: only a touch that closes a menu still open marks its tap as ignored.
                d = mOpenLayout != null && mOpenLayout.isOpen()
                        && (child != mOpenLayout || !mOpenLayout.isInMenu(ev.getX() - child.getLeft()));
                if (d) {
                    smoothCloseMenu();
                }
                mStartOffset = mTouchLayout != null ? mTouchLayout.getOffset() : 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mSwiping && !mDragging && mTouchLayout != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && mTouchLayout.canSwipe(mStartOffset + dx)) {
                    mSwiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onInterceptTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping || mTouchLayout == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchLayout.setOffset(mStartOffset + ev.getX() - mDownX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                mOpenLayout = mTouchLayout.settle() ? mTouchLayout : null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }
}
