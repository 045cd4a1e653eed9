package com.fenrino.android_dting.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.util.JsonUtil;

/**
 * 推送接收: when the user opens a pushed notification, shows its item in NewsDetailActivity, which
 * loads it by the notification id ("id"). The push's extras name the item ({"newsId"} or
 * {"messageId"}), which the page sends when the item is collected.
 */
public class JpushReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && intent.getExtras() != null) {
			Intent i = new Intent(context, NewsDetailActivity.class);
			i.putExtra("id", String.valueOf(intent.getExtras().get(EXTRA_NOTIFICATION_ID)));
			String extra = intent.getStringExtra(EXTRA_EXTRA);
			if (extra != null) {
				JSONObject item = JSON.parseObject(extra);
				i.putExtra("newsId", item.getString("newsId"));
				if (item.containsKey("messageId")) {
					i.putExtra("isMessage", true);
					i.putExtra("MessageBean", JsonUtil.jsonToObject(extra, MessageBean.class));
				}
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
