/*
 * Exercises the financing tab of the main screen against ServerRule's server. It covers three
 * sub-tabs of products and house sources with paging and refresh, the filter drop-downs, each
 * row's countdown, the release button of each sub-tab, and a product row's open and share actions.
 * open() must run first because it sets the activity, root and list fields that the other helpers
 * read. The row helpers read the XListView through getItemAtPosition from position 1, past the
 * header. copies() and dropCopies() grow and then shrink the server's collections so that paging
 * has enough rows.
 */
package com.fenrino.android_dting.fragement;

import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;
import com.fenrino.android_dting.wealth.ReleaseProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class FinancingFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	private MainsActivity activity;
	private View root;
	private XListView list;

	private void open() {
		ServerRule.login("13800000001");
		activity = Robolectric.buildActivity(MainsActivity.class).setup().get();
		activity.findViewById(R.id.tab_financing).performClick();
		// The fragment is added by the tab click; the always-true wait lets pending work run so
		// the fragment has a view before it is looked up by tag.
		ServerRule.waitFor(() -> true);
		root = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView();
		list = (XListView) root.findViewById(R.id.listview);
	}

	private FinancingFragment fragment() {
		return (FinancingFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
	}

	private void tab(int id) {
		root.findViewById(id).performClick();
	}

	private int rows() {
		// The adapter also counts two entries that are not rows: the header at position 0 and one
		// after the rows. With 10 products it reports 12.
		return list.getAdapter().getCount() - 2;
	}

	/** Names of the rows shown (products or house sources). */
	private List<String> names() {
		List<String> out = new ArrayList<>();
		for (int i = 1; i <= rows(); i++) {
			Object o = list.getItemAtPosition(i);
			// Any item that is not a Finance is cast to Housesource, so this helper expects only
			// those two kinds of row.
			out.add(o instanceof Finance ? ((Finance) o).getName() : ((Housesource) o).getName());
		}
		return out;
	}

	private boolean houses(int type1, int type2) {
		for (int i = 1; i <= rows(); i++) {
			Object o = list.getItemAtPosition(i);
			// Every row must be a house source of one of the two types. An empty list gives false,
			// so a wait cannot pass before rows arrive.
			if (!(o instanceof Housesource) || ((Housesource) o).getType() != type1 && ((Housesource) o).getType() != type2) {
				return false;
			}
		}
		return rows() > 0;
	}

	/** Opens the filter tab at index and taps the entry with the given label. */
	private void pick(int index, String label) {
		((ViewGroup) root.findViewById(R.id.expandtab_view)).getChildAt(index).performClick();
		// The drop-down's content view wraps a panel, and the panel holds the ListView of labels.
		View panel = ((ViewGroup) popup().getContentView()).getChildAt(0);
		ListView lv = (ListView) panel.findViewById(R.id.listView);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Entries are matched by label text; if no label matches, nothing is clicked and the
			// caller's later wait fails.
			if (label.equals(a.getItem(i))) {
				a.getView(i, null, lv).performClick();
			}
		}
		ServerRule.waitFor(() -> true); // its reply, before the next pick's
	}

	/** Adds n copies of a row (older than every seed row) with ids "t0".., for paging. */
	private static void copies(String coll, String key, String id, int n) {
		JSONObject row = DtingServer.db.find(coll, key, id);
		for (int i = 0; i < n; i++) {
			// The clone gives each copy its own document, so changing the key leaves the seed row
			// untouched.
			JSONObject c = (JSONObject) row.clone();
			c.put(key, "t" + i);
			c.put("top", 0);
			// The seconds digit is i, so the copies also sort among themselves. For example, i = 3
			// gives "2000-01-01 00:00:03".
			c.put("createTime", "2000-01-01 00:00:0" + i);
			DtingServer.db.rows(coll).add(c);
		}
	}

	private static void dropCopies(String coll, String key) {
		// Every row whose key starts with "t" is removed, so no seed id may start with that
		// letter.
		DtingServer.db.rows(coll).removeIf(r -> r.getString(key).startsWith("t"));
	}

	/** The countdown timers waiting on the main looper. */
	public static int timers() {
		int n = 0;
		// Walks the main looper's pending messages through the private mMessages and next fields.
		// It counts messages whose handler class name starts with CountDownTimer's, which also
		// matches that class's inner classes.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith(CountDownTimer.class.getName())) n++;
		return n;
	}

	@Test
	public void threeTabsReloadAndLoadMore() {
		// Eight extra products, plus nine extra sources for each of the two seed rows, give more
		// than one page of 10 on every sub-tab.
		copies("products", "productId", "2", 8);
		copies("houseSources", "id", "7", 9);
		copies("houseSources", "id", "5", 9);
		// The finally removes the copies even when a wait fails.
		try {
			open();
			ServerRule.waitFor(() -> rows() == 10);
			fragment().onLoadingMore();
			ServerRule.waitFor(() -> rows() > 10);
			fragment().onDownPullRefresh();
			ServerRule.waitFor(() -> rows() == 10);

			tab(R.id.tv_campus);
			// The campus sub-tab lists only house sources of types 3 and 4, ten to a page.
			ServerRule.waitFor(() -> houses(3, 4) && rows() == 10);
			fragment().onLoadingMore();
			ServerRule.waitFor(() -> rows() > 10);
			fragment().onDownPullRefresh();
			ServerRule.waitFor(() -> rows() == 10);

			tab(R.id.tv_wealth);
			// The wealth sub-tab lists types 1 and 2; the next wait checks that loading more keeps
			// that type limit.
			ServerRule.waitFor(() -> houses(1, 2) && rows() == 10);
			fragment().onLoadingMore();
			ServerRule.waitFor(() -> houses(1, 2) && rows() > 10);
		} finally {
			dropCopies("products", "productId");
			dropCopies("houseSources", "id");
		}
	}

	@Test
	public void filtersNarrowProductsAndHouses() {
		open();
		ServerRule.waitFor(() -> rows() >= 4);
		pick(1, "5-8%");
		// The yield pick leaves two products, one of which the wait names.
		ServerRule.waitFor(() -> names().size() == 2 && names().contains("鼎房宝2号"));
		pick(2, "0-30天");
		pick(3, "0-50万");
		ServerRule.waitFor(() -> names().equals(List.of("徐汇安居宝(新手)")));
		fragment().onLoadingMore(); // a filter's reply holds every match: nothing more below it
		ServerRule.waitFor(() -> true);
		assertEquals(List.of("徐汇安居宝(新手)"), names());
		copies("products", "productId", "2", 1);
		// The copy is renamed and given an expires of 720, above the open-ended 365 bound, so it
		// alone matches the next pick.
		DtingServer.db.find("products", "productId", "t0").fluentPut("name", "两年宝").put("expires", "720");
		pick(2, "365天以上"); // a lower bound, with no upper
		ServerRule.waitFor(() -> names().equals(List.of("两年宝")));
		dropCopies("products", "productId");

		tab(R.id.tv_wealth);
		ServerRule.waitFor(() -> houses(1, 2));
		pick(1, "出租");
		pick(2, "三房");
		pick(3, "300万以上");
		// After the three picks only sources of type 2 remain, and the named house must be among
		// them.
		ServerRule.waitFor(() -> names().contains("东方花园") && houses(2, 2));
		// The +1 turns an index in names() into an adapter position past the header.
		View row = list.getAdapter().getView(names().indexOf("东方花园") + 1, null, list);
		// Drawables are compared by constant state: two loads of one resource are different
		// objects but share that state.
		assertEquals(activity.getDrawable(R.drawable.dingbao_jingpinfangyuan).getConstantState(),
				row.findViewById(R.id.fenxiangvip).getBackground().getConstantState());
		fragment().onLoadingMore();
		ServerRule.waitFor(() -> true);
		// Loading more after a filter must not bring in rows of other types.
		assertTrue(houses(2, 2));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void countdownsTickEachSecondWithOneTimerARow() throws InterruptedException {
		copies("products", "productId", "2", 1);
		// an end time without the time of day does not parse: the row shows 00
		DtingServer.db.find("products", "productId", "t0").fluentPut("name", "无时宝").put("endTime", "2030-12-31");
		try {
			open();
			ServerRule.waitFor(() -> names().contains("无时宝"));
			// While the list is not scrolled, child index equals adapter position, so the +1 skips
			// the header for both.
			int at = names().indexOf("鼎房宝2号") + 1;
			View row = list.getChildAt(at);
			TextView left = (TextView) row.findViewById(R.id.product_count_down);
			// Waits until the live row shows a countdown longer than two characters and the copy
			// with a date-only end time shows 00.
			ServerRule.waitFor(() -> left.getText().length() > 2
					&& "00".equals(ServerRule.text(list.getChildAt(names().indexOf("无时宝") + 1), R.id.product_count_down)));
			String shown = left.getText().toString();
			// The sleep lets a second of real time pass, and idleFor runs the main looper's
			// messages due within a second, so a tick has happened before the text is compared.
			Thread.sleep(1100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNotEquals(shown, left.getText().toString());
			// The timer count before rebinding is the baseline; binding the same view three more
			// times must add none.
			int n = timers();
			for (int i = 0; i < 3; i++) list.getAdapter().getView(at, row, list); // a rebound row keeps one timer
			assertEquals(n, timers());
		} finally {
			dropCopies("products", "productId");
		}
	}

	@Test
	public void releaseOpensTheFormOfEachTab() {
		open();
		tab(R.id.iv_release);
		// On the product sub-tab the release button starts the product form directly, with no
		// popup.
		started(activity, ReleaseProductActivity.class);

		tab(R.id.tv_campus);
		tab(R.id.iv_release);
		View pop = popup().getContentView();
		// The campus popup hides the sale entry. Its want entry starts the buy form with type "4"
		// and isShow true.
		assertEquals(View.GONE, pop.findViewById(R.id.tv_salehouse).getVisibility());
		pop.findViewById(R.id.tv_wanthouse).performClick();
		Intent want = started(activity, BuyHouseActivity.class);
		assertEquals("4", want.getStringExtra("type"));
		assertTrue(want.getBooleanExtra("isShow", false));

		tab(R.id.tv_wealth);
		tab(R.id.iv_release);
		// The same popup view serves the wealth sub-tab, where the buy entry is hidden instead and
		// the sale entry opens the sale form with type "1".
		assertEquals(View.GONE, pop.findViewById(R.id.tv_buyhouse).getVisibility());
		pop.findViewById(R.id.tv_salehouse).performClick();
		Intent sale = started(activity, ProductDetailActivity.class);
		assertEquals("1", sale.getStringExtra("type"));
		// Choosing an entry also dismisses the popup.
		assertFalse(popup().isShowing());
	}

	@Test
	public void productRowOpensTheProductAndShares() {
		open();
		ServerRule.waitFor(() -> rows() >= 4);
		// the newest product's end time is past: its own row (under the list's header) shows 00
		assertEquals("徐汇安居宝(新手)", names().get(0));
		View ended = list.getChildAt(1);
		ServerRule.waitFor(() -> "00".equals(((TextView) ended.findViewById(R.id.product_count_down)).getText().toString()));
		// A fresh view bound for position 1 receives the clicks, apart from the laid-out child.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.listener).performClick();
		Intent detail = started(activity, ProductActivity.class);
		// The product travels as a serializable extra under the key "fiance", and its name must
		// match the first row.
		assertEquals(names().get(0), ((Finance) detail.getSerializableExtra("fiance")).getName());

		row.findViewById(R.id.fenxiang).performClick();
		PopupWindow share = popup();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_wechat).performClick();
		ServerRule.waitFor(() -> !share.isShowing());
		// No toast at all is expected after the share.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
