/*
 * Lists every shop's latest gold price by reusing the GoldShopDetailA screen with a different
 * request and click target. super.onCreate already runs loadData, which calls getShopList through
 * the override below, and the title is then replaced with the gold-shop string. A tapped row opens
 * GoldShopDetailA for that shop's name.
 */
package com.fx678.finance.forex.m227.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m227.api.GoldApi;
import com.fx678.finance.forex.m227.data.GoldTopPriceObj;
import com.fx678.finance.forex.m227.data.GoldTopPriceResponse;

import rx.Observable;

/**
 * Gold shops (金店): each shop's latest price; a shop opens its prices by product type
 * (GoldShopDetailA).
 */
public class GoldShopA extends GoldShopDetailA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.m111_data_goldshop);
    }

    @Override
    protected Observable<GoldTopPriceResponse> request(GoldApi api, String now) {
        // The signature covers only the timestamp, since this call has no shop parameter.
        return api.getShopList("YOUR_APP_ID", now, TimeUtil.buildSignature(now));
    }

    @Override
    public void onItemClick(GoldTopPriceObj item) {
        Intent intent = new Intent(this, GoldShopDetailA.class);
        intent.putExtra("shopname", item.getSHOPNAME());
        startActivity(intent);
    }
}
