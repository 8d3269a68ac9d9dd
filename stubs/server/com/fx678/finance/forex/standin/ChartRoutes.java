package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;
import static com.fx678.finance.forex.standin.StandIn.array;

/**
 * Stands in for the quote history of m121.data.HQ_NET on hq.quotes.example and the ETF holdings API:
 * <ul>
 * <li>/fx678/17/time.php?ms&ex&code&type&time&key (key HQ_NET.getKey(ex+code+time)): the records of table "bars"
 * ({e, d, t, o, h, l, c, v}, t epoch seconds) of that product, summed into one bar per 300 s (60 s for ex GJZS) from
 * the session start (the quote's "start", GMT+8, default 06:00): type 0 {"data":[today]}, type 1 the last five
 * sessions {"data4":[..],...,"data1":[..],"data":[today]}.</li>
 * <li>/fx678/17/kline.php?ms&ex&code&period&time&client&key (key HQ_NET.getKey(ex+code+period+time+client)): the
 * bars summed into the period (min1..min60, hr2, hr4, day (session), week, month), the newest 500 older than time
 * (0: the newest), oldest first, with "more":500.</li>
 * <li>https://data.quotes.example/fx678/1706/datacenter/etf.php?s&en&id&time&key (key TimeUtil.buildSignature(en+id+time)):
 * table "etf" ({en, id, quantity, fluctuate, publish_date}) of that en, newest first, 20 a page after the record
 * with the given id.</li>
 * </ul>
 */
final class ChartRoutes implements StandIn.Routes, StandIn.Handler {
    private static final int KLINE_PAGE = 500;
    private static final int ETF_PAGE = 20;
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("hq.quotes.example/fx678/17/time.php", this);
        s.route("hq.quotes.example/fx678/17/kline.php", this);
        s.route("data.quotes.example/fx678/1706/datacenter/etf.php", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        JsonObject out = new JsonObject();
        if (r.path.endsWith("/etf.php")) {
            if (!md5("SIGN_KEY_PLACEHOLDER" + r.p("en") + r.p("id") + r.p("time") + "SIGN_SUFFIX_PLACEHOLDER")
                    .equalsIgnoreCase(r.p("key"))) {
                return error(out);
            }
            out.addProperty("code", "0");
            out.add("data", etf(r.p("en"), r.p("id")));
            return out;
        }
        boolean kline = r.path.endsWith("/kline.php");
        String signed = r.p("ex") + r.p("code") + (kline ? r.p("period") + r.p("time") + r.p("client") : r.p("time"));
        if (!md5("YOUR_HQ_MD5_KEY" + signed).equalsIgnoreCase(r.p("key"))) {
            return error(out);
        }
        long start = sessionStart(r.p("code"));
        List<JsonObject> bars = bars(r.p("ex"), r.p("code"));
        if (kline) {
            List<JsonObject> all = aggregate(bars, r.p("period"), start);
            long before = r.p("time").isEmpty() ? 0 : Long.parseLong(r.p("time"));
            int end = all.size();
            while (before > 0 && end > 0 && Long.parseLong(str(all.get(end - 1), "t")) >= before) {
                end--;
            }
            out.addProperty("code", 0);
            out.addProperty("msg", "");
            out.addProperty("timestamp", StandIn.now());
            out.addProperty("more", KLINE_PAGE);
            out.add("data", array(all.subList(Math.max(0, end - KLINE_PAGE), end)));
            return out;
        }
        String period = "GJZS".equals(r.p("ex")) ? "min1" : "min5";
        Map<Long, List<JsonObject>> sessions = new LinkedHashMap<Long, List<JsonObject>>();
        for (JsonObject bar : bars) {
            long session = Math.floorDiv(Long.parseLong(str(bar, "t")) - start, 86400L);
            if (!sessions.containsKey(session)) {
                sessions.put(session, new ArrayList<JsonObject>());
            }
            sessions.get(session).add(bar);
        }
        List<List<JsonObject>> days = new ArrayList<List<JsonObject>>(sessions.values());
        String[] keys = "1".equals(r.p("type")) ? new String[]{"data", "data1", "data2", "data3", "data4"}
                : new String[]{"data"};
        for (int i = 0; i < keys.length; i++) {
            int day = days.size() - 1 - i;
            out.add(keys[i], array(day < 0 ? new ArrayList<JsonObject>() : aggregate(days.get(day), period, start)));
        }
        return out;
    }

    private static JsonObject error(JsonObject out) {
        out.addProperty("code", "1");
        out.addProperty("msg", "key error");
        return out;
    }

    /** The product's bars, oldest first. */
    private List<JsonObject> bars(String ex, String code) {
        List<JsonObject> bars = new ArrayList<JsonObject>();
        for (JsonObject bar : s.rows("bars")) {
            if (str(bar, "e").equals(ex) && str(bar, "d").equals(code)) {
                bars.add(bar);
            }
        }
        Collections.sort(bars, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(a, "t")), Long.parseLong(str(b, "t")));
            }
        });
        return bars;
    }

    /** A time at which a session of the product starts (its quote's "start", GMT+8). */
    private long sessionStart(String code) {
        JsonObject quote = s.find("quotes", "d", code);
        String hhmm = quote == null || str(quote, "start").isEmpty() ? "06:00" : str(quote, "start");
        String[] part = hhmm.split(":");
        return Integer.parseInt(part[0]) * 3600L + Integer.parseInt(part[1]) * 60L - 8 * 3600L;
    }

    /**
     * Sums sorted bars into one bar per period, t = the period's end (min1..hr4, as the app reads them) or its first
     * second (day, week, month).
     */
    private static List<JsonObject> aggregate(List<JsonObject> bars, String period, long start) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonObject current = null;
        for (JsonObject bar : bars) {
            long t = bucket(Long.parseLong(str(bar, "t")), period, start);
            double o = num(bar, "o"), h = num(bar, "h"), l = num(bar, "l"), c = num(bar, "c"), v = num(bar, "v");
            if (current == null || Long.parseLong(str(current, "t")) != t) {
                current = new JsonObject();
                current.addProperty("t", t);
                current.addProperty("o", o);
                current.addProperty("h", h);
                current.addProperty("l", l);
                current.addProperty("v", 0);
                out.add(current);
            }
            current.addProperty("h", Math.max(h, num(current, "h")));
            current.addProperty("l", Math.min(l, num(current, "l")));
            current.addProperty("c", c);
            current.addProperty("v", num(current, "v") + v);
        }
        return out;
    }

    private static long bucket(long t, String period, long start) {
        int[] seconds = {60, 300, 900, 1800, 3600, 7200, 14400};
        String[] names = {"min1", "min5", "min15", "min30", "min60", "hr2", "hr4"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(period)) {
                return t - Math.floorMod(t - start, (long) seconds[i]) + seconds[i];
            }
        }
        long day = t - Math.floorMod(t - start, 86400L);
        if ("week".equals(period) || "month".equals(period)) {
            Calendar calendar = Calendar.getInstance(GMT8);
            calendar.setTimeInMillis(day * 1000);
            int back = "week".equals(period) ? (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    : calendar.get(Calendar.DAY_OF_MONTH) - 1;
            return day - back * 86400L;
        }
        return day;
    }

    private JsonArray etf(String en, String lastId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : s.rows("etf")) {
            if (str(row, "en").equals(en)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(b, "publish_date")), Long.parseLong(str(a, "publish_date")));
            }
        });
        int from = 0;
        if (!lastId.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (str(rows.get(i), "id").equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return array(rows.subList(Math.min(from, rows.size()), Math.min(from + ETF_PAGE, rows.size())));
    }

    private static double num(JsonObject r, String field) {
        String v = str(r, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
