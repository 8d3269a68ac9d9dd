package com.fx678.finance.forex.standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.fx678.finance.forex.standin.StandIn.str;
import static com.fx678.finance.forex.standin.StandIn.md5;
import static com.fx678.finance.forex.standin.StandIn.num;

/**
 * Stands in for the news article pages on data.newsportal.example (m131.news.NewsUrlBuilder, shown in
 * news.fragment.NewsDetailF's WebView) and the comment delete of comments.api.CommentApi on
 * data.finance-app.example. The pages are built from the records of ApiServiceRoutes: news (articles, author
 * articles, OTC news), feature_items (feature articles), expert_comments (pinglun pages), paper_news (magazine
 * pages; the default detail page also finds kept feature and magazine articles); a record's optional content
 * is the article text. Each page offers the calls NewsDetailF makes after loading (images, comment count through
 * window.jsonlistener) and an author link when the record names its authorid. A delete removes a comment of the
 * user (users.mobile = username) when it is theirs or they are a manager.
 */
final class NewsRoutes implements StandIn.Routes, StandIn.Handler {
    /** Page path -> table, the query fields signed before time. */
    private static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

    static {
        PAGES.put("/portalsub/1801/news/detail.php", new String[]{"news,feature_items,paper_news", "nc,nid"});
        PAGES.put("/portal/17/otcbeta/detail.php", new String[]{"news", "nc,nid"});
        PAGES.put("/portal/17/pinglun/news_detail.php", new String[]{"expert_comments", "nc,nid"});
        PAGES.put("/portal/1706/news/authorarticledetail.php", new String[]{"news", "authorid,nid"});
        PAGES.put("/portal/17/pinglun/authorarticledetail.php", new String[]{"expert_comments", "authorid,nid"});
        PAGES.put("/portal/17/paper/detail.php", new String[]{"paper_news", "pid,nid"});
        PAGES.put("/fx678/1706/news/comment_delete.php", new String[]{"comments", "username,id"});
    }

    private StandIn s;

    @Override
    public void register(StandIn s) {
        this.s = s;
        s.route("data.newsportal.example/portal", this);
        s.route("data.finance-app.example/fx678/1706/news/comment_delete.php", this);
    }

    @Override
    public Object handle(StandIn.Request r) throws Exception {
        String[] page = PAGES.get(r.path);
        if (page == null) {
            return null;
        }
        StringBuilder base = new StringBuilder();
        for (String field : page[1].split(",")) {
            base.append(r.params.get(field));
        }
        boolean signed = md5("SIGN_KEY_PLACEHOLDER" + base + r.params.get("time") + "SIGN_SUFFIX_PLACEHOLDER").equalsIgnoreCase(r.p("key"));
        if (page[0].equals("comments")) {
            return signed ? delete(r) : env(1, "key error");
        }
        JsonObject news = null;
        for (String table : page[0].split(",")) {
            news = news == null ? s.find(table, "nid", r.p("nid")) : news;
        }
        if (!signed || news == null) {
            return "<html><body><p>" + (signed ? "文章不存在" : "key error") + "</p></body></html>";
        }
        int comments = 0;
        for (JsonObject c : s.rows("comments")) {
            comments += str(c, "nid").equals(r.p("nid")) ? 1 : 0;
        }
        String picture = str(news, "picture");
        String author = str(news, "authorid");
        return "<html><head><meta charset=\"utf-8\"><script>"
                + "function native_android_get_images(){var a=[],m=document.images;for(var i=0;i<m.length;i++)a.push(m[i].src);"
                + "window.jsonlistener.getJson(JSON.stringify(a));}"
                + "function native_image_register_click(){var m=document.images;for(var i=0;i<m.length;i++)"
                + "m[i].onclick=function(){location.href=this.src.replace(/^https?:/,'image:');};}"
                + "function native_get_comment_num(t){window.jsonlistener.getJson('{\"comment_num\":\"" + comments + "\"}');}"
                + "</script></head><body><h2>" + str(news, "title") + "</h2><p>"
                + StandIn.format((long) num(str(news, "publish")), "yyyy-MM-dd HH:mm") + "</p>"
                + (author.isEmpty() ? "" : "<p><a href=\"author://authors.example?authorid=" + author + "\">" + author + "</a></p>")
                + (picture.isEmpty() ? "" : "<p><img src=\"" + picture + "\"></p>")
                + "<div>" + str(news, "content") + "</div></body></html>";
    }

    private Object delete(StandIn.Request r) {
        JsonObject user = s.find("users", "mobile", r.p("username"));
        JsonObject comment = s.find("comments", "id", r.p("id"));
        if (user == null || comment == null) {
            return env(1, user == null ? "not logged in" : "no such comment");
        }
        if (!str(comment, "openid").equals(str(user, "openid")) && !str(user, "manager").equals("1")) {
            return env(1, "不能删除他人的评论");
        }
        s.remove("comments", comment);
        return env(0, "");
    }

    private static JsonObject env(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
