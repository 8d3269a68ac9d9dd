package com.fx678.finance.forex.m001.advert;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the advert banners: there is no ad, so each ad view is hidden.
 */
public class AdvertViews {

    public static void bindHeadlineAd(Context context, View adView, String adKey) {
        hide(adView);
    }

    public static void showBannerByKey(Context context, View adView, String adKey, String come4) {
        hide(adView);
    }

    public static void showNightBanner(Context context, View adView, String adKey) {
        hide(adView);
    }

    /**
     * Null views are ignored. GONE also frees the space the view took in the layout.
     */
    private static void hide(View adView) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }
}
