package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

/**
 * Stands in for the app's download server on data.quotes.example: the files the app version check names (table
 * downloads: path, content), sent as bytes.
 */
final class AppRoutes implements StandIn.Routes, StandIn.Handler {
    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.quotes.example/download/", this);
    }

    @Override
    public Object handle(StandIn.Request r) {
        JsonObject file = s.find("downloads", "path", r.path);
        return file == null ? null : StandIn.str(file, "content").getBytes(StandIn.UTF8);
    }
}
