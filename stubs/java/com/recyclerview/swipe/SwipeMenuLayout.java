// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenuLayout (modified recyclerview-swipe 1.0.x copy, not
// served): a row wrapped with its left and right menus, which slide in as the row content is moved aside.
package com.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v7.widget.RecyclerView;

class SwipeMenuLayout extends FrameLayout implements Closeable {

    private final View mContent;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;
    /** Above 0 the left menu shows, below 0 the right one, by that many pixels. */
    private float mOffset;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right) {
        super(context);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(width, height));
        mLeftMenu = menu(context, left, 1, Gravity.START);
        mRightMenu = menu(context, right, -1, Gravity.END);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private LinearLayout menu(Context context, SwipeMenu menu, final int direction, int gravity) {
        if (menu.mItems.isEmpty()) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.mItems.size(); i++) {
            SwipeMenuItem item = menu.mItems.get(i);
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER);
            if (item.mBackground != 0) {
                view.setBackgroundResource(item.mBackground);
            }
            if (item.mImage != 0) {
                view.setImageResource(item.mImage);
            }
            int h = item.mHeight == -1 || item.mHeight == -2 ? ViewGroup.LayoutParams.MATCH_PARENT : item.mHeight;
            layout.addView(view, new LinearLayout.LayoutParams(item.mWidth, h));
            final int menuPosition = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewParent parent = getParent();
                    if (parent instanceof SwipeMenuRecyclerView) {
                        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
                        if (list.mSwipeMenuItemClickListener != null) {
                            list.mSwipeMenuItemClickListener.onItemClick(SwipeMenuLayout.this,
                                    list.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, direction);
                        }
                    }
                }
            });
        }
        addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return layout;
    }

    private int leftWidth() {
        return mLeftMenu == null ? 0 : mLeftMenu.getWidth();
    }

    private int rightWidth() {
        return mRightMenu == null ? 0 : mRightMenu.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(mOffset);
    }

    /** Whether moving the content to this offset would show a menu. */
    boolean canSwipe(float offset) {
        return offset > 0 ? leftWidth() > 0 : offset < 0 && rightWidth() > 0;
    }

    float getOffset() {
        return mOffset;
    }

    void setOffset(float offset) {
        mOffset = Math.max(-rightWidth(), Math.min(leftWidth(), offset));
        mContent.setTranslationX(mOffset);
        if (mLeftMenu != null) {
            mLeftMenu.setTranslationX(mOffset - leftWidth());
        }
        if (mRightMenu != null) {
            mRightMenu.setTranslationX(mOffset + rightWidth());
        }
    }

    /** After a swipe: opens the menu when more than half of it shows, else closes. Whether a menu is open. */
    boolean settle() {
        if (mOffset > 0 && mOffset * 2 > leftWidth()) {
            setOffset(leftWidth());
        } else if (mOffset < 0 && -mOffset * 2 > rightWidth()) {
            setOffset(-rightWidth());
        } else {
            setOffset(0);
        }
        return isOpen();
    }

    boolean isOpen() {
        return mOffset != 0;
    }

    /** Whether x (in this row) is on the open menu. */
    boolean isInMenu(float x) {
        return mOffset > 0 ? x < mOffset : mOffset < 0 && x > getWidth() + mOffset;
    }

    @Override
    public void smoothCloseMenu() {
        // Closes at once in this stub, while the library's smoothCloseMenu scrolls the menu shut
        // over an animation.
        setOffset(0);
    }
}
