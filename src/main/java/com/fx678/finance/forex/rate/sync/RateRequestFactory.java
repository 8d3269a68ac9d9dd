/*
 * Builds unsent Retrofit calls for the currency middle-rate list and the bank-rate list, which the
 * caller then executes or enqueues. Each call reads the server time when it is built and signs
 * that time alone, so the time sent is the build time, not the send time.
 */
package com.fx678.finance.forex.rate.sync;

import android.content.Context;

import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The calls of the exchange-rate lists: the currencies' middle rates (converter) and the bank
 * rates (rate board), signed like the app's other calls.
 */
public class RateRequestFactory {

    interface RateApi {
        /**
         * The leading slash makes Retrofit resolve the path from the root of the base URL's host.
         */
        @GET("/fx678/17/forex/uer.php")
        Call<RestModel.RestData<Uer>> getUerList(@Query("s") String s, @Query("time") String time, @Query("key") String key);

        @GET("/fx678/17/forex/paijia.php")
        Call<RestModel.RestData<Paijia>> getPaijiaList(@Query("s") String s, @Query("time") String time, @Query("key") String key);
    }

    public static Call<RestModel.RestData<Uer>> createUerListRequest(Context context) {
        String time = TimeUtil.getServerTimeString(context);
        // The signature covers only the time, because no list parameter is sent.
        return api(context).getUerList("YOUR_API_KEY", time, TimeUtil.buildSignature(time));
    }

    public static Call<RestModel.RestData<Paijia>> createPaijiaListRequest(Context context) {
        String time = TimeUtil.getServerTimeString(context);
        return api(context).getPaijiaList("YOUR_API_KEY", time, TimeUtil.buildSignature(time));
    }

    private static RateApi api(Context context) {
        return RetrofitManager.getInstance().createService(context, RateApi.class);
    }
}
