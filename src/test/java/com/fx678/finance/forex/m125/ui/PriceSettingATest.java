/*
 * Checks that chart settings changed while the detail screen is paused reach its candle chart when
 * it resumes. Ten bars are served through StandIn and PriceInfoDrawA is opened on them. Its
 * settings button starts PriceSettingA with the detail paused. There, choosing chart type 0
 * unticks type 1 and saves 0; two other entries start the RSI parameter screen and the colour
 * screen. Resuming the detail must redraw the candles without a filled body.
 */
package com.fx678.finance.forex.m125.ui;

import static com.fx678.finance.forex.m122.ChartFixture.putBars;
import static com.fx678.finance.forex.m122.ChartFixture.sessionStart;
import static com.fx678.finance.forex.m122.ChartFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.m122.ChartFixture;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.standin.StandIn;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleDataSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PriceSettingATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Stops the UDP feed that the detail screen starts, so it does not outlive the test.
     */
    @After
    public void stopUdp() throws InterruptedException {
        ChartFixture.stopUdp();
    }

    @Test
    public void hollowCandlesChosenFromTheDetailScreenAreDrawnWhenItIsBackInFront() throws Exception {
        // Ten bars 86400 apart, the first nine steps before sessionStart(), so the last bar falls
        // on it.
        putBars(server, sessionStart() - 9 * 86400L, 10, 86400, 1.1000);
        ActivityController<PriceInfoDrawA> screen = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(RuntimeEnvironment.getApplication(), server)).setup();
        PriceInfoDrawA detail = screen.get();
        ((RadioButton) ((RadioGroup) detail.findViewById(R.id.rg_period)).getChildAt(9)).performClick();
        // Clicking the tenth period button starts a load, and idling runs the posted work of that
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        final CombinedChart master = (CombinedChart) detail.findViewById(R.id.kline_chart_master);
        waitFor("candles", new Callable<Boolean>() {
            public Boolean call() {
                // The bars arrive asynchronously, so this polls until all ten are on the master
                // chart's x axis.
                return master.getXValCount() == 10;
            }
        });
        // Before any change the candle body is drawn filled.
        assertTrue(((CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0)).getShowCandleBar());

        detail.findViewById(R.id.btn_setting).performClick();
        // Pausing the detail mirrors it leaving the foreground while the settings screen is in
        // front.
        screen.pause();
        PriceSettingA settings = Robolectric.buildActivity(PriceSettingA.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_chart_type1)).isChecked()); // filled by default
        settings.findViewById(R.id.ll_chart_type0).performClick();
        // The click saves chart type 0 at once, and the two check boxes switch as one choice.
        assertEquals(0, PriceConfig.getChartType(settings));
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_chart_type0)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_chart_type1)).isChecked());

        settings.findViewById(R.id.index_type_rsi).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IndexParamSettingA.class.getName(), next.getComponent().getClassName());
        // The RSI entry opens the parameter screen with index2param_set 7.
        assertEquals(7, next.getIntExtra("index2param_set", -1));
        settings.findViewById(R.id.tv_chart_color).performClick();
        assertEquals(ChartColorSettingA.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        screen.resume(); // back from the settings
        // The redraw after resume is not immediate, so this polls until the first candle set stops
        // filling its bodies.
        waitFor("hollow candles", new Callable<Boolean>() {
            public Boolean call() {
                return !((CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0)).getShowCandleBar();
            }
        });
    }
}
