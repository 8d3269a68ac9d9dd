package com.fx678.finance.forex.m000.version;

import java.io.File;

/**
 * Result of the update APK download.
 */
public interface DownloadListener2 {
    /**
     * Called when the download threw or the server gave a non-success status.
     */
    void loadFail();

    /**
     * Called with the saved file before the install step starts.
     */
    void loadSuccess(File file);
}
