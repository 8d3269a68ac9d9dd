package com.fx678.finance.forex.m135.util;

import android.text.TextUtils;

/**
 * Read marks: the ids of read news are kept as one comma separated string.
 */
public class ReadNewsUtil {

    /**
     * @return true when id is one of the comma separated ids, e.g. ("1,23,4", "23"); never for empty input
     */
    public static boolean contains(String ids, String id) {
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(id)) {
            return false;
        }
        // Commas at both ends keep "2" from matching inside "23" or "12".
        return ("," + ids + ",").contains("," + id + ",");
    }
}
