// Part of the stand-in for the app's own backend: new houses (楼盘), house sources (房源), their comments,
// bookings, favourites/praise/tread, and the owner's listing tools (shelf, refresh, pin to top).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.DtingServer.API;
import static server.DtingServer.db;
import static server.Store.any;
import static server.Store.like;
import static server.Store.range;

class HouseApi {

	/** The user's own collection/praise/tread ids on a row (empty when not done). */
	static JSONObject marked(JSONObject row, String key, String userId) {
		JSONObject o = Store.copy(row);
		String[] ids = { "collectionId", "praiseId", "treadId" };
		for (int t = 1; t <= 3; t++) {
			JSONObject c = mark(userId, t, key, row.getString(key.equals("houseSourceId") ? "id" : key));
			o.put(ids[t - 1], c == null ? "" : c.getString("collectionId"));
		}
		return o;
	}

	static JSONObject mark(String userId, int type, String key, String id) {
		for (JSONObject c : db.rows("collections"))
			if (Store.eq(c, "userId", userId) && c.getIntValue("type") == type && Store.eq(c, key, id)) return c;
		return null;
	}

	static List<JSONObject> marked(List<JSONObject> rows, String key, String userId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows) out.add(marked(r, key, userId));
		return out;
	}

	/** The reply with the new houses, with the user's marks. */
	static JSONObject newHouses(List<JSONObject> rows, Req q) {
		return Req.list("houseList", marked(rows, "housesId", q.s("userId")));
	}

	static List<JSONObject> shown() {
		return db.where("newHouses", h -> h.getIntValue("status") == 1);
	}

	/** "12-15" -> the caller's own house sources 12 and 15; none when an id is not one of them. */
	static List<JSONObject> ownSources(Req q) {
		List<JSONObject> out = new ArrayList<>();
		for (String id : q.s("houseSourceIds").split("-")) {
			JSONObject h = db.find("houseSources", "id", id);
			if (h == null || !Store.eq(h, "userId", q.s("userId"))) return new ArrayList<>();
			out.add(h);
		}
		return out;
	}

	/** Adds user u's comment in coll on the row the request names under key, its text under textKey. */
	static void comment(String coll, String key, String textKey, JSONObject u, Req q) {
		JSONObject c = new JSONObject();
		c.put(key, q.s(key));
		c.put("userId", u.getString("userId"));
		c.put("username", u.getString("username"));
		c.put("head", u.getString("head"));
		c.put(textKey, q.s(textKey));
		c.put("createTime", Store.now());
		db.add(coll, "commentId", c);
	}

	static double dist(double lng1, double lat1, double lng2, double lat2) {
		double r = Math.PI / 180, x = (lng2 - lng1) * r * Math.cos((lat1 + lat2) / 2 * r), y = (lat2 - lat1) * r;
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	/** Copies the fields a publish form sends onto a house source row. */
	static void fill(JSONObject h, Req q) {
		for (String k : q.json.keySet())
			if (k.equals("userId") || !k.endsWith("Id") && !k.startsWith("is")
					&& !java.util.Arrays.asList("id", "createTime", "top", "topTime", "praiseNum", "tread").contains(k))
				h.put(k, q.json.get(k));
		String img = DtingServer.saveImage(q.form.get("head"), "house");
		if (img != null) h.put("image", img);
	}

	static void register() {
		// ---- new houses ----
		API.put("getAppHouseListNew", q -> newHouses(Store.timeline(
				db.where("newHouses", h -> h.getIntValue("status") == 1
						&& like(h, q.s("search"), "housesName", "address", "area", "developCompany")), q), q));
		API.put("appHouseList", q -> {
			int st = q.i("status", 0);
			List<JSONObject> rows = st == 1 || st == 2 ? db.where("newHouses", h -> h.getIntValue("status") == st) : shown();
			rows.sort(Store.TOP);
			return newHouses(rows, q);
		});
		API.put("getAppHouseListByUserId", q -> {
			List<JSONObject> rows = db.where("newHouses", h -> Store.eq(h, "userId", q.s("userId"))
					&& h.getIntValue("status") == q.i("status", 1));
			rows.sort(Store.TOP);
			return newHouses(rows, q);
		});
		API.put("queryHouseNewList", q -> {
			JSONObject c = q.json.getJSONObject("casecadeQuery");
			JSONObject f = c == null ? new JSONObject() : c;
			List<JSONObject> rows = db.where("newHouses", h -> h.getIntValue("status") == 1
					&& (any(f.getString("area")) || f.getString("area").equals(h.getString("area")))
					&& (any(f.getString("type")) || f.getString("type").equals(h.getString("realType")))
					&& range(h.getDoubleValue("averagePrice"), f.getDoubleValue("firstAvgPrice"), f.getDoubleValue("secondAvgPrice"))
					&& range(h.getDoubleValue("size"), f.getDoubleValue("firstSize"), f.getDoubleValue("secondSize")));
			rows.sort(Store.TOP);
			return newHouses(rows, q);
		});
		// release (status 1: on show and in the owner's first tab) or edit (housesId) one of my new houses
		API.put("addAppHouse", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (!q.has("housesName")) return Req.fail("请输入楼盘名称");
			JSONObject h = new JSONObject();
			if (q.has("housesId")) {
				h = db.find("newHouses", "housesId", q.s("housesId"));
				if (h == null || !Store.eq(h, "userId", u.getString("userId"))) return Req.fail("楼盘不存在");
			} else {
				h.put("username", u.getString("username"));
				h.put("imagesUrl", "");
				h.put("status", 1);
				h.put("praiseNum", 0);
				h.put("tread", 0);
				h.put("top", 0);
				h.put("topTime", "");
				h.put("createTime", Store.now());
			}
			for (String k : new String[] { "userId", "housesName", "lowestPrice", "area", "beginTime", "address",
					"developCompany", "mobile", "solicit", "discount", "divide", "houseDetails", "houseUrl",
					"peripheralMatching", "commission", "answer", "realType", "averagePrice", "secAverageprice", "size", "secSize" })
				if (q.json.containsKey(k)) h.put(k, q.json.get(k));
			String img = DtingServer.saveImage(q.form.get("head"), "house");
			if (img != null) h.put("imagesUrl", img);
			h.put("updateTime", Store.now());
			if (q.has("housesId")) return Req.ok("修改成功");
			db.add("newHouses", "housesId", h);
			return Req.ok("发布成功");
		});
		API.put("getAppHouseListforLocation", q -> newHouses(db.where("newHouses", h -> h.getIntValue("status") == 1
				&& dist(q.d("lng", 0), q.d("lat", 0), h.getDoubleValue("lng"), h.getDoubleValue("lat")) < 100), q));
		API.put("getAppHouseCountforAround", q -> {
			Map<String, JSONObject> spots = new LinkedHashMap<>();
			for (JSONObject h : shown()) {
				if (dist(q.d("lng", 0), q.d("lat", 0), h.getDoubleValue("lng"), h.getDoubleValue("lat")) > q.d("raidus", 8000)) continue;
				JSONObject s = spots.computeIfAbsent(h.getString("lat") + "," + h.getString("lng"), k -> {
					JSONObject o = new JSONObject();
					o.put("lat", h.getString("lat"));
					o.put("lng", h.getString("lng"));
					o.put("area", h.getString("area"));
					return o;
				});
				s.put("count", s.getIntValue("count") + 1);
			}
			return Req.list("houseCount", new ArrayList<>(spots.values()));
		});
		API.put("getHouseCommentList", q -> Req.list("houseCommentList", db.by("houseComments", "houseId", q)));
		API.put("addHouseComment", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (db.find("newHouses", "housesId", q.s("houseId")) == null) return Req.fail("楼盘不存在");
			if (!q.has("commentCotent")) return Req.fail("评论内容不能为空");
			comment("houseComments", "houseId", "commentCotent", u, q);
			return Req.ok("发布成功");
		});
		API.put("addBooking", q -> {
			JSONObject b = q.json.getJSONObject("house");
			if (b == null || b.getString("name") == null || b.getString("name").isEmpty()
					|| b.getString("mobile") == null || b.getString("mobile").isEmpty()) return Req.fail("请填写姓名和电话");
			if (db.find("newHouses", "housesId", b.getString("bookingHouse")) == null) return Req.fail("楼盘不存在");
			b.put("createTime", Store.now());
			db.add("bookings", "bookingId", b);
			return Req.ok("预约成功");
		});

		// ---- house sources ----
		API.put("queryHouseSourceListNew", q -> {
			int t1 = q.i("type1", 0), t2 = q.i("type2", 0);
			List<JSONObject> rows = db.where("houseSources", h -> h.getIntValue("status") != -1
					&& h.getIntValue("houseSourceType") == q.i("houseSourceType", 1)
					&& (t1 == 0 && t2 == 0 || h.getIntValue("type") == t1 || h.getIntValue("type") == t2)
					&& like(h, q.s("search"), "name", "username", "mobile", "area", "detailAddress"));
			return Req.list("list", marked(Store.timeline(rows, q), "houseSourceId", q.s("userId")));
		});
		API.put("queryHouseSourceInfo", q -> {
			JSONObject c = q.json.getJSONObject("casecadeQuery");
			JSONObject f = c == null ? new JSONObject() : c;
			String area = f.getString("area");
			int shi = f.getIntValue("shi");
			List<JSONObject> rows = db.where("houseSources", h -> h.getIntValue("status") != -1
					&& (f.getString("houseSourceType") == null || f.getIntValue("houseSourceType") == h.getIntValue("houseSourceType"))
					&& (any(area) || area.equals(h.getString("area")))
					&& (f.getIntValue("type") == 0 || f.getIntValue("type") == h.getIntValue("type"))
					&& (shi == 0 || (shi >= 5 ? h.getIntValue("shi") >= 5 : h.getIntValue("shi") == shi))
					&& range(h.getDoubleValue("price"), f.getDoubleValue("firstPrice"), f.getDoubleValue("secondPrice"))
					&& range(h.getDoubleValue("size"), f.getDoubleValue("firstSize"), f.getDoubleValue("secondSize")));
			rows.sort(Store.TOP);
			return Req.list("list", marked(rows, "houseSourceId", q.s("userId")));
		});
		API.put("getHouseSource", q -> {
			List<JSONObject> rows = db.where("houseSources", h -> Store.eq(h, "userId", q.s("userId"))
					&& h.getIntValue("status") == q.i("status", 2) && h.getIntValue("houseSourceType") == q.i("houseSourceType", 0));
			rows.sort(Store.TOP);
			return Req.list("housesource", marked(rows, "houseSourceId", q.s("userId")));
		});
		API.put("submitHouseSource", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (!q.has("name") || !q.has("mobile")) return Req.fail("请填写小区名称和电话");
			JSONObject h = new JSONObject();
			fill(h, q);
			h.put("username", u.getString("username"));
			if (h.getIntValue("status") == 0) h.put("status", 2);
			h.put("praiseNum", 0);
			h.put("tread", 0);
			h.put("top", 0);
			h.put("createTime", Store.now());
			db.add("houseSources", "id", h);
			return Req.ok("发布成功");
		});
		API.put("editHouseSource", q -> {
			JSONObject h = db.find("houseSources", "id", q.s("id"));
			if (h == null || !Store.eq(h, "userId", q.s("userId"))) return Req.fail("房源不存在");
			fill(h, q);
			h.put("updateTime", Store.now());
			return Req.ok("修改成功");
		});
		API.put("deleteHouseSource", q -> db.remove("houseSources", "id", q.s("id")) ? Req.ok("删除成功") : Req.fail("房源不存在"));
		API.put("setStatusforHouseSource", q -> {
			List<JSONObject> rows = ownSources(q);
			if (rows.isEmpty()) return Req.fail("请选择房源");
			for (JSONObject h : rows) h.put("status", q.i("status", 2));
			return Req.ok(q.i("status", 2) == -1 ? "下架成功" : "上架成功");
		});
		API.put("refreshforHouseSource", q -> {
			List<JSONObject> rows = ownSources(q);
			if (rows.isEmpty()) return Req.fail("请选择房源");
			for (JSONObject h : rows) h.put("createTime", Store.now());
			return Req.ok("刷新成功");
		});
		API.put("addAppTopFee", q -> {
			if (UserApi.user(q) == null) return Req.fail("请先登录");
			if (ownSources(q).isEmpty()) return Req.fail("请选择房源");
			JSONObject o = FinanceApi.order("topFees", "topFeeId", q, q.d("money", 0));
			o.put("houseSourceIds", q.s("houseSourceIds"));
			o.put("topNum", q.s("topNum"));
			JSONObject r = Req.ok("下单成功");
			r.put("result", o.getString("topFeeId"));
			return r;
		});
		API.put("topPayByBalance", q -> {
			JSONObject o = db.find("topFees", "topFeeId", q.s("topFeeId"));
			String err = FinanceApi.payByBalance(o, q);
			if (err != null) return Req.fail(err);
			for (String id : o.getString("houseSourceIds").split("-")) {
				JSONObject h = db.find("houseSources", "id", id);
				if (h == null) continue;
				h.put("top", 1);
				h.put("topTime", Store.now() + ".0");
			}
			return Req.ok("置顶成功");
		});

		// ---- favourites, praise, tread (1 collect, 2 praise, 3 tread, 4 news, 5 message) ----
		API.put("queryAppCollection", q -> {
			if (q.has("collectionId")) {
				JSONObject c = db.find("collections", "collectionId", q.s("collectionId"));
				if (c == null) return Req.fail("收藏不存在");
				db.remove("collections", "collectionId", q.s("collectionId"));
				return Req.ok("取消收藏成功");
			}
			if (UserApi.user(q) == null) return Req.fail("请先登录");
			String key = null, coll = null, idKey = null;
			for (String[] k : new String[][] { { "housesId", "newHouses", "housesId" }, { "houseSourceId", "houseSources", "id" },
					{ "newsId", "news", "newsId" }, { "messageId", "messages", "messageId" } })
				if (q.has(k[0])) {
					key = k[0];
					coll = k[1];
					idKey = k[2];
				}
			int type = q.i("type", 0);
			JSONObject target = key == null ? null : db.find(coll, idKey, q.s(key));
			if (target == null || type < 1 || type > 5) return Req.fail("参数错误");
			String counter = type == 2 ? "praiseNum" : type == 3 ? "tread" : null;
			String[] names = { "收藏", "点赞", "踩", "收藏", "收藏" };
			JSONObject c = mark(q.s("userId"), type, key, q.s(key));
			// a news item or message is taken off the favourites by its collectionId only
			if (c != null && type >= 4) return Req.ok("已加入收藏");
			if (c != null) {
				db.remove("collections", "collectionId", c.getString("collectionId"));
				if (counter != null) target.put(counter, Math.max(0, target.getIntValue(counter) - 1));
				return Req.ok("取消" + names[type - 1] + "成功");
			}
			c = new JSONObject();
			c.put("userId", q.s("userId"));
			c.put("type", type);
			c.put(key, q.s(key));
			c.put("createTime", Store.now());
			db.add("collections", "collectionId", c);
			if (counter != null) target.put(counter, target.getIntValue(counter) + 1);
			return Req.ok(names[type - 1] + "成功");
		});
		// 0 new houses, 1 exclusive sources (鼎宝, houseSourceType 0), 2 circulating sources (发现, 1), 4 news, 5 messages
		API.put("appCollection", q -> {
			int type = q.i("type", 0);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : db.rows("collections")) {
				if (!Store.eq(c, "userId", q.s("userId"))) continue;
				int ct = c.getIntValue("type");
				JSONObject row = null;
				if (type == 0 && ct == 1 && c.containsKey("housesId")) {
					JSONObject h = db.find("newHouses", "housesId", c.get("housesId"));
					if (h != null) row = marked(h, "housesId", q.s("userId"));
				} else if ((type == 1 || type == 2) && ct == 1 && c.containsKey("houseSourceId")) {
					JSONObject h = db.find("houseSources", "id", c.get("houseSourceId"));
					if (h != null && h.getIntValue("houseSourceType") == type - 1) row = marked(h, "houseSourceId", q.s("userId"));
				} else if (type == 4 && ct == 4 || type == 5 && ct == 5) {
					row = db.find(type == 4 ? "news" : "messages", type == 4 ? "newsId" : "messageId", c.get(type == 4 ? "newsId" : "messageId"));
					if (row != null) {
						row = Store.copy(row);
						row.put("collection_id", c.getString("collectionId"));
					}
				}
				if (row != null) out.add(row);
			}
			return Req.list("result", out);
		});
	}
}
