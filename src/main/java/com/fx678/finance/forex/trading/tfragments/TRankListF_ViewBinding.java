/*
 * Wires the three view fields of TRankListF to views found by id in the inflated layout, and sets
 * them back to null on unbind. findRequiredViewAsType fails when a view is missing or of the wrong
 * type, naming the quoted field in its message. unbind may run only once, since a second call
 * throws IllegalStateException.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class TRankListF_ViewBinding<T extends TRankListF> implements Unbinder {
    protected T target;

    @UiThread
    public TRankListF_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    }

    /**
     * After this runs the fragment's view fields are null, which is why its helpers null-check
     * swipeRefreshLayout and tv_nodata.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_nodata = null;

        this.target = null;
    }
}
