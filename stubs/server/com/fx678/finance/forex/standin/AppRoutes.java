package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

import static com.fx678.finance.forex.standin.StandIn.md5;

/**
 * Stands in for the app's download server on data.quotes.example: the files the app version check names (table
 * downloads: path, content), sent as bytes; and for the user authority check of comments.api.CommentApi on
 * data.finance-app.example (signed openid + time): an openid that owns a record of AnalystRoutes' table analysts is
 * an analyst of that record's anal_id and anal_type.
 */
final class AppRoutes implements StandIn.Routes, StandIn.Handler {
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.quotes.example/download/", this);
        s.route("data.finance-app.example/fx678/1706/user/authority.php", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        if (r.path.endsWith("/authority.php")) {
            JsonObject o = new JsonObject();
            String openid = r.p("openid");
            if (!md5("SIGN_KEY_PLACEHOLDER" + openid + r.p("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"))) {
                o.addProperty("code", 1);
                o.addProperty("msg", "key error");
                return o;
            }
            JsonObject analyst = openid.isEmpty() ? null : s.find("analysts", "openid", openid);
            JsonObject data = new JsonObject();
            data.addProperty("is_anlyst", analyst == null ? "0" : "1");
            data.addProperty("anal_id", analyst == null ? "" : StandIn.str(analyst, "anal_id"));
            data.addProperty("anal_type", analyst == null ? "0" : StandIn.str(analyst, "anal_type"));
            o.addProperty("code", 0);
            o.addProperty("msg", "");
            o.add("data", data);
            return o;
        }
        JsonObject file = s.find("downloads", "path", r.path);
        return file == null ? null : StandIn.str(file, "content").getBytes(StandIn.UTF8);
    }
}
