package com.fx678.finance.forex.m122.fragment;

import android.support.v4.app.Fragment;

import com.fx678.finance.forex.m121.data.PriceData;

/**
 * Base for fragments that can receive price update.
 */
public class BasePriceFragment extends Fragment {

    /**
     * Does nothing here; subclasses override it to take a new price.
     */
    public void updatePrice(PriceData data) {
    }

}
