/*
 * Static helpers that show a confirmation dialog or chooser and then pass the chosen contact
 * action to another app through an Intent: dialing a number, opening a chat link, or composing a
 * feedback email. Each method builds its own AlertDialog on the given Context. That context
 * therefore has to be one that can host a dialog. Nothing is kept between calls. When the target
 * activity cannot be started, the exception is caught and reported with a toast or a dialog
 * instead of being thrown.
 */
package com.fx678.finance.forex.settings.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.tencent.tauth.Tencent;

public class ContactHelper {

    /**
     * 打电话确认对话框
     *
     * @param context 上下文
     * @param title   提示内容
     * @param number  电话号码
     */
    public static void showCallConfirmDialog(final Context context, String title, final String number) {
        StringBuilder text = new StringBuilder();
        // Leading spaces and blank lines pad the message, putting the title above the number and
        // the question suffix after it.
        text.append("\n      ").append(title).append("\n      \n");
        text.append("      ").append(number).append(" 吗？\n");
        // setCancelable is called twice, and the builder keeps the later value, true, so Back or
        // an outside touch dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(text.toString())
                .setCancelable(false)
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + number);
                        intent.setData(data);
                        // If no app on the device handles the tel: URI, startActivity throws, and
                        // any exception here becomes a toast instead of a crash.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            MyApplication.setToast("(｡•ˇ‸ˇ•｡) 您的设备貌似不能打电话...");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * @Description 弹出QQ联系客服对话框
     */
    public static void showQqConsultDialog(final Context context, final String qq) {
        // The instance is created when the dialog is built, before the user chooses. It is only
        // checked for null later, in the click handler.
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        new AlertDialog.Builder(context)
                .setMessage("\n      " + "有问题需要咨询客服？" + "\n      ")
                .setCancelable(false)
                .setPositiveButton("咨询", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (mTencent != null) {
                                // The default target is a chat link carrying qq as the uin value;
                                // for example, qq "12345" gives a URL ending in uin=12345.
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                                // When qq equals the strategy_support_qq string resource, a fixed
                                // web link replaces the chat link. A null qq throws here and lands
                                // in the catch, which shows the same not-installed toast.
                                if (qq.equals(context.getResources().getString(R.string.strategy_support_qq))) {
                                    url = "http://q.url.cn/s/example?_type=wpa";
                                }
                                // If nothing can handle the URL, startActivity throws, and the
                                // catch below reports it with the same message as a null instance.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } else {
                                MyApplication.setToast("客户端未安装QQ");
                            }
                        } catch (Exception e) {
                            MyApplication.setToast("客户端未安装QQ");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * 发送反馈邮件
     *
     * @param context 上下文
     * @param args    收件地址URI、抄送地址、主题
     */
    public static void sendFeedbackEmail(final Context context, String... args) {
        // args must hold at least three values. With fewer, an ArrayIndexOutOfBoundsException
        // lands in the catch and shows the missing-mail-account dialog. args[0] is parsed as the
        // recipient URI for ACTION_SENDTO.
        try {
            Uri uri = Uri.parse(args[0]);
            // EXTRA_CC takes a String array, so the single CC address is wrapped in one.
            String[] cc = {args[1]};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, cc);
            intent.putExtra(Intent.EXTRA_SUBJECT, args[2]);
            intent.putExtra(Intent.EXTRA_TEXT, "意见正文：");
            // Wrapping the intent in a chooser makes the system show the app list each time
            // instead of going straight to a default app.
            context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        } catch (Exception e) {
            // Every exception from the steps above ends here, so the dialog about a missing mail
            // account appears whatever the actual cause was.
            new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("无邮件账户，请设置邮件账户来发送电子邮件")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            e.printStackTrace();
        }

    }
}
