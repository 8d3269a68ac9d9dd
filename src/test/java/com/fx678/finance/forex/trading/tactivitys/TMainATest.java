/*
 * Checks how the trading screen and the heartbeat service log the app user into the trading
 * gateway and out again. setUp resets fixture state and prices the market. Each test then starts
 * TMainA, creates the heartbeat service and polls the tlogin_config preferences through token. The
 * first test follows an app user with no account through account creation, login and the TLogoutIS
 * logout. The second gives the server another token for the stored account and expects the app to
 * drop its own.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.appLogin;
import static com.fx678.finance.forex.trading.TradingFixture.heartbeat;
import static com.fx678.finance.forex.trading.TradingFixture.login;
import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.TradingFixture;
import com.fx678.finance.forex.trading.tservice.TLoginHeartBeatS;
import com.fx678.finance.forex.trading.tservice.TLogoutIS;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TMainATest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Kept so tearDown can destroy the service each test created.
     */
    private ServiceController<TLoginHeartBeatS> heartbeat;

    @Before
    public void setUp() throws Exception {
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
    }

    @After
    public void tearDown() throws Exception {
        if (heartbeat != null) {
            heartbeat.destroy();
        }
        TradingFixture.reset();
    }

    private static Callable<Boolean> token(final boolean present) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the token's presence matches the wanted state: present=true waits for
                // a non-empty token, false for an empty one.
                return present != login().getString("tUserToken", "").isEmpty();
            }
        };
    }

    @Test
    public void userAccountIsSyncedLoggedInAndLoggedOutWithItsToken() throws Exception {
        // Only the app login is stored, with no trading account yet.
        appLogin("wx-open-9");
        TMainA main = startMain();
        heartbeat = heartbeat();
        waitFor("gateway login", token(true));

        // The server now holds an account for the openid, named after the app user's nickname.
        JsonObject account = server.find("trade_accounts", "OpenId", "wx-open-9");
        assertEquals("小明", StandIn.str(account, "NickName"));
        assertEquals(StandIn.str(account, "Account"), login().getString("tUserAccount", ""));
        assertEquals(StandIn.str(account, "token"), login().getString("tUserToken", ""));
        // The mobile number from the app login is copied into the trading preferences.
        assertEquals("13800000000", login().getString("tUserMobile", ""));

        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent logout;
        // Leaving may start other services as well, so started intents are taken in order until
        // the TLogoutIS one.
        do {
            logout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!TLogoutIS.class.getName().equals(logout.getComponent().getClassName()));
        // Robolectric only records started services, so the logout intent is handled here by hand.
        Robolectric.buildIntentService(TLogoutIS.class, logout).create().handleIntent();
        final String account80 = StandIn.str(account, "Account");
        waitFor("logout with the session's token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server clears the account's token on logout.
                return StandIn.str(server.find("trade_accounts", "Account", account80), "token").isEmpty();
            }
        });
        assertEquals("", login().getString("tUserToken", ""));
    }

    @Test
    public void sessionTakenOverElsewhereIsCleared() throws Exception {
        String account = session(server, "10000.00");
        // A copy of the stored account carrying another token is put on the server, as if the
        // session had been opened elsewhere.
        JsonObject other = server.find("trade_accounts", "Account", account).deepCopy();
        other.addProperty("token", "elsewhere");
        server.put("trade_accounts", other);
        startMain();
        heartbeat = heartbeat();
        waitFor("the kicked session cleared", token(false));
        // The account number stays; only the token is dropped.
        assertEquals(account, login().getString("tUserAccount", ""));
        // No trade sync is requested for a session that was taken over.
        assertFalse(server.requests.toString().contains("/api/tradesync"));
    }
}
