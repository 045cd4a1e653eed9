package com.fenrino.android_dting.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

/** A toast, and an object as its JSON text (a String value comes back quoted). */
public class JackUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String objetcToJson(Object obj) {
		return JSON.toJSONString(obj);
	}
}
