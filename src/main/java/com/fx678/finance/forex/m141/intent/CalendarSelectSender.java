/*
 * Sends the broadcast that tells the calendar page to jump back to today.
 */
package com.fx678.finance.forex.m141.intent;

import android.content.Context;
import android.content.Intent;

/**
 * 日历页回到今天（MainCalendarEventA.SelectItem 接收）
 */
public class CalendarSelectSender {

    public static void sendSelectBroadcast(Context context) {
        Intent intent = new Intent("com.fx678.finance.forex.m141.receiver.select");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
