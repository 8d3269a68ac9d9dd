/*
 * Loads silver ETF holdings (en ishares_xag) from the StandIn server into EtfGoldSilverA's list.
 * It checks the newest row's date, quantity, change and change colour, then scrolls to fetch the
 * second page. Finally it switches to the chart and checks the change bars over all 25 silver
 * records. Every record's fluctuate is empty, so each change shown must be worked out from
 * consecutive quantities.
 */
package com.fx678.finance.forex.m312.ui;

import static com.fx678.finance.forex.m122.ChartFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.standin.StandIn;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EtfGoldSilverATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Reads a row's text view by id as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void silverHoldingsListWithChangesPagesOnAndShowAsChart() throws Exception {
        // Unix seconds; each id adds one day of 86400 s, so a higher id is a newer record.
        long day0 = 1500000000L;
        // The quantity is 300 + id*0.5, plus 1 for id 5. So id 4 is 302.00, id 5 is 303.50, id 6
        // is 303.00 and id 25 is 312.50. Locale.US keeps the decimal point a dot.
        for (int id = 1; id <= 25; id++) { // 20 a page: the list needs a second page
            server.put("etf", String.format(Locale.US, "{en:'ishares_xag',id:'%d',quantity:'%.2f',fluctuate:'',"
                    + "publish_date:'%d'}", id, 300 + id * 0.5 + (id == 5 ? 1 : 0), day0 + id * 86400L));
        }
        server.put("etf", "{en:'spdr_xau',id:'99',quantity:'850.00',fluctuate:'',publish_date:'1500000000'}");
        // The title 白银ETF is expected to follow from etf_param_en, not from anything else in the
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtfGoldSilverA.class)
                .putExtra("come4", "main_myself_a").putExtra("etf_param_en", "ishares_xag");
        final EtfGoldSilverA activity = Robolectric.buildActivity(EtfGoldSilverA.class, intent).setup().get();
        assertEquals("白银ETF", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 1;
            }
        });
        // Child 0 holds id 25. Its change is 312.50 - 312.00 = 0.50, shown with the item_tc_red
        // colour resource.
        View newest = list.getChildAt(0);
        assertEquals(TimeUtil.formatWithPattern("yyyy/MM/dd", day0 + 25 * 86400L), text(newest, R.id.etf_item_time));
        assertEquals("312.50", text(newest, R.id.etf_item_quantity));
        assertEquals("0.50", text(newest, R.id.etf_item_fluctuate));
        assertEquals(activity.getResources().getColor(R.color.item_tc_red),
                ((TextView) newest.findViewById(R.id.etf_item_fluctuate)).getCurrentTextColor());

        // Scrolling to position 20 reaches the end of the first page of 20. The adapter count must
        // then reach 26 once the second page is in.
        list.scrollToPosition(20);
        waitFor("second page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 26;
            }
        });
        ((View) activity.findViewById(R.id.show_type_chart)).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart_layout).getVisibility());
        CombinedChart changes = (CombinedChart) activity.findViewById(R.id.chart_fluctuate);
        BarDataSet bars = (BarDataSet) changes.getData().getBarData().getDataSetByIndex(0);
        // One bar per silver record, 25 in all, with the oldest at x index 0; it has no earlier
        // record, so its change is 0.
        assertEquals(25, bars.getEntryCount());
        assertEquals(0f, bars.getEntryForXIndex(0).getVal(), 1e-4f); // oldest
        assertEquals(1.5f, bars.getEntryForXIndex(4).getVal(), 1e-4f); // id 5 against id 4
        // The first page holds ids 25 down to 6, so id 6's change uses id 5 from the second page:
        // 303.00 - 303.50 = -0.50. This shows the changes are worked out across pages.
        assertEquals(-0.5f, bars.getEntryForXIndex(5).getVal(), 1e-4f); // id 6, last of page one, against id 5
    }
}
