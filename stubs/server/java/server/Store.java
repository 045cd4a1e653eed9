// Part of the stand-in for the app's own backend: the in-memory store, collections of JSON objects
// loaded from seed.json, each row with its own id key.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
	private final Map<String, List<JSONObject>> data = new HashMap<>();
	/** The last id given in each collection, so a deleted row's id is never given again. */
	private final Map<String, Integer> seq = new HashMap<>();

	static Store load(File seed) {
		Store s = new Store();
		try {
			JSONObject all = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"), Feature.AllowComment);
			for (String k : all.keySet()) {
				JSONArray a = all.getJSONArray(k);
				for (int i = 0; i < a.size(); i++) s.rows(k).add(a.getJSONObject(i));
			}
		} catch (IOException e) {
			throw new RuntimeException("seed " + seed, e);
		}
		return s;
	}

	public List<JSONObject> rows(String coll) {
		return data.computeIfAbsent(coll, k -> new ArrayList<>());
	}

	List<JSONObject> where(String coll, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : rows(coll)) if (p.test(o)) out.add(o);
		return out;
	}

	/** The rows of coll whose key holds the request's value, newest first. */
	List<JSONObject> by(String coll, String key, Req q) {
		List<JSONObject> rows = where(coll, o -> eq(o, key, q.s(key)));
		rows.sort(TOP);
		return rows;
	}

	public JSONObject find(String coll, String key, Object val) {
		for (JSONObject o : rows(coll)) if (eq(o, key, val)) return o;
		return null;
	}

	static boolean eq(JSONObject o, String key, Object val) {
		return val != null && String.valueOf(val).equals(String.valueOf(o.get(key)));
	}

	/** Adds a row under the next unused id (as a string) and returns it. */
	JSONObject add(String coll, String idKey, JSONObject row) {
		int max = seq.getOrDefault(coll, 0);
		for (JSONObject o : rows(coll)) {
			try {
				max = Math.max(max, Integer.parseInt(String.valueOf(o.get(idKey))));
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		seq.put(coll, max + 1);
		row.put(idKey, String.valueOf(max + 1));
		rows(coll).add(row);
		return row;
	}

	boolean remove(String coll, String key, Object val) {
		return rows(coll).removeIf(o -> eq(o, key, val));
	}

	/** Page pageNo (counted from 1) of size rows; size <= 0 means all. */
	static List<JSONObject> page(List<JSONObject> list, int pageNo, int size) {
		if (size <= 0) return list;
		int from = Math.max(0, (pageNo - 1) * size);
		if (from >= list.size()) return new ArrayList<>();
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** Newest first, rows on top ahead of the rest (the order of every timeline list). */
	static final Comparator<JSONObject> TOP = Comparator.comparing((JSONObject o) -> o.getIntValue("top"))
			.thenComparing(o -> o.getIntValue("top") == 1 ? str(o, "topTime") : "")
			.thenComparing(o -> str(o, "createTime")).reversed();

	static String str(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? "" : v.toString();
	}

	/** Drops the quotes a value gets when the app JSON-encodes a string before sending it. */
	static String unquote(String s) {
		return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	/** The next page of a timeline: the rows after the cursor (createTime, top, topTime) of the last row shown. */
	static List<JSONObject> timeline(List<JSONObject> rows, Req q) {
		rows.sort(TOP);
		if (q.has("createTime")) {
			JSONObject c = new JSONObject();
			c.put("createTime", unquote(q.s("createTime")));
			c.put("top", q.i("top", 0));
			c.put("topTime", unquote(q.s("topTime")));
			rows.removeIf(r -> TOP.compare(r, c) <= 0);
		}
		return page(rows, 1, PAGE);
	}

	static final int PAGE = 10;

	/** True when text is empty or one of the keys' values contains it. */
	static boolean like(JSONObject o, String text, String... keys) {
		if (text.isEmpty()) return true;
		for (String k : keys) if (str(o, k).contains(text)) return true;
		return false;
	}

	/** lo..hi filter; a bound of 0 (or less) is open. */
	static boolean range(double v, double lo, double hi) {
		return (lo <= 0 || v >= lo) && (hi <= 0 || v <= hi);
	}

	/** A filter text that picks everything. */
	static boolean any(String s) {
		return s == null || s.isEmpty() || s.equals("不限") || s.equals("全部") || s.equals("null");
	}

	static JSONObject copy(JSONObject o) {
		return new JSONObject(new java.util.LinkedHashMap<>(o));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
