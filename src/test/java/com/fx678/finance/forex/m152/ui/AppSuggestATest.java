/*
 * Checks the feedback screen in two steps. Feedback made only of spaces is refused with a toast,
 * stores no row and leaves the screen open. Real text is stored on the server together with the
 * typed contact, after which the screen closes and shows a success toast.
 */
package com.fx678.finance.forex.m152.ui;

import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSuggestATest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void feedbackIsSentWithTheContactButNotWhenEmpty() throws Exception {
        final AppSuggestA a = Robolectric.buildActivity(AppSuggestA.class).setup().get();
        ((EditText) a.findViewById(R.id.suggest_feedback)).setText("   ");
        // The field holds only spaces, so this step passes only if the screen treats whitespace as
        // empty; no wait is needed because the refusal happens on the click itself.
        a.findViewById(R.id.suggest_send).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("feedback").isEmpty());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.suggest_feedback)).setText("行情刷新太慢");
        ((EditText) a.findViewById(R.id.suggest_contact)).setText("13800000000");
        a.findViewById(R.id.suggest_send).performClick();
        // Sending is asynchronous, so the test polls until the server holds a feedback row with
        // this content before reading its contact.
        waitFor("stored", stored(server, "feedback", "content", "行情刷新太慢"));
        assertEquals("13800000000", StandIn.str(server.find("feedback", "content", "行情刷新太慢"), "contact"));
        waitFor("closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
