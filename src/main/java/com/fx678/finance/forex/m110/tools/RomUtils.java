/*
 * Tells whether the device maker reported by the system is Xiaomi, ignoring case.
 */
package com.fx678.finance.forex.m110.tools;

import android.os.Build;

/**
 * 手机系统（ROM）判断
 */
public class RomUtils {

    /**
     * 是否小米 MIUI
     */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
