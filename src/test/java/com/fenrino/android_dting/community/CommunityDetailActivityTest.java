/*
 * Tests the house detail screen, reached by detail, which scrolls 新盘有利 to a house and taps its
 * row. The tests cover the text panels and tabs, and the call, video, staff and main-screen links.
 * They also cover comment listing and posting, the empty and logged-out checks on a comment, the
 * map's markers leading to a house list, and the booking popup. Side effects are checked in the
 * backend's tables through DtingServer.db.find(table, field, value).
 */
package com.fenrino.android_dting.community;

import static com.fenrino.android_dting.ServerRule.confirm;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.community.NewHouseListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.bean.NewHouse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Opens house housesId from its row in 新盘有利. */
	static CommunityDetailActivity detail(String housesId) {
		NewHouseListActivity a = NewHouseListActivityTest.open();
		ListView list = a.findViewById(R.id.lv_com);
		List<NewHouse> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// List positions run one ahead of the index in rows, hence i + 1.
			if (rows.get(i).getHousesId().equals(housesId)) list.setSelection(i + 1);
		}
		// setSelection only takes effect on the next layout; waiting for more than one child lets
		// the list lay out its rows before the house's row is looked up.
		waitFor(() -> list.getChildCount() > 1);
		NewHouseListActivityTest.row(list, housesId).findViewById(R.id.ll_listener).performClick();
		return next(a, CommunityDetailActivity.class);
	}

	@Test
	public void showsDetailsPanelsAndLinks() {
		// House "5" is the one whose backend record carries the values asserted below.
		CommunityDetailActivity d = detail("5");
		assertEquals("徐汇公馆", text(d, R.id.tv_title));
		assertEquals("45000-52000元/m²", text(d, R.id.house_junjia));
		assertEquals("90.0-140.0m²", text(d, R.id.tv_mianji));
		assertEquals("上海市徐汇区徐汇公馆", text(d, R.id.house_dizhi));
		// The pager holds a single image for this house.
		assertEquals(1, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
		d.findViewById(R.id.tv_choose_xieyi).performClick();
		// Choosing a tab shows its panel; the details panel is checked to be hidden while the
		// agreement panel is shown.
		assertEquals(View.VISIBLE, d.findViewById(R.id.house_xieyi).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.house_xiangqing).getVisibility());
		assertEquals("交通便利", text(d, R.id.house_xieyi));
		d.findViewById(R.id.tv_choose_dakewen).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.house_kedawen).getVisibility());
		assertEquals("问：何时交房？答：现房", text(d, R.id.house_kedawen));
		d.findViewById(R.id.tv_choose_peitao).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_peitao).getVisibility());
		assertEquals("地铁、学校、商场", text(d, R.id.tv_peitao));

		d.findViewById(R.id.tv_dianhua).performClick();
		// The call only starts after the confirmation dialog's positive button, so the intent is
		// read after confirm.
		confirm();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		d.findViewById(R.id.tv_shipin).performClick();
		Intent video = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://127.0.0.1/video/xuhui.mp4", video.getDataString());

		d.findViewById(R.id.tv_yongche).performClick();
		Intent staff = shadowOf(d).getNextStartedActivity();
		// -1 is the default, so 0 proves the staff intent really carries "usertype".
		assertEquals(0, staff.getIntExtra("usertype", -1));
		d.findViewById(R.id.btn_mobile).performClick();
		// btn_mobile opens the main screen with usertype 3 and the "tab2" fragment showing.
		MainsActivity m = next(d, MainsActivity.class);
		assertEquals(3, m.getIntent().getIntExtra("usertype", -1));
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("tab2").isVisible());
	}

	@Test
	public void listsAndPostsComments() {
		CommunityDetailActivity d = detail("1");
		d.findViewById(R.id.tv_choose_pinglun).performClick();
		ComCommentActivity c = next(d, ComCommentActivity.class);
		ListView list = c.findViewById(R.id.com_comment_list);
		// The house's existing comments must have loaded before the count is taken; at least two
		// are expected.
		waitFor(() -> list.getAdapter().getCount() >= 2);
		int before = list.getAdapter().getCount();
		((EditText) c.findViewById(R.id.edit_connect)).setText("交通方便");
		c.findViewById(R.id.bt_sendConnect).performClick();
		// Capturing before lets the wait demand exactly one more row, which only the reply to this
		// post can add.
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		// The input box is cleared after a successful post.
		assertEquals("", text(c, R.id.edit_connect));
		// The stored record is found by its text and must carry house id "1" and user id "1".
		JSONObject stored = DtingServer.db.find("houseComments", "commentCotent", "交通方便");
		assertEquals("1", stored.getString("houseId"));
		assertEquals("1", stored.getString("userId"));
	}

	@Test
	public void aCommentPostedLoggedOutAsksForLogin() {
		CommunityDetailActivity d = detail("1");
		d.findViewById(R.id.tv_choose_pinglun).performClick();
		ComCommentActivity c = next(d, ComCommentActivity.class);
		// Logging out after the screen is open means the login check happens when sending, not
		// when opening.
		DemoHXSDKHelper.getInstance().logout();
		((EditText) c.findViewById(R.id.edit_connect)).setText("未登录评论");
		c.findViewById(R.id.bt_sendConnect).performClick();
		// The toast is checked without waiting, so both refusals happen before any request is
		// sent.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.edit_connect)).setText("");
		c.findViewById(R.id.bt_sendConnect).performClick();
		// Even while logged out an empty text gets the content message, so the empty check runs
		// before the login check.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheHousesAroundOnTheMapAndListsThoseAtAMarker() {
		CommunityDetailActivity d = detail("1");
		d.findViewById(R.id.house_dizhi).performClick();
		CommunityDetailMapActivity m = next(d, CommunityDetailMapActivity.class);
		BaiduMap map = ((MapView) m.findViewById(R.id.map)).getMap();
		// Markers come from a server reply, so the looper runs until more than one has been added.
		waitFor(() -> map.getMarkers().size() > 1);
		// clickMarker returns true when the map's listener handles the tap, which here opens the
		// house list.
		assertTrue(map.clickMarker(map.getMarkers().get(0)));
		NewHouseListFromMapActivity l = next(m, NewHouseListFromMapActivity.class);
		ListView list = l.findViewById(R.id.listview);
		waitFor(() -> rows(list).size() > 0);
		for (NewHouse h : rows(list)) {
			JSONObject row = DtingServer.db.find("newHouses", "housesId", h.getHousesId());
			// Every house listed from one marker has the same latitude in the backend's records.
			assertEquals("39.905", row.getString("lat"));
		}
	}

	/** Fills the booking popup of d and sends it. */
	private static void book(CommunityDetailActivity d, String name) {
		// The booking button opens a PopupWindow, read through popup as the latest one shown.
		d.findViewById(R.id.btn_owner).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		View v = pop.getContentView();
		// The name field is pre-filled with the logged-in user's name.
		assertEquals("张三", text(v, R.id.yuyue_name));
		((EditText) v.findViewById(R.id.yuyue_zhuanyuan)).setText(name);
		((EditText) v.findViewById(R.id.yuyue_zy_mobile)).setText("13900000009");
		v.findViewById(R.id.yuyue_time).performClick();
		// Tapping the time field opens a dialog, which confirm accepts with its positive button.
		confirm();
		v.findViewById(R.id.yuyue_submit).performClick();
		// The popup closes once the booking reply has been handled, and the success toast follows.
		waitFor(() -> !pop.isShowing());
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// Looking the record up by the agent name lets each call find its own booking.
		JSONObject b = DtingServer.db.find("bookings", "name1", name);
		assertEquals("1", b.getString("bookingHouse"));
		assertEquals("13800000001", b.getString("mobile"));
	}

	@Test
	public void booksAViewingTwice() {
		// Booking twice with different names checks that the popup opens again after a submission
		// and that a second booking is stored too.
		CommunityDetailActivity d = detail("1");
		book(d, "王专员");
		book(d, "赵专员");
	}
}
