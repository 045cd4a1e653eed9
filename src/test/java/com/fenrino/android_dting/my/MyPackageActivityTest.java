/*
 * Walks user 1 through two wallet top-ups that are never paid and checks that the server keeps
 * them as unpaid rows. The shown balance must match the stored one. One top-up goes by WeChat with
 * a preset amount and one by Alipay with a typed amount, and each fails on its pay screen. The
 * topups list is fetched once, before either top-up, and must end exactly two rows longer, with
 * the balance unchanged.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static com.fenrino.android_dting.fragement.MyFragmentTest.user;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class MyPackageActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void walletShowsTheBalanceAndTopUpsStayUnpaid() {
		ServerRule.login("13800000001");
		MainsActivity m = myTab().get();
		tapRow(m, "我的钱包");
		MyPackageActivity a = next(m, MyPackageActivity.class);
		// The stored balance is turned into text the way the screen should show it, so a balance
		// of 100 becomes "100.0".
		String balance = String.valueOf(user("1").getDoubleValue("balance"));
		waitFor(() -> balance.equals(text(a, R.id.tv_money)));
		List<JSONObject> topups = DtingServer.db.rows("topups");
		int before = topups.size();

		// rl_money02 picks the preset amount that the WeChat screen then shows as 100.00元, and
		// rl_weixin picks WeChat.
		a.findViewById(R.id.rl_money02).performClick();
		a.findViewById(R.id.rl_weixin).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(a::isFinishing);
		PayActivity wx = next(a, PayActivity.class);
		assertEquals("100.00元", text(wx, R.id.product_price));
		wx.findViewById(R.id.pay).performClick();
		assertEquals("微信支付失败，订单未支付", ShadowToast.getTextOfLatestToast());

		// The first wallet screen has finished, so the row is tapped again on the same main
		// activity to open a new one.
		tapRow(m, "我的钱包");
		MyPackageActivity b = next(m, MyPackageActivity.class);
		((EditText) b.findViewById(R.id.tv_othermoney)).setText("30");
		// No channel is tapped this time, and the submit still leads to the Alipay screen.
		b.findViewById(R.id.btn_submit).performClick();
		waitFor(b::isFinishing);
		PayDemoActivity zfb = next(b, PayDemoActivity.class);
		zfb.findViewById(R.id.pay).performClick();
		// The Alipay failure toast has to be waited for, while the WeChat one is checked right
		// after the tap.
		waitFor(() -> "支付失败，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(before + 2, topups.size());
		JSONObject w = topups.get(before), z = topups.get(before + 1);
		// Each row is read as money, payType and status: the WeChat row is 100.0 with payType 0,
		// the Alipay row is 30.0 with payType 1, and both have status 0.
		assertEquals("100.0 0 0", w.getDoubleValue("money") + " " + w.get("payType") + " " + w.get("status"));
		assertEquals("30.0 1 0", z.getDoubleValue("money") + " " + z.get("payType") + " " + z.get("status"));
		assertEquals(balance, String.valueOf(user("1").getDoubleValue("balance")));
	}
}
