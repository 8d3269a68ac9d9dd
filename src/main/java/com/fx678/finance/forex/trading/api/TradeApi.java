/*
 * Retrofit service for the trading backend. Each method maps to an endpoint path and returns the
 * raw response body as an RxJava Observable, leaving parsing to callers. Login, logout, activation
 * and order placement all post to index.aspx; they differ only in which query parameter carries
 * the string.
 */
package com.fx678.finance.forex.trading.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeApi {

    /**
     * TradeRequester.logout fills this with the output of TradeUtil.encode applied to the stored
     * token.
     */
    @POST("/index.aspx")
    Observable<ResponseBody> logout(@Query("logout") String encodedString);

    @POST("/index.aspx")
    Observable<ResponseBody> activate(@Query("active") String encodedString);

    @GET("/getnewpriceall.aspx")
    Observable<ResponseBody> getAllPrices();

    @POST("/index.aspx")
    Observable<ResponseBody> placeOrder(@Query("placeorder") String encodedString);

    @GET("/getuserdata.aspx")
    Observable<ResponseBody> getUserData(@Query("userid") String userId);

    @GET("/getorderdata.aspx")
    Observable<ResponseBody> getOrderData(@Query("userid") String userId,
                                @Query("type") String type,                //1.当前持仓订单 2.委托挂单 3.历史成交
                                @Query("from") String from);


    @POST("/index.aspx")
    Observable<ResponseBody> login(@Query("login") String encodedString);

    /**
     * All six values travel as query parameters even though this is a POST.
     * TradeRequester.loginWithOAuth always passes "2" as type.
     */
    @POST("/api/tradesync")
    Observable<ResponseBody> syncTrade(
            @Query("openid") String openId,
            @Query("excode") String exCode,
            @Query("mobile") String mobile,
            @Query("headimg") String headImg,
            @Query("type") String type,
            @Query("nickname") String nickName);

}
