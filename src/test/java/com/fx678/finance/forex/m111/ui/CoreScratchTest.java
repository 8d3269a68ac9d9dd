package com.fx678.finance.forex.m111.ui;

import android.app.ActivityThread;
import android.content.Intent;
import com.fx678.finance.forex.m100.ui.MainA;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.fx678.finance.forex.m100.ui.TabShadows.RealTabActivity.class, com.fx678.finance.forex.m100.ui.TabShadows.RealTabHost.class, com.fx678.finance.forex.m100.ui.TabShadows.NoSdkSandbox.class})
public class CoreScratchTest {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Field f = ActivityThread.class.getDeclaredField("mSystemContext");
        f.setAccessible(true);
        System.out.println("SCRATCH sys=" + f.get(ActivityThread.currentActivityThread()));
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        System.out.println("SCRATCH current=" + main.getLocalActivityManager().getCurrentActivity()
            + " tab=" + main.getTabHost().getCurrentTab() + " view=" + main.getTabHost().getCurrentView());
        android.app.LocalActivityManager lam = main.getLocalActivityManager();
        Field st = android.app.LocalActivityManager.class.getDeclaredField("mCurState"); st.setAccessible(true);
        System.out.println("SCRATCH lamState=" + st.get(lam));
        main.getTabHost().setCurrentTab(2);
        System.out.println("SCRATCH current=" + main.getLocalActivityManager().getCurrentActivity());
    }
}
