/*
 * Feeds market configs as JSON text to MarketConfigCache.saveMarketConfig and reads names back by
 * key through MarketNameLookup.getMarketName. Only a reply with code "0" and a new version
 * replaces the stored names. Keys from both the abroad and home arrays resolve, while unknown or
 * empty keys give "". The stored state carries over between calls, so the order of the calls
 * matters.
 */
package com.fx678.finance.forex.market.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketConfigCacheTest {

    /**
     * The SGE key appears in both arrays under different names, and the test expects the abroad
     * name for it.
     */
    private static String config(String code, String version, String abroadName) {
        return "{\"code\":\"" + code + "\",\"data\":{\"version\":\"" + version + "\","
                + "\"abroad\":[{\"key\":\"WH\",\"name\":\"" + abroadName + "\"},{\"key\":\"SGE\",\"name\":\"国际金\"}],"
                + "\"home\":[{\"key\":\"SGE\",\"name\":\"上海黄金\"},{\"key\":\"SHFE\",\"name\":\"上海期货\"}]}}";
    }

    @Test
    public void savedConfigNamesMarketsAndOnlyANewVersionReplacesIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        // version "1" is the stored default, so it is never saved
        MarketConfigCache.saveMarketConfig(ctx, config("0", "1", "外汇"));
        // Version "1" was not saved, so WH has no name yet and the lookup gives "".
        assertEquals("", MarketNameLookup.getMarketName(ctx, "WH"));

        MarketConfigCache.saveMarketConfig(ctx, config("0", "2", "外汇"));
        assertEquals("外汇", MarketNameLookup.getMarketName(ctx, "WH"));
        assertEquals("国际金", MarketNameLookup.getMarketName(ctx, "SGE"));
        assertEquals("上海期货", MarketNameLookup.getMarketName(ctx, "SHFE"));
        assertEquals("", MarketNameLookup.getMarketName(ctx, "NONE"));
        assertEquals("", MarketNameLookup.getMarketName(ctx, ""));

        // an error code or the same version leaves the stored names
        MarketConfigCache.saveMarketConfig(ctx, config("1", "3", "新名"));
        MarketConfigCache.saveMarketConfig(ctx, config("0", "2", "新名"));
        assertEquals("外汇", MarketNameLookup.getMarketName(ctx, "WH"));
        MarketConfigCache.saveMarketConfig(ctx, config("0", "3", "新名"));
        assertEquals("新名", MarketNameLookup.getMarketName(ctx, "WH"));
    }
}
