/*
 * Gson wrapper reading a JSON data array into items.
 */
package com.fx678.finance.forex.common.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse<T> {
    @SerializedName("data")
    public ArrayList<T> items;
}
