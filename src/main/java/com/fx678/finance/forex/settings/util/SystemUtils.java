/*
 * Device helpers: set or clear the keep-screen-on window flag from the stored setting, check
 * through reflection whether the app may post notifications, and put plain text on the clipboard.
 * Only applyKeepScreenOn depends on SettingsPrefs; the other two use system services alone.
 */
package com.fx678.finance.forex.settings.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtils {

    public static void applyKeepScreenOn(Activity activity) {
        // Both branches are needed so that turning the setting off also clears a flag set earlier
        // on the same window.
        if (SettingsPrefs.isKeepScreenOn(activity.getBaseContext())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 检测本地是否允许通知推送
     *
     * @param context 上下文
     * @return 是否可以通知推送
     */
    public static boolean isNotificationAllowed(Context context) {
        boolean isNotification = true;
        // Below API 18 no check is made, and the result stays true.
        if (Build.VERSION.SDK_INT >= 18) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name. Any failure in
                // lookup or invocation returns false, unlike the pre-18 path, which returns true.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as permitted; every other mode gives false.
                isNotification = ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return isNotification;
    }
    public static void copyToClipboard(Context context, String content){
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip label. setPrimaryClip replaces whatever was on the clipboard
        // before.
        ClipData clip = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clip);
    }

}
