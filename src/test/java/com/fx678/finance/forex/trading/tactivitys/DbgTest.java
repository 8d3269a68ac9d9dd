package com.fx678.finance.forex.trading.tactivitys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.fx678.finance.forex.trading.TradingFixture;
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.fx678.finance.forex.MyApplication.class)
public class DbgTest {
    @Test public void t() {
        TMainA main = TradingFixture.startMain();
        System.out.println("DBG current=" + main.getLocalActivityManager().getCurrentActivity() + " tab1=" + main.getLocalActivityManager().getActivity("tab1") + " curTab=" + main.getTabHost().getCurrentTab() + " tabs=" + main.getTabHost().getTabWidget().getTabCount());
        main.getTabHost().setCurrentTab(1);
        TradingFixture.idle();
        System.out.println("DBG current=" + main.getLocalActivityManager().getCurrentActivity() + " tab2=" + main.getLocalActivityManager().getActivity("tab2"));
    }
}
