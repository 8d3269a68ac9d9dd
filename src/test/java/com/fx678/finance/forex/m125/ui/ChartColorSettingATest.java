/*
 * Checks that choosing the rising colour in ChartColorSettingA stores it and colours the volume
 * bars. Clicking the 上涨 entry starts ColorPickerA with the current colour. A grid cell is picked
 * and confirmed, and the result is fed back to the settings screen. That makes PriceConfig hold
 * the new colour, which KLineChartBuilder then uses for the bar of a rising close.
 */
package com.fx678.finance.forex.m125.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.colors.ColorPickerA;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.chart.tools.KLineChartBuilder;
import com.fx678.finance.forex.m122.bean.KLineBean;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartColorSettingATest {

    @Test
    public void upColourPickedInTheGridIsSavedAndColoursRisingVolumeBars() throws Exception {
        ChartColorSettingA settings = Robolectric.buildActivity(ChartColorSettingA.class).setup().get();
        ((LinearLayout) settings.findViewById(R.id.ll_param_color)).getChildAt(2).performClick(); // 上涨
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(ColorPickerA.class.getName(), pick.getComponent().getClassName());
        assertEquals("上涨", pick.getStringExtra("title_string"));
        // The picker starts from the stored rising colour, passed as an #aarrggbb string.
        assertEquals("#ffe32222", pick.getStringExtra("color_picker_value"));

        ColorPickerA picker = Robolectric.buildActivity(ColorPickerA.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the grid comes after layout
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.color_grid);
        // The grid is measured unconstrained and laid out at 480 by 480, so its cells exist as
        // children to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        grid.getChildAt(4).performClick(); // column 4: hue 120, full saturation (green) at the shown brightness
        picker.findViewById(R.id.btn_complete).performClick();
        // The picker reports a chosen colour with RESULT_FIRST_USER, not RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        String green = result.getStringExtra("color_picker_value");
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(green), hsv);
        // Only the hue is asserted: the colour goes through a hex string, so the check allows half
        // a degree either way around 120.
        assertEquals(120f, hsv[0], 0.5f);

        // Hands the picker's result to the settings screen as if the picker had returned, which
        // saves the colour.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_FIRST_USER, result);
        assertEquals(green, PriceConfig.getUpColor(settings));
        // Bar 1 closes at 2 after bar 0 closes at 1, so bar 1 is a rising bar and should take the
        // up colour.
        KLineBean low = new KLineBean();
        low.close = 1f;
        KLineBean high = new KLineBean();
        high.close = 2f;
        List<KLineBean> bars = Arrays.asList(low, high);
        BarDataSet volumes = (BarDataSet) KLineChartBuilder.createVolumeBarData(settings, bars,
                new ArrayList<String>(Arrays.asList("a", "b")), "1.5").getDataSetByIndex(0);
        assertEquals(Color.parseColor(green), volumes.getColor(1));
    }
}
