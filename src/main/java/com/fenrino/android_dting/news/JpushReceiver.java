package com.fenrino.android_dting.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送接收: when the user opens a pushed notification, shows its item in NewsDetailActivity, which
 * loads it by the notification id ("id").
 */
public class JpushReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && intent.getExtras() != null) {
			Intent i = new Intent(context, NewsDetailActivity.class);
			i.putExtra("id", String.valueOf(intent.getExtras().get(EXTRA_NOTIFICATION_ID)));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
