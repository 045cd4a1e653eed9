/*
 * Fills in the release form for a new product and checks that publishing is refused while the
 * product type is empty or the amount is not a number, and that it succeeds once both are fixed.
 * The stored product must have a formatted end time and an uploaded picture path. An investment
 * row for a quarter of the amount is then added to the store, and the finance tab must list the
 * product first, with its term in months and 25 percent progress. Its detail screen shows the same
 * term in days. The product and investment rows are removed at the end only if every assertion
 * passes.
 */
package com.fenrino.android_dting.wealth;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.pickPicture;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.set;
import static com.fenrino.android_dting.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseProductActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set at the start of the test because date() reads it.
	 */
	private ReleaseProductActivity a;

	/** Taps a date field and confirms the picker. */
	private void date(int id) {
		a.findViewById(id).performClick();
		confirm();
		// The picker fills the field asynchronously, so the wait lasts until the field has some
		// text.
		ServerRule.waitFor(() -> ((TextView) a.findViewById(id)).length() > 0);
	}

	@Test
	public void releasesAProductWithAPictureAndType() throws Exception {
		ServerRule.login("13800000001");
		a = Robolectric.buildActivity(ReleaseProductActivity.class).setup().get();
		set(a, R.id.edit_name, "静安稳盈宝");
		set(a, R.id.edit_date, "6");
		// select_type picks the unit for the term, not the product type, which is why the first
		// release below is still refused.
		a.findViewById(R.id.select_type).performClick();
		ViewGroup pop = (ViewGroup) popup().getContentView();
		((ViewGroup) ((ViewGroup) pop.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick(); // 月
		set(a, R.id.edit_amount, "80");
		set(a, R.id.edit_rate, "7.5");
		set(a, R.id.et_company, "申城资产");
		set(a, R.id.edit_tel, "13800000001");
		set(a, R.id.edit_xiangqing, "详情");
		set(a, R.id.edit_jy_xieyi, "购买条款");
		set(a, R.id.edit_bx_xieyi, "保障协议");
		set(a, R.id.edit_pg_baogao, "风控报告");
		date(R.id.et_product_start_date);
		date(R.id.et_product_end_date);

		pickPicture(a, R.id.iv_product);

		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请选择产品类型", ShadowToast.getTextOfLatestToast());
		set(a, R.id.edit_leixing, "房产");
		set(a, R.id.edit_amount, ".");
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("融资金额和年化率须为数字", ShadowToast.getTextOfLatestToast());
		set(a, R.id.edit_amount, "80");
		a.findViewById(R.id.btn_release).performClick();
		ServerRule.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject p = DtingServer.db.find("products", "name", "静安稳盈宝");
		assertEquals("房产", p.getString("productType"));
		// The end time is stored as year-month-day and hours:minutes.
		assertTrue(p.getString("endTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The picked picture must have been uploaded, with the stored URL under the product upload
		// path.
		assertTrue(p.getString("productUrl").startsWith("/upload/product/"));
		JSONObject invested = new JSONObject(); // a quarter of its 80万
		invested.put("productId", p.getString("productId"));
		// The amount of 80 is in units of 10000, so 200000 of 800000 gives the 25 percent progress
		// asserted below.
		invested.put("fee", 200000);
		DtingServer.db.rows("investments").add(invested);

		// the newest product heads the finance tab with its term in months, and its detail in days
		MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
		m.findViewById(R.id.tab_financing).performClick();
		ServerRule.waitFor(() -> true);
		ListView list = (ListView) m.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.listview);
		ServerRule.waitFor(() -> list.getAdapter().getCount() > 2);
		// Position 1 holds the newest product.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("静安稳盈宝", text(row, R.id.tv_financeName));
		assertEquals("6月", text(row, R.id.tv_investmentperiod));
		assertEquals("进度25%", text(row, R.id.tv_seekbar));
		row.findViewById(R.id.listener).performClick();
		ProductActivity d = next(m, ProductActivity.class);
		// A 6-month term is shown in days as 6 times 30, which is 180.
		assertEquals("180天", text(d, R.id.tv_investmenPeriod));
		assertEquals("25%", text(d, R.id.tv_seekbar));
		// Removes the rows added for this test from the shared store.
		DtingServer.db.rows("products").remove(p);
		DtingServer.db.rows("investments").remove(invested);
	}
}
