/*
 * Drives the product detail screen for products loaded from the test store. The screen is opened
 * the way the finance list opens it, with the product passed as a Finance extra. The tests cover
 * the comment, investment and discussion lists, the phone call, and purchase checks. They also
 * cover WeChat and Alipay orders that stay unpaid and a balance payment that is first refused and
 * then made. Payment channels are chosen from the popup that a valid purchase opens, and a balance
 * payment also needs a confirming dialog. The balance test edits user 1's stored balance and
 * restores it in a finally block.
 */
package com.fenrino.android_dting.wealth;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.wealth.Fragment.DisCussFragment;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Opens a product as its row in the finance tab does: extra "fiance" holds the Finance. */
	private static ActivityController<ProductActivity> build(String productId) {
		ServerRule.login("13800000001");
		// The stored product row is turned into JSON text and parsed with Gson into the same
		// Finance type that the app reads from the extra.
		Finance f = new Gson().fromJson(DtingServer.db.find("products", "productId", productId).toJSONString(), Finance.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("fiance", f);
		return Robolectric.buildActivity(ProductActivity.class, intent).setup();
	}

	private static ProductActivity open(String productId) {
		return build(productId).get();
	}

	private static int count(ProductActivity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		// A list whose adapter is not yet set counts as 0, so the waits below can poll before any
		// data has arrived.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** Ticks the two agreements the purchase needs, types the shares and taps buy. */
	private static void buy(ProductActivity a, String shares) {
		((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
		((CheckBox) a.findViewById(R.id.cb_protocol2)).setChecked(true);
		((EditText) a.findViewById(R.id.tv_buyAmount)).setText(shares);
		a.findViewById(R.id.btn_buy).performClick();
	}

	/**
	 * Reads the latest popup each time, so it has to be called after the purchase has opened the
	 * payment popup.
	 */
	private static View payOption(int id) {
		return popup().getContentView().findViewById(id);
	}

	private static JSONObject order(String id) {
		return DtingServer.db.find("orders", "orderId", id);
	}

	@Test
	public void detailInvestmentsDiscussionCommentAndCall() {
		ProductActivity a = open("1");
		assertEquals("鼎房宝1号", text(a, R.id.tv_title));
		assertEquals("8.5%", text(a, R.id.tv_yearPeriod));
		assertEquals("鼎房宝1号：年化8.5%", text(a, R.id.tv_project_detail));
		// The comments arrive asynchronously, so they are waited for rather than counted at once.
		ServerRule.waitFor(() -> count(a, R.id.listview_comment) >= 2);

		a.findViewById(R.id.lay_investment_record).performClick();
		ServerRule.waitFor(() -> count(a, R.id.listview_investment) >= 2);

		a.findViewById(R.id.lay_discuss_area).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_linlayout).getVisibility());
		int before = count(a, R.id.listview_comment);
		((EditText) a.findViewById(R.id.edit_connect)).setText("值得投资");
		a.findViewById(R.id.bt_sendConnect).performClick();
		// The comment count is taken before sending, and the list must grow by exactly one.
		ServerRule.waitFor(() -> count(a, R.id.listview_comment) == before + 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the product's contact number, not the logged-in user's.
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void aClosedProductKeepsNoContextAndDropsTheLateCommentList() {
		// The activity is destroyed right after setup, and the wait below lets any late response
		// arrive. After that, the discussion fragment's static context must be null.
		build("1").destroy();
		ServerRule.waitFor(() -> true);
		assertNull(ReflectionHelpers.getStaticField(DisCussFragment.class, "context"));
	}

	@Test
	public void purchaseChecksAgreementsTotalAndPublicity() {
		ProductActivity a = open("4");
		a.findViewById(R.id.btn_buy).performClick();
		assertEquals("请仔细阅读协议内容", ShadowToast.getTextOfLatestToast());
		// 1001 is more than product 4 allows in total, so no payment popup may open.
		buy(a, "1001");
		assertEquals("购买数量不能超过总额", ShadowToast.getTextOfLatestToast());
		assertEquals(null, popup());

		// Product 1 is in its publicity period, so even one share is refused.
		buy(open("1"), "1");
		assertEquals("产品处于公示期间，不允许购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatAndAlipayLeaveTheOrderUnpaid() {
		ProductActivity a = open("4");
		buy(a, "1000");
		payOption(R.id.ll_weixin).performClick();
		ServerRule.waitFor(a::isFinishing);
		Intent wx = shadowOf(a).getNextStartedActivity();
		// 1000 shares make an order of 100000, and the money extra is that amount times 100, which
		// is 10000000.
		assertEquals("10000000", wx.getStringExtra("money"));
		assertEquals(100000d, order(wx.getStringExtra("result")).getDoubleValue("money"), 0);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, wx).setup().get();
		pay.findViewById(R.id.pay).performClick();
		assertEquals("微信支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
		// The order id travels in the result extra, and the order's status must still be 0 after
		// the failed WeChat payment.
		assertEquals(0, order(wx.getStringExtra("result")).getIntValue("status"));

		ProductActivity b = open("4");
		buy(b, "1");
		payOption(R.id.ll_zfb).performClick();
		ServerRule.waitFor(b::isFinishing);
		Intent zfb = shadowOf(b).getNextStartedActivity();
		PayDemoActivity demo = Robolectric.buildActivity(PayDemoActivity.class, zfb).setup().get();
		demo.findViewById(R.id.pay).performClick();
		ServerRule.waitFor(() -> "支付失败，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		// For Alipay, the order id is the name of the serialized order in the intent.
		String id = ((com.fenrino.android_dting.zfb.ZFBOrder) zfb.getSerializableExtra("order")).getName();
		assertEquals(0, order(id).getIntValue("status"));
	}

	@Test
	public void balancePaymentIsRefusedWhileShort() {
		JSONObject user = DtingServer.db.find("users", "userId", "1");
		double balance = user.getDoubleValue("balance");
		try {
			ProductActivity a = open("4");
			// Two shares cost 200, since 1000 shares made an order of 100000.
			buy(a, "2");
			PopupWindow pop = popup();
			// 100 is below the 200 price.
			user.put("balance", 100);
			payOption(R.id.ll_balance).performClick();
			confirm();
			ServerRule.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
			// After the refusal the popup stays open, so the same popup can be used for the second
			// try.
			assertTrue(pop.isShowing());

			user.put("balance", 1000);
			int invested = DtingServer.db.rows("investments").size();
			payOption(R.id.ll_balance).performClick();
			confirm();
			ServerRule.waitFor(() -> !pop.isShowing());
			assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
			// 1000 minus the 200 price leaves 800, and exactly one investment row is added.
			assertEquals(800d, user.getDoubleValue("balance"), 0);
			assertEquals(invested + 1, DtingServer.db.rows("investments").size());
		} finally {
			user.put("balance", balance);
		}
	}
}
