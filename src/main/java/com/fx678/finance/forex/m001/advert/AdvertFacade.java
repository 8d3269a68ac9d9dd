package com.fx678.finance.forex.m001.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.WebLauncher;

/**
 * Stand-in for the advert service, which is not rebuilt: it shows no ad (ad views are hidden) and
 * opens an ad's link when asked.
 */
public class AdvertFacade {

    /**
     * The left ad of a screen: there is none.
     */
    public static void showLeftAd(Context context, String adKey) {
    }

    /**
     * The right ad of a screen: there is none.
     */
    public static void showRightAd(Context context, String adKey) {
    }

    /**
     * Hides the right ad view found in the given view (the view itself or a child with the ad id).
     */
    public static void showRightAdInView(Context context, View adView, String adKey) {
        // findViewById also matches adView itself, so either the ad view or a parent of it works.
        // A null view hides nothing.
        View ad = adView == null ? null : adView.findViewById(R.id.adViewRight);
        if (ad != null) {
            ad.setVisibility(View.GONE);
        }
    }

    /**
     * Opens an ad item's link in the advert web page.
     */
    public static void openAd(Context context, String adKey, String title, String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            WebLauncher.openWebPageWithCome(context, adKey, title, url);
        }
    }
}
