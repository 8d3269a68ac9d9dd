/*
 * Loads, saves and cleans up images on local storage and over the network. downloadAndSaveBitmap
 * chains downloadBitmap, which fetches and decodes the stream, into saveBitmap, which writes a
 * PNG. For HTTPS, downloadBitmap first installs a process-wide default SSL socket factory and
 * attaches the platform hostname verifier. decodeBitmap resolves either a web URL or an existing
 * file path to a Uri and reads it through the ContentResolver. The remaining helpers create parent
 * folders and files, or delete directory contents recursively.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class ImageUtils {
    /**
     * Delegates each check to whatever default verifier HttpsURLConnection holds at the moment
     * verify runs.
     */
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        public boolean verify(String s, SSLSession sslsession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
        }
    };

    /**
     * Synchronized on the class, so concurrent saves run one at a time. Any existing file is
     * deleted and recreated before writing. PNG is lossless, so the quality value of 100 has no
     * effect on the output.
     */
    public static synchronized void saveBitmap(Bitmap bitmap, String bitName) {
        if (bitmap == null)
            return;
        try {
            File bitFile = new File(bitName);
            ensureParentDirectory(bitFile);
            if (bitFile.exists())
                bitFile.delete();
            bitFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(bitFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the parent folder when it is missing. If the grandparent is also missing, it builds
     * the grandparent chain first and creates the parent only when that succeeds; if that first
     * mkdirs fails, nothing more is attempted.
     */
    public static void ensureParentDirectory(File bitmapFile) {
        if (!bitmapFile.getParentFile().exists())
            if (!bitmapFile.getParentFile().getParentFile().exists())
                if (bitmapFile.getParentFile().getParentFile().mkdirs())
                    bitmapFile.getParentFile().mkdirs();
                else
                    ;
            else
                bitmapFile.getParentFile().mkdirs();
    }

    public static void downloadAndSaveBitmap(Context con, String imgUrl, String imgPath) {
        try {
            // Appending "" turns a null imgUrl into the text "null". new URL then throws
            // MalformedURLException, which downloadBitmap catches and returns null for, and
            // saveBitmap returns early on a null bitmap.
            Bitmap bitmap = downloadBitmap(imgUrl + "");
            saveBitmap(bitmap, imgPath);
        } catch (Exception e) {
        }
    }

    public static Uri getOrCreateFileUri(String iconPaths) {
        File file = new File(iconPaths);
        if (!file.exists()) {
            ensureParentDirectory(file);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    public static Uri toUri(String imgUrl) {
        Uri imgUri = null;
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            imgUri = Uri.parse(imgUrl);
        } else {
            File file = new File(imgUrl);
            if (file.exists())
                imgUri = Uri.fromFile(file);
        }
        return imgUri;
    }

    /**
     * Returns null for an unresolvable path, an out-of-memory error or any read failure. Errors
     * while closing the stream are swallowed.
     */
    public static Bitmap decodeBitmap(Context con, String imgUrl) {
        Bitmap imagePhoto = null;
        InputStream is = null;
        try {
            Uri imgUri = toUri(imgUrl);
            if (imgUri == null)
                return null;
			/* 读取uri所在的图片 */
            is = con.getContentResolver().openInputStream(imgUri);
            imagePhoto = BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
            imagePhoto = null;
        } catch (Exception e) {
            e.printStackTrace();
            imagePhoto = null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return imagePhoto;
    }

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            URLConnection conn;
            // The protocol is upper-cased, so "https" and "HTTPS" both take the TLS branch.
            if (imageUrl.getProtocol().toUpperCase().equals("HTTPS")) {
                initSslContext();
                HttpsURLConnection httpsConn = (HttpsURLConnection) imageUrl.openConnection();
                httpsConn.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                conn = httpsConn;
            } else {
                conn = imageUrl.openConnection();
            }
            conn.connect();
            InputStream input = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void initSslContext() {
        // Install an SSL context backed by the platform's default trust managers
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // Setting the default factory affects every HttpsURLConnection created afterwards
            // anywhere in the process, not only the ones opened here.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are deleted, and subdirectories are always emptied and removed. The top-level
     * directory is removed only when isDeleteDirectory is true. A null, missing or non-directory
     * argument does nothing.
     */
    public static void deleteFilesInDirectory(File imgDir,
                                              boolean isDeleteDirectory) {
        if (imgDir != null && imgDir.exists() && imgDir.isDirectory()) {
            for (File file : imgDir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteFilesInDirectory(file, true);
                }
            }
            if (isDeleteDirectory) {
                imgDir.delete();
            }
        }
    }
}
