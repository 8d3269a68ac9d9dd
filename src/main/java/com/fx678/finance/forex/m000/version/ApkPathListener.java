package com.fx678.finance.forex.m000.version;

/**
 * Receives the path the update APK is downloaded to.
 */
public interface ApkPathListener {
    /**
     * Called with the file path the APK is written to.
     */
    void onApkPath(String apkPath);
}
