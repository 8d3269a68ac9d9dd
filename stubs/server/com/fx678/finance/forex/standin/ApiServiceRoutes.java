package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;
import static com.fx678.finance.forex.standin.StandIn.array;
import static com.fx678.finance.forex.standin.StandIn.num;

/**
 * Stands in for the REST API of common.network.ApiService on https://data.quotes.example. Tables (records hold the
 * JSON keys of the app's models plus the fields filtered on): news (nc, authorid), flashes + flash_config
 * (NF03..NF05 keyword lists, nfpstart, nfpend), stock_flashes, expert_comments (nc, authorid), authors (anal_id or
 * WorkerNum), features (nc,title,picture) + feature_items (nc), calendar_events (type, time) and calendar_days (time),
 * notices, comments (nc, nid) + attitudes, alerts + warn_notices (device_token), papers (pid, default "1") +
 * paper_news (oid = paper pid), users + tokens + verify_codes, feedback, versions (package, platform, code),
 * rmb_prices, quotes (d, e), strategy_reports (type), bought_strategies (openid), device_tokens, push_tokens.
 * Lists come newest first (by publish, create_time or timestamp; among equal times the last put first); a cursor
 * ("0" = first page) names the last item the app holds.
 */
final class ApiServiceRoutes implements StandIn.Routes, StandIn.Handler, StandIn.Listener {
    /** Path -> the query fields each caller signs, in order, before time (TimeUtil.buildSignature). */
    private static final Map<String, String> SIGNED = new HashMap<String, String>();

    static {
        String[] signed = {
                "/fx678/17/forex/exchange.php", "",
                "/fx678/17/general/appversion.php", "package,platform,version",
                "/fx678/17/general/feedback.php", "platform,info,content,contact",
                "/fx678/17/custom.php", "code",
                "/fx678sub/1801/news/home.php", "nc,nid",
                "/fx678pro/1801/news/list.php", "nc,nid",
                "/fx678/17/otcbeta/list.php", "nc,nid",
                "/fx678/17/warn/single.php", "package,platform,device_token,excode,code",
                "/fx678/17/warn/save.php", "package,platform,device_token,excode,code,up,down,rate",
                "/fx678/17/warn/remove.php", "package,platform,device_token",
                "/fx678/17/warn/list.php", "package,platform,device_token",
                "/fx678/17/warn/notice.php", "id,package,platform,device_token",
                "/fx678/17/paper/news.php", "pid,nid",
                "/fx678/17/paper/me.php", "rss",
                "/fx678/17/paper/rss.php", "pid,type",
                "/fx678/17/paper/list.php", "",
                "/fx678/1706/calendar/kx.php", "nc,nf,nid",
                "/fx678/17/capture/stocknewsflash.php", "id,more",
                "/fx678/17/pinglun/authorarticle.php", "authorid,nid",
                "/fx678/17/pinglun/news.php", "nc,nid",
                "/fx678/1706/news/feature.php", "nc,nid",
                "/fx678/17/calendar/day.php", "day",
                "/fx678/17/calendar/event.php", "type,day",
                "/fx678/17/general/notice.php", "nid",
                "/fx678/1706/news/commentsend2.php", "nc,nid,openid,unionid,parent_id",
                "/fx678/1706/news/attitude2.php", "nc,id,type,openid,unionid,status",
                "/fx678/17/user/mobile_user.php", "mobile,password,nickname,verify_code",
                "/fx678/17/user/modify_nickname.php", "token,nickname",
                "/fx678/17/user/modify_password.php", "token,oldpwd,newpwd",
                "/fx678/17/user/login.php", "mobile,password,code,type",
                "/fx678/17/user/token.php", "refresh_token",
                "/fx678/17/user/logout2.php", "token,openid,unionid,platform",
                "/fx678/17/user/mobile_verify.php", "mobile,type",
                "/fx678/1706/analyst/strategy_report.php", "type",
                "/fx678/1706/news/comment.php", "nc,nid,id",
                "/fx678/1706/analyst/my_buyed.php", "openid",
                "/fx678/1706/news/authorarticle.php", "authorid,nid",
                "/fx678/1706/analyst/up_token.php", "openid,device_token,platform",
                "/fx678/1706/check/apnspush.php", "platform,apnstoken",
        };
        for (int i = 0; i < signed.length; i += 2) {
            SIGNED.put(signed[i], signed[i + 1]);
        }
    }

    private final Random random = new Random();
    private long lastId = System.currentTimeMillis();
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.quotes.example/", this);
        for (String[] key : new String[][]{{"users", "mobile"}, {"papers", "pid"}, {"device_tokens", "openid"},
                {"push_tokens", "apnstoken"}}) {
            s.keyed(key[0], key[1]);
        }
        s.onPut("quotes", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        String signed = SIGNED.get(r.path);
        if (signed == null) {
            return null;
        }
        StringBuilder base = new StringBuilder();
        for (String field : signed.split(",")) {
            base.append(field.isEmpty() ? "" : r.params.get(field));
        }
        if (!md5("SIGN_KEY_PLACEHOLDER" + base + r.params.get("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"))) {
            return env("1", "key error");
        }
        String tail = r.path.substring(r.path.lastIndexOf('/', r.path.lastIndexOf('/') - 1) + 1);
        JsonObject o;
        switch (tail) {
            case "forex/exchange.php":
                return array(s.rows("rmb_prices"));
            case "general/appversion.php": {
                JsonObject newest = env("0", "");
                for (JsonObject v : where("versions", "package", r.p("package"), "platform", r.p("platform"))) {
                    newest = num(str(v, "code")) > num(str(newest, "code")) ? v : newest;
                }
                return newest;
            }
            case "general/feedback.php":
                s.put("feedback", fields(r, "platform", "info", "content", "contact"));
                return env("0", "");
            case "17/custom.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (String item : r.p("code").split(",")) {
                    String[] exCode = item.split("\\|");
                    JsonObject q = s.find("quotes", "d", exCode[exCode.length - 1]);
                    if (q != null && (exCode.length == 1 || str(q, "e").equals(exCode[0]))) {
                        data.add(q);
                    }
                }
                return list(data, 0);
            }
            case "news/home.php":
            case "news/list.php":
            case "otcbeta/list.php":
                return list(page(where("news", "nc", r.p("nc")), "publish", "nid", r.p("nid"), 30), 30);
            case "warn/single.php":
                o = env("0", "");
                for (JsonObject a : alerts(r)) {
                    o.add("warn", a);
                }
                return o;
            case "warn/save.php": {
                for (JsonObject a : alerts(r)) {
                    s.remove("alerts", a);
                }
                if (num(r.p("up")) != 0 || num(r.p("down")) != 0 || num(r.p("rate")) != 0) {
                    JsonObject a = fields(r, "package", "platform", "device_token", "excode", "excode_name", "code",
                            "code_name", "up", "down", "rate", "sound");
                    a.addProperty("id", id());
                    a.addProperty("status", "1");
                    s.put("alerts", a);
                }
                return env("0", "");
            }
            case "warn/remove.php":
                for (JsonObject n : where("warn_notices", "device_token", r.p("device_token"))) {
                    s.remove("warn_notices", n);
                }
                return env("0", "");
            case "warn/list.php":
                return list(where("alerts", "device_token", r.p("device_token")), 0);
            case "warn/notice.php":
                return list(page(where("warn_notices", "device_token", r.p("device_token")), "timestamp", "id", r.p("id"), 30), 30);
            case "paper/news.php":
                return list(page(where("paper_news", "oid", r.p("pid")), "publish", "nid", r.p("nid"), 30), 30);
            case "paper/me.php": {
                List<String> defaults = new ArrayList<String>();
                for (JsonObject p : where("papers", "default", "1")) {
                    defaults.add(str(p, "pid"));
                }
                String rss = r.p("rss").isEmpty() || r.p("rss").equals("0") ? String.join(",", defaults) : r.p("rss");
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject p : s.rows("papers")) {
                    if (Arrays.asList(rss.split(",")).contains(str(p, "pid"))) {
                        JsonObject paper = p.deepCopy();
                        paper.add("news", array(page(where("paper_news", "oid", str(p, "pid")), "publish", "nid", "0", 3)));
                        data.add(paper);
                    }
                }
                o = list(data, 0);
                o.addProperty("default", String.join(",", defaults));
                return o;
            }
            case "paper/rss.php": {
                JsonObject p = s.find("papers", "pid", r.p("pid"));
                if (p == null) {
                    return env("1", "no such paper");
                }
                p.addProperty("rss", String.valueOf(Math.max(0, (long) num(str(p, "rss")) + (r.p("type").equals("1") ? 1 : -1))));
                return env("0", "");
            }
            case "paper/list.php":
                return list(s.rows("papers"), 0);
            case "calendar/kx.php": {
                JsonObject config = s.rows("flash_config").isEmpty() ? new JsonObject() : s.rows("flash_config").get(0);
                List<JsonObject> flashes = new ArrayList<JsonObject>();
                for (JsonObject f : s.rows("flashes")) {
                    if (inColumn(f, r.p("nf"), config)) {
                        flashes.add(f);
                    }
                }
                o = list(page(flashes, "publish", "nid", r.p("nid"), 30), 30);
                JsonObject keyword = new JsonObject();
                for (String nf : new String[]{"NF03", "NF04", "NF05"}) {
                    keyword.addProperty(nf, str(config, nf));
                }
                o.add("keyword", keyword);
                o.addProperty("nfpstart", str(config, "nfpstart"));
                o.addProperty("nfpend", str(config, "nfpend"));
                return o;
            }
            case "capture/stocknewsflash.php": {
                int size = (int) num(r.p("more"));
                o = list(page(s.rows("stock_flashes"), "publish", "id", r.p("id"), size > 0 ? size : 30), 0);
                o.addProperty("total", s.rows("stock_flashes").size());
                return o;
            }
            case "pinglun/authorarticle.php":
                o = list(page(where("expert_comments", "authorid", r.p("authorid")), "publish", "nid", r.p("nid"), 30), 30);
                o.add("author", s.find("authors", "anal_id", r.p("authorid")));
                return o;
            case "pinglun/news.php":
                return list(page(where("expert_comments", "nc", r.p("nc")), "publish", "nid", r.p("nid"), 30), 30);
            case "news/feature.php": {
                o = list(page(where("feature_items", "nc", r.p("nc")), "publish", "nid", r.p("nid"), 20), 20);
                JsonObject feature = s.find("features", "nc", r.p("nc"));
                o.addProperty("nc", r.p("nc"));
                if (feature != null) {
                    o.add("title", feature.get("title"));
                    o.add("picture", feature.get("picture"));
                }
                return o;
            }
            case "calendar/day.php":
                return list(onDay(s.rows("calendar_days"), r.p("day")), 0);
            case "calendar/event.php":
                return list(onDay(where("calendar_events", "type", r.p("type")), r.p("day")), 0);
            case "general/notice.php":
                return list(page(s.rows("notices"), "publish", "nid", r.p("nid"), 30), 30);
            case "news/comment.php":
                return list(page(where("comments", "nc", r.p("nc"), "nid", r.p("nid")), "create_time", "id", r.p("id"), 20), 20);
            case "news/commentsend2.php": {
                JsonObject user = s.find("users", "openid", r.p("openid"));
                if (user == null || r.p("comment").trim().isEmpty()) {
                    return env("1", user == null ? "not logged in" : "empty comment");
                }
                JsonObject c = fields(r, "nc", "nid", "openid", "unionid", "comment", "parent_id");
                c.addProperty("id", id());
                c.addProperty("create_time", StandIn.now());
                c.addProperty("attitude_number", "0");
                c.add("username", user.get("nickname"));
                c.add("user_img", user.get("user_img"));
                JsonObject parent = new JsonObject();
                JsonObject p = s.find("comments", "id", r.p("parent_id"));
                for (String f : p == null ? new String[0] : new String[]{"id", "username", "comment"}) {
                    parent.add(f, p.get(f));
                }
                c.add("parent", parent);
                s.put("comments", c);
                return env("0", "");
            }
            case "news/attitude2.php": {
                JsonObject c = s.find("comments", "id", r.p("id"));
                if (c == null) {
                    return env("1", "no such comment");
                }
                List<JsonObject> votes = where("attitudes", "id", r.p("id"), "openid", r.p("openid"));
                boolean add = r.p("status").equals("1");
                if (add == votes.isEmpty()) {
                    c.addProperty("attitude_number", String.valueOf((long) num(str(c, "attitude_number")) + (add ? 1 : -1)));
                    if (add) {
                        s.put("attitudes", fields(r, "nc", "id", "type", "openid", "unionid", "user_nickname"));
                    } else {
                        s.remove("attitudes", votes.get(0));
                    }
                }
                return env("0", "");
            }
            case "user/mobile_verify.php": {
                JsonObject v = fields(r, "mobile", "type");
                v.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
                s.put("verify_codes", v);
                return env("0", "");
            }
            case "user/mobile_user.php": {
                if (s.find("users", "mobile", r.p("mobile")) != null || !verified(r.p("mobile"), r.p("verify_code"))) {
                    return env("1", s.find("users", "mobile", r.p("mobile")) != null ? "mobile registered" : "wrong verify code");
                }
                JsonObject u = fields(r, "mobile", "password", "nickname");
                u.addProperty("openid", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("unionid", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("user_img", "");
                u.addProperty("manager", "0");
                s.put("users", u);
                return env("0", "");
            }
            case "user/login.php": {
                JsonObject u = s.find("users", "mobile", r.p("mobile"));
                if (u == null || !(!r.p("password").isEmpty() && str(u, "password").equals(r.p("password"))
                        || verified(r.p("mobile"), r.p("code")))) {
                    return env("1", "wrong mobile or password");
                }
                JsonObject login = u.deepCopy();
                login.remove("password");
                for (Map.Entry<String, com.google.gson.JsonElement> e : token(str(u, "openid")).entrySet()) {
                    login.add(e.getKey(), e.getValue());
                }
                o = env("0", "");
                o.add("data", login);
                return o;
            }
            case "user/token.php": {
                JsonObject t = s.find("tokens", "refresh_token", r.p("refresh_token"));
                if (t == null) {
                    return env("1", "login expired");
                }
                s.remove("tokens", t);
                o = env("0", "");
                o.add("data", token(str(t, "openid")));
                return o;
            }
            case "user/modify_nickname.php":
            case "user/modify_password.php":
            case "user/logout2.php": {
                JsonObject t = s.find("tokens", "token", r.p("token"));
                JsonObject u = t == null || num(str(t, "token_expires_time")) < num(StandIn.now()) ? null
                        : s.find("users", "openid", str(t, "openid"));
                if (u == null) {
                    return env("1", "login expired");
                } else if (tail.equals("user/logout2.php")) {
                    s.remove("tokens", t);
                } else if (tail.equals("user/modify_nickname.php")) {
                    u.addProperty("nickname", r.p("nickname"));
                } else if (!str(u, "password").equals(r.p("oldpwd"))) {
                    return env("1", "wrong password");
                } else {
                    u.addProperty("password", r.p("newpwd"));
                }
                return env("0", "");
            }
            case "analyst/strategy_report.php":
                return list(where("strategy_reports", "type", r.p("type")), 0);
            case "analyst/my_buyed.php":
                return list(where("bought_strategies", "openid", r.p("openid")), 0);
            case "news/authorarticle.php":
                o = list(page(where("news", "authorid", r.p("authorid")), "publish", "nid", r.p("nid"), 30), 30);
                o.add("author", s.find("authors", "WorkerNum", r.p("authorid")));
                return o;
            case "analyst/up_token.php":
                s.put("device_tokens", fields(r, "openid", "unionid", "device_token", "platform"));
                return env("0", "");
            case "check/apnspush.php":
                s.put("push_tokens", fields(r, "platform", "apnstoken"));
                return env("0", "");
            default:
                return null;
        }
    }

    /** A changed quote that reaches an alert's up or down price, or moves rate % from the last close, makes a notice. */
    @Override
    public void put(JsonObject quote) throws IOException {
        double c = num(str(quote, "c"));
        double p = num(str(quote, "p"));
        for (JsonObject a : where("alerts", "code", str(quote, "d"))) {
            double up = num(str(a, "up"));
            double down = num(str(a, "down"));
            double rate = num(str(a, "rate"));
            if (up > 0 && c >= up || down > 0 && c > 0 && c <= down || rate > 0 && p > 0 && Math.abs(c - p) * 100 / p >= rate) {
                JsonObject n = new JsonObject();
                for (String f : new String[]{"device_token", "package", "platform", "excode", "excode_name", "code", "code_name", "up", "down", "rate"}) {
                    n.add(f, a.get(f));
                }
                n.addProperty("id", id());
                n.addProperty("content", str(a, "code_name") + " " + str(quote, "c"));
                n.addProperty("timestamp", StandIn.format(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
                s.put("warn_notices", n);
            }
        }
    }

    private List<JsonObject> alerts(StandIn.Request r) {
        return where("alerts", "device_token", r.p("device_token"), "excode", r.p("excode"), "code", r.p("code"));
    }

    private boolean verified(String mobile, String code) {
        return !code.isEmpty() && !where("verify_codes", "mobile", mobile, "code", code).isEmpty();
    }

    private JsonObject token(String openid) throws IOException {
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("token_expires_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        JsonObject stored = t.deepCopy();
        stored.addProperty("openid", openid);
        s.put("tokens", stored);
        return t;
    }

    private String id() {
        return String.valueOf(++lastId);
    }

    /** The named request fields and the server time. */
    private JsonObject fields(StandIn.Request r, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            o.addProperty(name, r.p(name));
        }
        o.addProperty("timestamp", StandIn.now());
        return o;
    }

    /** Records whose fields equal the values given as field, value, field, value... */
    private List<JsonObject> where(String table, String... match) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.rows(table)) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) {
                all &= str(r, match[i]).equals(match[i + 1]);
            }
            if (all) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean inColumn(JsonObject flash, String nf, JsonObject config) {
        if (nf.equals("NF02")) {
            return num(str(flash, "imptlevel")) > 2;
        }
        if (!config.has(nf)) {
            return true;
        }
        for (String word : str(config, nf).split(",")) {
            if (!word.isEmpty() && str(flash, "Keyword").contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Records whose time ("yyyy-MM-dd HH:mm:ss") falls on the day, in time order. */
    private static List<JsonObject> onDay(List<JsonObject> rows, String day) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : rows) {
            if (str(e, "time").replaceAll("\\D", "").startsWith(day.replaceAll("\\D", ""))) {
                out.add(e);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "time").compareTo(str(b, "time"));
            }
        });
        return out;
    }

    /** Newest first by the time field (the last put first among equal times), the page after the cursor's record. */
    private static List<JsonObject> page(List<JsonObject> rows, final String time, String cursorField, String cursor, int size) {
        Collections.reverse(rows);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, time);
                String y = str(b, time);
                return x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(y), Long.parseLong(x)) : y.compareTo(x);
            }
        });
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            from = rows.size();
            for (int i = rows.size() - 1; i >= 0; i--) {
                from = str(rows.get(i), cursorField).equals(cursor) ? i + 1 : from;
            }
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject env(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", StandIn.now());
        return o;
    }

    /** RestData and the list replies built like it; more = the page size. */
    private static JsonObject list(List<JsonObject> rows, int more) {
        JsonObject o = env("0", "");
        o.addProperty("refresh", 60);
        o.addProperty("more", more);
        o.add("data", array(rows));
        return o;
    }
}
