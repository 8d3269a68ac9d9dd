/*
 * Runs UDPThreadManage against the StandIn server, whose requests list records each UDP message as
 * udp:port:payload. After initDate, the test checks for the login 101,WH on port 26001 and for a
 * quote put on the server reaching the PushListener as JSON. A 203 datagram sent to the client's
 * own socket must cause a logout 301 followed by a second login with the same codes. stopUDP must
 * then send one more 301. tearDown lets pending logins go out and closes the UDP threads so that
 * none carry over into the next test.
 */
package com.fx678.finance.forex.m121.threads;

import static org.junit.Assert.assertTrue;

import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.market.tools.UDPtools;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.udp.PushListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UDPThreadManageTest {
    @Rule
    public final StandIn server = new StandIn();

    @After
    public void tearDown() throws InterruptedException {
        QuotesFixture.stopUdp();
    }

    /**
     * Counts the exact matches of request among all the messages the server recorded.
     */
    private int count(String request) {
        return Collections.frequency(server.requests, request);
    }

    /**
     * Polls every 20 ms for up to 20 s without idling the main looper, because the UDP work runs
     * on its own threads, then asserts so that a timeout fails with what.
     */
    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void subscribesGetsPushesLogsInAgainOn203AndLogsOut() throws Exception {
        // Listener callbacks arrive on UDP threads, so a copy-on-write list collects them.
        final List<String> pushes = new CopyOnWriteArrayList<String>();
        UDPThreadManage.getInstance().initDate("hq", "WH", new PushListener() {
            @Override
            public void onUDP_push(String json) {
                pushes.add(json);
            }
        });
        waitFor("login 101,WH", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return count("udp:26001:101,WH") == 1;
            }
        });
        // Takes the number of 301 messages so far as a baseline; the later checks count from it.
        final int logouts = count("udp:26001:301");

        server.put("quotes", "{e:'WH',d:'EURUSD',t:'1500000100',c:'1.1432',o:'1.1410',h:'1.1450',l:'1.1400',p:'1.1420'}");
        waitFor("pushed quote", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return pushes.size() == 1 && pushes.get(0).contains("\"d\":\"EURUSD\"");
            }
        });

        // "203" from the server: log out, then log in again with the same codes
        byte[] relogin = "203".getBytes("UTF-8");
        DatagramSocket socket = new DatagramSocket();
        socket.send(new DatagramPacket(relogin, relogin.length, InetAddress.getByName("127.0.0.1"),
                UDPtools.getInstance().client.getLocalPort()));
        socket.close();
        waitFor("301 then 101,WH again", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return count("udp:26001:301") == logouts + 1 && count("udp:26001:101,WH") == 2;
            }
        });

        // Leaving sends exactly one more logout on top of the one the 203 caused.
        UDPThreadManage.getInstance().stopUDP();
        waitFor("logout on leaving", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return count("udp:26001:301") == logouts + 2;
            }
        });
    }
}
