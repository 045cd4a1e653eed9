/*
 * Exercises the found tab of the main screen against ServerRule's server. It covers the map
 * markers for each kind of people and the chat a marker's popup opens, the people list with its
 * sex filter, likes and chats, and the house-source list with paging, filters, search and row
 * actions. It also covers the sale and rent publish forms and restoring the tab after the activity
 * is recreated while logged out. open() logs in and builds the main screen; it must run before the
 * helpers that read the activity, view and map fields. houseSide() swaps the map for the house
 * list, and pick() reuses the new-house list's filter helper, then waits until every shown row
 * passes a predicate.
 */
package com.fenrino.android_dting.fragement;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.pickPicture;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.rows;
import static com.fenrino.android_dting.ServerRule.set;
import static com.fenrino.android_dting.ServerRule.started;
import static com.fenrino.android_dting.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.NewHouseListActivityTest;
import com.fenrino.android_dting.db.DataBaseDao;
import com.fenrino.android_dting.expandtabview.ExpandTabView;
import com.fenrino.android_dting.expandtabview.leixingView;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter;
import com.fenrino.android_dting.my.MyHouseActivityFromFound;
import com.fenrino.android_dting.testbean.FriendList;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.Select;
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	private MainsActivity activity;
	private View view;
	private BaiduMap map;

	/** Logs in, opens the 发现 tab and waits for the first markers. */
	private void open(String mobile) {
		ServerRule.login(mobile);
		activity = Robolectric.buildActivity(MainsActivity.class).setup().get();
		activity.findViewById(R.id.tab_found).performClick();
		// The fragment exists only once the tab click is handled, so the wait comes before the
		// lookup by tag.
		ServerRule.waitFor(() -> true);
		view = activity.getSupportFragmentManager().findFragmentByTag("tab2").getView();
		map = ((MapView) view.findViewById(R.id.bmapView)).getMap();
		// Markers come from a server reply, so the helper waits until at least one is drawn.
		ServerRule.waitFor(() -> !map.getMarkers().isEmpty());
	}

	private FoundFragment fragment() {
		return (FoundFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
	}

	private void showKind(int button) {
		view.findViewById(button).performClick();
		// Waiting for any marker means this helper suits only kinds that have someone on the map.
		ServerRule.waitFor(() -> !map.getMarkers().isEmpty());
	}

	/** Taps the marker of the given z-index and then its popup; returns the chat started. */
	private Intent chatFromMarker(int zIndex) {
		// Markers are told apart by z-index; a later test relies on z-index 2 being the third
		// person drawn.
		for (Marker m : map.getMarkers()) {
			if (m.getZIndex() == zIndex) {
				map.clickMarker(m);
			}
		}
		MapView mapView = (MapView) view.findViewById(R.id.bmapView);
		// A marker click adds its popup as the map view's last child, and tapping that child
		// starts the chat.
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		return started(activity, ChatActivity.class);
	}

	@Test
	public void eachKindOfPeopleShowsOnTheMapAndAMarkerPopupOpensAChat() {
		open("13800000001");
		showKind(R.id.lay_business_owners);
		// The seed data put one business owner on the map.
		assertEquals(1, map.getMarkers().size());
		showKind(R.id.lay_normalemployee);
		// The chosen kind's label turns orange.
		assertEquals(activity.getResources().getColor(R.color.orange), ((TextView) view.findViewById(R.id.tv_4)).getCurrentTextColor());
		// 普通员工: 张三 (left off) and 李四
		assertEquals(1, map.getMarkers().size());
		Intent chat = chatFromMarker(map.getMarkers().get(0).getZIndex());
		assertEquals("13800000002", chat.getStringExtra("userId"));
		// Opening the chat also stores the other user's details in the local database.
		assertNotNull(new DataBaseDao(activity).selectUserinfo("13800000002"));
		MapView mapView = (MapView) view.findViewById(R.id.bmapView);
		// Starting the chat removed the popup. A marker click then adds one child, and a click on
		// the map removes it again.
		assertEquals(0, mapView.getChildCount());
		map.clickMarker(map.getMarkers().get(0));
		assertEquals(1, mapView.getChildCount());
		map.clickMap(null);
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void peopleListFiltersBySexLikesOnceAndOpensAChat() {
		// User 2's stored like and tread counts are set first, so the list's counts can be checked
		// against what the server sends.
		DtingServer.db.find("users", "userId", "2").fluentPut("zan", 9).put("cai", 3);
		open("13800000001");
		ToggleButton people = (ToggleButton) view.findViewById(R.id.tb_people);
		ListView list = (ListView) view.findViewById(R.id.list_people);
		people.performClick();
		ServerRule.waitFor(() -> rows(list) == 10);
		list.setSelection(3); // its row on top, the header off screen
		ServerRule.waitFor(() -> list.getFirstVisiblePosition() == 3);
		View topRow = list.getChildAt(0);
		// The row's tread count is read before the click, and the assertion right after it shows
		// the count rises with no wait for the server.
		int topTread = count(topRow, R.id.user_cai_num);
		topRow.findViewById(R.id.user_cai).performClick();
		assertEquals(topTread + 1, count(topRow, R.id.user_cai_num));
		fragment().onLoadingMore();
		ServerRule.waitFor(() -> rows(list) > 10);
		fragment().onDownPullRefresh();
		ServerRule.waitFor(() -> rows(list) == 10);
		view.findViewById(R.id.tv_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
		// After the female filter the list must be shorter than a full page, and the item at
		// position 1, past the header, must have sex 2.
		ServerRule.waitFor(() -> rows(list) < 10 && rows(list) > 0 && ((FriendList) list.getItemAtPosition(1)).getSex() == 2);
		ServerRule.waitFor(() -> list.getChildCount() > 1);
		// row() searches only laid-out children and returns null for a missing name, which is why
		// the wait above requires more than one child.
		View row = row(list, "李四");
		TextView zan = (TextView) row.findViewById(R.id.user_zan_num);
		assertEquals("9", zan.getText().toString()); // the counts that the server sent
		assertEquals("3", ((TextView) row.findViewById(R.id.user_cai_num)).getText().toString());
		// Both counts start at the 9 set above. After two like clicks, the shown and stored counts
		// must each have risen by exactly one, to 10.
		int before = 9, stored = 9;
		row.findViewById(R.id.user_zan).performClick();
		// The first like is confirmed by its toast before the second click is made.
		ServerRule.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.user_zan).performClick();
		assertEquals(before + 1, Integer.parseInt(zan.getText().toString()));
		assertEquals(stored + 1, DtingServer.db.find("users", "userId", "2").getIntValue("zan"));
		row.findViewById(R.id.found_id_lv).performClick();
		Intent chat = started(activity, ChatActivity.class);
		assertEquals("13800000002", chat.getStringExtra("userId"));
		// The chat also carries the logged-in user's own name as myName.
		assertEquals("张三", chat.getStringExtra("myName"));
		// back on the map, the markers still belong to the people they were drawn for (王五 is third)
		people.performClick();
		assertEquals("13800000003", chatFromMarker(2).getStringExtra("userId"));
	}

	/**
	 * Reads items from the wrapped adapter, so index 0 is the first house, not the header;
	 * ServerRule.rows bounds the loop.
	 */
	private static List<Housesource> houses(ListView list) {
		List<Housesource> out = new ArrayList<Housesource>();
		for (int i = 0; i < rows(list); i++) {
			out.add((Housesource) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i));
		}
		return out;
	}

	/** The row on screen whose name is name, or null. */
	public static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			// Children without a tv_name view, such as the header, are skipped by the null check.
			if (t != null && name.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Parses the number a row shows, so counts can be compared before and after a click; text that
	 * is not a number throws.
	 */
	private static int count(View row, int id) {
		return Integer.parseInt(text(row, id));
	}

	/** Picks item of filter tab (区域 类型 户型 价格 更多) and waits until every row shown passes. */
	private void pick(ListView list, int tab, int item, Predicate<Housesource> passes) {
		NewHouseListActivityTest.pick((ExpandTabView) view.findViewById(R.id.expandtab_view), tab, item);
		// The wait needs at least one row, so a filter whose result is empty never satisfies it.
		ServerRule.waitFor(() -> rows(list) > 0 && houses(list).stream().allMatch(passes));
	}

	private ListView houseSide() {
		// switch_map shows the house list in place of the map, and the helper waits for its first
		// rows.
		view.findViewById(R.id.switch_map).performClick();
		ListView list = (ListView) view.findViewById(R.id.list_house);
		ServerRule.waitFor(() -> rows(list) > 0);
		return list;
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void houseSourcesPageFilterAndTheirRowsPraiseTreadCollectShareAndChat() {
		open("13900000102");
		ListView list = houseSide();
		assertEquals(10, rows(list));
		fragment().onLoadingMore();
		ServerRule.waitFor(() -> rows(list) > 10);
		int first = 1;
		while (!houses(list).get(first).getPraiseId().isEmpty() || houses(list).get(first).getName().equals("徐汇大宅")) first++;
		// top is a list position: house index first, plus 1 for the header.
		int top = first + 1;
		ServerRule.waitFor(() -> list.getLastVisiblePosition() > 0);
		// The child's top in pixels is the distance to scroll; the wait above makes sure children
		// are laid out.
		list.scrollListBy(list.getChildAt(top).getTop()); // its row on top, the header off screen
		ServerRule.waitFor(() -> list.getFirstVisiblePosition() == top);
		View topRow = list.getChildAt(0);
		int topPraise = count(topRow, R.id.zan_num);
		topRow.findViewById(R.id.dianzan).performClick();
		assertEquals(topPraise + 1, count(topRow, R.id.zan_num));
		// Type item 1 leaves type 1, and room item 2 leaves houses with three rooms.
		pick(list, 1, 1, h -> h.getType() == 1);
		pick(list, 2, 2, h -> h.getShi() == 3);
		ServerRule.waitFor(() -> list.getChildCount() > 4);
		View big = row(list, "徐汇大宅");
		// The stored document is read once; polling it below sees the server's later writes to
		// that same object.
		JSONObject stored = DtingServer.db.find("houseSources", "id", "104");
		int praise = count(big, R.id.zan_num), tread = count(big, R.id.cai_num);
		big.findViewById(R.id.dianzan).performClick();
		big.findViewById(R.id.cai_layout).performClick();
		assertEquals(praise + 1, count(big, R.id.zan_num));
		assertEquals(tread + 1, count(big, R.id.cai_num));
		// Both stored counts reaching 1 shows that each click sent one request for house 104.
		ServerRule.waitFor(() -> stored.getIntValue("praiseNum") == 1 && stored.getIntValue("tread") == 1);
		big.findViewById(R.id.shoucan).performClick();
		ServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		big.findViewById(R.id.fenxiang).performClick();
		assertTrue(popup().isShowing());
		// ServerRule.shared gives the text the adapter would share, which must end with the named
		// house's price line.
		String shared = ServerRule.shared(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		assertTrue(shared, shared.endsWith("价格：400.0万"));
		big.findViewById(R.id.ll_listener).performClick();
		// The row click opens a chat with the house owner's account.
		assertEquals("13900000101", started(activity, ChatActivity.class).getStringExtra("userId"));
		// The price, size and area picks stack on the earlier filters, and a named house must come
		// first at the end.
		pick(list, 3, 6, h -> h.getPrice() >= 200 && h.getPrice() <= 300);
		pick(list, 4, 2, h -> h.getSize() >= 90 && h.getSize() <= 120);
		pick(list, 0, 0, h -> "徐汇区".equals(h.getArea()));
		assertEquals("徐汇公寓", houses(list).get(0).getName());
	}

	@Test
	public void searchFindsHouseSourcesByName() {
		open("13900000102");
		houseSide();
		view.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity search = next(activity, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.activity_search_listview);
		// The search screen starts with a full first page of house sources before any query.
		ServerRule.waitFor(() -> rows(list) == 10);
		((EditText) search.findViewById(R.id.query)).setText("徐汇大宅");
		search.findViewById(R.id.btn_search).performClick();
		ServerRule.waitFor(() -> rows(list) == 1);
		assertEquals("徐汇大宅", houses(list).get(0).getName());
	}

	/** Opens one of the four publish forms from the popup of iv_release. */
	private <T extends Activity> T publish(int item, Class<T> form) {
		view.findViewById(R.id.iv_release).performClick();
		popup().getContentView().findViewById(item).performClick();
		Intent intent = started(activity, form);
		assertEquals(1, intent.getIntExtra("houseSourceType", 0));
		// The form is built from the recorded Intent, so it gets the same extras the fragment
		// sent.
		return Robolectric.buildActivity(form, intent).setup().get();
	}

	private static void choose(Activity form, int id, int item) {
		form.findViewById(id).performClick();
		// Clicks item in the latest dialog, which the tapped field is expected to have opened.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	private static JSONObject published(String userId) {
		// Returns the first house source owned by userId, or null. Each publishing test logs in
		// with its own account, so its new row is the first match.
		for (JSONObject h : DtingServer.db.rows("houseSources")) {
			if (userId.equals(h.getString("userId"))) {
				return h;
			}
		}
		return null;
	}

	@Test
	public void aHouseForSaleWithPhotoShowsInTheSaleListAndInMyHouses() throws Exception {
		open("13900000103");
		ProductDetailActivity form = publish(R.id.tv_salehouse, ProductDetailActivity.class);
		assertEquals("我要出售", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		set(form, R.id.edit_dizhi, "望京");
		form.findViewById(R.id.edit_xiangxidizhi).requestFocus();
		// Focusing the detailed-address field makes the form fill it in; the wait polls until text
		// appears.
		ServerRule.waitFor(() -> ((TextView) form.findViewById(R.id.edit_xiangxidizhi)).getText().length() > 0);
		choose(form, R.id.edit_area, 1);
		choose(form, R.id.edit_leixing, 0);
		form.findViewById(R.id.tv_shi).performClick();
		popup().getContentView().findViewById(R.id.tv_yes).performClick();
		set(form, R.id.edit_liveAddress, "5/18");
		set(form, R.id.edit_mianji, "88");
		set(form, R.id.edit_shoujia, "260");
		set(form, R.id.edit_mobile, "13900000103");
		((CheckBox) form.findViewById(R.id.check_image)).setChecked(true);
		// A picture must be picked for an image path under /upload/house/ to be stored.
		pickPicture(form, R.id.iv_head);
		form.findViewById(R.id.btn_owner).performClick();
		ServerRule.waitFor(form::isFinishing);
		JSONObject h = published("103");
		assertEquals("北京市朝阳区望京新城3号楼", h.getString("detailAddress"));
		// Area, new type, rooms, type and houseSourceType are joined into one string, so a single
		// compare checks all five.
		assertEquals("浦东新区 住宅 1 1 1", h.getString("area") + " " + h.getString("houseSourceNewType") + " " + h.get("shi") + " " + h.get("type") + " " + h.get("houseSourceType"));
		assertTrue(h.getString("image").startsWith("/upload/house/"));
		ListView list = houseSide();
		pick(list, 1, 1, x -> x.getType() == 1);
		assertTrue(houses(list).stream().anyMatch(x -> x.getId().equals(h.getString("id"))));
		// The my-houses screen is built directly; its examined tab must hold only the house just
		// published.
		MyHouseActivityFromFound mine = Robolectric.buildActivity(MyHouseActivityFromFound.class).setup().get();
		ServerRule.waitFor(() -> true); // its first tab has loaded
		mine.findViewById(R.id.tv_examined).performClick();
		ListView my = (ListView) mine.findViewById(R.id.listview);
		ServerRule.waitFor(() -> my.getAdapter().getCount() == 1);
		assertEquals(h.getString("id"), ((Housesource) my.getAdapter().getItem(0)).getId());
	}

	@Test
	public void aRentRequestIsRefusedUntilCompleteThenShowsInItsList() {
		open("13900000104");
		BuyHouseActivity form = publish(R.id.tv_buyhouse, BuyHouseActivity.class);
		assertEquals("我要求租", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		set(form, R.id.edit_dizhi, "求租小区");
		choose(form, R.id.edit_area, 0);
		set(form, R.id.edit_floor, "3/6");
		set(form, R.id.edit_xiangxidizhi, "求租小区1号楼");
		set(form, R.id.edit_mianji, "60-80");
		set(form, R.id.edit_shoujia, "3000-4000");
		form.findViewById(R.id.tv_shi).performClick();
		popup().getContentView().findViewById(R.id.tv_yes).performClick();
		((CheckBox) form.findViewById(R.id.check_image)).setChecked(true);
		form.findViewById(R.id.btn_owner).performClick();
		// With no mobile number the form refuses to submit and shows the incomplete-form toast.
		assertEquals("请填写完整后提交", ShadowToast.getTextOfLatestToast());
		set(form, R.id.edit_mobile, "13900000104");
		form.findViewById(R.id.btn_owner).performClick();
		ServerRule.waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject h = published("104");
		// The upper ends of the ranges 60-80 and 3000-4000 are stored as secSize 80.0 and secPrice
		// 4000.0, and a rent request has type 3.
		assertEquals("3 1 80.0 4000.0", h.get("type") + " " + h.get("houseSourceType") + " " + h.get("secSize") + " " + h.get("secPrice"));
		ListView list = houseSide();
		// Type item 2 filters to type 3.
		pick(list, 1, 2, x -> x.getType() == 3);
		assertTrue(houses(list).stream().anyMatch(x -> x.getId().equals(h.getString("id"))));
	}

	@Test
	public void noPeopleLoadMoreAndAManyItemDropDownThenHousesStillPageAfterASexFilter() {
		open("13800000001");
		view.findViewById(R.id.lay_dingzhuang).performClick(); // 订阅: nobody
		ListView list = (ListView) view.findViewById(R.id.list_people);
		view.findViewById(R.id.tb_people).performClick();
		// An empty people list must survive loading more.
		ServerRule.waitFor(() -> rows(list) == 0);
		fragment().onLoadingMore();
		ServerRule.waitFor(() -> true);
		view.findViewById(R.id.tv_register).performClick();
		Select age = (Select) ShadowDialog.getLatestDialog().findViewById(R.id.select_age);
		// Forty extra ages make the drop-down long enough to need a height limit.
		for (int i = 0; i < 40; i++) age.addItem(i, i + "岁");
		age.performClick();
		// The popup stays shorter than the screen.
		assertTrue(popup().getHeight() < activity.getResources().getDisplayMetrics().heightPixels);
		popup().dismiss();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
		ServerRule.waitFor(() -> true);
		ListView houses = houseSide();
		fragment().onLoadingMore();
		// Paging the houses still works after the people list was filtered by sex.
		ServerRule.waitFor(() -> rows(houses) > 10);
		// Price item 8 is open-ended, so the predicate has no upper bound.
		pick(houses, 3, 8, h -> h.getPrice() >= 500); // 500万以上
	}

	@Test
	public void restoredLoggedOutPeopleAndHouseRowsAreMarkedOnlyOnceLoggedInAndShowTheirBadge() {
		// No login happens before this point, so the tab is restored for a logged-out user.
		ActivityController<MainsActivity> c = Robolectric.buildActivity(MainsActivity.class).setup();
		c.get().findViewById(R.id.tab_found).performClick();
		ServerRule.waitFor(() -> true);
		c.recreate(); // the system restores the fragments
		activity = c.get();
		// recreate builds a new activity and views, so the fragment, view and map are looked up
		// again.
		view = fragment().getView();
		map = ((MapView) view.findViewById(R.id.bmapView)).getMap();
		ServerRule.waitFor(() -> !map.getMarkers().isEmpty());
		ListView people = (ListView) view.findViewById(R.id.list_people);
		view.findViewById(R.id.tb_people).performClick();
		ServerRule.waitFor(() -> rows(people) > 0 && people.getChildCount() > 1);
		people.getChildAt(1).findViewById(R.id.user_zan).performClick();
		// Liking a person while logged out is refused with a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		view.findViewById(R.id.tb_people).performClick();
		// House 2 gets stored counts of 4 praises and 2 treads before its row is bound.
		JSONObject s = DtingServer.db.find("houseSources", "id", "2").fluentPut("praiseNum", 4).fluentPut("tread", 2);
		ListView list = houseSide();
		View row = list.getChildAt(1);
		int praise = count(row, R.id.zan_num);
		row.findViewById(R.id.dianzan).performClick();
		// A praise while logged out leaves the row's count as it was.
		assertEquals(praise, count(row, R.id.zan_num));
		ServerRule.login("13900000105");
		row.findViewById(R.id.dianzan).performClick();
		// After login the same row view, bound while logged out, accepts the praise.
		assertEquals(praise + 1, count(row, R.id.zan_num));
		JSONObject stored = DtingServer.db.find("houseSources", "id", houses(list).get(0).getId());
		ServerRule.waitFor(() -> stored.getIntValue("praiseNum") == praise + 1);
		View away = list.getChildAt(2); // house 2, praised and treaded once scrolled off
		Housesource h = houses(list).get(1);
		// Scrolling to position 9 moves house 2's row off screen before its old view is clicked.
		list.setSelection(9);
		ServerRule.waitFor(() -> list.getFirstVisiblePosition() > 2);
		away.findViewById(R.id.dianzan).performClick();
		away.findViewById(R.id.cai_layout).performClick();
		// The clicks still update the house object itself: 4 + 1 praises and 2 + 1 treads.
		assertEquals("5 3", h.getPraiseNum() + " " + h.getTread());
		ServerRule.waitFor(() -> s.getIntValue("tread") == 3);
		// House 2's stored counts are reset, and this user's favourite of it is removed.
		s.fluentPut("praiseNum", 0).put("tread", 0);
		DtingServer.db.rows("collections").removeIf(x -> "2".equals(x.getString("houseSourceId")) && "105".equals(x.getString("userId")));
		HouseAdapter a = new HouseAdapter(activity, new ArrayList<Housesource>(), 0, (XListView) list, false);
		// The same view is bound first with last argument 0 and then with 1; after the rebind its
		// badge must be visible.
		a.setData(houses(list), 1, 2, 0);
		View badge = a.getView(0, null, list);
		a.setData(houses(list), 1, 2, 1);
		assertEquals(View.VISIBLE, a.getView(0, badge, list).findViewById(R.id.fenxiangvip).getVisibility());
		// The listener of this directly built type drop-down gets the code and label of the
		// clicked item, so item 2 gives "3" and "求租", joined as "3求租".
		leixingView types = new leixingView(activity, new String[] { "出售", "出租", "求租" }, new String[] { "1", "2", "3" }, 1);
		String[] got = new String[1];
		types.setOnSelectListener((code, label) -> got[0] = code + label);
		ListView items = (ListView) types.findViewById(R.id.listView);
		items.getAdapter().getView(2, null, items).performClick();
		assertEquals("3求租", got[0]);
	}

	/** Area or price that is no number is refused with a message; a form sends only a picture picked on it. */
	@Test
	public void houseFormsRefuseBadNumbersAndSendOnlyAPicturePickedOnThem() throws Exception {
		ServerRule.login("13800000001");
		// Three passes: a sale form with a picture, a buy form without one, and a sale form
		// without one. The name fills every text field and is also the key for finding the stored
		// row.
		for (String name : new String[] { "有图出售房", "无图求购房", "无图出售房" }) {
			boolean buy = name.equals("无图求购房");
			Class<? extends Activity> form = buy ? BuyHouseActivity.class : ProductDetailActivity.class;
			// type "4" opens the buy form and "1" the sale form, matching the types sent from the
			// release popup.
			Activity f = Robolectric.buildActivity(form, new Intent().putExtra("type", buy ? "4" : "1")).setup().get();
			for (int id : new int[] { R.id.edit_dizhi, R.id.edit_area, R.id.edit_xiangxidizhi, R.id.edit_mobile,
					buy ? R.id.edit_floor : R.id.edit_liveAddress }) set(f, id, name);
			set(f, R.id.tv_shi, "1室1厅1卫");
			set(f, R.id.edit_mianji, "80-");
			set(f, R.id.edit_shoujia, "300");
			((CheckBox) f.findViewById(R.id.check_image)).setChecked(true);
			if (name.startsWith("有图")) pickPicture(f, R.id.iv_head);
			// An area of "80-" has no upper number, so the first submit is refused.
			f.findViewById(R.id.btn_owner).performClick();
			assertEquals("请填写完整后提交", ShadowToast.getTextOfLatestToast());
			set(f, R.id.edit_mianji, "80-120");
			f.findViewById(R.id.btn_owner).performClick();
			ServerRule.waitFor(f::isFinishing);
			JSONObject h = DtingServer.db.find("houseSources", "name", name);
			// The stored row is removed once read, so the store holds only seed rows for the next
			// pass.
			DtingServer.db.rows("houseSources").remove(h);
			assertEquals(name.startsWith("有图"), h.containsKey("image"));
		}
	}
}
