/*
 * Shows a web page explaining one country's economic index, with a right-side advert and a share
 * button. The button passes the index id and title read from the launching intent to a share
 * dialog with an image. Analytics session tracking starts on resume and stops on pause.
 */
package com.fx678.finance.forex.m141.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m000.ui.BaseWebView;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.umeng.analytics.MobclickAgent;

/**
 * 各国经济指数解读
 */
public class CountryIndexUnscrambleA extends BaseWebView {

    private String shareTitle, shareIndexId;
    private ImageView shareButton;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // the base onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m141country_index_unscramble_a);
        AdvertFacade.showRightAd(this, "CALENDAR_JD");

        // The launching intent must carry extras with the keys SHARE_TITLE and SHARE_IXIDX; an
        // absent key leaves the field null, and that null is handed on to the share dialog.
        shareTitle = getIntent().getExtras().getString("SHARE_TITLE");
        shareIndexId = getIntent().getExtras().getString("SHARE_IXIDX");

        shareButton = (ImageView) findViewById(R.id.browser_imgbut);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showShareDialogWithImage(CountryIndexUnscrambleA.this, shareIndexId, shareTitle);
            }
        });
    }
}
