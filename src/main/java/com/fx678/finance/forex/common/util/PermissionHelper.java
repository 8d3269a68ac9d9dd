package com.fx678.finance.forex.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fx678.finance.forex.m000.version.ApkPathListener;

/**
 * Runtime permission helpers.
 */
public class PermissionHelper {

    /**
     * Request code of the storage request; the activity's onRequestPermissionsResult answers it.
     */
    public static final int REQUEST_STORAGE = 13;

    /**
     * Hands the APK download path to the listener, then asks for storage access with request code 13
     * (already granted: the answer comes back granted at once).
     *
     * @param explain true: show the settings dialog first when access was refused before
     */
    public static void checkStoragePermission(Context context, boolean explain, ApkPathListener listener) {
        // The path is handed over before any permission answer, so the listener gets it even when
        // access is refused.
        listener.onApkPath(AppStateUtil.getStorageDir(context) + "/update.apk");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // context must be an Activity, or the cast throws. When the user refused before, the
        // settings dialog is shown instead of a request.
        if (explain && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perms[0])) {
            showPermissionDenied(context, "存储空间权限。");
            return;
        }
        requestPermissions((Activity) context, perms, REQUEST_STORAGE);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * @return true when all are granted; otherwise asks for them and returns false
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        // One missing permission is enough to request the whole array again, granted ones
        // included.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user which permission is missing and offers the app's settings page.
     */
    public static void showPermissionDenied(final Context context, String what) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在设置中开启" + what)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" address opens this app's own details page in system
                        // settings.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
