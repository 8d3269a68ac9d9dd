/*
 * Shows the TTS player as an ongoing notification with a custom layout holding the title, a
 * play/pause button and a close button. Each tap broadcasts one notify action to this app with a
 * notifyButton extra: 4 for the notification body, 3 for close and 1 for play. Callers change
 * playString or isPlaying and then call notifyChange, which reposts under one fixed id so the
 * notification is updated in place.
 */
package com.fx678.finance.forex.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m132.data.Const132;

public class TTS4NewsNotify {
	
	private Context context;
	private Notification notification;
	public NotificationManager nm;
	private RemoteViews contentView;
	
	public boolean isPlaying;
	private int playType = 0;
	
	public String playString;
	
	public TTS4NewsNotify(Context context, int type, String play) {
		this.context = context;
		this.playType = type;
		this.playString = play;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		isPlaying = true;//TTS 新的状态是 默认 在播放
		initNotify();
	}

	private void initNotify(){
		// Each button uses its own request code, because intents that differ only in extras would
		// otherwise resolve to the same PendingIntent. FLAG_UPDATE_CURRENT keeps the extras
		// current.
		PendingIntent iHead = PendingIntent.getBroadcast(context, 4, new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(context.getPackageName()).putExtra("notifyButton", 4), PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(iHead);//点自身头部区
		builder.setSmallIcon(R.drawable.m000ht_notify_white);
		builder.setAutoCancel(false);
		notification = builder.build();
		// The ongoing and no-clear flags keep the notification in place through a swipe or a
		// clear-all.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;//通知得以固定 不被清除2
		notification.flags |= Notification.FLAG_NO_CLEAR;//通知得以固定 不被清除
		//创建一个RemoteView 的对象
		contentView = new RemoteViews("com.fx678.finance.forex", R.layout.m132news_notify_tts);
		notifyChange();
	}
	
	public void notifyChange() {
		//参照remotes view 的类实例 设定其内空间的值
		contentView.setTextViewText(R.id.tts_title, playString);
		// isPlaying starts as true, so the first post shows the pause icon; a value of false shows
		// the play icon instead.
		if (isPlaying) {
			contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
		} else {
			contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
		}
		//删除按钮 使人删除通知
		PendingIntent iClose = PendingIntent.getBroadcast(context, 3, new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(context.getPackageName()).putExtra("notifyButton", 3), PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.tts_close, iClose);
		PendingIntent iPlay = PendingIntent.getBroadcast(context, 1, new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(context.getPackageName()).putExtra("notifyButton", 1), PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.tts_play, iPlay);

		notification.contentView = contentView;
		nm.notify(Const132.NEWS_NOTIFYCATION_ID, notification);
	}
	
	/**
	 * TTS 的UI 改变
	 */
	public void upNotifyView(String playStr) {
		playString = playStr;
		notifyChange();
	}
}
