package com.fx678.finance.forex.m227.api;

import com.fx678.finance.forex.m227.data.GoldTopPriceResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Gold shop prices (network.api.ApiClient): each shop's latest price, a shop's prices by product
 * type, and every shop's price of one product type.
 */
public interface GoldApi {

    /**
     * key is the signature of the same time value, so both must come from one timestamp.
     */
    @GET("fx678/1706/gold/shop_list.php")
    Observable<GoldTopPriceResponse> getShopList(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    @GET("fx678/1706/gold/shop_price.php")
    Observable<GoldTopPriceResponse> getShopPriceList(@Query("s") String s, @Query("shop") String shop, @Query("time") String time, @Query("key") String key);

    @GET("fx678/1706/gold/top_price.php")
    Observable<GoldTopPriceResponse> getTopPriceList(@Query("s") String s, @Query("type") String type, @Query("time") String time, @Query("key") String key);
}
