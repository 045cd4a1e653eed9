/*
 * Checks the membership level screen for user 3, who is reset to level 0 with a zero balance
 * before each test and restored afterwards. One test opens the rules dialog and then lets a WeChat
 * payment and an Alipay payment fail, after which the level must still be 0. The other pays by
 * balance. At 50 it is refused, and the screen stays open. At 100 it succeeds, leaving 20, and the
 * shown level changes. The balance is edited in the store after the screen opens, so the server
 * sees the new value only at submit.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static com.fenrino.android_dting.fragement.MyFragmentTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRankActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The stored row of user 3, which the tests edit directly.
	 */
	private JSONObject u;
	/**
	 * The values that put() replaced in the setup, kept so that the teardown can write them back.
	 */
	private Object balance, level;

	/** User 3 starts as an ordinary member with an empty wallet (test-side store edits, undone after). */
	@Before
	public void ordinaryMember() {
		u = user("3");
		// put() returns the previous value, which is why the same call both zeroes the field and
		// saves the old value.
		balance = u.put("balance", 0);
		level = u.put("vipLevel", 0);
	}

	@After
	public void restore() {
		u.put("balance", balance);
		u.put("vipLevel", level);
	}

	/**
	 * Opens the level screen from the My tab and waits until it shows the label for level 0, so
	 * the server reply has arrived before the caller taps anything.
	 */
	MyRankActivity open() {
		MainsActivity m = myTab().get();
		tapRow(m, "我的等级");
		MyRankActivity a = next(m, MyRankActivity.class);
		waitFor(() -> "普通级".equals(text(a, R.id.tv_money)));
		return a;
	}

	@Test
	public void rankShowsTheStateAndRulesAndWeChatOrAlipayLeaveItUnpaid() {
		ServerRule.login("13800000003");
		MyRankActivity a = open();
		a.findViewById(R.id.text_hint).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.rank_introduce),
				((TextView) rules.findViewById(R.id.xieyi_message)).getText().toString());

		a.findViewById(R.id.rl_weixin).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(a::isFinishing);
		PayActivity wx = next(a, PayActivity.class);
		assertEquals("会员", text(wx, R.id.product_subject));
		// A membership is priced at 80 here, and the balance test below relies on the same fee.
		assertEquals("80.00元", text(wx, R.id.product_price));
		wx.findViewById(R.id.pay).performClick();
		assertEquals("微信支付失败，订单未支付", ShadowToast.getTextOfLatestToast());

		MyRankActivity b = open();
		// With no channel tapped, submit goes to the Alipay screen.
		b.findViewById(R.id.btn_submit).performClick();
		waitFor(b::isFinishing);
		PayDemoActivity zfb = next(b, PayDemoActivity.class);
		zfb.findViewById(R.id.pay).performClick();
		waitFor(() -> "支付失败，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, u.getIntValue("vipLevel"));
	}

	@Test
	public void renewalByBalanceIsRefusedWhileTheBalanceIsShortAndPaidOnceItIsNot() {
		ServerRule.login("13800000003");
		MyRankActivity a = open();
		// 50 is below the 80 fee, so the balance payment must be refused.
		u.put("balance", 50);
		a.findViewById(R.id.rl_yue).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, u.getIntValue("vipLevel"));
		assertEquals(50.0, u.getDoubleValue("balance"), 0);
		// After a refusal the screen stays open, so the same activity can submit again.
		assertFalse(a.isFinishing());

		u.put("balance", 100);
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "体验级".equals(text(a, R.id.tv_money)));
		// 100 minus the 80 fee leaves 20.
		assertEquals(20.0, u.getDoubleValue("balance"), 0);
	}
}
