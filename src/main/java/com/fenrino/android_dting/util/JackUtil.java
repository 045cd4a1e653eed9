package com.fenrino.android_dting.util;

import android.content.Context;

/** A toast, and an object as its JSON text (a String value comes back quoted). */
public class JackUtil {

	public static void showToast(Context context, String msg) {
		TLUtil.showToast(context, msg);
	}

	public static String objetcToJson(Object obj) {
		return JsonUtil.objetcToJson(obj);
	}
}
