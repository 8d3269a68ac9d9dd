package com.fx678.finance.forex.m000.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Version name helpers and the APK install.
 */
public class InstallHelper {

    /**
     * Empty when the package info cannot be read (see VersionInfo).
     */
    public static String getVersionName(Context context) {
        return new VersionInfo(context).getVersionName();
    }

    /**
     * Prefix for per-version preference keys, e.g. "1.0_".
     */
    public static String getKeyPrefix(Context context) {
        // With an unreadable version name the prefix is just "_", so all such keys share it.
        return getVersionName(context) + "_";
    }

    /**
     * Opens the system installer for the APK (file:// URIs are allowed by the app's VM policy).
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed because the context may be the application or another non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
