/*
 * Tests the screen reached through 我的后台 that lists 王五's house sources by approval state. Its 操作
 * menu puts selected or all rows on shelf, refreshes, takes down and pays for top placement;
 * praise, share and countdown timers are checked on rebound rows. Each test adds its own rows,
 * opens the screen through openTab and deletes those rows at the end. operate ticks a row and
 * picks a menu position, and done waits for the toast and the reload before the stored JSON
 * objects are checked.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.FinancingFragmentTest.timers;
import static com.fenrino.android_dting.my.MyHouseActivityTest.house;
import static com.fenrino.android_dting.my.MyHouseActivityTest.loaded;
import static com.fenrino.android_dting.my.MyHouseActivityTest.open;
import static com.fenrino.android_dting.my.MyHouseActivityTest.row;
import static com.fenrino.android_dting.my.MyHouseActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.wxpay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyHouseActivityFromFoundTest {

	@Rule
	public ServerRule server = new ServerRule();

	MyHouseActivityFromFound a;
	ListView list;

	/**
	 * loaded runs after opening and again after the tab tap, so each reply has arrived before any
	 * row is looked up.
	 */
	void openTab(int tab) {
		a = open(R.id.tv_myhouse_1, MyHouseActivityFromFound.class);
		list = (ListView) a.findViewById(R.id.listview);
		loaded();
		a.findViewById(tab).performClick();
		loaded();
	}

	/** Waits for the toast of a done operation and for the list it reloads. */
	static void done(String text) {
		toast(text);
		loaded();
	}

	/** Ticks the row of name and picks item pos of the 操作 menu. */
	void operate(String name, int pos) {
		// Clearing toasts first means done cannot match an earlier toast with the same text, such
		// as the two 上架成功 in a row.
		ShadowToast.reset();
		// Passing null ticks nothing, which is how the menu item acting on all rows is used.
		if (name != null) ((CheckBox) row(list, name).findViewById(R.id.cb_house)).setChecked(true);
		a.findViewById(R.id.tv_register).performClick();
		ListView menu = (ListView) popup().getContentView().findViewById(R.id.title_list);
		// Positions used: on the pending tab, 0 puts the ticked rows on shelf and 1 puts all of
		// them. On the approved tab, 0 shows the rules dialog, 1 refreshes, 3 tops and 5 takes
		// down.
		menu.performItemClick(null, pos, pos);
	}

	@Test
	public void putsSelectedOrAllOnShelfRefreshesAndTakesDown() {
		// houseSourceType 1 with status -1 puts both rows on the pending tab; going on shelf sets
		// status to 2.
		JSONObject x = house("1401", "下架甲", 1, -1), y = house("1402", "下架乙", 1, -1);
		openTab(R.id.tv_examineing);
		waitFor(() -> row(list, "下架甲") != null && row(list, "下架乙") != null);
		operate("下架乙", 0);
		done("上架成功");
		assertEquals(-1, x.getIntValue("status"));
		assertEquals(2, y.getIntValue("status"));
		// 下架乙 leaves the pending tab once it is on shelf.
		assertNull(row(list, "下架乙"));
		operate(null, 1);
		done("上架成功");
		assertEquals(2, x.getIntValue("status"));

		a.findViewById(R.id.tv_examined).performClick();
		waitFor(() -> row(list, "下架甲") != null && row(list, "望京新城") != null);
		operate("下架甲", 1);
		done("刷新成功");
		// The refresh rewrites createTime, so it no longer equals the time that house() seeds.
		assertNotEquals("2024-01-01 12:00:00", x.getString("createTime"));
		row(list, "下架甲").findViewById(R.id.dianzan).performClick();
		toast("点赞成功");
		// Taking down 下架乙 sets its status back to -1 and leaves 下架甲 on shelf.
		operate("下架乙", 5);
		done("下架成功");
		assertEquals(-1, y.getIntValue("status"));
		assertEquals(2, x.getIntValue("status"));

		row(list, "下架甲").findViewById(R.id.fenxiang).performClick();
		String m = ServerRule.shared(list.getAdapter());
		assertTrue(m, m.endsWith("价格：200.0万"));
		// a row rebound to the praised 下架甲 praises nothing
		View w = row(list, "望京新城");
		list.getAdapter().getView(list.getPositionForView(row(list, "下架甲")), w, list);
		w.findViewById(R.id.dianzan).performClick();
		assertEquals("1", text(w, R.id.zan_num));
		// Rows are removed by identity, along with any collection stored for 1401, so later tests
		// see only the seeded data.
		DtingServer.db.rows("houseSources").removeIf(h -> h == x || h == y);
		DtingServer.db.rows("collections").removeIf(c -> "1401".equals(c.getString("houseSourceId")));
	}

	@Test
	public void topPlacementIsPaidFromTheBalanceOnlyWhenItSufficesAndCountsDown() {
		// Status 2 puts the row on the approved tab from the start.
		JSONObject x = house("1403", "置顶甲", 1, 2);
		openTab(R.id.tv_examined);
		waitFor(() -> row(list, "置顶甲") != null);
		assertEquals("未置顶", text(row(list, "置顶甲"), R.id.tv_top_hint));
		// Item 0 with nothing ticked only shows the rules dialog, which is closed before the next
		// pick.
		operate(null, 0);
		assertEquals("刷新置顶规则", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.xieyi_title)).getText());
		ShadowDialog.getLatestDialog().dismiss();

		operate("置顶甲", 3);
		confirm();
		// User 3 starts without enough balance, so paying from the balance is refused and top
		// stays 0.
		popup().getContentView().findViewById(R.id.ll_balance).performClick();
		toast("余额不足");
		assertEquals(0, x.getIntValue("top"));

		JSONObject user = DtingServer.db.find("users", "userId", "3");
		// With a balance of 1 the payment goes through and the balance drops to 0.
		user.put("balance", 1);
		popup().getContentView().findViewById(R.id.ll_balance).performClick();
		done("置顶成功");
		assertEquals(0, user.getDoubleValue("balance"), 0);
		assertEquals(1, x.getIntValue("top"));
		// A new top placement shows a 24-hour countdown, so its first reading starts with 23:59:.
		waitFor(() -> text(row(list, "置顶甲"), R.id.tv_top_hint).startsWith("置顶倒计时：23:59:"));
		View top = row(list, "置顶甲");
		// n is taken before the three rebinds, so an extra timer started by getView would show up
		// in the count.
		int n = timers(), at = list.getPositionForView(top);
		for (int i = 0; i < 3; i++) list.getAdapter().getView(at, top, list); // a rebound row keeps one timer
		assertEquals(n, timers());

		// WeChat: the order stays unpaid
		operate("置顶甲", 3);
		confirm();
		popup().getContentView().findViewById(R.id.ll_weixin).performClick();
		waitFor(a::isFinishing);
		PayActivity pay = next(a, PayActivity.class);
		// The order id arrives in the result extra and is used to find the topFees row, which is
		// checked before and after the failed payment tap.
		JSONObject order = DtingServer.db.find("topFees", "topFeeId", pay.getIntent().getStringExtra("result"));
		assertEquals(0, order.getIntValue("status"));
		assertEquals("100", pay.getIntent().getStringExtra("money"));
		pay.findViewById(R.id.pay).performClick();
		assertEquals("微信支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(0, order.getIntValue("status"));
		// Removes this test's house so later tests see only the seeded rows.
		DtingServer.db.rows("houseSources").remove(x);
	}
}
