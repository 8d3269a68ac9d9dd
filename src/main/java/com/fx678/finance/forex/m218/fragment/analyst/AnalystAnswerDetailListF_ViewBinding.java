/*
 * Butter Knife binding for the answer list fragment: the constructor looks up the list, refresh
 * layout and no-data label by id and stores them in the fragment's package-private fields. A
 * missing view or one of the wrong type throws at lookup.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnalystAnswerDetailListF_ViewBinding<T extends AnalystAnswerDetailListF> implements Unbinder {
    protected T target;

    @UiThread
    public AnalystAnswerDetailListF_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the fields so the fragment drops the old views; its code checks tvNoData for null
        // after this.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tvNoData = null;

        this.target = null;
    }
}
