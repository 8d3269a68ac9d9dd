/*
 * Parses a pipe-separated account summary into eight string fields and exposes them read-only
 * through getters. Until setUserInfoItem accepts a string, Account reads "--" and every other
 * field reads "0".
 */
package com.fx678.finance.forex.trading.tdata;

import android.text.TextUtils;

public class TUserInfoItem {
    public TUserInfoItem() {
    }

    //     <Account>{1}|<currentequity>{2}|<floatprofitloss>{3}|<availablemargin>{4}|<usedmargin>{5}|
//     <frozenmargin>{6}|<frozencommission>{7}|<riskrate>{8}
    private String Account = "--";
    private String currentEquity = "0";
    private String floatProfitLoss = "0";
    private String availableMargin = "0";

    private String usedMargin = "0";
    private String frozenMargin = "0";
    private String frozenCommission = "0";
    private String riskrate = "0";

    /**
     * All or nothing: null, empty or fewer than eight parts leaves every field unchanged, and
     * parts past the eighth are ignored. Because split drops trailing empty strings,
     * "A|1|2|3|4|5|6|" yields seven parts and is rejected, while "A|1|2|3|4|5|6|7" sets Account to
     * "A" and riskrate to "7".
     */
    public void setUserInfoItem(String userInfoString) {
        if (!TextUtils.isEmpty(userInfoString)) {
            //"|" 是正则元字符，需要转义
            String[] array = userInfoString.split("\\|");
            // Repeated calls overwrite all eight fields together, so once a later string passes
            // this check no field keeps a value from an earlier one.
            if (array.length > 7) {
                Account = array[0];
                currentEquity = array[1];
                floatProfitLoss = array[2];
                availableMargin = array[3];
                usedMargin = array[4];
                frozenMargin = array[5];
                frozenCommission = array[6];
                riskrate = array[7];
            }
        }
    }

    public String getAccount() {
        return Account;
    }

    public String getCurrentEquity() {
        return currentEquity;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }

    public String getAvailableMargin() {
        return availableMargin;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public String getRiskrate() {
        return riskrate;
    }

    @Override
    public String toString() {
        return "TUserInfoItem{" +
                "Account='" + Account + '\'' +
                ", currentEquity='" + currentEquity + '\'' +
                ", floatProfitLoss='" + floatProfitLoss + '\'' +
                ", availableMargin='" + availableMargin + '\'' +
                ", usedMargin='" + usedMargin + '\'' +
                ", frozenMargin='" + frozenMargin + '\'' +
                ", frozenCommission='" + frozenCommission + '\'' +
                ", riskrate='" + riskrate + '\'' +
                '}';
    }

}
