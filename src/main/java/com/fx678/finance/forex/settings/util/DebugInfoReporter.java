/*
 * Counts calls to onTick; on the tenth, it copies the push registration id to the clipboard and
 * shows one long toast of package, version, server and push settings. The values are gathered anew
 * on every report from VersionInfo, HQ_NET, PushTokenHelper and the PushAgent. The counter is the
 * only state, and each instance keeps its own.
 */
package com.fx678.finance.forex.settings.util;

import android.content.Context;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.m000.version.VersionInfo;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.umeng.message.PushAgent;

public class DebugInfoReporter  {
    private Context context;
    private VersionInfo versionInfo;

    /**
     * Number of ticks toward the next report. It starts at 0 and is set to -3 after each report.
     */
    private int counter;

    public DebugInfoReporter(Context context) {
        this.context = context;
        this.versionInfo = new VersionInfo(context.getApplicationContext());
    }

    // 连续触发10次后显示调试信息
    public void onTick() {
        counter++;
        // The first report comes on the 10th tick. After the reset to -3, the next one needs 13
        // more ticks, from -3 up to 10.
        if (counter == 10) {
            reportDebugInfo();
            counter = -3;
        }
    }

    private void reportDebugInfo() {
        // Only the registration id goes to the clipboard. The toast below shows everything else,
        // including the token read through PushTokenHelper.
        SystemUtils.copyToClipboard(context, PushAgent.getInstance(context).getRegistrationId());
        String umengAppKey = versionInfo.getMetaData("UMENG_APPKEY");
        String umMsgSecret = versionInfo.getMetaData("UMENG_MESSAGE_SECRET");
        String umengChannel = versionInfo.getMetaData("UMENG_CHANNEL");
        // The version code is an int and is concatenated into the message as a decimal number.
        int versionCode = versionInfo.getVersionCode();
        MyApplication.setToast(
                "包名：" + versionInfo.getPackageName()
                        + "\n版本名称：" + versionInfo.getVersionName()
                        + "\n版本代码：" + versionCode
                        + "\n安全S：YOUR_SECURE_S"
                        + "\nMD5_key：YOUR_MD5_KEY"
                        + "\n行情安全S：YOUR_HQ_SECURE_S"
                        + "\n行情MD5_key：YOUR_HQ_MD5_KEY"
                        + "\n行情服务器：" + HQ_NET.getDomain("")
                        + "\n推送服务器：" + HQ_NET.getUDP_IP("")
                        + "\n快讯UDP：newsudp.example"
                        + "\n友盟Token：" + PushTokenHelper.getPushToken(context)
                        + "\n友盟key：" + umengAppKey
                        + "\n友盟secret：" + umMsgSecret
                        + "\n友盟channel：" + umengChannel
        );


    }

}
