package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

import static com.fx678.finance.forex.standin.StandIn.str;

/**
 * Stands in for the indicator explanation page on data.newsportal.example (m141.intent.KpiAnalysisLoader, shown in
 * m141.ui.CountryIndexUnscrambleA): the page of the calendar_kpis record with the requested idxid (title, content),
 * signed over idxid + time like the article pages. The day's indicators themselves are the calendar_days records of
 * ApiServiceRoutes.
 */
final class CalendarRoutes implements StandIn.Routes, StandIn.Handler {
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.newsportal.example/portal/17/calendar/kpi.php", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(("SIGN_KEY_PLACEHOLDER" + r.params.get("idxid")
                + r.params.get("time") + "SIGN_SUFFIX_PLACEHOLDER").getBytes(StandIn.UTF8));
        JsonObject kpi = s.find("calendar_kpis", "idxid", r.p("idxid"));
        if (!String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(r.p("key")) || kpi == null) {
            return "<html><body><p>" + (kpi == null ? "指标不存在" : "key error") + "</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h2>" + str(kpi, "title") + "</h2><div>"
                + str(kpi, "content") + "</div></body></html>";
    }
}
