package com.fenrino.android_dting.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TLUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void printLog(Object msg) {
		Log.i("TLUtil", String.valueOf(msg));
	}
}
