/*
 * Gson-mapped reply for one feature page: data holds the items, picture the header image and
 * timestamp the server time. more is compared with the item count to decide whether another page
 * exists.
 */
package com.fx678.finance.forex.m138.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsFeatureResponse implements Serializable {
    public String picture;
    public String nc;
    public int code;
    public String timestamp;
    public String title;
    @SerializedName("data")
    public List<FeatureItem> data;
    public String msg;
    public int more;
}
