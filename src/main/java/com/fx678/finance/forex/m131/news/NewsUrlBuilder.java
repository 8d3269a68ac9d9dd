/*
 * Builds signed links to news detail pages. Each method reads the server time as a string from
 * TimeUtil and signs its two ids joined to that time. It then appends the ids, the time and the
 * signature as query parameters to a fixed page address. buildNewsUrl picks the page from the
 * prefix of nc and passes it to buildUrl.
 */
package com.fx678.finance.forex.m131.news;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.common.util.TimeUtil;

public class NewsUrlBuilder {

    private Context context;

    public NewsUrlBuilder(Context context) {
        this.context = context;
    }

    // 构造新闻地址
    public String buildNewsUrl(String nc, String nid) {
        String url = "https://data.newsportal.example/portalsub/1801/news/detail.php";
        // A null or empty nc keeps the default page. "OB" and "PL" prefixes pick the other two
        // pages. For example, "PL123" goes to the pinglun page, and any other prefix keeps the
        // default.
        if(!TextUtils.isEmpty(nc)) {
            if (nc.startsWith("OB")) {
                url = "http://data.newsportal.example/portal/17/otcbeta/detail.php";
            } else if (nc.startsWith("PL")) {
                url = "http://data.newsportal.example/portal/17/pinglun/news_detail.php";
            }
        }
        return buildUrl(nc,nid,url);
    }

    /**
     *  构造新闻地址
     *  {url}?s={appId}&nc={nc}&nid={nid}&time={time}&key={key}
     */
    public String buildUrl(String nc,String nid,String url) {
        String time = TimeUtil.getServerTimeString(context);
        // The ids and time are joined with no separator. A null nc or nid becomes the text "null"
        // in both the signature and the query.
        String key = TimeUtil.buildSignature(nc + nid + time);
        return url + "?s=YOUR_APP_ID&nc=" + nc + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    /**
     * Signs authorId, nid and time. buildCommentAuthorUrl signs the same way but points at the
     * comment page.
     */
    public String buildAuthorArticleUrl(String authorId, String nid) {
        String time = TimeUtil.getServerTimeString(context);
        String key = TimeUtil.buildSignature(authorId + nid + time);
        return "https://data.newsportal.example/portal/1706/news/authorarticledetail.php?s=YOUR_APP_ID&authorid=" + authorId +
                "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    public String buildCommentAuthorUrl(String authorId, String nid) {
        String time = TimeUtil.getServerTimeString(context);
        String key = TimeUtil.buildSignature(authorId + nid + time);
        return "https://data.newsportal.example/portal/17/pinglun/authorarticledetail.php?s=YOUR_APP_ID&authorid=" + authorId +
                "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    public String buildPaperUrl(String oid, String nid) {
        String time = TimeUtil.getServerTimeString(context);
        String key = TimeUtil.buildSignature(oid + nid + time);
        // The oid argument is sent as the pid parameter, though it is signed in the same way as
        // the other ids.
        return "https://data.newsportal.example/portal/17/paper/detail.php?s=YOUR_APP_ID&pid=" + oid +
                "&nid=" + nid + "&time=" + time + "&key=" + key;
    }
}
