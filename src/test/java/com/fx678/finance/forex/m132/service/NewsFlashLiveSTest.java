/*
 * Creates NewsFlashLiveS and checks the datagrams and broadcasts it produces, using the StandIn
 * server's request log. On create it must send a "1001=" datagram with the device push token, and
 * each stored flash must be rebroadcast locally with its data in an extra. A "2002" datagram sent
 * to FreshUDPtools.client's port must trigger a second "1001=", and destroying the service must
 * send a "3001=" datagram.
 */
package com.fx678.finance.forex.m132.service;

import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fx678.finance.forex.m132.threads.FreshUDPtools;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveSTest {
    @Rule
    public final StandIn server = new StandIn();

    /** Datagrams "code=<device token>" received by the push server. */
    private Callable<Boolean> sent(final String code, final int times) {
        // Reads the token on every poll and requires an exact count of matching "udp:26008:"
        // entries, so an extra duplicate send also fails the wait.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String token = PushTokenHelper.getPushToken(RuntimeEnvironment.getApplication());
                return Collections.frequency(server.requests, "udp:26008:" + code + token) == times;
            }
        };
    }

    @Test
    public void registersRebroadcastsEachFlashAndRegistersAgainOn2002() throws Exception {
        ServiceController<NewsFlashLiveS> service = Robolectric.buildService(NewsFlashLiveS.class).create();
        waitFor("login", sent("1001=", 1));

        // After the flash is stored, the wait looks for a liveudp broadcast whose
        // news_udp_push_data extra contains nid 701.
        server.put("flashes", "{nid:'701',title:'推送快讯',actiontype:'1',imptlevel:'2',publish:'1500000000'}");
        waitFor("rebroadcast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("com.fx678.finance.forex.m132.service.liveudp".equals(i.getAction())
                            && i.getStringExtra("news_udp_push_data").contains("\"nid\":\"701\"")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Sends "2002" from a throwaway socket over loopback to the client socket's local port;
        // the service must answer with a second login, bringing the count to 2.
        byte[] dropped = "2002".getBytes("UTF-8");
        DatagramSocket socket = new DatagramSocket();
        socket.send(new DatagramPacket(dropped, dropped.length, InetAddress.getByName("127.0.0.1"), FreshUDPtools.client.getLocalPort()));
        socket.close();
        waitFor("login again", sent("1001=", 2));

        // Destroying the service must produce exactly one "3001=" datagram.
        service.destroy();
        waitFor("logout", sent("3001=", 1));
    }
}
