package com.fenrino.android_dting.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T jsonToList(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}

	public static <T> T jsonToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String objetcToJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	/** The strings of the array under key in the JSON object json. */
	public static List<String> getlist(String key, String json) {
		return JSON.parseObject(json).getJSONArray(key).toJavaList(String.class);
	}
}
