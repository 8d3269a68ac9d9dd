/*
 * Opens the share dialog on a bare activity and clicks its buttons. With no target app installed,
 * each app button shows a not-installed toast. The system button copies the link to the clipboard
 * and closes the dialog. Once the Weibo and QQ packages are registered with Robolectric's package
 * manager, their buttons start an activity in that package whose extras carry the title and link,
 * and the dialog closes.
 */
package com.fx678.finance.forex.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.AppStateUtil;
import com.fx678.finance.forex.share.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void appsThatAreNotInstalledAreReportedAndTheLinkIsCopied() {
        // The toast is static and would otherwise carry over from another test.
        MyApplication.toast = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil.showShareDialog(activity, "非农数据前瞻", "https://data.newsportal.example/news/7.html");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Showing the dialog also writes the share logo image into the app's storage directory.
        assertTrue(new File(AppStateUtil.getStorageDir(activity), "ht_pro_share_logo.jpg").exists());

        for (int id : new int[]{R.id.btn_wx, R.id.btn_pyq, R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone}) {
            // Resetting before each click ties the asserted toast text to this button alone.
            ShadowToast.reset();
            dialog.findViewById(id).performClick();
            assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        }
        dialog.findViewById(R.id.btn_system).performClick();
        // Idle so work posted by the click, such as the toast, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已复制！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://data.newsportal.example/news/7.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void installedWeiboAndQqAreHandedTheArticlesTitleAndLink() {
        for (String target : new String[]{"com.sina.weibo", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = target;
            // Registering the package is enough for the dialog to treat the app as installed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] buttons = {R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone};
        String[] targets = {"com.sina.weibo", "com.tencent.mobileqq", "com.tencent.mobileqq"};
        // Row i of these parallel arrays gives the package and the two extra keys expected for
        // buttons[i]. Weibo uses its own message keys; both QQ buttons use title and targetUrl.
        String[][] keys = {{"_weibo_message_text", "_weibo_message_media_url"}, {"title", "targetUrl"}, {"title", "targetUrl"}};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh dialog for each button, since each click closes the one before.
            ShareUtil.showShareDialog(activity, "非农数据前瞻", "https://data.newsportal.example/news/7.html");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the intent the click started from the activity's queue.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i], sent.getPackage());
            assertEquals("非农数据前瞻", sent.getStringExtra(keys[i][0]));
            assertEquals("https://data.newsportal.example/news/7.html", sent.getStringExtra(keys[i][1]));
            assertTrue(!dialog.isShowing());
        }
    }
}
