/*
 * Butter Knife binding for the introduction fragment: the constructor finds the RecyclerView by id
 * and stores it in the fragment. unbind nulls it and throws on a second call.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnalystHomepageIntroductionF_ViewBinding<T extends AnalystHomepageIntroductionF> implements Unbinder {
    protected T target;

    @UiThread
    public AnalystHomepageIntroductionF_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
