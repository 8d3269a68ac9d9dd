/*
 * Checks AlertBoxA and AlertPriceA against the StandIn server's alerts table and the local
 * AlertPriceDao table. Three alerts are stored, one of them under another device token; the list
 * shows only the two under this device's push token, and both reach the local table. Clicking the
 * first row opens the editor, which refuses to save an empty or malformed down price and then
 * accepts 1.1000. That value reaches both the server record and the local row. Swiping the second
 * row left and clicking the first view nested in it removes that alert from the list, the server
 * and the local table.
 */
package com.fx678.finance.forex.m121.ui;

import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m121.db.AlertPriceDao;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.standin.StandIn;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertBoxATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Builds one server alert record for the device token, with the code as its id; a "0" in up,
     * down or rate shows as -- in the list.
     */
    static String alert(String token, String code, String name, String up, String down, String rate) {
        return "{device_token:'" + token + "',package:'com.fx678.finance.forex',platform:'android',excode:'WH',"
                + "excode_name:'外汇',code:'" + code + "',code_name:'" + name + "',up:'" + up + "',down:'" + down
                + "',rate:'" + rate + "',id:'" + code + "',status:'1'}";
    }

    /**
     * Reads a text view of the visible child at pos, so pos counts on-screen rows.
     */
    private static String row(ListView list, int pos, int id) {
        return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /**
     * Synthesizes a touch gesture at the row's vertical centre, 20 ms apart: DOWN at x 250, MOVEs
     * to 200, 120 and 40, then UP at 40. i runs one step past the x values, so its last index
     * reuses 40.
     */
    private static void swipeLeft(ListView list, int pos) {
        View row = list.getChildAt(pos);
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {250, 200, 120, 40};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the work that the gesture queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThisDevicesAlertsEditsOneAndSwipesOneAway() throws Exception {
        // Records stored under this token are the ones the list is expected to show.
        final String token = PushTokenHelper.getPushToken(RuntimeEnvironment.getApplication());
        server.put("alerts", alert(token, "EURUSD", "欧元美元", "1.2000", "0", "0"));
        server.put("alerts", alert(token, "USDJPY", "美元日元", "0", "0", "1.5"));
        server.put("alerts", alert("another-device", "GBPUSD", "英镑美元", "1.3000", "0", "0"));
        final AlertBoxA box = Robolectric.buildActivity(AlertBoxA.class).setup().get();
        final ListView list = (ListView) box.findViewById(R.id.newslistview);
        waitFor("alerts listed", new Callable<Boolean>() {
            public Boolean call() {
                // Two rows, because the GBPUSD alert of the other device is left out.
                return list.getChildCount() == 2;
            }
        });
        // The title joins excode_name and code_name with a dash.
        assertEquals("外汇-欧元美元", row(list, 0, R.id.title_tv));
        // A 0 up or down price shows as --, and a 0 rate shows as --%.
        assertEquals("1.2000 -- --%", row(list, 0, R.id.tv_up) + " " + row(list, 0, R.id.tv_down) + " " + row(list, 0, R.id.tv_rate));
        assertEquals("-- -- 1.5%", row(list, 1, R.id.tv_up) + " " + row(list, 1, R.id.tv_down) + " " + row(list, 1, R.id.tv_rate));
        final AlertPriceDao dao = new AlertPriceDao(box);
        dao.open();
        // Listing the alerts also put both of them into the local table.
        assertEquals(2, dao.count());

        // The click starts AlertPriceA; Robolectric only records the intent, so the editor is
        // built from it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(box).getNextStartedActivity();
        final AlertPriceA editor = Robolectric.buildActivity(AlertPriceA.class, edit).setup().get();
        final EditText up = (EditText) editor.findViewById(R.id.et_up);
        // The editor fills in the alert later on; waitFor pumps the main looper until et_up holds
        // 1.2000.
        waitFor("alert loaded", new Callable<Boolean>() {
            public Boolean call() {
                return "1.2000".equals(up.getText().toString());
            }
        });
        assertTrue(((CheckBox) editor.findViewById(R.id.cb_up)).isChecked());
        ((CheckBox) editor.findViewById(R.id.cb_down)).setChecked(true);
        // Down is checked but empty, so the save is refused with a toast.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入预警价格", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_down)).setText("1.1.0");
        editor.findViewById(R.id.btn_save).performClick();
        // 1.1.0 is not a valid number, so the save is refused with a different toast.
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_down)).setText("1.1000");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("saved and synced to the local table", new Callable<Boolean>() {
            public Boolean call() {
                // A successful save finishes the editor and writes the new down price to the local
                // row.
                return editor.isFinishing() && "1.1000".equals(dao.findByCode("EURUSD").getAlertbelow());
            }
        });
        assertEquals("价格预警设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.find("alerts", "code", "EURUSD");
        // Up keeps 1.2000 and the unchanged rate reads 0 on the server.
        assertEquals("1.2000 1.1000 0", StandIn.str(saved, "up") + " " + StandIn.str(saved, "down") + " " + StandIn.str(saved, "rate"));

        // Row 1 is the USDJPY alert.
        swipeLeft(list, 1);
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        waitFor("deleted here and on the server", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1 && server.find("alerts", "code", "USDJPY") == null;
            }
        });
        assertEquals("价格预警删除成功", ShadowToast.getTextOfLatestToast());
        // The local USDJPY row is gone as well, leaving only EURUSD.
        assertEquals(1, dao.count());
        dao.close();
    }
}
