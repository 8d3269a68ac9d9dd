/*
 * Caches child-view lookups for each parent in the parent's tag, as a SparseArray keyed by view
 * id, so repeated calls skip findViewById.
 */
package com.fx678.finance.forex.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * 从 view 的 tag 中缓存的 SparseArray 查找子 View，
     * 未命中时调用 findViewById 并缓存结果.
     */
    public static <T extends View> T findViewCached(View view, int id) {
        // The tag must be unset or a SparseArray<View>. Any other tag throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
