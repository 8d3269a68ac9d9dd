package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;

/**
 * Stands in for the quote snapshot server of m121.data.HQ_NET (http://hq.quotes.example): the market list
 * /fx678/17/list.php?ms&ex&time&key (every record of table "quotes" whose e is ex, in the order put) and the
 * watchlist /fx678/17/custom.php?ms&code&time&key (code "EX|CODE,EX|CODE", rows in that order). The key must be
 * HQ_NET.getKey(ex or code + time), else {"code":"1"}. Records: {e, d, name, decimal, t, o, h, l, c, p, draw, start,
 * middle, end} as PriceDataParser.parseList reads them; the same table feeds the UDP pushes (QuotePush).
 */
final class QuoteRoutes implements StandIn.Routes, StandIn.Handler {
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("hq.quotes.example/fx678/17/", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        boolean list = r.path.equals("/fx678/17/list.php");
        if (!list && !r.path.equals("/fx678/17/custom.php")) {
            return null;
        }
        String codes = list ? r.p("ex") : r.p("code");
        JsonObject out = new JsonObject();
        if (!md5("YOUR_HQ_MD5_KEY" + codes + r.p("time")).equalsIgnoreCase(r.p("key"))) {
            out.addProperty("code", "1");
            out.addProperty("msg", "key error");
            return out;
        }
        JsonArray data = new JsonArray();
        if (list) {
            for (JsonObject q : s.rows("quotes")) {
                if (str(q, "e").equals(codes)) {
                    data.add(q);
                }
            }
        } else {
            for (String item : codes.split(",")) {
                String[] exCode = item.split("\\|");
                JsonObject q = s.find("quotes", "d", exCode[exCode.length - 1]);
                if (q != null && str(q, "e").equals(exCode[0])) {
                    data.add(q);
                }
            }
        }
        out.addProperty("code", "0");
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }
}
