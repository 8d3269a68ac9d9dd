/*
 * Hosts the live news-flash screen: it inflates the layout, starts a GIF refresh indicator and
 * places a NewsFlashTabFragment, given this activity's intent extras, into fragment_container.
 * Each resume reports to Umeng analytics and starts every NewsLiveUtil service when the stored
 * speech-service flag is not set. Both the toolbar home button and the back key finish the
 * activity.
 */
package com.fx678.finance.forex.m132.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m131.gif.GifView;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.news.fragment2.NewsFlashTabFragment;
import com.umeng.analytics.MobclickAgent;

public class NewsFlashLiveA extends BaseACA {

    GifView liveGifView;
    /**
     * Set in onCreate and read in onResume; onCreate always runs first, so it is non-null when
     * onResume uses it.
     */
    private Context mContext;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // 如果语音服务未启动，就启动所有服务
        if(!NewsLiveUtil.isTtsServerStartSP(mContext)) {
            NewsLiveUtil.startAllService(mContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m132news_flash_live_a);

        mContext = this;
        AdvertFacade.showRightAd(getContext(), "LIVE");
        initGifView();

        // 添加Fragment
        NewsFlashTabFragment fragment = new NewsFlashTabFragment();
        // The fragment gets the same extras that launched this activity, so callers set its
        // options on the intent.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is consumed here and finishes the activity; other items go to
                // the base class.
                closeScreen();
                handled = true;      //处理事件
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initGifView() {
        liveGifView = (GifView) findViewById(R.id.gifview_refresh);
        liveGifView.setGifImageType(GifView.ImageType.COVER);
        // The GIF is drawn in a 45 by 9 dp box, converted to pixels for this screen's density.
        liveGifView.setGifSize(DensityUtil.dpToPx(this, 45.0F), DensityUtil.dpToPx(this, 9.0F));
        liveGifView.setGifImage(R.drawable.m132progresbar);
    }
    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling, so the screen closes even if the base
        // class does not finish it.
        closeScreen();    //返回按钮处理事件
        super.onBackPressed();
    }
    
    private void closeScreen() {
        finish();
    }

}
