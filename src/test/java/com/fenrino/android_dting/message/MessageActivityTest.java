/*
 * Drives the message centre from the home tab, checking what its pages and tab dots show,
 * pull-to-reload and load-more, search, and the collect and share actions on an opened message.
 * The test first adds message rows to the messages table of DtingServer.db, then logs in and opens
 * MessageActivity. The static helpers find pages and tab dots by child index, so they depend on
 * pages and tabs being added in order. Replies arrive asynchronously, so each check goes through
 * waitFor, which polls until the screen shows the expected state.
 */
package com.fenrino.android_dting.message;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.rows;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The message list of category tab i (pages are added in order). */
	static ListView page(MessageActivity a, int i) {
		// Takes child i of the ViewPager, so this works only while every page is attached as a
		// child in tab order; the test reads page 0 and page 6 at the same time.
		return (ListView) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(i).findViewById(R.id.lv_message);
	}

	static String title(ListView l, int row) {
		// Asks the adapter for position row + 1 because position 0 is the list's header, so row 0
		// is the first message. A new view is built with no convertView, so reading a title never
		// changes a row on screen.
		return text(l.getAdapter().getView(row + 1, null, l), R.id.mg_title);
	}

	/** Whether tab i of the strip shows its red dot. */
	static boolean dot(MessageActivity a, int i) {
		// The strip's first child holds one view per tab, and child 1 of each tab view is read as
		// its dot, so this depends on that layout order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		return ((ViewGroup) tabs.getChildAt(i)).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	/** Opens the message centre from the home tab, on a screen in touch mode as a phone's is. */
	static MessageActivity open() {
		new Instrumentation().setInTouchMode(true);
		MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
		// Tapping iv_release on the home screen starts MessageActivity, and next builds the
		// activity that main started.
		main.findViewById(R.id.iv_release).performClick();
		return next(main, MessageActivity.class);
	}

	static void add(String id, int status, String title, String time) {
		JSONObject m = new JSONObject();
		m.put("messageId", id);
		m.put("status", status);
		m.put("title", title);
		m.put("content", "内容");
		m.put("createTime", time);
		// The row goes straight into the messages table, so every later request in the test can
		// see it. The test's status 7 rows appear on page index 6.
		DtingServer.db.rows("messages").add(m);
	}

	/** Pulls the list down past its header and lets go. */
	static void pull(ListView l) {
		// Down at y=10, a move to y=600 and an up form one gesture that drags 590 px down from the
		// top of the list.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void categoriesReloadMoreDotsSearchAndAMessageCollectedAndShared() {
		// Twelve rows, ids 7010 to 7021, timed 10:10 to 10:21, give page 6 more messages than its
		// first load of 10 shows, so load-more has something to fetch.
		for (int i = 10; i < 22; i++) {
			add("70" + i, 7, "装潢分页" + i, "2023-01-01 10:" + i + ":00");
		}
		ServerRule.login("13800000001");
		MessageActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// getCount also counts the header, so > 2 is required. Waiting on page 6 as well as page 0
		// makes sure every page's reply has arrived.
		waitFor(() -> page(a, 0).getCount() > 2 && page(a, 6).getCount() > 2 && dot(a, 1));
		assertEquals("第1类信息2", title(page(a, 0), 0));
		// first run: every category 2..6 is new
		assertFalse(dot(a, 0));
		assertTrue(dot(a, 5));
		// Showing tab 1 clears only that tab's dot; tab 2 still shows its own.
		pager.setCurrentItem(1);
		assertFalse(dot(a, 1));
		assertTrue(dot(a, 2));

		// pull to reload, then more after the last row's time
		pager.setCurrentItem(6);
		ListView decor = page(a, 6);
		// Only 10 rows show at first, even though more decor messages are stored.
		assertEquals(10, rows(decor));
		// A message timed in 2030 is newer than all the others, so after the pull it must be the
		// top row.
		add("7099", 7, "装潢最新", "2030-01-01 10:00:00");
		pull(decor);
		waitFor(() -> "装潢最新".equals(title(decor, 0)));
		// Load-more runs only after the last item is visible and the scroll state is reported as
		// 0, which is OnScrollListener.SCROLL_STATE_IDLE.
		decor.setSelection(decor.getCount() - 1);
		waitFor(() -> decor.getLastVisiblePosition() == decor.getCount() - 1);
		((XListView) decor).onScrollStateChanged(decor, 0);
		// Once the older messages are appended there are 14 rows, and the oldest seeded message,
		// 7010 at 10:10, is last.
		waitFor(() -> rows(decor) == 14);
		assertEquals("装潢分页10", title(decor, 13));

		// search the current category
		a.findViewById(R.id.iv_search_icon).performClick();
		// The search activity is built only after its intent has been recorded.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		SearchActivity s = next(a, SearchActivity.class);
		((EditText) s.findViewById(R.id.query)).setText("分页2");
		ListView found = (ListView) s.findViewById(R.id.activity_search_listview);
		// "分页2" matches only 装潢分页20 and 装潢分页21, so 2 rows come back, and position 1 opens 装潢分页21.
		assertEquals(2, rows(found));
		found.performItemClick(null, 1, 0);
		assertEquals("装潢分页21", text(next(s, ShowNewsActivity.class), R.id.tv_shownews_title));

		// a row opens the message, which is collected and shared
		decor.performItemClick(null, 1, 0);
		// Position 1 in the decor list is the first message after the header, which is 装潢最新 after
		// the reload.
		ShowNewsActivity show = next(a, ShowNewsActivity.class);
		assertEquals("装潢最新", text(show, R.id.tv_shownews_title));
		show.findViewById(R.id.shou).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The collect is checked in the stored collections for user 1 and message 7099, not just
		// by its toast.
		assertNotNull(mark("1", "7099"));
		show.findViewById(R.id.new_share).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.share_wechat).performClick();
		waitFor(() -> !pop.isShowing());
		// Passes when the latest toast is anything other than the failure text, including when no
		// toast was shown.
		assertNotEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** The user's collection of a message, if stored. */
	public static JSONObject mark(String userId, String messageId) {
		// Returns the first stored collection whose userId and messageId both equal the arguments
		// as strings, or null. equals is called on the arguments, so a row missing either field
		// never matches.
		for (JSONObject c : DtingServer.db.rows("collections")) {
			if (userId.equals(c.getString("userId")) && messageId.equals(c.getString("messageId"))) {
				return c;
			}
		}
		return null;
	}
}
