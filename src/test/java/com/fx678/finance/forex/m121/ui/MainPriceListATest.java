package com.fx678.finance.forex.m121.ui;

import static com.fx678.finance.forex.m121.QuotesFixture.openQuotesTab;
import static com.fx678.finance.forex.m121.QuotesFixture.page;
import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.text;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.TabShadows;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class,
        TabShadows.NoSdkSandbox.class})
public class MainPriceListATest {
    @Rule
    public final StandIn server = new StandIn();

    @After
    public void stopUdp() {
        UDPThreadManage.getInstance().pauseThreadFlags();
        UDPThreadManage.getInstance().destroyUDP();
    }

    @Test
    public void quotesTabListsAMarketColoursPricesCyclesTheColumnAndOpensTheDetail() throws Exception {
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WH", "USDJPY", "美元日元", 2, 112.00, 112.10));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1290.5, 1280));
        MainPriceListA screen = openQuotesTab();

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        final RecyclerView wh = page(screen, 1);
        waitFor("WH list loaded", new Callable<Boolean>() {
            public Boolean call() {
                return wh.getAdapter().getItemCount() == 2 && !text(wh, 1, R.id.price_last).isEmpty();
            }
        });
        assertEquals("外汇", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("欧元美元", text(wh, 0, R.id.price_name));
        assertEquals("1.1432", text(wh, 0, R.id.price_last));
        assertEquals("0.0012", text(wh, 0, R.id.price_other));
        assertEquals("112.00", text(wh, 1, R.id.price_last));
        assertEquals("-0.10", text(wh, 1, R.id.price_other));
        int red = screen.getResources().getColor(R.color.red_graph);
        int green = screen.getResources().getColor(R.color.green_graph);
        assertEquals(red, ((TextView) wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_last)).getCurrentTextColor());
        assertEquals(green, ((TextView) wh.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.price_last)).getCurrentTextColor());

        // a tap on the value column shows the next one: 涨跌幅%
        wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_other).performClick();
        waitFor("rate column", new Callable<Boolean>() {
            public Boolean call() {
                return "0.11%".equals(text(wh, 0, R.id.price_other));
            }
        });
        assertEquals("-0.09%", text(wh, 1, R.id.price_other));

        wh.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fx678.finance.forex.m122.ui.PriceInfoDrawA", detail.getComponent().getClassName());
        assertEquals("WH", detail.getStringExtra("exCode"));
        assertEquals("外汇", detail.getStringExtra("exName"));
        assertEquals(1, detail.getIntExtra("checkPosition", -1));
        assertEquals("USDJPY", detail.<PriceData>getParcelableArrayListExtra("priceInfoListData").get(1).getPrice_code());
    }
}
