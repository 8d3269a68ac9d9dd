/*
 * Opens WebView_baseC with a title and a page URL, as the analyst screens do. It checks that the
 * web view loads exactly that URL and that its user agent starts with the app's prefix.
 */
package com.fx678.finance.forex.analyst.fragment.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.WebView_baseC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A report or notice page as the analyst lists open it: WebView_baseC with news_title and news_url. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailFragmentTest {

    @Test
    public void loadsTheSignedPageInItsWebView() {
        String url = "https://data.example/app/report.php?s=YOUR_API_KEY&nid=r1&time=1&key=k";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView_baseC.class)
                .putExtra("news_title", "黄金日报").putExtra("news_url", url);
        WebView_baseC page = Robolectric.buildActivity(WebView_baseC.class, intent).setup().get();
        // Idling the main looper lets any load posted during setup run before the last loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // The URL, query string included, must be loaded character for character as it was passed
        // in the intent.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Only the start of the user agent is checked; the test does not fix the text after the
        // underscore.
        assertTrue(webView.getSettings().getUserAgentString().startsWith("appcomexamplefinanceandroid_"));
    }
}
