package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the news-flash push server newsudp.example:26008: "1001=<device token>" registers the sender,
 * "2001=<token>" keeps it alive (answered "2001", or "2002" when the token is not registered, so the client logs in
 * again), "3001=<token>" drops it. Each record put into "flashes" goes to every registered client as NewsLive JSON.
 */
final class FlashPush implements StandIn.Routes, StandIn.Udp, StandIn.Listener {
    private static final int PORT = 26008;
    private final Map<String, SocketAddress> clients = new HashMap<String, SocketAddress>();
    private StandIn s;

    @Override
    public void register(StandIn s) throws IOException {
        this.s = s;
        s.keyed("flashes", "nid");
        s.onPut("flashes", this);
        s.udp(PORT, this);
    }

    @Override
    public void receive(SocketAddress from, String text) throws IOException {
        String token = text.substring(text.indexOf('=') + 1);
        if (text.startsWith("1001=")) {
            clients.put(token, from);
        } else if (text.startsWith("2001=")) {
            boolean known = clients.containsKey(token);
            if (known) {
                clients.put(token, from);
            }
            s.send(PORT, from, known ? "2001" : "2002");
        } else if (text.startsWith("3001=")) {
            clients.remove(token);
        }
    }

    @Override
    public void put(JsonObject flash) throws IOException {
        for (SocketAddress client : clients.values()) {
            s.send(PORT, client, flash.toString());
        }
    }
}
