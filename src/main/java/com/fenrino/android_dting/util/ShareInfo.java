package com.fenrino.android_dting.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Shares a text and an image through the apps of the phone that take ACTION_SEND. */
public class ShareInfo {

	public static void shareInfo(Context context, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, image);
		try {
			context.startActivity(Intent.createChooser(intent, "请选择"));
		} catch (Exception e) {
			TLUtil.showToast(context, "未在你的手机上找到相应软件");
			e.printStackTrace();
		}
	}
}
