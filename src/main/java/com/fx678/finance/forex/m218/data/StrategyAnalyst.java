/*
 * Analyst record extended with a follower count, the bought type and name, a monthly price and
 * lists of per-month profit amounts and profit counts. selectedType has no annotation, so Gson
 * matches it only to a JSON key of that exact name. The nested classes implement Serializable, as
 * the Analyst base does.
 */
package com.fx678.finance.forex.m218.data;

import com.fx678.finance.forex.common.network.RestModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StrategyAnalyst extends Analyst {
    public RestModel.StrategyType selectedType;

    public static class ProfitCount implements Serializable {
        @SerializedName("profit_count")
        public String profitCount;
    }

    public static class Profit implements Serializable {
        @SerializedName("amount_profit")
        public String amountProfit;
        @SerializedName("month")
        public String month;
    }

    @SerializedName("s_count")
    public String followCount;  //跟随数
    @SerializedName("buytype")
    public String buyedType;
    @SerializedName("buyname")
    public String buyedName;
    @SerializedName("mon_price")
    public String monPrice;
    @SerializedName("profit")
    public List<Profit> profits;
    @SerializedName("profit_count")
    public List<ProfitCount> profitCounts;

}
