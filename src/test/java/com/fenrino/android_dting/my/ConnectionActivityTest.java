/*
 * Checks the favourites screen opened from the My tab as user 1. Each of its five tabs lists its
 * own kind of collected item, shared rentals carry a monthly price, a row opens a chat with its
 * owner, a long press removes a favourite, and praising a new house needs a login. The activity
 * and its list are kept in fields so that tab can tap a tab and read back what the list holds. The
 * h2000dp screen lays out every row at once, which the lookups of rows by child index rely on.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.my.MyHouseActivityTest.loaded;
import static com.fenrino.android_dting.my.MyHouseActivityTest.myRow;
import static com.fenrino.android_dting.my.MyHouseActivityTest.row;
import static com.fenrino.android_dting.my.MyHouseActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.my.adapter.CollectionAdapter;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.testbean.Housesource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConnectionActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	ConnectionActivity a;
	ListView list;

	/** The names or titles of the favourites the current tab lists, after tapping it. */
	String tab(int id) {
		// loaded waits for the progress dialog of the tapped tab's request to close, so the list
		// holds that tab's items and not the previous tab's.
		a.findViewById(id).performClick();
		loaded();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// The item's type picks the label read: house name for NewHouse and Housesource, title
			// for News. Any other item is cast to MessageBean.
			Object o = list.getItemAtPosition(i);
			b.append(o instanceof NewHouse ? ((NewHouse) o).getHousesName() : o instanceof Housesource ? ((Housesource) o).getName()
					: o instanceof News ? ((News) o).getTitle() : ((MessageBean) o).getTitle()).append(',');
		}
		// Each label ends in a comma, so callers match "name," and one name cannot match as a
		// prefix of another.
		return b.toString();
	}

	@Test
	public void fiveTabsListFavouritesAHouseOpensAChatAndAFavouriteIsRemoved() {
		// A type 1 favourite of house source 3 for user 1 makes 望京新城 appear on the shared tab. The
		// same object is checked later to confirm it was removed from the store.
		JSONObject fav = JSONObject.parseObject("{\"collectionId\":\"1501\",\"userId\":\"1\",\"type\":1,\"houseSourceId\":\"3\"}");
		DtingServer.db.rows("collections").add(fav);
		a = next(myRow("13800000001", "我的收藏"), ConnectionActivity.class);
		list = (ListView) a.findViewById(R.id.lv_collect);
		assertTrue(tab(R.id.tv_xinfang).contains("翠湖别墅,"));
		assertTrue(tab(R.id.tv_dujia).contains("东方花园,"));
		assertTrue(tab(R.id.tv_toutiao).contains("楼市新政发布,"));
		assertTrue(tab(R.id.tv_massage).contains("第1类信息1,"));
		String shared = tab(R.id.tv_liutong);
		// 东方花园 belongs to the 独家 tab and must not show here.
		assertTrue(shared.contains("翠湖小区,") && shared.contains("望京新城,") && !shared.contains("东方花园"));
		// Each entry is a name and its price. Sharing that row must give a message ending in the
		// price followed by 元/月, so 翠湖小区 gives 5000.0元/月.
		for (String r : new String[] { "翠湖小区 5000.0", "望京新城 4000.0" }) {
			row(list, r.split(" ")[0]).findViewById(R.id.fenxiang).performClick();
			String m = ServerRule.shared(list.getAdapter());
			assertTrue(m, m.endsWith(r.split(" ")[1] + "元/月"));
		}

		row(list, "翠湖小区").findViewById(R.id.ll_listener).performClick();
		// The chat opens with the row owner's mobile, 13800000002, as its userId extra.
		ChatActivity chat = next(a, ChatActivity.class);
		assertEquals("13800000002", chat.getIntent().getStringExtra("userId"));

		row(list, "望京新城").findViewById(R.id.ll_listener).performLongClick();
		confirm();
		toast("取消收藏成功");
		// After the confirmed long press, the favourite is gone from the store and no row carries
		// its name.
		assertFalse(DtingServer.db.rows("collections").contains(fav));
		assertNull(row(list, "望京新城"));
	}

	@Test
	public void aNewHousePraisedLoggedOutStaysUnpraisedUntilLogin() {
		// Deletes user 1's type 2 records for house 2 left by any earlier run, so the praise below
		// starts uncounted.
		DtingServer.db.rows("collections").removeIf(c -> "1".equals(c.getString("userId")) && c.getIntValue("type") == 2 && "2".equals(c.getString("housesId")));
		JSONObject h = DtingServer.db.find("newHouses", "housesId", "2");
		a = next(myRow("13800000001", "我的收藏"), ConnectionActivity.class);
		list = (ListView) a.findViewById(R.id.lv_collect);
		// The position of 翠湖别墅 in the comma list equals its adapter position. Subtracting the
		// first visible position turns it into a child index.
		int i = java.util.Arrays.asList(tab(R.id.tv_xinfang).split(",")).indexOf("翠湖别墅");
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		// The expected count is read from the stored house, so both the screen and the store are
		// compared against it.
		int before = h.getIntValue("praiseNum");
		DemoHXSDKHelper.getInstance().logout();
		row.findViewById(R.id.dianzan).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// While logged out, the tap only shows 请先登录 and leaves the shown count unchanged.
		assertEquals(String.valueOf(before), text(row, R.id.zan_num));
		DemoHXSDKHelper.getInstance().login("13800000001", "123456");
		row.findViewById(R.id.dianzan).performClick();
		toast("点赞成功");
		assertEquals(String.valueOf(before + 1), text(row, R.id.zan_num));
		assertEquals(before + 1, h.getIntValue("praiseNum"));
		// A view first bound to the unpraised item and then rebound to the praised one must act
		// for the praised item. other therefore stays unpraised, which shows the click uses the
		// current binding.
		NewHouse done = (NewHouse) list.getItemAtPosition(i), other = new NewHouse(); // a praised row's view, bound before to an unpraised one
		other.setImagesUrl("");
		CollectionAdapter c = new CollectionAdapter(a, java.util.Arrays.asList(other, done), list, false);
		c.getView(1, c.getView(0, null, list), list).findViewById(R.id.dianzan).performClick();
		assertFalse(other.getIsZan());
	}
}
