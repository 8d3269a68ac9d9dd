package com.fx678.finance.forex.m111.ui;

import android.content.Intent;
import com.fx678.finance.forex.m100.ui.MainA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreScratchTest {
    @Test
    public void scratch() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        System.out.println("SCRATCH current=" + main.getLocalActivityManager().getCurrentActivity()
            + " tab=" + main.getTabHost().getCurrentTab() + " view=" + main.getTabHost().getCurrentView()
            + " act0=" + main.getLocalActivityManager().getActivity("tab1"));
    }
}
