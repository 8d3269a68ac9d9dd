package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;

/**
 * Stands in for the simulated-trading servers: the trade gateway (http://tradeapi.quotes.example:8078/index.aspx,
 * one query field login / active / logout / placeorder whose value is Base64, case-swapped and reversed, fields
 * joined by '|'; answers "OK|token", "true", "-1018" = done or a negative error code), the price and account data
 * server (:8086 getnewpriceall.aspx, getuserdata.aspx, getorderdata.aspx, '|' text), the account sync
 * (http://trade.quotes.example/api/tradesync, ASP.NET-style JSON) and trading.util.TradeApi on
 * https://data.finance-app.example/fx678/1706/trade/ (rank list and trade records, signed like TimeUtil).
 * Tables: trade_symbols {code, quote (d of table "quotes"), spread, limitpoint, size, ratio (margin ratio), margin and
 * commission per lot}, trade_accounts {Id, Account, OpenId, Mobile, HeadImg, NickName, Status, AddTime, balance,
 * token}, trade_orders {id, account, code, buysell, units, price, sl, tp, status open|pending|closed|cancelled,
 * ordertype, opentime, closetime, closeprice, profitloss, commission, margin}. Prices are the current "quotes"
 * records: sell = c, buy = c + spread; pending orders fill and stop-loss / take-profit close when the quote reaches them.
 */
final class TradingRoutes implements StandIn.Routes, StandIn.Handler {
    static final String OK = "-1018", KICKED = "-1019", NO_MARGIN = "-1020", BAD_UNITS = "-1021",
            BAD_PRICE = "-1022", NO_ORDER = "-1023";
    private static final int PAGE = 10;
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.keyed("trade_symbols", "code");
        s.keyed("trade_accounts", "Account");
        s.keyed("trade_orders", "id");
        s.route("tradeapi.quotes.example:8078/index.aspx", this);
        s.route("tradeapi.quotes.example:8086/", this);
        s.route("trade.quotes.example/api/tradesync", this);
        s.route("data.finance-app.example/fx678/1706/trade/", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        if (r.host.startsWith("tradeapi.quotes.example:8078")) {
            return gateway(r);
        }
        if (r.host.startsWith("tradeapi.quotes.example:8086")) {
            match();
            if (r.path.equals("/getnewpriceall.aspx")) {
                return prices();
            } else if (r.path.equals("/getuserdata.aspx")) {
                return userData(account(r.p("userid")));
            } else if (r.path.equals("/getorderdata.aspx")) {
                return orders(r.p("userid"), r.p("type"));
            }
            return null;
        }
        if (r.host.startsWith("trade.quotes.example")) {
            return sync(r);
        }
        return tradeApi(r);
    }

    // ---- gateway 8078

    /** The reverse of TradeUtil.encode: whitespace dropped, reversed, case swapped, Base64 decoded. */
    static String decode(String value) {
        String text = new StringBuilder(value.replace(' ', '+').replaceAll("[\\r\\n\\t]", "")).reverse().toString();
        StringBuilder swapped = new StringBuilder();
        for (char c : text.toCharArray()) {
            swapped.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        return new String(Base64.getDecoder().decode(swapped.toString()), StandIn.UTF8);
    }

    private Object gateway(StandIn.Request r) throws Exception {
        if (r.params.containsKey("login")) {
            String[] f = decode(r.p("login")).split("\\|", -1);
            JsonObject a = account(f[0]);
            if (a == null || f.length < 2 || !f[1].equals(f[0])) {
                return "Error";
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            a.addProperty("token", token);
            return "OK|" + token;
        }
        if (r.params.containsKey("active")) {
            String[] f = decode(r.p("active")).split("\\|", -1);
            return session(f[0], f.length > 1 ? f[1] : "") != null ? "true" : KICKED;
        }
        if (r.params.containsKey("logout")) {
            String token = decode(r.p("logout"));
            for (JsonObject a : s.rows("trade_accounts")) {
                if (!token.isEmpty() && token.equals(str(a, "token"))) {
                    a.addProperty("token", "");
                }
            }
            return "OK";
        }
        if (r.params.containsKey("placeorder")) {
            match();
            return placeOrder(decode(r.p("placeorder")).split("\\|", -1));
        }
        return null;
    }

    private JsonObject session(String account, String token) {
        JsonObject a = account(account);
        return a != null && !token.isEmpty() && token.equals(str(a, "token")) ? a : null;
    }

    private String placeOrder(String[] f) throws Exception {
        String action = f[0];
        int n = f.length;
        if (n < 7 || session(f[n - 2], f[n - 1]) == null) {
            return KICKED;
        }
        String account = f[n - 2];
        JsonObject sym = s.find("trade_symbols", "code", f[1]);
        BigDecimal units = dec(f[2]);
        if (sym == null || s.find("quotes", "d", str(sym, "quote")) == null) {
            return BAD_PRICE;
        }
        if (units.signum() <= 0) {
            return BAD_UNITS;
        }
        BigDecimal lp = dec(str(sym, "limitpoint"));
        if (action.equals("MarketOpen") || action.equals("LimitOpen")) {
            boolean buy = "0".equals(f[4]);
            BigDecimal margin = units.multiply(dec(str(sym, "margin"))).setScale(2, RoundingMode.HALF_UP);
            if (available(account(account)).compareTo(margin) < 0) {
                return NO_MARGIN;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(nextId("trade_orders", "id", 1000)));
            o.addProperty("account", account);
            o.addProperty("code", f[1]);
            o.addProperty("buysell", buy ? "0" : "1");
            o.addProperty("units", units.toPlainString());
            o.addProperty("opentime", StandIn.now());
            o.addProperty("margin", margin.toPlainString());
            o.addProperty("commission", units.multiply(dec(str(sym, "commission"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            if (action.equals("MarketOpen")) {
                o.addProperty("ordertype", "0");
                o.addProperty("price", (buy ? ask(sym) : bid(sym)).toPlainString());
                o.addProperty("sl", "0");
                o.addProperty("tp", "0");
                o.addProperty("status", "open");
            } else {
                BigDecimal price = dec(f[3]), market = buy ? ask(sym) : bid(sym);
                if (price.signum() <= 0 || (price.compareTo(ask(sym).add(lp)) < 0 && price.compareTo(bid(sym).subtract(lp)) > 0)
                        || !stopsValid(buy, price, dec(f[5]), dec(f[6]), lp)) {
                    return BAD_PRICE;
                }
                o.addProperty("ordertype", "1");
                o.addProperty("price", price.toPlainString());
                o.addProperty("sl", f[5]);
                o.addProperty("tp", f[6]);
                o.addProperty("trigger", price.compareTo(market) < 0 ? "down" : "up");
                o.addProperty("status", "pending");
            }
            s.put("trade_orders", o);
            return OK;
        }
        JsonObject o = s.find("trade_orders", "id", f[5]);
        if (o == null || !str(o, "account").equals(account)) {
            return NO_ORDER;
        }
        if (action.equals("Cancelled")) {
            if (!"pending".equals(str(o, "status"))) {
                return NO_ORDER;
            }
            o.addProperty("status", "cancelled");
            return OK;
        }
        if (!"open".equals(str(o, "status"))) {
            return NO_ORDER;
        }
        boolean buy = "0".equals(str(o, "buysell"));
        if (action.equals("MarketClose")) {
            if (units.compareTo(dec(str(o, "units"))) > 0) {
                return BAD_UNITS;
            }
            close(o, units, buy ? bid(sym) : ask(sym));
            return OK;
        }
        if (action.equals("LimitClose")) {
            if (!stopsValid(buy, buy ? bid(sym) : ask(sym), dec(f[3]), dec(f[4]), lp)) {
                return BAD_PRICE;
            }
            o.addProperty("sl", f[3]);
            o.addProperty("tp", f[4]);
            return OK;
        }
        return BAD_PRICE;
    }

    /** 0 = not set; a buy's stop-loss lies below price - limit point and its take-profit above price + limit point. */
    private static boolean stopsValid(boolean buy, BigDecimal price, BigDecimal sl, BigDecimal tp, BigDecimal lp) {
        BigDecimal side = BigDecimal.valueOf(buy ? 1 : -1);
        return (sl.signum() == 0 || price.subtract(sl).multiply(side).compareTo(lp) > 0)
                && (tp.signum() == 0 || tp.subtract(price).multiply(side).compareTo(lp) > 0);
    }

    /** Closes units of an open position at price: the closed part becomes its own record, the rest stays open. */
    private void close(JsonObject o, BigDecimal units, BigDecimal price) throws Exception {
        BigDecimal held = dec(str(o, "units"));
        JsonObject closed = o;
        if (units.compareTo(held) < 0) {
            closed = o.deepCopy();
            closed.addProperty("id", String.valueOf(nextId("trade_orders", "id", 1000)));
            BigDecimal left = held.subtract(units);
            o.addProperty("units", left.toPlainString());
            closed.addProperty("units", units.toPlainString());
            for (String k : new String[] {"margin", "commission"}) {
                BigDecimal whole = dec(str(o, k)), rest = whole.multiply(left).divide(held, 2, RoundingMode.HALF_UP);
                o.addProperty(k, rest.toPlainString());
                closed.addProperty(k, whole.subtract(rest).toPlainString());
            }
            s.put("trade_orders", closed);
        }
        BigDecimal pl = profit(closed, price);
        closed.addProperty("status", "closed");
        closed.addProperty("closeprice", price.toPlainString());
        closed.addProperty("closetime", StandIn.now());
        closed.addProperty("profitloss", pl.toPlainString());
        JsonObject a = account(str(o, "account"));
        a.addProperty("balance", dec(str(a, "balance")).add(pl).subtract(dec(str(closed, "commission"))).toPlainString());
    }

    /** Fills pending orders whose price the quote has reached and closes positions at their stop-loss / take-profit. */
    private void match() throws Exception {
        for (JsonObject o : s.rows("trade_orders")) {
            JsonObject sym = s.find("trade_symbols", "code", str(o, "code"));
            if (sym == null || s.find("quotes", "d", str(sym, "quote")) == null) {
                continue;
            }
            boolean buy = "0".equals(str(o, "buysell"));
            BigDecimal side = BigDecimal.valueOf(buy ? 1 : -1);
            if ("pending".equals(str(o, "status"))) {
                int c = (buy ? ask(sym) : bid(sym)).compareTo(dec(str(o, "price")));
                if ("down".equals(str(o, "trigger")) ? c <= 0 : c >= 0) {
                    o.addProperty("status", "open");
                    o.addProperty("opentime", StandIn.now());
                }
            } else if ("open".equals(str(o, "status"))) {
                BigDecimal now = buy ? bid(sym) : ask(sym), sl = dec(str(o, "sl")), tp = dec(str(o, "tp"));
                if ((sl.signum() != 0 && now.subtract(sl).multiply(side).signum() <= 0)
                        || (tp.signum() != 0 && now.subtract(tp).multiply(side).signum() >= 0)) {
                    close(o, dec(str(o, "units")), now);
                }
            }
        }
    }

    // ---- data server 8086

    private Object prices() {
        JsonArray out = new JsonArray();
        for (JsonObject sym : s.rows("trade_symbols")) {
            JsonObject q = s.find("quotes", "d", str(sym, "quote"));
            if (q == null) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("code", str(sym, "code"));
            p.addProperty("buy", ask(sym).toPlainString());
            p.addProperty("sell", bid(sym).toPlainString());
            p.addProperty("high", str(q, "h"));
            p.addProperty("low", str(q, "l"));
            p.addProperty("quotetime", str(q, "t"));
            p.addProperty("limitpoint", str(sym, "limitpoint"));
            p.addProperty("buyselldc", str(sym, "spread"));
            out.add(p);
        }
        return out.toString();
    }

    private Object userData(JsonObject a) {
        if (a == null) {
            return "";
        }
        BigDecimal floating = BigDecimal.ZERO, used = BigDecimal.ZERO, frozen = BigDecimal.ZERO, frozenFee = BigDecimal.ZERO;
        for (JsonObject o : mine(str(a, "Account"), "open")) {
            floating = floating.add(profit(o, null));
            used = used.add(dec(str(o, "margin")));
        }
        for (JsonObject o : mine(str(a, "Account"), "pending")) {
            frozen = frozen.add(dec(str(o, "margin")));
            frozenFee = frozenFee.add(dec(str(o, "commission")));
        }
        BigDecimal equity = dec(str(a, "balance")).add(floating);
        BigDecimal risk = used.signum() == 0 ? BigDecimal.ZERO : equity.multiply(BigDecimal.valueOf(100)).divide(used, 2, RoundingMode.HALF_UP);
        return join(str(a, "Account"), money(equity), money(floating), money(equity.subtract(used).subtract(frozen)),
                money(used), money(frozen), money(frozenFee), money(risk));
    }

    private BigDecimal available(JsonObject a) {
        BigDecimal free = dec(str(a, "balance"));
        for (JsonObject o : mine(str(a, "Account"), "open")) {
            free = free.add(profit(o, null)).subtract(dec(str(o, "margin")));
        }
        for (JsonObject o : mine(str(a, "Account"), "pending")) {
            free = free.subtract(dec(str(o, "margin")));
        }
        return free;
    }

    /** Records joined by CRLF; "0" when there is none (an empty reply would leave the app's list as it was). */
    private Object orders(String account, String type) {
        StringBuilder out = new StringBuilder();
        String status = "1".equals(type) ? "open" : "2".equals(type) ? "pending" : "closed";
        for (JsonObject o : mine(account, status)) {
            String head = join(str(o, "id"), str(o, "id"), str(o, "id"), str(o, "ordertype"));
            String t = time(str(o, "opentime"));
            String rest;
            if ("1".equals(type)) {
                JsonObject sym = s.find("trade_symbols", "code", str(o, "code"));
                String last = ("0".equals(str(o, "buysell")) ? bid(sym) : ask(sym)).toPlainString();
                rest = join(t, str(o, "code"), str(o, "buysell"), str(o, "units"), str(o, "price"), str(o, "sl"), str(o, "tp"),
                        str(o, "price"), last, money(profit(o, null)), str(sym, "ratio"), str(o, "margin"));
            } else if ("2".equals(type)) {
                rest = join(t, str(o, "code"), str(o, "buysell"), str(o, "units"), str(o, "price"), str(o, "sl"), str(o, "tp"),
                        str(o, "margin"), str(o, "commission"));
            } else {
                rest = join(time(str(o, "closetime")), str(o, "code"), str(o, "buysell"), str(o, "units"), str(o, "price"),
                        str(o, "closeprice"), str(o, "profitloss"), str(o, "commission"), str(o, "margin"), t);
            }
            out.append(out.length() > 0 ? "\r\n" : "").append(head).append('|').append(rest);
        }
        return out.length() > 0 ? out.toString() : "0";
    }

    private List<JsonObject> mine(String account, String status) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : s.rows("trade_orders")) {
            if (str(o, "account").equals(account) && str(o, "status").equals(status)) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- account sync

    private Object sync(StandIn.Request r) throws Exception {
        String openid = r.p("openid");
        boolean known = !openid.isEmpty() && !openid.equals("0");
        JsonObject a = known ? s.find("trade_accounts", "OpenId", openid) : null;
        if (a == null && known) {
            a = new JsonObject();
            int id = nextId("trade_accounts", "Id", 1);
            a.addProperty("Id", String.valueOf(id));
            a.addProperty("Account", String.valueOf(80000000 + id));
            a.addProperty("OpenId", openid);
            a.addProperty("Mobile", r.p("mobile"));
            a.addProperty("HeadImg", r.p("headimg"));
            a.addProperty("NickName", r.p("nickname"));
            a.addProperty("Status", "1");
            a.addProperty("AddTime", String.valueOf(System.currentTimeMillis()));
            a.addProperty("balance", "10000.00");
            s.put("trade_accounts", a);
        }
        if (a == null) {
            return "{\"Id\":0,\"Account\":\"\"}";
        }
        JsonObject out = new JsonObject();
        out.addProperty("Id", Integer.parseInt(str(a, "Id")));
        for (String k : new String[]{"Account", "Status", "AddTime", "OpenId", "Mobile", "HeadImg", "NickName"}) {
            out.addProperty(k, k.equals("AddTime") ? "@" + str(a, k) + "@" : str(a, k));
        }
        return out.toString().replace("\"@", "\"\\/Date(").replace("@\"", ")\\/\"");
    }

    // ---- trading.util.TradeApi (https://data.finance-app.example/fx678/1706/trade/)

    private Object tradeApi(StandIn.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String base = name.equals("ranklist.php") ? r.p("day") + r.p("code")
                : name.equals("orders.php") ? r.p("lastid") + r.p("code")
                : name.equals("traderorders.php") ? r.p("lastid") + r.p("traderid") + r.p("code") : null;
        if (base == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        if (!md5("SIGN_KEY_PLACEHOLDER" + base + r.p("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"))) {
            out.addProperty("code", 1);
            out.addProperty("msg", "key error");
            return out;
        }
        match();
        JsonArray data = new JsonArray();
        if (name.equals("ranklist.php")) {
            long since = "0".equals(r.p("day")) ? 0 : System.currentTimeMillis() / 1000 - Long.parseLong(r.p("day")) * 86400;
            final Map<String, BigDecimal> sums = new LinkedHashMap<String, BigDecimal>();
            Map<String, List<String>> codes = new LinkedHashMap<String, List<String>>();
            for (JsonObject o : s.rows("trade_orders")) {
                if ("closed".equals(str(o, "status")) && Long.parseLong(str(o, "closetime")) >= since && codeMatches(o, r.p("code"))) {
                    String acc = str(o, "account");
                    sums.put(acc, (sums.containsKey(acc) ? sums.get(acc) : BigDecimal.ZERO).add(dec(str(o, "profitloss"))));
                    if (!codes.containsKey(acc)) {
                        codes.put(acc, new ArrayList<String>());
                    }
                    if (!codes.get(acc).contains(str(o, "code"))) {
                        codes.get(acc).add(str(o, "code"));
                    }
                }
            }
            List<String> ranked = new ArrayList<String>(sums.keySet());
            Collections.sort(ranked, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return sums.get(b).compareTo(sums.get(a));
                }
            });
            for (String acc : ranked) {
                JsonObject a = account(acc);
                JsonObject row = new JsonObject();
                row.addProperty("headImg", str(a, "HeadImg"));
                row.addProperty("nickName", str(a, "NickName"));
                row.addProperty("profitLoss", sums.get(acc));
                row.addProperty("codes", String.join(",", codes.get(acc)));
                row.addProperty("traerId", str(a, "Id"));
                data.add(row);
            }
        } else {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            long lastId = "0".equals(r.p("lastid")) ? Long.MAX_VALUE : Long.parseLong(r.p("lastid"));
            for (JsonObject o : s.rows("trade_orders")) {
                JsonObject a = account(str(o, "account"));
                String st = str(o, "status");
                if ((st.equals("open") || st.equals("closed")) && Long.parseLong(str(o, "id")) < lastId && codeMatches(o, r.p("code"))
                        && a != null && (name.equals("orders.php") || str(a, "Id").equals(r.p("traderid")))) {
                    rows.add(o);
                }
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.valueOf(str(b, "id")).compareTo(Long.valueOf(str(a, "id")));
                }
            });
            for (JsonObject o : rows.subList(0, Math.min(PAGE, rows.size()))) {
                JsonObject a = account(str(o, "account"));
                JsonObject row = new JsonObject();
                row.addProperty("ID", str(o, "id"));
                row.addProperty("NICKNAME", str(a, "NickName"));
                row.addProperty("HEADIMG", str(a, "HeadImg"));
                row.addProperty("TRADERID", str(a, "Id"));
                row.addProperty("CODE", str(o, "code"));
                row.addProperty("BUYSELL", Integer.parseInt(str(o, "buysell")));
                row.addProperty("UNITS", dec(str(o, "units")));
                row.addProperty("OPENPRICE", dec(str(o, "price")));
                row.addProperty("CLOSEPRICE", dec(str(o, "closeprice")));
                row.addProperty("CLOSETIME", time(str(o, "closetime")));
                row.addProperty("OPENTIME", time(str(o, "opentime")));
                row.addProperty("PROFITLOSS", dec(str(o, "profitloss")));
                data.add(row);
            }
            out.addProperty("more", PAGE);
        }
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    private boolean codeMatches(JsonObject o, String code) {
        JsonObject sym = s.find("trade_symbols", "code", str(o, "code"));
        return "0".equals(code) || code.isEmpty() || code.equals(str(o, "code")) || (sym != null && code.equals(str(sym, "quote")));
    }

    // ---- helpers

    private JsonObject account(String account) {
        return s.find("trade_accounts", "Account", account);
    }

    private BigDecimal bid(JsonObject sym) {
        return dec(str(s.find("quotes", "d", str(sym, "quote")), "c"));
    }

    private BigDecimal ask(JsonObject sym) {
        return bid(sym).add(dec(str(sym, "spread")));
    }

    /** The profit of a position closed at price (null: at the current quote), in the account's money. */
    private BigDecimal profit(JsonObject o, BigDecimal price) {
        JsonObject sym = s.find("trade_symbols", "code", str(o, "code"));
        boolean buy = "0".equals(str(o, "buysell"));
        BigDecimal at = price != null ? price : buy ? bid(sym) : ask(sym);
        return at.subtract(dec(str(o, "price"))).multiply(dec(str(o, "units"))).multiply(dec(str(sym, "size")))
                .multiply(BigDecimal.valueOf(buy ? 1 : -1)).setScale(2, RoundingMode.HALF_UP);
    }

    private int nextId(String table, String field, int first) {
        int max = first - 1;
        for (JsonObject o : s.rows(table)) {
            max = Math.max(max, Integer.parseInt(str(o, field)));
        }
        return max + 1;
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(String seconds) {
        return seconds.isEmpty() ? "" : StandIn.format(Long.parseLong(seconds), "yyyy-MM-dd HH:mm:ss");
    }

    private static String join(String... fields) {
        StringBuilder out = new StringBuilder(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            out.append('|').append(fields[i]);
        }
        return out.toString();
    }
}
