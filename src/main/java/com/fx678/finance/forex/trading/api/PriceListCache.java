/*
 * Process-wide singleton that holds the latest price list plus a list of the same PriceData
 * objects taken from the list it replaced. setPrices copies the outgoing list into priceCopy and
 * then stores the new one, so priceCopy lags one update behind prices.
 */
package com.fx678.finance.forex.trading.api;

import com.fx678.finance.forex.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public class PriceListCache {

    private static PriceListCache instance = null;
    List<PriceData> prices;
    List<PriceData> priceCopy;

    private PriceListCache() {
    }

    public static synchronized PriceListCache getInstance() {
        if (instance == null) {
            synchronized (PriceListCache.class) {
                if (instance == null)
                    instance = new PriceListCache();
            }
        }
        return instance;
    }

    public void setPrices(List<PriceData> priceList) {
        // This runs before the assignment so the copy is taken from the previous list. On the
        // first call prices is null, so copyPrices returns without touching priceCopy.
        copyPrices(this.prices);
        this.prices = priceList;
    }

    public List<PriceData> getPrices() {
        return prices;
    }

    public List<PriceData> getPriceCopy() {
        return priceCopy;
    }

    public void copyPrices(List<PriceData> list) {
        // A null or empty list leaves the earlier copy intact instead of clearing it.
        if (null == list || list.size() <= 0) return;
        if (priceCopy == null) {
            priceCopy = new ArrayList<>();
        } else {
            priceCopy.clear();
        }
        for (int i = 0; i < list.size(); i++)
            priceCopy.add(list.get(i));
    }

}
