/*
 * Exercises the public list of new houses against ServerRule's server. It covers paging and
 * pull-to-refresh, the four filter drop-downs, search, publishing a house, and the praise, tread,
 * favourite, share and open actions of a row. The static helpers are shared with the my-listings
 * test and the found-tab test: open() logs in and waits for the first page, rows() reads house
 * items out of an adapter, row() finds the on-screen view of one house, and pick() drives one
 * drop-down. Most checks compare the screen with the server's stored document, which house()
 * reads.
 */
package com.fenrino.android_dting.community;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.expandtabview.ExpandTabView;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class NewHouseListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The houses that a list of NewHouse rows shows. */
	static List<NewHouse> rows(ListView list) {
		// The list's adapter wraps header and footer entries, which are not houses; the instanceof
		// check drops them. A list with no houses gives an empty result.
		List<NewHouse> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof NewHouse) out.add((NewHouse) list.getAdapter().getItem(i));
		}
		return out;
	}

	/** Logs in and opens 新盘有利 from the home tab, with its first page loaded. */
	static NewHouseListActivity open() {
		ServerRule.login("13800000001");
		MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
		main.findViewById(R.id.relayout_community).performClick();
		NewHouseListActivity a = next(main, NewHouseListActivity.class);
		// The first page comes from an asynchronous reply, so the helper returns only once at
		// least one house row is in the adapter.
		waitFor(() -> rows(a.findViewById(R.id.lv_com)).size() > 0);
		return a;
	}

	/** The visible row of the list that shows house housesId. */
	static View row(ListView list, String housesId) {
		// Only views on screen are searched: child i shows adapter position
		// getFirstVisiblePosition() + i. A house that is scrolled out of view therefore raises the
		// AssertionError, even though it is in the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof NewHouse && ((NewHouse) item).getHousesId().equals(housesId)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + housesId);
	}

	/**
	 * Returns the server's stored document for a house, so a test can compare the screen with what
	 * a click actually changed.
	 */
	static JSONObject house(String housesId) {
		return DtingServer.db.find("newHouses", "housesId", housesId);
	}

	@Test
	public void listsReloadsAndLoadsTheNextPage() {
		NewHouseListActivity a = open();
		ListView list = a.findViewById(R.id.lv_com);
		assertEquals("新盘有利", text(a, R.id.tv_title));
		// A page holds 10 rows. After loading more there must be over 10 rows, no id may appear
		// twice across the pages, and every stored status must be 1.
		assertEquals(10, rows(list).size());
		assertEquals("阳光花园", rows(list).get(0).getHousesName()); // on top
		a.onLoadingMore();
		waitFor(() -> rows(list).size() > 10);
		HashSet<String> ids = new HashSet<>();
		for (NewHouse h : rows(list)) {
			// Set.add returns false for an id it already holds, so a page that overlaps the
			// previous one fails here.
			assertTrue(ids.add(h.getHousesId()));
			assertEquals(1, house(h.getHousesId()).getIntValue("status"));
		}
		a.onDownPullRefresh();
		// Pull-to-refresh replaces the paged rows with a fresh first page, so the count drops back
		// to exactly 10.
		waitFor(() -> rows(list).size() == 10);
	}

	/** Picks item i of the filter drop-down of tab. */
	public static void pick(ExpandTabView tabs, int tab, int i) {
		// The drop-down is reached through ServerRule.popup(), so each pick must open it and see
		// it close before the next pick.
		tabs.getChildAt(tab).performClick();
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		ListView items = popup.getContentView().findViewById(R.id.listView);
		// getView with no convertView builds item i's own view and clicks it, which selects the
		// item without scrolling the drop-down.
		items.getAdapter().getView(i, null, items).performClick();
		assertFalse(popup.isShowing());
		waitFor(() -> true); // its reply, before the next pick's
	}

	@Test
	public void filtersByAreaTypePriceAndSize() {
		NewHouseListActivity a = open();
		ListView list = a.findViewById(R.id.lv_com);
		ExpandTabView tabs = a.findViewById(R.id.expandtab_view);
		pick(tabs, 0, 0); // 徐汇区
		// Only the first row is checked for the area here; the full set of filters is checked
		// together once all four are chosen.
		waitFor(() -> rows(list).size() > 0 && rows(list).get(0).getArea().equals("徐汇区"));
		pick(tabs, 1, 0); // 住宅
		pick(tabs, 2, 0); // 0-10000元/m²: none in 徐汇区
		// An empty list is the expected reply, which shows that the picks combine rather than
		// replace one another.
		waitFor(() -> rows(list).isEmpty());
		pick(tabs, 2, 3); // 30000-50000元/m²
		pick(tabs, 3, 2); // 90-120m²
		waitFor(() -> rows(list).size() > 0);
		for (NewHouse h : rows(list)) {
			assertEquals("徐汇区", h.getArea());
			assertEquals("住宅", h.getRealType());
			// Both ends of the ranges count in these checks, so a house at exactly 30000 or
			// exactly 120 passes.
			assertTrue(h.getAveragePrice() >= 30000 && h.getAveragePrice() <= 50000);
			assertTrue(h.getSize() >= 90 && h.getSize() <= 120);
		}
	}

	@Test
	public void aboveFiltersTakeTheLowerBound() {
		picksAbove(open());
	}

	/** "以上" picks are lower bounds with no upper: both filters of a list of new houses. */
	static void picksAbove(Activity a) {
		// Both list activities use the same view ids, which is what lets this helper run on either
		// one.
		ListView list = a.findViewById(R.id.lv_com);
		pick(a.findViewById(R.id.expandtab_view), 2, 4); // 50000元/m²以上
		// Price item 4 has no upper bound, and exactly 4 seed houses reach it.
		waitFor(() -> rows(list).size() == 4);
		pick(a.findViewById(R.id.expandtab_view), 3, 5); // 200m²以上
		// The size pick narrows the price result instead of resetting it, leaving 2 houses.
		waitFor(() -> rows(list).size() == 2);
		for (NewHouse h : rows(list)) assertTrue(h.getAveragePrice() >= 50000 && h.getSize() >= 200);
	}

	@Test
	public void searchesNewHouses() {
		NewHouseListActivity a = open();
		a.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity s = next(a, SearchActivity.class);
		XListView list = s.findViewById(R.id.activity_search_listview);
		// The search screen fills its own list before any query, so the wait confirms it has
		// loaded before the query narrows it.
		waitFor(() -> rows(list).size() > 1);
		((EditText) s.findViewById(R.id.query)).setText("翠湖");
		s.findViewById(R.id.btn_search).performClick();
		// Unlike the my-listings search, this one goes through the button and a server reply, and
		// narrows to exactly one match.
		waitFor(() -> rows(list).size() == 1);
		assertEquals("翠湖别墅", rows(list).get(0).getHousesName());
	}

	@Test
	public void releasesANewHouse() {
		NewHouseListActivity a = open();
		a.findViewById(R.id.iv_release).performClick();
		CommunityActivity c = next(a, CommunityActivity.class);
		((EditText) c.findViewById(R.id.et_housesName)).setText("新发布楼盘");
		((EditText) c.findViewById(R.id.et_averagePrice)).setText("21000");
		((EditText) c.findViewById(R.id.et_area)).setText("普陀区");
		c.findViewById(R.id.tv_realType).performClick();
		// Item 1 of the type dialog is the one stored as realType "别墅", as the assertion below
		// checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		c.findViewById(R.id.btn_submit).performClick();
		// The form finishes only after the submit is accepted, so waiting on isFinishing puts the
		// store checks after the write.
		waitFor(c::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject h = DtingServer.db.find("newHouses", "housesName", "新发布楼盘");
		assertEquals("别墅", h.getString("realType"));
		// No picture was picked, so imagesUrl is stored empty, and userId is the logged-in
		// account's id "1".
		assertEquals("", h.getString("imagesUrl"));
		assertEquals("1", h.getString("userId"));
		// A pull-to-refresh fetches a fresh first page, which the wait then searches for the new
		// house.
		a.onDownPullRefresh();
		ListView list = a.findViewById(R.id.lv_com);
		waitFor(() -> rows(list).stream().anyMatch(n -> n.getHousesName().equals("新发布楼盘")));
	}

	@Test
	public void aLoggedOutPraiseCanBeRetriedAndARecycledPraisedRowSendsNothing() {
		NewHouseListActivity a = open();
		ListView list = a.findViewById(R.id.lv_com);
		// Rows are bound through the wrapped adapter directly, so no header offset applies and
		// hs.indexOf gives the adapter position.
		ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<NewHouse> hs = rows(list);
		// Two houses without a praise are needed: one to praise, and one whose view is later
		// rebound to it.
		List<NewHouse> free = hs.stream().filter(h -> h.getPraiseId().isEmpty()).collect(Collectors.toList());
		NewHouse h = free.get(0), other = free.get(1);
		int praise = h.getPraiseNum(), stored = house(h.getHousesId()).getIntValue("praiseNum");
		View v = ad.getView(hs.indexOf(h), null, list);
		// The view is built while logged in and the user logs out after, which shows the click
		// reads the login state when tapped, not when the view is bound.
		DemoHXSDKHelper.getInstance().logout();
		v.findViewById(R.id.dianzan).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A refused praise must leave the count alone, so the same view can be clicked again after
		// logging back in.
		assertEquals(praise, h.getPraiseNum());
		ServerRule.login("13800000001");
		v.findViewById(R.id.dianzan).performClick();
		// The server's stored count is polled because the praise request completes asynchronously.
		waitFor(() -> house(h.getHousesId()).getIntValue("praiseNum") == stored + 1);
		// a view of an unpraised row, rebound to the praised one, keeps no listener of its first row
		int otherStored = house(other.getHousesId()).getIntValue("praiseNum");
		View w = ad.getView(hs.indexOf(other), null, list);
		// Passing w as convertView rebinds the other house's view to the praised house.
		ad.getView(hs.indexOf(h), w, list);
		w.findViewById(R.id.dianzan).performClick();
		waitFor(() -> true);
		// The always-true wait lets any request from the click run first; the other house's stored
		// count must still be unchanged afterwards.
		assertEquals(otherStored, house(other.getHousesId()).getIntValue("praiseNum"));
	}

	@Test
	public void rowsPraiseTreadFavouriteOpenAndShare() {
		NewHouseListActivity a = open();
		ListView list = a.findViewById(R.id.lv_com);
		waitFor(() -> list.getChildCount() > 3);
		// The chosen house has no favourite, praise or tread, so each click below is a first
		// action and adds exactly one.
		NewHouse house = rows(list).stream().filter(h -> h.getCollectionId().isEmpty() && h.getPraiseId().isEmpty()
				&& h.getTreadId().isEmpty()).findFirst().get();
		String id = house.getHousesId();
		// Adding the header count turns the index in rows() into a list position.
		list.setSelection(rows(list).indexOf(house) + list.getHeaderViewsCount()); // the header off screen
		waitFor(() -> list.getFirstVisiblePosition() > 0);
		int praise = house(id).getIntValue("praiseNum"), tread = house(id).getIntValue("tread");
		// The row is looked up only after scrolling, because row() searches visible children only.
		View r = row(list, id);
		r.findViewById(R.id.dianzan).performClick();
		waitFor(() -> house(id).getIntValue("praiseNum") == praise + 1);
		// The row's own count must read the stored count plus one, which shows the row updates in
		// place.
		assertEquals(praise + 1 + "", text(r, R.id.zan_num));
		r.findViewById(R.id.cai).performClick();
		waitFor(() -> house(id).getIntValue("tread") == tread + 1);
		r.findViewById(R.id.collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// the favourite paints the collect icon of its own row only, no praise icon
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView good = list.getChildAt(i).findViewById(R.id.good);
			// Children without a good icon, such as the header, are skipped.
			if (good != null) {
				assertNotEquals(R.drawable.shou2, shadowOf(good.getBackground()).getCreatedFromResId());
			}
		}
		assertEquals(R.drawable.shou2, shadowOf(r.findViewById(R.id.collect).getBackground()).getCreatedFromResId());
		// The stored favourite must carry user id "1", type 1 and this house's id.
		assertTrue(DtingServer.db.rows("collections").stream().anyMatch(c -> "1".equals(c.getString("userId"))
				&& c.getIntValue("type") == 1 && id.equals(c.getString("housesId"))));

		r.findViewById(R.id.fenxiang).performClick();
		PopupWindow share = popup();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_wechat).performClick();
		waitFor(() -> !share.isShowing());
		// Only the failure toast is ruled out; the test checks no other outcome of the share.
		assertNotEquals("分享失败", ShadowToast.getTextOfLatestToast());

		r.findViewById(R.id.ll_listener).performClick();
		CommunityDetailActivity d = next(a, CommunityDetailActivity.class);
		// The detail title is the stored name of the same house, which shows the row opens its own
		// house.
		assertEquals(house(id).getString("housesName"), text(d, R.id.tv_title));
	}
}
