/*
 * Sends a push notification's content intent and delete intent through Robolectric and checks what
 * the app's click handler opens. A news push (extra type '1' with an nid) that is clicked opens
 * MainA with a come4 marker, plus NewsUmengPushA carrying the push's type, nid, open action and
 * text. A plain push without extra that is dismissed opens nothing.
 */
package com.fx678.finance.forex.m112.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fx678.finance.forex.MyApplicationTest;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.NewsUmengPushA;
import com.fx678.finance.forex.push.PushClickHandlerTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification of a push, clicked or swiped away: its broadcast reaches ClearNotifyBR and the app's click handler. */
@RunWith(RobolectricTestRunner.class)
public class ClearNotifyBRTest {

    /**
     * Delivers a push through MyApplicationTest and returns the newest notification shown, which
     * is the one this push produced.
     */
    private Notification notify(String json) throws Exception {
        MyApplicationTest.deliver(json);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void clickOpensMainAndThePushDialogAndDismissOpensNothing() throws Exception {
        Notification news = notify("{msg_id:'m7',body:{builder_id:1,title:'非农',text:'美国非农就业人数公布',after_open:'go_app'},"
                + "extra:{type:'1',nid:'77',publish:'1500000000'}}");
        news.contentIntent.send();
        // The broadcast from the pending intent is handled on the main looper, so the looper is
        // idled before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        // started() maps the class name of each opened activity to its intent.
        Map<String, Intent> opened = PushClickHandlerTest.started();
        assertEquals("come4_push_u_meng", opened.get(MainA.class.getName()).getStringExtra("come4"));
        Intent dialog = opened.get(NewsUmengPushA.class.getName());
        assertEquals("1", dialog.getStringExtra("type"));
        assertEquals("77", dialog.getStringExtra("nid"));
        assertEquals("open_news", dialog.getStringExtra("open_action"));
        assertEquals("美国非农就业人数公布", dialog.getStringExtra("news_text"));

        Notification plain = notify("{msg_id:'m8',body:{builder_id:1,title:'t',text:'x',after_open:'go_app'}}");
        plain.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the plain push added nothing to what the click handler opens.
        assertTrue(PushClickHandlerTest.started().isEmpty());
    }
}
