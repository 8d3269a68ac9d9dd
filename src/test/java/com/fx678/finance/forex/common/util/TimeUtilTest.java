/*
 * Tests TimeUtil's request signature against digests worked out separately. It also checks that
 * the server time it reports follows an offset saved from a server time value.
 */
package com.fx678.finance.forex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void signatureIsMd5OfKeyBaseAndSuffix() {
        // md5 hex of "SIGN_KEY_PLACEHOLDER" + base + "SIGN_SUFFIX_PLACEHOLDER", worked out apart from the app
        assertEquals("10a3f6a01ba4849c86a3d41a5d6c9264", TimeUtil.buildSignature("FX02" + "1500000000"));
        assertEquals("c0f9f330eb14adcc9218988f56abbae8", TimeUtil.buildSignature(""));
    }

    @Test
    public void serverTimeFollowsTheStoredOffset() {
        Context context = RuntimeEnvironment.getApplication();
        long device = System.currentTimeMillis() / 1000;
        // With no server time saved, the reported server time is within one second of the device
        // clock. The one-second slack covers a clock tick between the two reads.
        assertTrue(Math.abs(TimeUtil.getServerTimeSeconds(context) - device) <= 1);

        // Saving device + 3600 moves every later read one hour ahead of the device clock.
        TimeUtil.saveServerTime(context, String.valueOf(device + 3600));
        assertTrue(Math.abs(TimeUtil.getServerTimeSeconds(context) - (device + 3600)) <= 1);
        // an empty server time keeps the offset
        TimeUtil.saveServerTime(context, "");
        assertTrue(Math.abs(Long.parseLong(TimeUtil.getServerTimeString(context)) - (device + 3600)) <= 1);
    }
}
