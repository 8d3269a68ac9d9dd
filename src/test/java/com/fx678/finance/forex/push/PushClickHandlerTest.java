/*
 * Passes UMessage JSON to PushClickHandler.handleMessage and inspects the activities it starts
 * through Robolectric's shadow application. Clicking a push that names an activity starts MainA
 * and NewsUmengPushA, whose jump button opens the article. A URL push passes its URL on, and a
 * dismissed push with no extras starts nothing.
 */
package com.fx678.finance.forex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m131.ui.NewsUmengPushA;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClickHandlerTest {

    /** The screens started since the last call, by class name, in the order they were started. */
    public static Map<String, Intent> started() {
        // Draining the queue clears it, so the next call sees only newer starts. Putting each
        // intent at index 0 reverses the order in which they were drained.
        List<Intent> intents = new ArrayList<Intent>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(0, next);
        }
        Map<String, Intent> started = new LinkedHashMap<String, Intent>();
        for (Intent intent : intents) {
            // Intents with no component are keyed by their action. A repeated key replaces the
            // intent but keeps the key's first place in the LinkedHashMap.
            started.put(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName(), intent);
        }
        return started;
    }

    private static Map<String, Intent> handle(String json, boolean click) throws Exception {
        UMessage msg = new UMessage(new JSONObject(json));
        // clickOrDismiss is set on the message directly, which chooses the click case or the
        // dismiss case.
        msg.clickOrDismiss = click;
        new PushClickHandler().handleMessage(RuntimeEnvironment.getApplication(), msg);
        return started();
    }

    @Test
    public void pushNamingPushNewsFA2ReachesTheArticle() throws Exception {
        // The go_activity push names PushNewsFA2 and carries nid 88. The handler starts MainA with
        // come4 set and NewsUmengPushA with open_action set.
        Map<String, Intent> opened = handle("{body:{title:'资讯',text:'美联储维持利率不变',after_open:'go_activity',"
                + "activity:'com.fx678.finance.forex.activitys.PushNewsFA2'},extra:{type:'1',nid:'88',publish:'1500000000'}}", true);
        assertEquals("come4_push_u_meng", opened.get(MainA.class.getName()).getStringExtra("come4"));
        Intent dialog = opened.get(NewsUmengPushA.class.getName());
        assertEquals("open_activity", dialog.getStringExtra("open_action"));

        // Builds NewsUmengPushA from the captured intent and clicks newsJumpInfo; the NewsDetailA
        // started as a result carries the push's nid and its text as the title.
        NewsUmengPushA screen = Robolectric.buildActivity(NewsUmengPushA.class, dialog).setup().get();
        screen.findViewById(R.id.newsJumpInfo).performClick();
        Intent article = started().get(NewsDetailA.class.getName());
        assertEquals("88", article.getStringExtra("news_id"));
        assertEquals("美联储维持利率不变", article.getStringExtra("news_title"));
    }

    @Test
    public void urlPushCarriesItsUrlAndAPushWithoutExtrasIsDismissedQuietly() throws Exception {
        // For go_url, the dialog intent gets type open_url and the push's url.
        Intent dialog = handle("{body:{title:'活动',text:'打开链接',after_open:'go_url',url:'https://www.example.com/a'}}", true)
                .get(NewsUmengPushA.class.getName());
        assertEquals("open_url", dialog.getStringExtra("type"));
        assertEquals("https://www.example.com/a", dialog.getStringExtra("open_url"));

        // A dismissed go_app push with no extra starts no screen at all.
        assertTrue(handle("{body:{title:'t',text:'x',after_open:'go_app'}}", false).isEmpty());
    }
}
