package com.fenrino.android_dting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrino.android_dting.FApplication;
import com.fenrino.android_dting.testbean.UserInfo;

/** Objects kept as JSON in the app's preferences; "userinfo" holds the user logged in. */
public class SharePreferenceUtils {

	private static SharedPreferences preferences() {
		return FApplication.getApplication().getSharedPreferences("dting", Context.MODE_PRIVATE);
	}

	public static void saveSharePerfence(String key, Object obj) {
		preferences().edit().putString(key, JsonUtil.objetcToJson(obj)).commit();
	}

	public static Object getSharePerfence(String key, Class<?> cls) {
		return getObject(key, cls);
	}

	public static <T> T getObject(String key, Class<T> cls) {
		String json = preferences().getString(key, null);
		return json == null ? null : JsonUtil.jsonToObject(json, cls);
	}

	public static UserInfo getUserInfo() {
		return getObject("userinfo", UserInfo.class);
	}

	public static void remove(String key) {
		preferences().edit().remove(key).commit();
	}
}
