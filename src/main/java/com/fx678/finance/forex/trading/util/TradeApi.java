/*
 * Retrofit declarations of three GET endpoints for the ranking list and for trade order records,
 * each returning an RxJava Observable of a parsed response. Every call carries the s, code, time
 * and key query parameters, and the two order calls page by lastid.
 */
package com.fx678.finance.forex.trading.util;

import com.fx678.finance.forex.trading.tdata.TRankListResponse;
import com.fx678.finance.forex.trading.tdata.TTradeOperateResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 排行榜及交易员做单记录（network.api.ApiClient）
 */
public interface TradeApi {

    /**
     * The paths begin with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL has.
     */
    @GET("/fx678/1706/trade/ranklist.php")
    Observable<TRankListResponse> getRankList(@Query("s") String s, @Query("day") String day,
                                              @Query("code") String code, @Query("time") String time,
                                              @Query("key") String key);

    @GET("/fx678/1706/trade/orders.php")
    Observable<TTradeOperateResponse> getOrders(@Query("s") String s, @Query("lastid") String lastId,
                                                @Query("code") String code, @Query("time") String time,
                                                @Query("key") String key);

    @GET("/fx678/1706/trade/traderorders.php")
    Observable<TTradeOperateResponse> getTraderOrders(@Query("s") String s, @Query("lastid") String lastId,
                                                      @Query("traderid") String traderId, @Query("code") String code,
                                                      @Query("time") String time, @Query("key") String key);
}
