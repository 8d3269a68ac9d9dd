/*
 * Checks the server for a newer app version and installs it. showDownloadDialog sends a version
 * request signed with the server time. When the reply's version code is above the installed one
 * and it has a URL, offer shows a dialog. Its confirm button starts a DownloadTask, which streams
 * the APK to apkPath on a background thread. Back on the main thread the task reports to the
 * context if it is a DownloadListener2. It then opens the system installer or, on API 26+ without
 * install permission, the unknown-sources settings page.
 */
package com.fx678.finance.forex.m000.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.fx678.finance.forex.common.network.HttpClientProvider;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import rx.Subscriber;

/**
 * Asks the server for the newest version; when it is newer than the installed one, offers it and
 * downloads its APK to apkPath. The result goes to the context when it is a DownloadListener2.
 */
public class UpdateDialog {

    /**
     * Request code of the unknown-sources settings page (API 26+); the activity installs on RESULT_OK.
     */
    public static final int REQUEST_INSTALL = 10086;

    /**
     * The context also builds the AlertDialog in offer, so it must be one that can show dialogs,
     * such as an Activity. The file at apkPath is overwritten by the download.
     */
    public static void showDownloadDialog(final Context context, final String apkPath) {
        final VersionInfo version = new VersionInfo(context);
        String time = TimeUtil.getServerTimeString(context);
        // The signature covers the package name, "android", the version name and the time, joined
        // in that order. The same time string is also sent as its own parameter.
        String key = TimeUtil.buildSignature(version.getPackageName() + "android" + version.getVersionName() + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(context).getAppVersion("YOUR_API_KEY",
                version.getPackageName(), "android", version.getVersionName(), time, key),
                new Subscriber<RestModel.VersionInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed check shows nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestModel.VersionInfo info) {
                        // Example: with installed code 12, a reply with code 13 and a URL offers
                        // the update. Code 12, or an empty URL, does nothing.
                        if (info != null && info.code > version.getVersionCode() && !TextUtils.isEmpty(info.url)) {
                            offer(context, info, apkPath);
                        }
                    }
                });
    }

    private static void offer(final Context context, final RestModel.VersionInfo info, final String apkPath) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.info)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "正在下载新版本...", Toast.LENGTH_SHORT).show();
                        // The download starts only from this button. The negative button just
                        // dismisses the dialog.
                        new DownloadTask(context, apkPath).execute(info.url);
                    }
                })
                .show();
    }

    private static class DownloadTask extends AsyncTask<String, Void, File> {
        private Context context;
        private String apkPath;

        DownloadTask(Context context, String apkPath) {
            this.context = context;
            this.apkPath = apkPath;
        }

        @Override
        protected File doInBackground(String... params) {
            // A non-successful response or any IOException returns null, which onPostExecute
            // treats as a failed download.
            File file = new File(apkPath);
            try {
                Request request = new Request.Builder().url(params[0]).build();
                Response response = HttpClientProvider.getInstance().getClient(context).newCall(request).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                return file;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The listener is optional. A context that does not implement DownloadListener2 only
            // gets the toast and the install step.
            DownloadListener2 listener = context instanceof DownloadListener2 ? (DownloadListener2) context : null;
            if (file == null) {
                if (listener != null) {
                    listener.loadFail();
                }
                Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.loadSuccess(file);
            }
            // On API 26+, an Activity that may not install packages is sent to the unknown-sources
            // page for this package. The install then happens in that activity's result handling
            // for REQUEST_INSTALL, not here. Other contexts and older APIs install directly.
            if (Build.VERSION.SDK_INT >= 26 && context instanceof Activity
                    && !context.getPackageManager().canRequestPackageInstalls()) {
                ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName())), REQUEST_INSTALL);
            } else {
                InstallHelper.installApk(context, file);
            }
        }
    }
}
