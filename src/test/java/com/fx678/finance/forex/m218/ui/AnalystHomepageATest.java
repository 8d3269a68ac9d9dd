/*
 * Opens analyst 11's homepage with the extras the teacher list sends, then checks its
 * introduction, its notes tab and asking a question against records stored by AnalystFixture. Each
 * step waits on visible text or on the latest toast rather than on a fixed delay, because the page
 * fills in from server replies.
 */
package com.fx678.finance.forex.m218.ui;

import static com.fx678.finance.forex.m218.ui.AnalystFixture.NOW;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.click;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.context;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.login;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.texts;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.waitUntil;
import static com.fx678.finance.forex.standin.StandIn.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The analyst homepage as the teacher list opens it (extras anal_id, goodAt). */
@RunWith(RobolectricTestRunner.class)
public class AnalystHomepageATest {
    @Rule public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        AnalystFixture.setUp(server);
    }

    @Test
    public void introductionNotesAndAsk() throws Exception {
        server.put("notes", "{id:'1',anal_id:'11',note_content:'逢低做多',create_time:'" + NOW + "'}");
        login("u1");
        // goodAt is a comma-separated list; the page is expected to show it with a space in place
        // of the comma.
        Intent intent = new Intent(context(), AnalystHomepageA.class).putExtra("anal_id", "11").putExtra("goodAt", "黄金,白银");
        final AnalystHomepageA home = Robolectric.buildActivity(AnalystHomepageA.class, intent).setup().get();
        final View screen = home.getWindow().getDecorView();
        // The introduction comes from the analyst record, so seeing it means the profile has
        // loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen).contains("|十年黄金分析|");
            }
        });
        assertTrue(texts(screen).contains("|张老师•个人主页|") && texts(screen).contains("|黄金 白银|"));

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 holds the notes, so the test waits until the fixture note's text is shown.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen).contains("|逢低做多|");
            }
        });

        click(screen, R.id.ask, null);
        ((EditText) screen.findViewById(R.id.input)).setText("怎么看白银");
        click(screen, R.id.send, null);
        // The success toast marks that the question was stored, so the row can be read without any
        // further wait.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Asking from the homepage stores type 0 under analyst 11, not the product's type 5.
        assertEquals("怎么看白银|11|0", str(server.rows("questions").get(0), "question") + "|"
                + str(server.rows("questions").get(0), "anal_id") + "|" + str(server.rows("questions").get(0), "type"));
    }
}
