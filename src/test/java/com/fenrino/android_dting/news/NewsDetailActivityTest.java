/*
 * Sends the app the broadcast for an opened push notification and follows the activity that it
 * starts. The extra names item 3, whose detail screen must load its title and source. Collecting
 * the item must store a mark, and sharing to QQ from the share popup must close the popup.
 */
package com.fenrino.android_dting.news;

import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.message.MessageActivityTest.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void openedPushShowsItsItemWhichIsCollectedAndShared() {
		ServerRule.login("13800000002");
		Application app = RuntimeEnvironment.getApplication();
		// Only the notification id and the JSON extra are set, which is all this receiver path is
		// given.
		app.sendBroadcast(new Intent(JpushReceiver.ACTION_NOTIFICATION_OPENED)
				.putExtra(JpushReceiver.EXTRA_NOTIFICATION_ID, 1002)
				.putExtra(JpushReceiver.EXTRA_EXTRA, "{\"messageId\":\"3\"}"));
		// The receiver starts the activity asynchronously, so the test waits until a started
		// intent is queued.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent push = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), push.getComponent().getClassName());
		// The queued intent is used to build the activity, so it gets the same extras that the
		// receiver attached.
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, push).setup().get();
		waitFor(() -> "第2类信息1".equals(text(a, R.id.tv_shownews_title)));
		assertEquals("来源:用户发布", text(a, R.id.tv_origin_source));

		a.findViewById(R.id.shou).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A non-null result from mark for ids 2 and 3 shows that the collection reached the store.
		assertNotNull(mark("2", "3"));

		a.findViewById(R.id.new_share).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.share_qq).performClick();
		// The Platform class here posts onComplete to the main looper instead of calling it at
		// once, so the popup closes only after that callback runs.
		waitFor(() -> !pop.isShowing());
	}
}
