package com.fx678.finance.forex.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.api.TradeUserCache;
import com.fx678.finance.forex.trading.tactivitys.TMainA;
import com.fx678.finance.forex.trading.tservice.TLoginHeartBeatS;
import com.fx678.finance.forex.trading.util.TradeConfigLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

/**
 * What the trading tests share: the server's symbols, quotes and accounts, the app user's login, the trading
 * screen opened as its drawer item opens it, the heartbeat service the system would start, and waiting for
 * background work to land on the main looper.
 */
public class TradingFixture {

    public static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", 0);
    }

    /** Static state that outlives one test's application, the quote push threads included (after their delayed login). */
    public static void reset() throws InterruptedException {
        QuotesFixture.stopUdp();
        PriceListCache.getInstance().setPrices(null);
        if (TradeUserCache.instance != null) {
            TradeUserCache.instance.clear();
        }
        TradeConfigLoader.isLoading = false;
        MyApplication.toast = null;
    }

    /** EURUSD (quote EURUSD, WH) and XAUUSD (quote XAU, WGJS) priced by the server at these last prices. */
    public static void market(StandIn s, String eurusd, String xau) throws Exception {
        // Keys and codes are written unquoted like the other StandIn rows.
        s.put("trade_symbols", "{code:EURUSD,quote:EURUSD,spread:'0.0002',limitpoint:'0.0010',size:'100000',ratio:'0.01',margin:'1000',commission:'5'}");
        s.put("trade_symbols", "{code:XAUUSD,quote:XAU,spread:'0.50',limitpoint:'1.00',size:'100',ratio:'0.01',margin:'1300',commission:'10'}");
        quote(s, "WH", "EURUSD", eurusd);
        quote(s, "WGJS", "XAU", xau);
    }

    public static void quote(StandIn s, String e, String d, String c) throws Exception {
        // Every price field is set to the same value. "t" is now plus the number of quote rows
        // already stored, so each quote gets a later timestamp; the third one stored gets now + 2.
        s.put("quotes", "{e:" + e + ",d:" + d + ",name:" + d + ",decimal:'4',c:'" + c + "',h:'" + c + "',l:'" + c + "',o:'" + c
                + "',p:'" + c + "',t:'" + (System.currentTimeMillis() / 1000 + s.rows("quotes").size()) + "'}");
    }

    /** The app user logged in (as the login screen stores it). */
    public static void appLogin(String openid) {
        login().edit().putBoolean("is_login", true).putString("openid", openid).putString("nickname", "小明")
                .putString("mobile", "13800000000").putString("avatar", "0").commit();
    }

    /** A trading account with a live session on the server, which the app already holds. */
    public static String session(StandIn s, String balance) throws Exception {
        // The account's openid matches the app login below, so the app finds this account as its
        // own.
        s.put("trade_accounts", "{Id:'7',Account:'80000007',OpenId:'wx-7',NickName:'小明',HeadImg:'',Status:'1',"
                + "AddTime:'1500000000000',balance:'" + balance + "',token:'tok7'}");
        appLogin("wx-7");
        login().edit().putString("tUserAccount", "80000007").putString("tUserToken", "tok7").commit();
        return "80000007";
    }

    public static void order(StandIn s, String id, String account, String code, String buysell, String units,
                             String price, String status, String closePrice, String profit, long closedAgo) throws Exception {
        // The open time is ten minutes before the close time. An empty closePrice leaves closetime
        // empty, which marks the order as still open.
        long now = System.currentTimeMillis() / 1000;
        s.put("trade_orders", "{id:'" + id + "',account:'" + account + "',code:" + code + ",buysell:'" + buysell + "',units:'"
                + units + "',price:'" + price + "',sl:'0',tp:'0',status:" + status + ",ordertype:'0',opentime:'" + (now - closedAgo - 600)
                + "',closetime:'" + (closePrice.isEmpty() ? "" : String.valueOf(now - closedAgo)) + "',closeprice:'" + closePrice
                + "',profitloss:'" + profit + "',commission:'0.50',margin:'100.00'}");
    }

    /** The trading screen as its drawer item starts it, with its first tab. */
    public static TMainA startMain() throws Exception {
        TMainA main = Robolectric.buildActivity(TMainA.class, new Intent(RuntimeEnvironment.getApplication(), TMainA.class))
                .setup().get();
        idle();
        return main;
    }

    public static ServiceController<TLoginHeartBeatS> heartbeat() {
        return Robolectric.buildService(TLoginHeartBeatS.class).create();
    }

    /** Selects the tab; its TabHost starts the tab's activity (m100.ui.TabShadows, robolectric.properties). */
    public static Activity tab(TMainA main, int index) throws Exception {
        main.getTabHost().setCurrentTab(index);
        idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The activity the app asked for last, started by the intent it gave. */
    public static <T extends Activity> T started(Class<T> type) {
        // Takes the most recent start and asserts it targets the expected class before building
        // that activity from the same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 s, idling the main looper before each check so posted background
        // results are applied.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of the page the pager shows. */
    public static View page(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // Between startUpdate and finishUpdate, instantiateItem hands back the fragment already
        // shown for the current item.
        adapter.startUpdate(pager);
        Fragment page = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
        adapter.finishUpdate(pager);
        return page.getView();
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when that position is not laid out, for example when it is scrolled out of view.
        return holder == null ? null : holder.itemView;
    }
}
