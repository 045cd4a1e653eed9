// Part of the stand-in for the app's own backend: news, messages (by category), pushed items, banners,
// people near a point, remarks and memos on people, address suggestions and publish requests.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.DtingServer.API;
import static server.DtingServer.db;

class InfoApi {

	/** A news item or message with the user's collection state (type 4 news, 5 message). */
	static JSONObject withState(JSONObject row, int type, String key, String userId) {
		JSONObject o = Store.copy(row), c = HouseApi.mark(userId, type, key, row.getString(key));
		o.put("collection_state", c == null ? "0" : "1");
		o.put("collection_id", c == null ? "" : c.getString("collectionId"));
		return o;
	}

	static List<JSONObject> messages(Req q) {
		List<JSONObject> rows = db.where("messages", m -> m.getIntValue("status") == q.i("status", 1));
		rows.sort(Comparator.comparing((JSONObject m) -> Store.str(m, "createTime")).reversed());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : rows) out.add(withState(m, 5, "messageId", q.s("userId")));
		return out;
	}

	/** People matching the filters, nearest first, with their distance in metres from (posx lng, posy lat). */
	static List<JSONObject> people(Req q) {
		int sex = q.i("sex", -1), userType = q.i("userType", 0);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject u : db.rows("users")) {
			if (sex != -1 && u.getIntValue("sex") != sex || u.getIntValue("type" + userType) != 1) continue;
			JSONObject f = UserApi.userInfo(u);
			for (String k : new String[] { "sex", "zan", "cai" }) f.put(k, u.getIntValue(k));
			f.put("isowner", u.getIntValue("type1"));
			f.put("isrenter", u.getIntValue("type2"));
			f.put("posx", u.getString("posx"));
			f.put("posy", u.getString("posy"));
			f.put("juli", String.valueOf(Math.round(HouseApi.dist(q.d("posx", 0), q.d("posy", 0),
					u.getDoubleValue("posx"), u.getDoubleValue("posy")))));
			out.add(f);
		}
		out.sort(Comparator.comparing((JSONObject f) -> Long.parseLong(f.getString("juli"))));
		return out;
	}

	static void register() {
		API.put("getAppNewsList", q -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject n : db.rows("news")) rows.add(withState(n, 4, "newsId", q.s("userId")));
			rows.sort(Store.TOP);
			return Req.list("result", rows);
		});
		API.put("getAppNewsInfo", q -> {
			JSONObject n = db.find("news", "newsId", q.s("newsId"));
			if (n == null) return Req.fail("新闻不存在");
			JSONObject r = Req.ok("查询成功"), o = withState(n, 4, "newsId", q.s("userId"));
			o.put("collection_state", o.getIntValue("collection_state"));
			r.put("result", o);
			return r;
		});
		// A headline published from the app (my.NewsActivity); "head" is a base64 picture or "".
		API.put("addAppNews", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (!q.has("title") || !q.has("content")) return Req.fail("标题和内容不能为空");
			JSONObject n = new JSONObject();
			n.put("title", q.s("title"));
			n.put("content", q.s("content"));
			n.put("source", q.s("source"));
			n.put("username", u.getString("username"));
			String img = DtingServer.saveImage(q.form.get("head"), "news");
			n.put("picture", img != null ? img : "");
			n.put("top", 0);
			n.put("topTime", "");
			n.put("createTime", Store.now());
			db.add("news", "newsId", n);
			return Req.ok("发布成功");
		});
		API.put("getJpushInfo", q -> {
			JSONObject p = db.find("pushes", "notification_id", q.s("notification_id"));
			JSONObject row = p == null ? null : p.getIntValue("type") == 1 ? db.find("news", "newsId", p.get("refId"))
					: db.find("messages", "messageId", p.get("refId"));
			if (row == null) return Req.fail("消息不存在");
			JSONObject r = Req.ok("查询成功"), o = Store.copy(row);
			o.put("collection_state", 0);
			r.put("type", p.getIntValue("type"));
			r.put("result", o);
			return r;
		});
		API.put("getAppMessageListNew", q -> {
			List<JSONObject> rows = messages(q);
			String after = Store.unquote(q.s("createTime"));
			if (!after.isEmpty()) rows.removeIf(m -> Store.str(m, "createTime").compareTo(after) >= 0);
			return Req.list("result", Store.page(rows, 1, Store.PAGE));
		});
		API.put("getMessageList", q -> Req.list("result", messages(q)));
		// The newest message id of each category "1".."6" ("0" when none): the app lights a dot when one changes.
		API.put("getMessageId", q -> {
			JSONObject r = Req.ok("查询成功"), ids = new JSONObject();
			for (int t = 1; t <= 6; t++) ids.put(String.valueOf(t), "0");
			for (JSONObject m : db.rows("messages")) {
				String k = m.getString("status");
				if (ids.containsKey(k) && m.getIntValue("messageId") > ids.getIntValue(k)) ids.put(k, m.getString("messageId"));
			}
			r.put("result", ids);
			return r;
		});
		API.put("addMessage", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (!q.has("title") || !q.has("content")) return Req.fail("标题和内容不能为空");
			int st = q.i("status", 0);
			if (st < 1 || st > 7) return Req.fail("请选择分类");
			JSONObject m = new JSONObject();
			m.put("status", st);
			m.put("title", q.s("title"));
			m.put("content", q.s("content"));
			m.put("source", q.s("source"));
			m.put("userId", u.getString("userId"));
			m.put("username", u.getString("username"));
			String img = DtingServer.saveImage(q.form.get("head"), "message");
			m.put("picture", img != null ? img : "/upload/message/m1.png");
			m.put("createTime", Store.now());
			db.add("messages", "messageId", m);
			return Req.ok("发布成功");
		});

		// ---- banners ----
		API.put("getImageView", q -> {
			JSONObject r = Req.ok("查询成功");
			JSONArray a = new JSONArray();
			for (JSONObject b : db.rows("banners")) a.add(b.getString("image"));
			r.put("result", a);
			return r;
		});
		API.put("getBannerInfoList", q -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject b : db.rows("banners")) {
				JSONObject h = b.containsKey("housesId") ? db.find("newHouses", "housesId", b.get("housesId")) : null;
				if (h != null) rows.add(h);
			}
			return HouseApi.newHouses(rows, q);
		});

		// ---- people ----
		API.put("getAllFriendList", q -> Req.list("userList", people(q)));
		API.put("getAllFriendListNew", q -> {
			List<JSONObject> rows = people(q);
			if (q.has("juli")) rows.removeIf(f -> Double.parseDouble(f.getString("juli")) <= q.d("juli", 0));
			return Req.list("userList", Store.page(rows, 1, Store.PAGE));
		});
		// type 1 like (赞), 0 dislike (踩); one remark per person and user
		API.put("addRemark", q -> {
			JSONObject to = db.find("users", "userId", q.s("remarkUserId"));
			if (UserApi.user(q) == null) return Req.fail("请先登录");
			if (to == null) return Req.fail("用户不存在");
			for (JSONObject r : db.rows("remarks"))
				if (Store.eq(r, "userId", q.s("userId")) && Store.eq(r, "remarkUserId", q.s("remarkUserId")))
					return Req.fail("您已经评价过了");
			JSONObject r = new JSONObject();
			r.put("userId", q.s("userId"));
			r.put("remarkUserId", q.s("remarkUserId"));
			r.put("type", q.i("type", 1));
			db.add("remarks", "remarkId", r);
			String k = q.i("type", 1) == 1 ? "zan" : "cai";
			to.put(k, to.getIntValue(k) + 1);
			return Req.ok(k.equals("zan") ? "点赞成功" : "踩成功");
		});
		API.put("addFriendMemo", q -> {
			if (!q.has("userMobile") || !q.has("friendMobile")) return Req.fail("参数错误");
			db.rows("memos").removeIf(m -> Store.eq(m, "userMobile", q.s("userMobile")) && Store.eq(m, "friendMobile", q.s("friendMobile")));
			JSONObject m = new JSONObject();
			m.put("userMobile", q.s("userMobile"));
			m.put("friendMobile", q.s("friendMobile"));
			m.put("memo", q.s("memo"));
			db.add("memos", "memoId", m);
			return Req.ok("备注成功");
		});

		// ---- publishing helpers ----
		API.put("getDetailByName", q -> {
			Set<String> d = new LinkedHashSet<>();
			if (q.has("name")) {
				for (JSONObject h : db.rows("houseSources"))
					if (Store.str(h, "name").contains(q.s("name")) && h.getString("detailAddress") != null) d.add(h.getString("detailAddress"));
				for (JSONObject h : db.rows("newHouses"))
					if (Store.str(h, "housesName").contains(q.s("name")) && h.getString("address") != null) d.add(h.getString("address"));
			}
			JSONObject r = Req.ok(d.isEmpty() ? "暂无数据" : "查询成功");
			r.put("detail", new JSONArray(new ArrayList<Object>(d)));
			return r;
		});
		for (String[] e : new String[][] { { "submitHouseRequired", "houseRequires" }, { "submitMiddlemanInfo", "middlemen" } })
			API.put(e[0], q -> {
				if (UserApi.user(q) == null) return Req.fail("请先登录");
				JSONObject o = new JSONObject();
				o.put("userId", q.s("userId"));
				o.put("createTime", Store.now());
				db.add(e[1], "id", o);
				return Req.ok("发布成功");
			});
	}
}
