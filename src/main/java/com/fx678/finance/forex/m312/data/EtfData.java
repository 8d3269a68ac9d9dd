/*
 * Gson fills the four string fields from one JSON item by their serialized names; fluctuateD keeps
 * 0 unless the data carries that key or code sets it, and toString omits both fluctuation fields.
 */
package com.fx678.finance.forex.m312.data;

import com.google.gson.annotations.SerializedName;

public class EtfData {
    @SerializedName("id")
    public String id;
    @SerializedName("quantity")
    public String quantity;//库存
    @SerializedName("fluctuate")
    public String fluctuate; // 增持/减持
    @SerializedName("publish_date")
    public String publish_date;//发布日期

    public double fluctuateD = 0d;

    @Override
    public String toString() {
        return "EiaData{" +
                "id='" + id + '\'' +
                ", quantity='" + quantity + '\'' +
                ", publish_date='" + publish_date + '\'' +
                '}';
    }
}
