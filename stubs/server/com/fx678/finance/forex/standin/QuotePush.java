package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote push server (HQ_NET's UDP host, port 26001): "101,<codes>" subscribes the sender to the
 * exchange codes or instrument codes joined by '|', "201" (heartbeat) is answered "202", "301" logs it out. Each
 * record put into "quotes" (keyed by d: a change of that quote) goes to every client subscribed to its e or d as one
 * JSON object {e,d,t,c,o,h,l,p} per datagram.
 */
final class QuotePush implements StandIn.Routes, StandIn.Udp, StandIn.Listener {
    private static final int PORT = 26001;
    private final Map<SocketAddress, List<String>> clients = new HashMap<SocketAddress, List<String>>();
    private StandIn s;

    @Override
    public void register(StandIn s) throws IOException {
        this.s = s;
        s.keyed("quotes", "d");
        s.onPut("quotes", this);
        s.udp(PORT, this);
    }

    @Override
    public void receive(SocketAddress from, String text) throws IOException {
        if (text.startsWith("101,")) {
            clients.put(from, Arrays.asList(text.substring(4).split("\\|")));
        } else if (text.equals("201")) {
            s.send(PORT, from, "202");
        } else if (text.equals("301")) {
            clients.remove(from);
        }
    }

    @Override
    public void put(JsonObject quote) throws IOException {
        JsonObject push = new JsonObject();
        for (String key : new String[]{"e", "d", "t", "c", "o", "h", "l", "p"}) {
            if (quote.has(key)) {
                push.add(key, quote.get(key));
            }
        }
        for (Map.Entry<SocketAddress, List<String>> c : clients.entrySet()) {
            if (c.getValue().contains(StandIn.str(quote, "e")) || c.getValue().contains(StandIn.str(quote, "d"))) {
                s.send(PORT, c.getKey(), push.toString());
            }
        }
    }
}
