package com.fx678.finance.forex.m100.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets a TabActivity run its real tabs under Robolectric: its default shadows give getTabHost() a detached
 * TabHost that never shows tab content, and SDK 35's ActivityThread cannot start a tab's activity (the SDK
 * sandbox check asks a package manager call Robolectric does not serve). Applied to every test by
 * src/test/resources/robolectric.properties ({@code shadows=}).
 */
public class TabShadows {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /**
     * Same for TabHost, so the real view switches tab content.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Same for TabSpec, so the real content intents reach the host.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Answering false lets ActivityThread start a tab's activity as an ordinary one.
            return false;
        }
    }
}
