/*
 * Checks that the push dialog shows the latest push. A first push opens it, the dialog goes to the
 * background, and a second push arrives through onNewIntent before the dialog comes back. push
 * turns a JSON message into the intent the click handler starts, read back from
 * PushClickHandlerTest.started() by the target class name.
 */
package com.fx678.finance.forex.m131.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.push.PushClickHandler;
import com.fx678.finance.forex.push.PushClickHandlerTest;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsUmengPushATest {

    /** The dialog intent the push handler starts for a clicked push. */
    private static Intent push(String json) throws Exception {
        UMessage msg = new UMessage(new JSONObject(json));
        // Marks the message as clicked, so the handler takes its click path and starts the dialog.
        msg.clickOrDismiss = true;
        new PushClickHandler().handleMessage(RuntimeEnvironment.getApplication(), msg);
        return PushClickHandlerTest.started().get(NewsUmengPushA.class.getName());
    }

    @Test
    public void aSecondPushDeliveredWhileInTheBackgroundIsTheOneShownOnReturn() throws Exception {
        Intent first = push("{body:{title:'活动',text:'打开链接',after_open:'go_url',url:'https://www.example.com/a'}}");
        ActivityController<NewsUmengPushA> dialog = Robolectric.buildActivity(NewsUmengPushA.class, first).setup();
        // Pausing and stopping puts the dialog in the background before the second push is
        // delivered.
        dialog.pause().stop();

        Intent second = push("{body:{title:'资讯',text:'美联储维持利率不变',after_open:'go_activity',"
                + "activity:'com.fx678.finance.forex.activitys.PushNewsFA2'},extra:{type:'1',nid:'88',publish:'1500000000'}}");
        dialog.newIntent(second).restart().start().resume();

        NewsUmengPushA screen = dialog.get();
        assertEquals("资讯", ((TextView) screen.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("美联储维持利率不变", ((TextView) screen.findViewById(R.id.newsContent)).getText().toString());
        screen.findViewById(R.id.newsJumpInfo).performClick();
        // The news id comes from the second push's extra field nid, 88, so the jump uses the
        // second message's extras and not the first's.
        assertEquals("88", PushClickHandlerTest.started().get(NewsDetailA.class.getName()).getStringExtra("news_id"));
    }
}
