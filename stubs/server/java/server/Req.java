// Part of the stand-in for the app's own backend: one request (form fields, the "json" field decoded) and reply helpers.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Req {
	final Map<String, String> form = new HashMap<>();
	final JSONObject json;

	Req(String body, String query) {
		parse(query);
		parse(body);
		json = decodeJson(form.get("json"));
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			form.put(dec(k), dec(v));
		}
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** The app URL-encodes the json value itself: use it as is when it parses, else decode once more. */
	private static JSONObject decodeJson(String v) {
		if (v == null || v.isEmpty()) return new JSONObject();
		try {
			return JSON.parseObject(v);
		} catch (RuntimeException e) {
			return JSON.parseObject(dec(v));
		}
	}

	/** A request value: from the json field, else a plain form field; "" when absent. */
	String s(String key) {
		Object v = json.get(key);
		if (v == null) v = form.get(key);
		return v == null ? "" : v.toString().trim();
	}

	int i(String key, int def) {
		try {
			return Integer.parseInt(s(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	double d(String key, double def) {
		try {
			return Double.parseDouble(s(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	boolean has(String key) {
		return !s(key).isEmpty();
	}

	static JSONObject ok(String message) {
		JSONObject o = new JSONObject();
		o.put("status", "1");
		o.put("message", message);
		return o;
	}

	static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("status", "0");
		o.put("message", message);
		return o;
	}

	/** A reply with a list under key (never null). */
	static JSONObject list(String key, List<JSONObject> rows) {
		JSONObject o = ok(rows.isEmpty() ? "暂无数据" : "查询成功");
		o.put(key, new JSONArray(new java.util.ArrayList<Object>(rows)));
		return o;
	}
}
