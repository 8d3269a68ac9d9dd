/*
 * Feature block of a news entry: header strings plus its FeatureItem list.
 */
package com.fx678.finance.forex.m131.data;

import com.fx678.finance.forex.m138.data.FeatureItem;

import java.util.List;

public class NewsFeature {
    public String nc;
    public String title;
    public String adkey;
    public List<FeatureItem> data;
}
