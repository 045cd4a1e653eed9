/*
 * Tests 王五's own house list (user 3) opened through 我的后台, and provides the row, wait and setup
 * helpers that the other 我的 tests import. The first test starts on the default tab and moves to
 * the approved one. There it praises, collects and shares rows, searches, edits a house back to
 * pending and deletes it. The second test opens the list logged out and checks that praise and
 * tread use the login made afterwards. Each test adds its houses to DtingServer.db and removes
 * them at the end.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter2;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyHouseActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** A house source of 王五 (user 3), put in the stand-in's store for one test. */
	static JSONObject house(String id, String name, int houseSourceType, int status) {
		// Only id, name, houseSourceType and status vary. The fixed price of 200 and fixed
		// createTime are values that other tests assert against.
		JSONObject h = JSONObject.parseObject("{\"userId\":\"3\",\"username\":\"王五\",\"mobile\":\"13800000003\","
				+ "\"image\":\"/upload/house/h3.png\",\"shi\":2,\"ting\":1,\"wei\":1,\"size\":60,\"price\":200,\"area\":\"朝阳区\","
				+ "\"detailAddress\":\"测试路1号\",\"floor\":\"2/6\",\"type\":1,\"createTime\":\"2024-01-01 12:00:00\"}");
		h.put("id", id);
		h.put("name", name);
		h.put("houseSourceType", houseSourceType);
		h.put("status", status);
		// The row goes into the live houseSources list, so the caller must remove it when done.
		DtingServer.db.rows("houseSources").add(h);
		return h;
	}

	/** Logs in as mobile and taps the row label of the My tab. */
	static MainsActivity myRow(String mobile, String label) {
		ServerRule.login(mobile);
		MainsActivity a = myTab().get();
		tapRow(a, label);
		return a;
	}

	/** 王五 opens 我的 → 我的后台 and picks one of its two screens. */
	static <T extends Activity> T open(int option, Class<T> cls) {
		// The 我的后台 row opens a popup with two screen options; tapping option starts cls.
		MainsActivity a = myRow("13800000003", "我的后台");
		popup().getContentView().findViewById(option).performClick();
		return next(a, cls);
	}

	/** The row of the house source name (a tall screen shows every row); null when the list has none. */
	static View row(ListView list, String name) {
		// The name is matched against adapter items and not against views, so a row whose name is
		// not loaded yet gives null.
		for (int i = 0; i < list.getCount(); i++) {
			Object h = list.getItemAtPosition(i);
			if (h instanceof Housesource && name.equals(((Housesource) h).getName())) {
				// Runs the main looper for 20 ms so that pending layout of the row finishes before
				// its view is returned.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// The position minus the first visible position is the child index. A row outside
				// the laid-out range would give no child, which the tall h2000dp screen avoids.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/** Waits for the reply of the request whose progress dialog shows. */
	static void loaded() {
		// Counts as done when no dialog was ever shown or the latest one is hidden.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	static boolean collected(String userId, String key, String id) {
		// Only type 1 records count; key names the field holding the id, such as houseSourceId.
		return DtingServer.db.rows("collections").stream()
				.anyMatch(c -> userId.equals(c.getString("userId")) && id.equals(c.getString(key)) && c.getIntValue("type") == 1);
	}

	static void toast(String text) {
		// Only the latest toast is compared, so an earlier toast with the same text satisfies the
		// wait at once unless toasts are reset.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsByReviewStateSearchesMarksEditsAndDeletes() {
		// houseSourceType 0 with status 2 lists 测试花园 on the approved tab and not on the default
		// tab.
		JSONObject h = house("1301", "测试花园", 0, 2);
		MyHouseActivity a = open(R.id.tv_myhouse_2, MyHouseActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		loaded();
		assertNull(row(list, "测试花园"));
		a.findViewById(R.id.tv_examined).performClick();
		waitFor(() -> row(list, "测试花园") != null && row(list, "回龙观") != null);

		// the last row's praise counts on that row
		row(list, "测试花园").findViewById(R.id.dianzan).performClick();
		toast("点赞成功");
		// Only the praised row's count rises: 1 on 测试花园, 0 on 回龙观, and the stored praiseNum
		// becomes 1.
		assertEquals("1", text(row(list, "测试花园"), R.id.zan_num));
		assertEquals("0", text(row(list, "回龙观"), R.id.zan_num));
		assertEquals(1, h.getIntValue("praiseNum"));
		row(list, "测试花园").findViewById(R.id.shoucan).performClick();
		toast("收藏成功");
		// The collect is stored for user 3 against house source 1301.
		assertTrue(collected("3", "houseSourceId", "1301"));
		row(list, "回龙观").findViewById(R.id.fenxiang).performClick();
		assertTrue(popup().isShowing());
		// 回龙观's share text ends with its monthly rent, 3500.0元/月.
		String m = ServerRule.shared(list.getAdapter());
		assertTrue(m, m.endsWith("价格：3500.0元/月"));
		popup().dismiss();
		// a row judged off screen counts its own praise
		int at = list.getPositionForView(row(list, "回龙观")), n = ((Housesource) list.getItemAtPosition(at)).getPraiseNum();
		((HouseAdapter2) list.getAdapter()).updateView(at, new ListView(a), 1);
		// A new, empty ListView makes the row count as off screen, and the item's own praise count
		// still rises by one.
		assertEquals(n + 1, ((Housesource) list.getItemAtPosition(at)).getPraiseNum());

		a.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity s = next(a, SearchActivity.class);
		((EditText) s.findViewById(R.id.query)).setText("测试");
		// A query of 测试 finds the test house and not 回龙观.
		ListView found = (ListView) s.findViewById(R.id.activity_search_listview);
		assertNotNull(row(found, "测试花园"));
		assertNull(row(found, "回龙观"));

		// an edit goes back under review
		row(list, "测试花园").findViewById(R.id.ll_listener).performClick();
		ProductDetailActivity edit = next(a, ProductDetailActivity.class);
		((EditText) edit.findViewById(R.id.edit_dizhi)).setText("测试花园二期");
		((CheckBox) edit.findViewById(R.id.checkjinbi)).setChecked(true);
		// Saving with a changed address sets status to 1, and the house then shows on the pending
		// tab under its new name.
		edit.findViewById(R.id.btn_owner).performClick();
		waitFor(edit::isFinishing);
		assertEquals(1, h.getIntValue("status"));
		a.findViewById(R.id.tv_examineing).performClick();
		waitFor(() -> row(list, "测试花园二期") != null);

		row(list, "测试花园二期").findViewById(R.id.ll_listener).performLongClick();
		confirm();
		toast("删除成功");
		// The confirmed long press deletes the house from the store and from the list.
		assertNull(DtingServer.db.find("houseSources", "id", "1301"));
		assertNull(row(list, "测试花园二期"));
	}

	@Test
	public void praiseAndTreadTakeTheLoginMadeAfterTheScreenOpened() {
		JSONObject h = house("1302", "登录花园", 0, 2);
		MyHouseActivity a = Robolectric.buildActivity(MyHouseActivity.class).setup().get(); // opened logged out
		// The login happens after setup, so praise must read the login state when tapped, not when
		// the screen was built.
		ServerRule.login("13800000003");
		ListView list = (ListView) a.findViewById(R.id.listview);
		a.findViewById(R.id.tv_examined).performClick();
		waitFor(() -> row(list, "登录花园") != null);
		row(list, "登录花园").findViewById(R.id.dianzan).performClick();
		toast("点赞成功");
		assertEquals(1, h.getIntValue("praiseNum"));

		// a tread while logged out changes nothing, and is sent after the next login
		DemoHXSDKHelper.getInstance().logout();
		row(list, "登录花园").findViewById(R.id.cai_layout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The tread made while logged out leaves the shown count at 0.
		assertEquals("0", text(row(list, "登录花园"), R.id.cai_num));
		ServerRule.login("13800000003");
		row(list, "登录花园").findViewById(R.id.cai_layout).performClick();
		toast("踩成功");
		assertEquals(1, h.getIntValue("tread"));
		assertEquals("1", text(row(list, "登录花园"), R.id.cai_num));
		// Removes this test's house and its collections so later tests see only the seeded data.
		DtingServer.db.rows("houseSources").remove(h);
		DtingServer.db.rows("collections").removeIf(c -> "1302".equals(c.getString("houseSourceId")));
	}
}
