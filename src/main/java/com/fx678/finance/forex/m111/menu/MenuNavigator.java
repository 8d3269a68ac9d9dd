/*
 * Maps a drawer menu item's view id to the screen it opens. Most cases start an activity with no
 * extras through Navigator, while the two ETF items and the introduction item pass a Bundle. Every
 * such Bundle carries come4 set to main_myself_a, and the ETF items also say which fund to show.
 * An id that is not listed opens nothing.
 */
package com.fx678.finance.forex.m111.menu;

import android.content.Context;
import android.os.Bundle;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m100.ui.IntroductionA;
import com.fx678.finance.forex.m121.ui.MsgBoxA;
import com.fx678.finance.forex.m131.ui.NewsKeepedA;
import com.fx678.finance.forex.m132.ui.NewsFlashLiveA;
import com.fx678.finance.forex.m133.ui.NewsLiveAMarketA;
import com.fx678.finance.forex.m134.ui.NewsExpertCommentA;
import com.fx678.finance.forex.m135.ui.NewsMagazineListA;
import com.fx678.finance.forex.m137.ui.IndustryNewsA;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.m152.ui.AppSuggestA;
import com.fx678.finance.forex.m218.ui.HTAskMainA;
import com.fx678.finance.forex.m225.ui.IndexPaijiaActivity;
import com.fx678.finance.forex.m312.ui.EtfGoldSilverA;
import com.fx678.finance.forex.trading.tactivitys.TMainA;

/**
 * 侧滑菜单：按菜单项的 view id 打开对应页面
 */
public class MenuNavigator {

    /**
     * Takes the clicked view's id; the given context is used to start the activity.
     */
    public static void navigateTo(Context context, int viewId) {
        switch (viewId) {
            case R.id.drawer_user://登录/注册
                Navigator.openActivity(context, UserLoginA.class);
                break;
            case R.id.menu_alert_msg://预警消息
                Navigator.openActivity(context, MsgBoxA.class);
                break;
            case R.id.menu_industry_news://行业资讯
                Navigator.openActivity(context, IndustryNewsA.class);
                break;
            case R.id.menu_ask://互动问答
                Navigator.openActivity(context, HTAskMainA.class);
                break;
            case R.id.menu_trading://模拟交易
                Navigator.openActivity(context, TMainA.class);
                break;
            case R.id.menu_etf_gold://黄金ETF
                // The gold and silver items open the same activity and differ only in
                // etf_param_en.
                Navigator.openActivityWithExtras(context, etf("spdr_xau"), EtfGoldSilverA.class);
                break;
            case R.id.menu_etf_silver://白银ETF
                Navigator.openActivityWithExtras(context, etf("ishares_xag"), EtfGoldSilverA.class);
                break;
            case R.id.menu_stock_live://股市直播
                Navigator.openActivity(context, NewsLiveAMarketA.class);
                break;
            case R.id.menu_flash_live://7x24快讯
                Navigator.openActivity(context, NewsFlashLiveA.class);
                break;
            case R.id.menu_paijia_index://牌价索引
                Navigator.openActivity(context, IndexPaijiaActivity.class);
                break;
            case R.id.menu_expert_comment://专家点评
                Navigator.openActivity(context, NewsExpertCommentA.class);
                break;
            case R.id.menu_magazine://我的订阅
                Navigator.openActivity(context, NewsMagazineListA.class);
                break;
            case R.id.menu_suggest://意见反馈
                Navigator.openActivity(context, AppSuggestA.class);
                break;
            case R.id.menu_keeped://我的收藏
                Navigator.openActivity(context, NewsKeepedA.class);
                break;
            case R.id.menu_intro://引导页（全部七页）
                Navigator.openActivityWithExtras(context, come4(), IntroductionA.class);
                break;
        }
    }

    /**
     * Builds extras holding only come4; etf builds on it, so the intro and ETF screens get the
     * same come4 value.
     */
    private static Bundle come4() {
        Bundle bundle = new Bundle();
        bundle.putString("come4", "main_myself_a");
        return bundle;
    }

    /**
     * Example: etf("spdr_xau") yields come4=main_myself_a and etf_param_en=spdr_xau.
     */
    private static Bundle etf(String param) {
        Bundle bundle = come4();
        bundle.putString("etf_param_en", param);
        return bundle;
    }
}
