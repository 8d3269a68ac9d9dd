package com.fx678.finance.forex.m227.data;

import java.util.List;

/**
 * Reply of the gold price calls.
 */
public class GoldTopPriceResponse {

    /**
     * Not initialised here, so it stays null unless filled.
     */
    private List<GoldTopPriceObj> data;

    public List<GoldTopPriceObj> getData() {
        return data;
    }
}
