/*
 * Declares one Retrofit GET endpoint for the ETF data-center script that takes five string query
 * parameters and emits the parsed list response as an RxJava Observable.
 */
package com.fx678.finance.forex.m312.api;

import com.fx678.finance.forex.m312.data.EtfData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import com.fx678.finance.forex.common.network.ListResponse;

public interface EtfApi {
    @GET("/fx678/1706/datacenter/etf.php")
    Observable<ListResponse<EtfData>> fetchEtf(@Query("s") String s, @Query("en") String en, @Query("id") String id, @Query("time") String time, @Query("key") String key);
}
