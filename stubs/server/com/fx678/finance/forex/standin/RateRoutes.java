package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;

/**
 * Stands in for the exchange-rate lists of rate.sync.RateRequestFactory on https://data.quotes.example
 * (/fx678/17/forex/uer.php: table "uers", records {Name, Code, TradeUnit, Last, QuoteTime, Country}; /paijia.php:
 * table "paijias", records {Code, Name, TradeUnit, Last, QuoteTime, Country, Cbuy, Csell, Hbuy, Hsell}; both signed
 * over time, answered {code, msg, refresh: 60 s, timestamp, data}) and for the gold shop prices of m227.api.GoldApi on
 * https://data.finance-app.example/fx678/1706/gold/ (table "gold_prices", records {SHOPNAME, TYPE, TYPENAME, PRICE,
 * CREATETIME "yyyy-MM-dd HH:mm"}): shop_list.php each shop's latest price, shop_price.php?shop that shop's latest
 * price of each product type, top_price.php?type every shop's latest price of that type (signed over shop/type +
 * time). A put replaces the uers/paijias record of the same Code.
 */
final class RateRoutes implements StandIn.Routes, StandIn.Handler {
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.quotes.example/fx678/17/forex/", this);
        s.route("data.finance-app.example/fx678/1706/gold/", this);
        s.keyed("uers", "Code");
        s.keyed("paijias", "Code");
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String signed;
        String table;
        String field = null;
        String group;
        if (name.equals("uer.php") || name.equals("paijia.php")) {
            signed = "";
            table = name.equals("uer.php") ? "uers" : "paijias";
            group = null;
        } else if (name.equals("shop_list.php")) {
            signed = "";
            table = "gold_prices";
            group = "SHOPNAME";
        } else if (name.equals("shop_price.php")) {
            field = "SHOPNAME";
            signed = r.p("shop");
            table = "gold_prices";
            group = "TYPE";
        } else if (name.equals("top_price.php")) {
            field = "TYPE";
            signed = r.p("type");
            table = "gold_prices";
            group = "SHOPNAME";
        } else {
            return null;
        }
        JsonObject out = new JsonObject();
        if (!md5("SIGN_KEY_PLACEHOLDER" + signed + r.p("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"))) {
            out.addProperty("code", "1");
            out.addProperty("msg", "key error");
            return out;
        }
        JsonArray data = new JsonArray();
        if (group == null) {
            for (JsonObject row : s.rows(table)) {
                data.add(row);
            }
            out.addProperty("refresh", 60);
            out.addProperty("timestamp", StandIn.now());
        } else {
            Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
            for (JsonObject row : s.rows(table)) {
                if (field != null && !str(row, field).equals(signed)) {
                    continue;
                }
                JsonObject old = latest.get(str(row, group));
                if (old == null || str(row, "CREATETIME").compareTo(str(old, "CREATETIME")) >= 0) {
                    latest.put(str(row, group), row);
                }
            }
            for (JsonObject row : latest.values()) {
                data.add(row);
            }
        }
        out.addProperty("code", "0");
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }
}
