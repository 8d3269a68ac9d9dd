package com.fx678.finance.forex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;
import static com.fx678.finance.forex.standin.StandIn.array;
import static com.fx678.finance.forex.standin.StandIn.num;

/**
 * Stands in for the analyst Q&A server (analyst.tools.AnalystApi on https://data.finance-app.example/fx678/1706/
 * analyst/) and its signed notice page (https://data.example/app/1706/analyst/strategy_notice_detail.php).
 * Tables: strategy_types (type_id, name), strategy_stars (star, name), analysts (the keys of AnalystInfoResponse_1706
 * and the list models; type_id = comma list of the product ids it teaches, product = [{type_id, name, month_profit}],
 * product_ask = [{type_id, name}], openid = the analyst's own user), questions (id, anal_id, openid of the asker,
 * ask_username, question, type = product id, create_time, answer, update_time, eftype; ignored "1" once the analyst
 * ignored it), notices (notice_id, anal_id, type_id, type "1" report / "2" message, title, content, create_time),
 * notes (id, anal_id, note_content, create_time), and the user's marks upvotes, strategy_collects, ask_collects
 * (openid, anal_id), question_collects (openid, id), bought_strategies (openid, anal_id). Lists come newest first;
 * a cursor ("0" = first page) names the last item the app holds; pages hold PAGE items.
 */
final class AnalystRoutes implements StandIn.Routes, StandIn.Handler {
    static final int PAGE = 10;
    /** Path -> the query fields the app signs, in order, before time. */
    private static final Map<String, String> SIGNED = new HashMap<String, String>();

    static {
        String[] signed = {
                "strategy_type.php", "",
                "strategy_note.php", "anal_id,id",
                "strategy_info.php", "openid,anal_id",
                "strategy_filtrate.php", "openid,type_id,star",
                "strategy_notice.php", "openid,anal_id,type_id,notice_id",
                "ask_recommen.php", "openid",
                "my_ask.php", "openid,id",
                "ask_ansquet.php", "openid,type_id,id",
                "teacher_filtrate.php", "openid,type_id,star,page",
                "my_collect_strategy.php", "openid",
                "my_asknot.php", "openid,id",
                "up_ask_question_collect.php", "openid,id,type",
                "ask_ansquetanalid.php", "openid,anal_id,type_id,id",
                "my_collect_ask.php", "openid",
                "my_collect_question.php", "openid,id",
                "up_ask_strategy_collect.php", "openid,anal_id,type",
                "up_ask.php", "openid,anal_id,type_id",
                "analyst_answer.php", "anal_id,answer,id",
                "up_strategy_click.php", "openid,anal_id,type",
                "up_analyst_reply.php", "openid,anal_id,id",
                "up_strategy_collect.php", "openid,anal_id,type",
                "up_analyst_submitsms.php", "openid,anal_id,type_id",
                "up_analyst_delanswer.php", "openid,anal_id,id",
                "strategy_notice_detail.php", "openid,anal_id,type_id,notice_id",
        };
        for (int i = 0; i < signed.length; i += 2) {
            SIGNED.put(signed[i], signed[i + 1]);
        }
    }

    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.finance-app.example/fx678/1706/analyst/", this);
        s.route("data.example/app/1706/analyst/", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String signed = SIGNED.get(name);
        if (signed == null) {
            return null;
        }
        StringBuilder base = new StringBuilder();
        for (String field : signed.split(",")) {
            base.append(field.isEmpty() ? "" : r.params.get(field));
        }
        if (!md5("SIGN_KEY_PLACEHOLDER" + base + r.params.get("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"))) {
            return env(1, "key error");
        }
        String openid = r.p("openid");
        if (name.startsWith("up_") && (openid.isEmpty() || openid.equals("0"))) {
            return env(1, "请先登录");
        }
        String analId = r.p("anal_id");
        JsonObject o;
        switch (name) {
            case "strategy_type.php":
                o = env(0, "");
                o.add("data", array(s.rows("strategy_types")));
                o.add("stars", array(s.rows("strategy_stars")));
                return o;
            case "strategy_info.php": {
                JsonObject a = s.find("analysts", "anal_id", analId);
                if (a == null) {
                    return env(1, "no analyst");
                }
                o = env(0, "");
                o.add("data", forUser(a, openid));
                return o;
            }
            case "strategy_filtrate.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject a : analysts(r.p("type_id"), r.p("star"))) {
                    if (a.has("product") && a.getAsJsonArray("product").size() > 0) {
                        data.add(forUser(a, openid));
                    }
                }
                return list(data, 0);
            }
            case "teacher_filtrate.php": {
                List<JsonObject> all = analysts(r.p("type_id"), r.p("star"));
                int from = (int) num(r.p("page"));
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
                    JsonObject a = forUser(all.get(i), openid);
                    a.addProperty("page", String.valueOf(i + 1));
                    data.add(a);
                }
                return list(data, PAGE);
            }
            case "ask_recommen.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                String day = StandIn.format(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
                for (JsonObject a : s.rows("analysts")) {
                    if (a.has("product_ask") && a.getAsJsonArray("product_ask").size() > 0) {
                        JsonObject row = forUser(a, openid);
                        List<JsonObject> asked = where("questions", "anal_id", str(a, "anal_id"));
                        int answered = 0, today = 0;
                        for (JsonObject q : asked) {
                            if (!str(q, "answer").isEmpty()) {
                                answered++;
                                today += StandIn.format((long) num(str(q, "update_time")), "yyyy-MM-dd").equals(day) ? 1 : 0;
                            }
                        }
                        row.addProperty("count", String.valueOf(asked.size()));
                        row.addProperty("aqcount", String.valueOf(answered));
                        row.addProperty("today_count", String.valueOf(today));
                        row.addProperty("response_rate", asked.isEmpty() ? 0 : answered * 100 / asked.size());
                        data.add(row);
                    }
                }
                return list(data, 0);
            }
            case "ask_ansquet.php":
            case "ask_ansquetanalid.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject q : s.rows("questions")) {
                    if (!str(q, "answer").isEmpty() && inType(str(q, "type"), r.p("type_id"))
                            && (name.equals("ask_ansquet.php") || str(q, "anal_id").equals(analId))) {
                        data.add(q);
                    }
                }
                return questions(data, "update_time", r.p("id"), openid, name.equals("ask_ansquet.php"));
            }
            case "my_ask.php":
            case "my_asknot.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject q : where("questions", "openid", openid)) {
                    if (str(q, "answer").isEmpty() == name.equals("my_asknot.php")) {
                        data.add(q);
                    }
                }
                return questions(data, "create_time", r.p("id"), openid, false);
            }
            case "my_collect_question.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject c : where("question_collects", "openid", openid)) {
                    JsonObject q = s.find("questions", "id", str(c, "id"));
                    if (q != null) {
                        data.add(q);
                    }
                }
                return questions(data, "update_time", r.p("id"), openid, false);
            }
            case "analyst_answer.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject q : where("questions", "anal_id", analId)) {
                    boolean answered = !str(q, "answer").isEmpty();
                    if (r.p("answer").equals("2") ? answered : !answered && !str(q, "ignored").equals("1")) {
                        data.add(q);
                    }
                }
                return questions(data, r.p("answer").equals("2") ? "update_time" : "create_time", r.p("id"), "", false);
            }
            case "my_collect_strategy.php":
            case "my_collect_ask.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject c : where(name.equals("my_collect_ask.php") ? "ask_collects" : "strategy_collects", "openid", openid)) {
                    JsonObject a = s.find("analysts", "anal_id", str(c, "anal_id"));
                    if (a != null) {
                        JsonObject row = new JsonObject();
                        for (String f : new String[]{"anal_id", "real_name", "image"}) {
                            row.add(f, a.get(f));
                        }
                        data.add(row);
                    }
                }
                return list(data, 0);
            }
            case "up_strategy_click.php":
                return mark("upvotes", openid, "anal_id", analId, r.p("type"));
            case "up_strategy_collect.php":
                return mark("strategy_collects", openid, "anal_id", analId, r.p("type"));
            case "up_ask_strategy_collect.php":
                return mark("ask_collects", openid, "anal_id", analId, r.p("type"));
            case "up_ask_question_collect.php":
                return mark("question_collects", openid, "id", r.p("id"), r.p("type"));
            case "up_ask.php": {
                if (s.find("analysts", "anal_id", analId) == null) {
                    return env(1, "no analyst");
                }
                if (r.p("content").trim().isEmpty()) {
                    return env(1, "问题不能为空");
                }
                JsonObject user = s.find("users", "openid", openid);
                JsonObject q = new JsonObject();
                q.addProperty("id", nextId("questions", "id"));
                q.addProperty("anal_id", analId);
                q.addProperty("openid", openid);
                q.addProperty("ask_username", user == null ? openid : str(user, "nickname"));
                q.addProperty("question", r.p("content"));
                q.addProperty("type", r.p("type_id"));
                q.addProperty("create_time", StandIn.now());
                q.addProperty("answer", "");
                q.addProperty("update_time", "");
                s.put("questions", q);
                return env(0, "");
            }
            case "up_analyst_reply.php":
            case "up_analyst_delanswer.php": {
                JsonObject q = s.find("questions", "id", r.p("id"));
                if (q == null || !str(q, "anal_id").equals(analId) || !isAnalyst(openid, analId)) {
                    return env(1, "no such question");
                }
                if (name.equals("up_analyst_delanswer.php")) {
                    q.addProperty("ignored", "1");
                } else if (r.p("content").trim().isEmpty()) {
                    return env(1, "回答不能为空");
                } else {
                    q.addProperty("answer", r.p("content"));
                    q.addProperty("update_time", StandIn.now());
                }
                return env(0, "");
            }
            case "up_analyst_submitsms.php": {
                if (!isAnalyst(openid, analId)) {
                    return env(1, "not this analyst");
                }
                if (r.p("title").trim().isEmpty()) {
                    return env(1, "内容不能为空");
                }
                JsonObject n = new JsonObject();
                n.addProperty("notice_id", nextId("notices", "notice_id"));
                n.addProperty("anal_id", analId);
                n.addProperty("type_id", r.p("type_id"));
                n.addProperty("type", "2");
                n.addProperty("title", r.p("title"));
                n.addProperty("create_time", StandIn.now());
                s.put("notices", n);
                return env(0, "");
            }
            case "strategy_notice.php": {
                List<JsonObject> data = new ArrayList<JsonObject>();
                for (JsonObject n : where("notices", "anal_id", analId)) {
                    if (inType(str(n, "type_id"), r.p("type_id"))) {
                        data.add(n);
                    }
                }
                o = list(page(data, "create_time", "notice_id", r.p("notice_id")), PAGE);
                o.addProperty("buy", where("bought_strategies", "openid", openid, "anal_id", analId).isEmpty() ? "0" : "1");
                return o;
            }
            case "strategy_note.php":
                return list(page(where("notes", "anal_id", analId), "create_time", "id", r.p("id")), PAGE);
            case "strategy_notice_detail.php": {
                JsonObject n = s.find("notices", "notice_id", r.p("notice_id"));
                if (n == null || !str(n, "anal_id").equals(analId)) {
                    return "<html><body>no notice</body></html>";
                }
                return "<html><body><h3>" + str(n, "title") + "</h3><p>" + str(n, "content") + "</p></body></html>";
            }
            default:
                return null;
        }
    }

    /** Analysts teaching the product (type_id a comma list; "0" = all) at the star level ("0" = all). */
    private List<JsonObject> analysts(String typeId, String star) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : s.rows("analysts")) {
            if (inList(str(a, "type_id"), typeId) && (star.isEmpty() || star.equals("0") || str(a, "stars").equals(star))) {
                out.add(a);
            }
        }
        return out;
    }

    /** A copy of the analyst with the user's upvote (click), collect flags and the upvote count (favour). */
    private JsonObject forUser(JsonObject a, String openid) {
        JsonObject o = a.deepCopy();
        String analId = str(a, "anal_id");
        o.addProperty("favour", String.valueOf(where("upvotes", "anal_id", analId).size()));
        o.addProperty("click", flag("upvotes", openid, "anal_id", analId));
        o.addProperty("collect_strategy", flag("strategy_collects", openid, "anal_id", analId));
        o.addProperty("collect_ask", flag("ask_collects", openid, "anal_id", analId));
        return o;
    }

    /** A page of questions with the analyst's name, picture and state and the user's collect flag. */
    private JsonObject questions(List<JsonObject> rows, String time, String cursor, String openid, boolean withRefresh) {
        List<JsonObject> data = new ArrayList<JsonObject>();
        for (JsonObject q : page(rows, time, "id", cursor)) {
            JsonObject row = q.deepCopy();
            row.remove("openid");
            JsonObject a = s.find("analysts", "anal_id", str(q, "anal_id"));
            for (String f : new String[]{"real_name", "image", "online"}) {
                row.addProperty(f, a == null ? "" : str(a, f));
            }
            row.addProperty("collect_question", flag("question_collects", openid, "id", str(q, "id")));
            data.add(row);
        }
        JsonObject o = list(data, PAGE);
        if (withRefresh) {
            o.addProperty("refresh", 60);
        }
        return o;
    }

    /** type "1" adds the user's mark, "2" removes it. */
    private JsonObject mark(String table, String openid, String field, String value, String type) throws Exception {
        List<JsonObject> have = where(table, "openid", openid, field, value);
        if (type.equals("1") && have.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("openid", openid);
            m.addProperty(field, value);
            s.put(table, m);
        } else if (type.equals("2")) {
            for (JsonObject m : have) {
                s.remove(table, m);
            }
        } else if (!type.equals("1")) {
            return env(1, "bad type");
        }
        return env(0, "");
    }

    private String flag(String table, String openid, String field, String value) {
        return where(table, "openid", openid, field, value).isEmpty() ? "0" : "1";
    }

    /** The user is the analyst when the analyst record names no openid or names this one. */
    private boolean isAnalyst(String openid, String analId) {
        JsonObject a = s.find("analysts", "anal_id", analId);
        return a != null && (str(a, "openid").isEmpty() || str(a, "openid").equals(openid));
    }

    private static boolean inType(String type, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || type.equals(wanted);
    }

    private static boolean inList(String list, String wanted) {
        if (wanted.isEmpty() || wanted.equals("0")) {
            return true;
        }
        for (String t : list.split(",")) {
            if (t.trim().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private String nextId(String table, String field) {
        long max = 0;
        for (JsonObject r : s.rows(table)) {
            max = Math.max(max, (long) num(str(r, field)));
        }
        return String.valueOf(max + 1);
    }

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

    /** Newest first by the time field (epoch seconds; the last put first among equal times), the page after the cursor. */
    private static List<JsonObject> page(List<JsonObject> rows, final String time, String cursorField, String cursor) {
        rows = new ArrayList<JsonObject>(rows);
        Collections.reverse(rows);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(str(b, time)), num(str(a, time)));
            }
        });
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (str(rows.get(i), cursorField).equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    private static JsonObject env(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", StandIn.now());
        return o;
    }

    private static JsonObject list(List<JsonObject> rows, int more) {
        JsonObject o = env(0, "");
        o.addProperty("more", more);
        o.add("data", array(rows));
        return o;
    }
}
