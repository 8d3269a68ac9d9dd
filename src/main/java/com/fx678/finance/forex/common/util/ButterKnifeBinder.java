/*
 * Thin static wrappers over ButterKnife.bind, for an activity or for a target bound through a
 * given view.
 */
package com.fx678.finance.forex.common.util;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * ButterKnife 绑定工具类
 */
public class ButterKnifeBinder {
    public static void bind(Activity activity) {
        ButterKnife.bind(activity);
    }

    public static void bind(Object target, View source) {
        ButterKnife.bind(target, source);
    }
}
