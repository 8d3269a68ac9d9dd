package com.fx678.finance.forex.m125.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.prefs.PriceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IndexParamSettingATest {

    /**
     * Opens the parameter screen for one indicator, chosen by the index2param_set extra; 0 is the
     * MA screen here and 1 has a width shown in tenths.
     */
    private static IndexParamSettingA open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexParamSettingA.class)
                .putExtra("index2param_set", type);
        return Robolectric.buildActivity(IndexParamSettingA.class, intent).setup().get();
    }

    /**
     * Each child of ll_param_value is one parameter row, and its index_param_value box holds that
     * row's value.
     */
    private static EditText value(IndexParamSettingA activity, int row) {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_param_value);
        return (EditText) rows.getChildAt(row).findViewById(R.id.index_param_value);
    }

    /**
     * Sets the text, then fires IME_ACTION_DONE, which is when the screen validates and reformats
     * the entry.
     */
    private static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void maPeriodOutOfRangeIsRefusedAndAValidOneIsSavedWithTheLineCount() throws Exception {
        IndexParamSettingA activity = open(0);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_param_value);
        assertEquals(View.GONE, rows.getChildAt(4).getVisibility()); // 4 MA lines by default
        ((RadioGroup) activity.findViewById(R.id.rg_indexparam_set_ma)).check(R.id.rb_indexparam_set_ma_8);
        // Checking the eight line option saves the count at once and shows the fifth row, index 4.
        assertEquals(8, PriceConfig.getMaLineCount(activity));
        assertEquals(View.VISIBLE, rows.getChildAt(4).getVisibility());

        enter(value(activity, 0), "500"); // MA periods go up to 300
        assertEquals("请输入范围内的整数！", ShadowToast.getTextOfLatestToast());
        // A refused entry keeps the screen open and leaves the saved first period at its default
        // of 5.
        activity.findViewById(R.id.btn_complete).performClick();
        // The delay lets the main looper run posted work before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());
        assertEquals(5, PriceConfig.getParamValue(activity, 0, 0));

        enter(value(activity, 0), "7");
        activity.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // With every box in range, complete finishes the screen. It saves 7 and leaves the second
        // period at its default of 10.
        assertTrue(activity.isFinishing());
        assertEquals(7, PriceConfig.getParamValue(activity, 0, 0));
        assertEquals(10, PriceConfig.getParamValue(activity, 0, 1));
    }

    @Test
    public void loneMinusSignIsRefusedAndAnEmptiedBoxGetsItsValueBackAndSaves() throws Exception {
        IndexParamSettingA activity = open(0);
        // A lone minus sign is not an integer, so it gets the same refusal as an out of range
        // value.
        enter(value(activity, 0), "-");
        assertEquals("请输入范围内的整数！", ShadowToast.getTextOfLatestToast());
        enter(value(activity, 0), "");
        // Emptying the box does not fail; the saved value 5 comes back, so complete can finish.
        assertEquals("5", value(activity, 0).getText().toString());
        activity.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bollWidthIsEnteredInTenthsAndResetRestoresTheDefaults() throws Exception {
        IndexParamSettingA activity = open(1);
        // The second parameter is shown with one decimal, so a stored 20 reads 2.0.
        assertEquals("2.0", value(activity, 1).getText().toString());
        enter(value(activity, 1), "2.35");
        // 2.35 is rounded to one decimal, giving 2.4.
        assertEquals("2.4", value(activity, 1).getText().toString());
        activity.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The width is saved in tenths: 2.4 is stored as 24.
        assertEquals(24, PriceConfig.getParamValue(activity, 1, 1));

        // A fresh screen reads the stored values. Reset then puts back the defaults 26 and 2.0 in
        // place of the typed 30 and the saved 2.4.
        activity = open(1);
        enter(value(activity, 0), "30");
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("26", value(activity, 0).getText().toString());
        assertEquals("2.0", value(activity, 1).getText().toString());
    }
}
