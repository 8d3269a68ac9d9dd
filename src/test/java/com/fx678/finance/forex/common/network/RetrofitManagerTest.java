/*
 * Calls the app's Retrofit news API against the StandIn server rule seeded with news rows, and
 * reads each reply synchronously through RxJava's toBlocking().single(). One test covers paging by
 * a cursor nid and a refused request with a wrong signature.
 */
package com.fx678.finance.forex.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m131.data.NewsResponse;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's REST layer (base URL, signature, Gson models, Rx adapter) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void fetchesAndPagesAColumnsNews() throws Exception {
        // Puts 31 rows in column FX0500 with rising publish times, plus one FX06 row that must not
        // appear in the FX0500 list.
        for (int i = 1; i <= 31; i++) {
            server.put("news", "{nc:FX0500,nid:'" + i + "',title:'n" + i + "',publish:'" + (1500000000 + i) + "'}");
        }
        server.put("news", "{nc:FX06,nid:'99',title:'gold',publish:'1600000000'}");
        Context context = RuntimeEnvironment.getApplication();

        NewsResponse first = newsList(context, "0", null);
        assertEquals(0, first.code);
        // The first page holds 30 rows, newest first: nid 31 down to nid 2. Passing the 30th row's
        // nid ("2") as the cursor then returns only nid 1.
        assertEquals(30, first.listNews.size());
        assertEquals("31", first.listNews.get(0).nid);
        NewsResponse next = newsList(context, first.listNews.get(29).nid, null);
        assertEquals(1, next.listNews.size());
        assertEquals("1", next.listNews.get(0).nid);

        // Sending "0" in place of the computed signature makes the server answer code 1 with no
        // list.
        NewsResponse refused = newsList(context, "0", "0");
        assertEquals(1, refused.code);
        assertNull(refused.listNews);
    }

    /**
     * Signs the column, the cursor nid and the server time, joined in that order, and sends the
     * same time string it signed. A non-null key replaces the computed signature.
     */
    private static NewsResponse newsList(Context context, String nid, String key) {
        String time = TimeUtil.getServerTimeString(context);
        return RetrofitManager.getInstance().getApi(context).getNewsList("YOUR_API_KEY", "FX0500", nid, time,
                key != null ? key : TimeUtil.buildSignature("FX0500" + nid + time)).toBlocking().single();
    }
}
