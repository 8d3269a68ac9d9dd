/*
 * Gives the next state string: "1" becomes "2", while null, "0" and any other value become "1".
 */
package com.fx678.finance.forex.analyst.tools;

public class StateToggler {
    public static String toggle(String present) {
        String future = "1";
        if (present == null) {
            future = "1";
        } else if (present.equals("1")) {
            future = "2";
        } else if (present.equals("0")) {
            future = "1";
        }
        return future;
    }
}
