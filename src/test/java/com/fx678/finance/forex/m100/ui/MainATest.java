/*
 * Tests MainA, the tab activity, in five areas. These are its four tabs and the come4 extra that
 * picks the start tab; the calendar permission asked on tab 3; the version check, which asks for
 * storage, downloads an APK from StandIn and starts an installer; the double-back exit; and the
 * side drawer's header and items. Steps that wait on network work poll the main looper under a
 * 20-second deadline.
 */
package com.fx678.finance.forex.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m111.ui.MainHomeA;
import com.fx678.finance.forex.m121.ui.MainPriceListA;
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
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.tactivitys.TMainA;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainATest {
    @Rule public final StandIn server = new StandIn();

    @Test
    public void tabsComeFromTheArraysAndTheCome4ExtraPicksTheStartTab() {
        // A plain intent opens tab 0 with MainHomeA as the child activity and sets the static
        // isMainRunning.
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        TabWidget tabs = main.getTabHost().getTabWidget();
        assertEquals(4, tabs.getTabCount());
        String[] names = {"首页", "行情", "资讯", "日历"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.titletab)).getText().toString());
        }
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainHomeA);
        assertTrue(MyApplication.isMainRunning);

        // come4 = "price" opens on tab 1 with MainPriceListA as the child.
        MainA price = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class).putExtra("come4", "price")).setup().get();
        assertEquals(1, price.getTabHost().getCurrentTab());
        assertTrue(price.getLocalActivityManager().getCurrentActivity() instanceof MainPriceListA);
        // The dark theme (the default) darkens the tab bar on the price tab only.
        assertEquals(R.drawable.m100bottombar_bg_night, shadowOf(price.getTabWidget().getBackground()).getCreatedFromResId());
        // changeToTab1 is static and acts on the running MainA. It moves to tab index 0, which
        // brings back the light bar background.
        MainA.changeToTab1();
        assertEquals(0, price.getTabHost().getCurrentTab());
        assertEquals(R.drawable.m100bottombar_bg, shadowOf(price.getTabWidget().getBackground()).getCreatedFromResId());
    }

    @Test
    public void calendarTabAsksForTheCalendarTwiceAtMost() {
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        // Entering tab 3 asks for READ_CALENDAR with request code 14.
        main.getTabHost().setCurrentTab(3);
        ShadowActivity shadow = Shadow.extract(main);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(14, request.requestCode);
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);

        // When granted, MainA broadcasts the select action. The test reads broadcast 0, so this
        // must be the first broadcast of the test.
        main.onRequestPermissionsResult(14, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.fx678.finance.forex.m141.receiver.select", select.getAction());

        // When denied, a toast asks the user to grant the permission.
        main.onRequestPermissionsResult(14, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("如需设置闹钟提醒，请授权！", ShadowToast.getTextOfLatestToast());

        // Leaving and re-entering tab 3 asks once more. A third entry asks nothing, so the last
        // request stays the same object: at most two requests.
        main.getTabHost().setCurrentTab(0);
        main.getTabHost().setCurrentTab(3);
        ShadowActivity.PermissionsRequest second = shadow.getLastRequestedPermission();
        assertEquals(14, second.requestCode);
        main.getTabHost().setCurrentTab(0);
        main.getTabHost().setCurrentTab(3);
        assertSame(second, shadow.getLastRequestedPermission());
    }

    @Test
    public void updateAsksForStorageThenDownloadsTheNewerVersionAndInstallsIt() throws Exception {
        // Offers version code 99, above the app's own, with update notes and a download whose body
        // is "APK-99".
        server.put("versions", "{package:'com.fx678.finance.forex',platform:'android',code:99,app:1,info:'修复已知问题',"
                + "url:'https://data.quotes.example/download/forex-99.apk'}");
        server.put("downloads", "{path:'/download/forex-99.apk',content:'APK-99'}");
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        // Idling 1.1 seconds lets the version check run. It first asks for storage with request
        // code 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowActivity shadow = Shadow.extract(main);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        main.onRequestPermissionsResult(13, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // Polls until the update dialog shows, since the version reply arrives off the main
        // thread.
        for (long end = System.currentTimeMillis() + 20000; ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        // Accepting the update leads to the install-settings page with request code 10086. The
        // loop skips the earlier request-13 entry.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = null;
        // The permission request went out as a start for result too: the install settings page is the next one.
        for (long end = System.currentTimeMillis() + 20000; ((settings = shadow.getNextStartedActivityForResult()) == null || settings.requestCode == 13) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10086, settings.requestCode);

        // Returning RESULT_OK from that page makes MainA start the installer with the APK MIME
        // type. Its file holds the downloaded bytes.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK-99", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup();
        MainA main = controller.get();
        // The first back shows exitapp_tips and keeps MainA open.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.5 seconds the two-second window has lapsed, so the next back only shows the tip
        // again. The third back comes within two seconds of the second, finishes MainA and clears
        // isMainRunning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(MyApplication.isMainRunning);
    }

    @Test
    public void drawerHeaderShowsTheUserAndItemsOpenTheirScreens() {
        ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup();
        MainA main = controller.get();
        // With no login, the drawer header shows the sign-in label.
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.title)).getText().toString());
        main.isOpenUserDrawerLayout(true);
        // Frames of the drawer's slide (Robolectric draws none by itself).
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // drawer_layout_logo and main_left_drawer_layout are static fields of MainA.
            MainA.drawer_layout_logo.computeScroll();
        }
        assertTrue(MainA.drawer_layout_logo.isDrawerOpen(MainA.main_left_drawer_layout));

        // Item, screen, its come4 and etf_param_en extras.
        Object[][] items = {{R.id.drawer_user, UserLoginA.class}, {R.id.menu_alert_msg, MsgBoxA.class},
                {R.id.menu_industry_news, IndustryNewsA.class}, {R.id.menu_ask, HTAskMainA.class},
                {R.id.menu_trading, TMainA.class}, {R.id.menu_etf_gold, EtfGoldSilverA.class, "main_myself_a", "spdr_xau"},
                {R.id.menu_etf_silver, EtfGoldSilverA.class, "main_myself_a", "ishares_xag"},
                {R.id.menu_stock_live, NewsLiveAMarketA.class}, {R.id.menu_flash_live, NewsFlashLiveA.class},
                {R.id.menu_paijia_index, IndexPaijiaActivity.class}, {R.id.menu_expert_comment, NewsExpertCommentA.class},
                {R.id.menu_magazine, NewsMagazineListA.class}, {R.id.menu_keeped, NewsKeepedA.class},
                {R.id.menu_suggest, AppSuggestA.class}, {R.id.menu_intro, IntroductionA.class, "main_myself_a", null}};
        Intent started = null;
        // Each click must start its own screen. Rows of length 2 expect neither a come4 nor an
        // etf_param_en extra.
        for (Object[] item : items) {
            main.findViewById((Integer) item[0]).performClick();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            assertEquals(item.length > 2 ? item[2] : null, started.getStringExtra("come4"));
            assertEquals(item.length > 2 ? item[3] : null, started.getStringExtra("etf_param_en"));
        }
        // The intro as the drawer opens it: all seven pages.
        IntroductionA intro = Robolectric.buildActivity(IntroductionA.class, started).setup().get();
        assertEquals(7, ((ViewPager) intro.findViewById(R.id.a1000vPager)).getAdapter().getCount());

        // Saving a login, then pausing and resuming, refreshes the header with the nickname.
        RestModel.Login login = new RestModel.Login();
        login.nickname = "小明";
        login.user_img = "0";
        LoginPrefs.saveLogin(main, login);
        controller.pause().resume();
        assertEquals("小明", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }
}
