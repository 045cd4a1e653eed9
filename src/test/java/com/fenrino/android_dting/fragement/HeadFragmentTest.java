/*
 * Robolectric tests of the home tab of MainsActivity: banners, headline list, search, city picker,
 * sign-in, invite sharing and the buttons that need a login, each checked against rows in
 * DtingServer.db. Tests build the main screen through home(), which also stores it in the main
 * field, so home() must run before main is read. A click is followed by started or next to get the
 * launched intent or activity, and open builds the target screen from that intent so its loaded
 * text can be compared with the database row. ServerRule.login(mobile) switches the signed-in user
 * before home() builds the screen.
 */
package com.fenrino.android_dting.fragement;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.started;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.CommunityDetailActivity;
import com.fenrino.android_dting.community.NewHouseListActivity;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.fragement.city.CityListActivity;
import com.fenrino.android_dting.my.ConnectionActivity;
import com.fenrino.android_dting.my.SignActivity;
import com.fenrino.android_dting.my.SignRecordActivity;
import com.fenrino.android_dting.my.bean.Sign;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.view.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class HeadFragmentTest {

	/**
	 * A JUnit rule, so a new ServerRule wraps each test method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by home() and read by every test and helper after that call; null until home() has run
	 * in the current test.
	 */
	private MainsActivity main;

	/** The main screen on the home tab, its headlines loaded. */
	private ListView home() {
		// setup() takes the activity through create, start and resume, so the home tab exists
		// before the wait below.
		main = Robolectric.buildActivity(MainsActivity.class).setup().get();
		ListView news = main.findViewById(R.id.show_news);
		// Holds the test until the adapter has more than one item, so later item clicks land on
		// loaded rows.
		waitFor(() -> news.getAdapter().getCount() > 1);
		return news;
	}

	/**
	 * Builds cls from the intent a click produced, so the new screen gets the same extras the app
	 * passed, and runs it to resumed.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void bannersTurnAndOpenTheirNewHouse() {
		home();
		ViewPager pager = main.findViewById(R.id.viewpager);
		int banners = DtingServer.db.rows("banners").size();
		// Waits until the pager has an adapter with one page per banners row; for example, three
		// rows give a count of 3.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners);
		// Current item 1 means the pager has moved off page 0 by itself, which is what this test
		// calls turning.
		waitFor(() -> pager.getCurrentItem() == 1);
		// Builds page 2 directly rather than swiping to it, so its image can be clicked; index 2
		// matches the banners row read below.
		View page = (View) pager.getAdapter().instantiateItem(pager, 2);
		page.findViewById(R.id.image).performClick();
		Intent i = started(main, CommunityDetailActivity.class);
		NewHouse house = (NewHouse) i.getSerializableExtra("NewHouse");
		// The NewHouse extra must carry the housesId of the third banners row, the row behind page
		// 2.
		assertEquals(DtingServer.db.rows("banners").get(2).getString("housesId"), house.getHousesId());
		CommunityDetailActivity detail = open(CommunityDetailActivity.class, i);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void headlineOpensForAUserAndSendsOthersToLogin() {
		ListView news = home();
		// Logged out, clicking the first headline must show a login toast, start LoginActivity and
		// finish main.
		news.performItemClick(null, 0, 0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		started(main, LoginActivity.class);
		assertTrue(main.isFinishing());

		// main is finishing by now, so after the login the screen is built again.
		ServerRule.login("13800000001");
		news = home();
		news.performItemClick(null, 1, 1);
		Intent i = started(main, ShowNewsActivity.class);
		String id = i.getStringExtra("newsId");
		ShowNewsActivity a = open(ShowNewsActivity.class, i);
		// The title stays empty until the detail has loaded, so this wait comes before the field
		// checks.
		waitFor(() -> text(a, R.id.tv_shownews_title).length() > 0);
		com.alibaba.fastjson.JSONObject row = DtingServer.db.find("news", "newsId", id);
		assertEquals(row.getString("title"), text(a, R.id.tv_shownews_title));
		assertEquals(row.getString("content"), text(a, R.id.tv_shownews_content));
		assertEquals(row.getString("username"), text(a, R.id.tv_username));
		assertEquals(row.getString("createTime"), text(a, R.id.tv_creatTime));
		// The source is shown after the '来源:' prefix; a stored source X appears as '来源:X'.
		assertEquals("来源:" + row.getString("source"), text(a, R.id.tv_origin_source));
	}

	@Test
	public void headlineIsCollectedAndShared() {
		ServerRule.login("13800000003");
		ListView news = home();
		news.performItemClick(null, 2, 2);
		Intent i = started(main, ShowNewsActivity.class);
		String id = i.getStringExtra("newsId");
		// Deletes any earlier collection of this headline by userId 3, the id these filters pair
		// with the logged-in account, so the first tap has to add it.
		DtingServer.db.rows("collections").removeIf(c -> "3".equals(c.getString("userId")) && id.equals(c.getString("newsId")));
		ShowNewsActivity a = open(ShowNewsActivity.class, i);
		waitFor(() -> text(a, R.id.tv_shownews_title).length() > 0);
		// The first tap stores the collection and shows '收藏成功'. The second tap finds it already
		// stored and shows '已加入收藏' without adding a second row, which the count of exactly 1 below
		// checks.
		a.findViewById(R.id.shou).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.shou).performClick();
		waitFor(() -> "已加入收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, DtingServer.db.rows("collections").stream()
				.filter(c -> "3".equals(c.getString("userId")) && id.equals(c.getString("newsId"))).count());

		ConnectionActivity c = open(ConnectionActivity.class, new Intent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its first tab has loaded
		// Switches the collection screen to its headline tab before its list is scanned.
		c.findViewById(R.id.tv_toutiao).performClick();
		String title = text(a, R.id.tv_shownews_title);
		ListView list = c.findViewById(R.id.lv_collect);
		// Waits until some item in the collection list is a News whose title equals the one on the
		// detail screen; the loop ends at once while the adapter is still null.
		waitFor(() -> {
			for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++)
				if (list.getAdapter().getItem(k) instanceof News && title.equals(((News) list.getAdapter().getItem(k)).getTitle()))
					return true;
			return false;
		});

		// Share opens a popup; tapping WeChat must close it without the '分享失败' toast.
		a.findViewById(R.id.new_share).performClick();
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.share_wechat).performClick();
		waitFor(() -> !popup.isShowing());
		assertFalse("分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchFiltersTheHeadlinesByTitle() {
		ListView news = home();
		main.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity s = next(main, SearchActivity.class);
		// Uses the second news row's title as the query, so exactly one headline should match.
		String title = DtingServer.db.rows("news").get(1).getString("title");
		((EditText) s.findViewById(R.id.query)).setText(title);
		ListView list = s.findViewById(R.id.activity_search_listview);
		// The list wraps its adapter for header or footer views, so the filtered count comes from
		// the wrapped adapter and must be 1.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Position 1 is clicked, and the intent it starts must carry the matched row's newsId.
		list.performItemClick(null, 1, 1);
		Intent i = started(s, ShowNewsActivity.class);
		assertEquals(DtingServer.db.rows("news").get(1).getString("newsId"), i.getStringExtra("newsId"));
	}

	@Test
	public void cityButtonOpensTheCityList() {
		home();
		// On this screen btn_back opens the city list.
		main.findViewById(R.id.btn_back).performClick();
		CityListActivity c = next(main, CityListActivity.class);
		ListView list = c.findViewById(R.id.city_list);
		assertTrue(list.getAdapter().getCount() > 1);
		// Picking a city must finish the list screen.
		list.performItemClick(null, 0, 0);
		assertTrue(c.isFinishing());
	}

	/**
	 * Logs in as mobile, opens the sign screen from the home tab and returns it once its day-count
	 * text has loaded. The intent must carry the longitude that main has from its location,
	 * compared with zero tolerance.
	 */
	private SignActivity sign(String mobile) {
		ServerRule.login(mobile);
		home();
		main.findViewById(R.id.relayout_sign).performClick();
		Intent i = started(main, SignActivity.class);
		assertEquals(main.getBdLocation().getLongitude(), i.getDoubleExtra("longitude", 0), 0);
		SignActivity a = open(SignActivity.class, i);
		waitFor(() -> text(a, R.id.tianshu_tv).length() > 0);
		return a;
	}

	/**
	 * Counts the signs rows for userId, read straight from the server database.
	 */
	private static int signs(String userId) {
		return (int) DtingServer.db.rows("signs").stream().filter(s -> userId.equals(s.getString("userId"))).count();
	}

	@Test
	public void signsInOnceAndTheRecordListsIt() {
		SignActivity a = sign("13800000002");
		int before = signs("2");
		// Before signing, the shown count equals the stored rows for user 2; for example, 4 rows
		// show '4'.
		assertEquals(String.valueOf(before), text(a, R.id.tianshu_tv));
		a.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful sign raises both the shown count and the stored row count by one.
		assertEquals(String.valueOf(before + 1), text(a, R.id.tianshu_tv));
		assertEquals(before + 1, signs("2"));

		// Moves the same main screen to the My tab and opens its sign record row through
		// MyFragmentTest.tapRow.
		main.findViewById(R.id.tab_my).performClick();
		waitFor(() -> main.findViewById(R.id.linearlayout) != null);
		MyFragmentTest.tapRow(main, "我的签到");
		SignRecordActivity r = next(main, SignRecordActivity.class);
		ListView list = r.findViewById(R.id.list_sign_record);
		// The record list must reach before + 1 entries, the new sign included.
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// The newest sign is expected at position 0 with today's date, formatted in the device's
		// default time zone.
		assertTrue(((Sign) list.getAdapter().getItem(0)).getCreateTime().startsWith(today));
	}

	@Test
	public void secondSignInTheSameDayIsRefused() {
		SignActivity a = sign("13800000003");
		a.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		int count = signs("3");
		String shown = text(a, R.id.tianshu_tv);
		// Clears earlier toasts so the wait below can't match the first '签到成功' or any other
		// leftover.
		ShadowToast.reset();
		a.findViewById(R.id.btn_sign).performClick();
		// A second sign on the same day must show the refusal toast and leave both the stored rows
		// and the shown count unchanged.
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count, signs("3"));
		assertEquals(shown, text(a, R.id.tianshu_tv));
	}

	@Test
	public void inviteSharesTheCodeBySms() {
		ServerRule.login("13800000001");
		home();
		main.findViewById(R.id.relayout_friend).performClick();
		// The invite popup appears later, so popup() is checked until it returns a window.
		waitFor(() -> popup() != null);
		PopupWindow popup = popup();
		View sms = popup.getContentView().findViewById(R.id.share_sms);
		assertEquals(View.VISIBLE, sms.getVisibility());
		sms.performClick();
		// The SMS option starts an ACTION_SENDTO intent on main, read directly from its shadow
		// rather than through started.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		// The message body must end with the invite code of user 13800000001.
		assertTrue(i.getStringExtra("sms_body").endsWith("邀请码是：ZS0001"));
	}

	@Test
	public void loggedOutASearchedHeadlineOpensAndTheSignRecordAsksForLogin() {
		home();
		main.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity s = next(main, SearchActivity.class);
		((ListView) s.findViewById(R.id.activity_search_listview)).performItemClick(null, 1, 1);
		// Logged out, a headline found by search still opens, unlike a tap on the home list, which
		// sends the user to login.
		Intent i = started(s, ShowNewsActivity.class);
		ShowNewsActivity a = open(ShowNewsActivity.class, i);
		waitFor(() -> text(a, R.id.tv_shownews_title).length() > 0);
		assertEquals(DtingServer.db.find("news", "newsId", i.getStringExtra("newsId")).getString("title"), text(a, R.id.tv_shownews_title));
		// SignRecordActivity built with no one logged in must start LoginActivity.
		started(open(SignRecordActivity.class, new Intent()), LoginActivity.class);
	}

	@Test
	public void newHouseButtonAsksForLoginFirst() {
		home();
		main.findViewById(R.id.relayout_community).performClick();
		// The login intent carries isset=true. After the login, the same button on the same main
		// screen opens NewHouseListActivity without the screen being built again.
		assertTrue(started(main, LoginActivity.class).getBooleanExtra("isset", false));
		ServerRule.login("13800000001");
		main.findViewById(R.id.relayout_community).performClick();
		assertNotNull(next(main, NewHouseListActivity.class));
	}
}
