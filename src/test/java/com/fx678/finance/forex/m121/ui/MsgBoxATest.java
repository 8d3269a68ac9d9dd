package com.fx678.finance.forex.m121.ui;

import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m121.data.AlertPrice;
import com.fx678.finance.forex.m121.db.AlertPriceDao;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.standin.StandIn;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Reads a TextView's text by id under root; works for the activity's decor view and for rows
     * the adapter builds.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void alertMessagesComeGroupedByDayThirtyAPageAndAreCleared() throws Exception {
        // Notices are stored under this app's push token, the key the inbox filters on.
        String token = PushTokenHelper.getPushToken(RuntimeEnvironment.getApplication());
        // Thirty-one notices: i = 0 falls on the 13th and i = 1 to 30 on the 14th, so the first
        // page of thirty holds only the 14th and the 13th needs a second page.
        for (int i = 0; i <= 30; i++) {
            server.put("warn_notices", String.format(Locale.US, "{device_token:'%s',id:'%d',excode_name:'外汇',"
                    + "code_name:'欧元美元',content:'欧元美元 1.%04d',timestamp:'2017-07-%s 10:%02d:00'}",
                    token, 100 + i, 1000 + i, i == 0 ? "13" : "14", i));
        }
        // A notice of another device must not be listed and must survive the clear.
        server.put("warn_notices", "{device_token:'another-device',id:'99',content:'x',timestamp:'2017-07-15 10:00:00'}");
        final MsgBoxA box = Robolectric.buildActivity(MsgBoxA.class).setup().get();
        final ExpandableListView list = (ExpandableListView) box.findViewById(R.id.newslistview);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getGroupCount() == 1 && "加载更多...".equals(text(box.getWindow().getDecorView(), R.id.newsmore));
            }
        });
        // Newest first: child 0 is i = 30, with content 1.1030 (1000 + 30) at 10:30:00 and a title
        // of market name and product name.
        assertEquals(30, adapter.getChildrenCount(0));
        View day = adapter.getGroupView(0, true, null, list);
        View message = adapter.getChildView(0, 0, false, null, list);
        assertEquals("2017-07-14", text(day, R.id.tv_date));
        assertEquals("外汇-欧元美元 欧元美元 1.1030 10:30:00",
                text(message, R.id.tv_title) + " " + text(message, R.id.tv_msg) + " " + text(message, R.id.tv_time));

        list.performItemClick(box.findViewById(R.id.newsmore), 31, 0); // the footer after 1 day + 30 messages
        waitFor("second page", new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getGroupCount() == 2 && "已全部加载完！".equals(text(box.getWindow().getDecorView(), R.id.newsmore));
            }
        });
        // The second page adds the 13th as a second group, holding the i = 0 notice with content
        // 1.1000.
        assertEquals("2017-07-13", ((MsgBoxA.DateGroup) adapter.getGroup(1)).date);
        assertEquals("欧元美元 1.1000", ((MsgBoxA.DateGroup) adapter.getGroup(1)).messages.get(0).getMsg());

        box.findViewById(R.id.ll_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您是否要清空所有预警消息？", shadowOf(confirm).getMessage().toString());
        // Confirming deletes this device's notices on the server; only the other device's row is
        // left, hence a size of 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cleared", new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getGroupCount() == 0;
            }
        });
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rows("warn_notices").size());

        // The manage menu item opens AlertBoxA.
        shadowOf(box).clickMenuItem(R.id.menu_manage);
        assertEquals(AlertBoxA.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyInboxSaysWhetherAnAlertIsSetAndAnEmptyServerListClearsTheLocalAlerts() throws Exception {
        // With no notices and no local alert, the footer shows the no-alert-set text.
        final MsgBoxA box = Robolectric.buildActivity(MsgBoxA.class).setup().get();
        waitFor("no alert set", new Callable<Boolean>() {
            public Boolean call() {
                return text(box.getWindow().getDecorView(), R.id.newsmore).contains("您尚未设置预警价格，请到行情走势页面设置");
            }
        });
        AlertPrice local = new AlertPrice();
        local.setKey("WH");
        local.setCode("EURUSD");
        local.setName("外汇-欧元美元");
        local.setDf("2");
        local.setAlertabove("1.2");
        local.setAlertbelow("0");
        local.setAlertchange100("0");
        final AlertPriceDao dao = new AlertPriceDao(box);
        dao.insert(local);
        // onRefresh reloads after the local insert, and the footer switches to the
        // alert-set-but-not-reached text.
        box.onRefresh();
        waitFor("alert set, none reached", new Callable<Boolean>() {
            public Boolean call() {
                return text(box.getWindow().getDecorView(), R.id.newsmore).contains("您设置的预警价格尚未被触及，暂无预警消息");
            }
        });

        // The load AlertBoxA starts on setup is what empties the local table; the wait polls the
        // DAO count until it reaches 0.
        Robolectric.buildActivity(AlertBoxA.class).setup(); // the server holds no alert of this device
        waitFor("local alerts cleared", new Callable<Boolean>() {
            public Boolean call() {
                return dao.count() == 0;
            }
        });
        dao.close();
    }
}
