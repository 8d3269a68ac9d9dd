/*
 * Resets the configuration to defaults with the app's font scale and applies it to the same
 * Resources, which is returned.
 */
package com.fx678.finance.forex.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.fx678.finance.forex.MyApplication;

public class ResourcesUtils {

    public static Resources applyFontScale(Resources res) {
        Configuration cof = new Configuration();
        cof.setToDefaults();
        cof.fontScale = MyApplication.getTextSize();
        res.updateConfiguration(cof, res.getDisplayMetrics());
        return res;
    }

}
