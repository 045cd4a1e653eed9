// Part of the stand-in for the app's own backend: users, login, SMS codes, passwords, coins, invitations,
// map roles, QR codes, sign-in.
package server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import static server.DtingServer.API;
import static server.DtingServer.db;

class UserApi {

	static JSONObject user(Req q) {
		return db.find("users", "userId", q.s("userId"));
	}

	static JSONObject userInfo(JSONObject u) {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "userId", "username", "mobile", "head" }) o.put(k, u.getString(k));
		return o;
	}

	/** A PNG of text's QR code. */
	static byte[] qrCode(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void register() {
		API.put("login", q -> {
			JSONObject u = db.find("users", "mobile", q.s("mobile"));
			if (u == null) return Req.fail("用户不存在");
			if (!u.getString("password").equals(q.s("password"))) return Req.fail("密码错误");
			JSONObject r = Req.ok("登录成功");
			r.put("userInfo", userInfo(u));
			return r;
		});
		// The code goes where an SMS would: stdout and the JVM-wide property dting.sms.<mobile>.
		API.put("getLetterCode", q -> {
			JSONObject u = db.find("users", "mobile", q.s("mobile"));
			if (u == null) return Req.fail("该手机号未注册");
			String code = String.format("%06d", new Random().nextInt(1000000));
			u.put("smsCode", code);
			System.setProperty("dting.sms." + q.s("mobile"), code);
			System.out.println("SMS to " + q.s("mobile") + ": 验证码 " + code);
			return Req.ok("验证码已发送");
		});
		API.put("findBackPassword", q -> {
			JSONObject u = db.find("users", "mobile", q.s("mobile"));
			if (u == null) return Req.fail("用户不存在");
			if (!q.has("code") || !q.s("code").equals(u.getString("smsCode"))) return Req.fail("验证码错误");
			if (!q.has("password")) return Req.fail("密码不能为空");
			u.put("password", q.s("password"));
			u.remove("smsCode");
			return Req.ok("密码修改成功");
		});
		API.put("getUserCoin", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("用户不存在");
			JSONObject r = Req.ok("查询成功"), info = userInfo(u);
			info.put("coin", u.getIntValue("coin"));
			r.put("userInfo", info);
			return r;
		});
		API.put("updateCoin", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("用户不存在");
			u.put("coin", u.getIntValue("coin") + q.i("var", 0));
			return Req.ok("金币已增加");
		});
		API.put("invite", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("用户不存在");
			JSONObject r = Req.ok("查询成功");
			r.put("invitation", u.getString("invitation"));
			return r;
		});
		API.put("getUserMapType", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("用户不存在");
			JSONObject r = Req.ok("查询成功"), info = new JSONObject();
			for (int t = 0; t < 5; t++) info.put("type" + t, u.getIntValue("type" + t));
			r.put("info", info);
			return r;
		});
		// A type left out of the request is off.
		API.put("updateMapUserType", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("用户不存在");
			for (int t = 0; t < 5; t++) u.put("type" + t, q.i("type" + t, 0) == 1 ? 1 : 0);
			return Req.ok("设置成功");
		});
		// The user's own QR code, made from the mobile the app sends and served with the uploaded images.
		API.put("getUserQRCode", q -> {
			JSONObject u = db.find("users", "mobile", q.s("mobile"));
			if (u == null) return Req.fail("用户不存在");
			String path = "/upload/qrcode/" + u.getString("userId") + ".png";
			DtingServer.files.put(path, qrCode(q.s("mobile")));
			JSONObject r = Req.ok("查询成功");
			r.put("imgPath", path);
			return r;
		});
		API.put("sign", q -> {
			JSONObject u = user(q);
			if (u == null) return Req.fail("请先登录");
			for (JSONObject s : db.rows("signs"))
				if (Store.eq(s, "userId", q.s("userId")) && s.getString("createTime").startsWith(Store.today()))
					return Req.fail("今天已经签到过了");
			JSONObject s = new JSONObject();
			s.put("userId", q.s("userId"));
			s.put("posx", q.d("posx", 0));
			s.put("posy", q.d("posy", 0));
			s.put("createTime", Store.now());
			db.add("signs", "signId", s);
			return Req.ok("签到成功");
		});
		API.put("queryQiandaoList", q -> Req.list("result", db.by("signs", "userId", q)));
	}
}
