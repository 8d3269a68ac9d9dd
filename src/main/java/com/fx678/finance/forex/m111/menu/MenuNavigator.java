package com.fx678.finance.forex.m111.menu;

import android.content.Context;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m121.ui.MsgBoxA;
import com.fx678.finance.forex.m137.ui.IndustryNewsA;
import com.fx678.finance.forex.m151.ui.UserLoginA;

/**
 * 侧滑菜单：按菜单项的 view id 打开对应页面
 */
public class MenuNavigator {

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
        }
    }
}
