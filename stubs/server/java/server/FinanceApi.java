// Part of the stand-in for the app's own backend: finance products, their comments, orders and investments,
// and the wallet (balance, top-up orders, VIP fees). Money only leaves a wallet here: orders paid by another
// way (Alipay, WeChat) stay unpaid, since their payment services are stand-ins that never pay.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static server.DtingServer.API;
import static server.DtingServer.db;
import static server.Store.any;
import static server.Store.like;
import static server.Store.range;

class FinanceApi {

	/** A new unpaid order of the user in coll. */
	static JSONObject order(String coll, String idKey, Req q, double money) {
		JSONObject o = new JSONObject();
		o.put("userId", q.s("userId"));
		o.put("money", money);
		o.put("payType", q.i("payType", 0));
		o.put("status", 0);
		o.put("createTime", Store.now());
		return db.add(coll, idKey, o);
	}

	/** Pays the user's unpaid order from the balance; returns the reason when it can't. */
	static String payByBalance(JSONObject order, Req q) {
		JSONObject u = UserApi.user(q);
		if (u == null) return "请先登录";
		if (order == null || !Store.eq(order, "userId", q.s("userId"))) return "订单不存在";
		if (order.getIntValue("status") == 1) return "订单已支付";
		double money = order.getDoubleValue("money");
		if (u.getDoubleValue("balance") < money) return "余额不足";
		u.put("balance", u.getDoubleValue("balance") - money);
		order.put("status", 1);
		order.put("payType", 2);
		order.put("payTime", Store.now());
		return null;
	}

	/** Copies of the products, each with the sum of its investments (元) as "investPrice". */
	static List<JSONObject> invested(List<JSONObject> rows) {
		rows.replaceAll(p -> {
			JSONObject o = Store.copy(p);
			o.put("investPrice", db.where("investments", i -> Store.eq(i, "productId", p.getString("productId")))
					.stream().mapToDouble(i -> i.getDoubleValue("fee")).sum());
			return o;
		});
		return rows;
	}

	static void register() {
		API.put("getAppProductListNew", q -> Req.list("productList", invested(Store.timeline(
				db.where("products", p -> like(p, q.s("search"), "name", "company", "productType", "productArea")), q))));
		API.put("queryProductNewLists", q -> {
			JSONObject c = q.json.getJSONObject("casecadeQuery");
			JSONObject f = c == null ? new JSONObject() : c;
			String area = f.getString("area");
			List<JSONObject> rows = db.where("products", p -> (any(area) || area.equals(p.getString("productArea")))
					&& range(p.getDoubleValue("rate"), f.getDoubleValue("firstRate"), f.getDoubleValue("secondRate"))
					&& range(p.getDoubleValue("sumPrice"), f.getDoubleValue("firstSumPrice"), f.getDoubleValue("secondSumPrice"))
					&& range(p.getDoubleValue("expires"), f.getDoubleValue("firstExpires"), f.getDoubleValue("secondExpires")));
			rows.sort(Store.TOP);
			return Req.list("productList", invested(rows));
		});
		API.put("submitProduct", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (!q.has("name") || !q.has("endTime")) return Req.fail("请填写产品名称和截止时间");
			JSONObject p = new JSONObject();
			p.putAll(q.json);
			// terms are kept in days, as the app shows them: a 月 term is the number typed times 30
			if (p.getIntValue("dayType") == 1) p.put("expires", String.valueOf(q.i("expires", 0) * 30));
			String img = DtingServer.saveImage(q.form.get("head"), "product");
			p.put("productUrl", img != null ? img : "/upload/product/p1.png");
			p.put("username", u.getString("username"));
			p.put("top", 0);
			p.put("topTime", "");
			p.put("createTime", Store.now());
			db.add("products", "productId", p);
			return Req.ok("发布成功");
		});
		API.put("getProductCommentList", q -> Req.list("result", db.by("productComments", "productId", q)));
		API.put("addProductComment", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("请先登录");
			if (db.find("products", "productId", q.s("productId")) == null) return Req.fail("产品不存在");
			if (!q.has("commentContent")) return Req.fail("评论内容不能为空");
			HouseApi.comment("productComments", "productId", "commentContent", u, q);
			return Req.ok("评论成功");
		});
		API.put("getProductInvestmentList", q -> Req.list("productInvestmentList", db.by("investments", "productId", q)));
		API.put("addOrder", q -> {
			if (UserApi.user(q) == null) return Req.fail("请先登录");
			if (db.find("products", "productId", q.s("productId")) == null) return Req.fail("产品不存在");
			if (q.d("fee", 0) <= 0) return Req.fail("请选择购买份数");
			JSONObject o = order("orders", "orderId", q, q.d("fee", 0));
			o.put("productId", q.s("productId"));
			JSONObject r = Req.ok("下单成功");
			r.put("orderId", o.getString("orderId"));
			return r;
		});
		API.put("payByBalance", q -> {
			JSONObject o = db.find("orders", "orderId", q.s("orderId"));
			String err = payByBalance(o, q);
			if (err != null) return Req.fail(err);
			JSONObject u = UserApi.user(q), i = new JSONObject();
			i.put("productId", o.getString("productId"));
			i.put("userId", u.getString("userId"));
			i.put("username", u.getString("username"));
			i.put("fee", o.getDoubleValue("money"));
			i.put("createTime", Store.now());
			db.add("investments", "investId", i);
			return Req.ok("购买成功");
		});

		// ---- wallet ----
		API.put("getBalance", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("用户不存在");
			JSONObject r = Req.ok("查询成功");
			r.put("result", u.getDoubleValue("balance"));
			return r;
		});
		API.put("addAppTopup", q -> {
			if (UserApi.user(q) == null) return Req.fail("用户不存在");
			if (q.d("money", 0) <= 0) return Req.fail("请输入充值金额");
			JSONObject r = Req.ok("下单成功");
			r.put("result", order("topups", "topupId", q, q.d("money", 0)).getString("topupId"));
			return r;
		});
		API.put("getUserVipInfo", q -> {
			JSONObject u = UserApi.user(q);
			if (u == null) return Req.fail("用户不存在");
			JSONObject r = Req.ok("查询成功");
			r.put("vipLevel", u.getIntValue("vipLevel"));
			return r;
		});
		API.put("addAppVipFee", q -> {
			if (UserApi.user(q) == null) return Req.fail("用户不存在");
			if (q.d("money", 0) < 80) return Req.fail("会员费最低80元");
			JSONObject r = Req.ok("下单成功");
			r.put("result", order("vipFees", "vipFeeId", q, q.d("money", 0)).getString("vipFeeId"));
			return r;
		});
		// 80 -> level 1, 200 -> level 2, 400 -> level 3
		API.put("vipPayByBalance", q -> {
			JSONObject o = db.find("vipFees", "vipFeeId", q.s("vipFeeId"));
			String err = payByBalance(o, q);
			if (err != null) return Req.fail(err);
			JSONObject u = UserApi.user(q);
			double m = o.getDoubleValue("money");
			u.put("vipLevel", Math.max(u.getIntValue("vipLevel"), m >= 400 ? 3 : m >= 200 ? 2 : 1));
			JSONObject r = Req.ok("开通成功");
			r.put("result", o.getString("vipFeeId"));
			return r;
		});
	}
}
