/*
 * Reads the installed package's name, version name, version code and manifest meta-data through
 * the PackageManager. Nothing is cached, so each call asks the PackageManager again.
 */
package com.fx678.finance.forex.m000.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed package's version and manifest meta-data.
 */
public class VersionInfo {

    private Context context;

    public VersionInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        // If the package lookup fails, the name is "" and the code below is 0. With code 0, any
        // positive server code counts as newer in UpdateDialog.
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return the application meta-data value under key, or "" when there is none
     */
    public String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Meta-data values can be numbers or booleans. String.valueOf turns them into
                // text, so an integer 5 becomes "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
