/*
 * Robolectric tests of publishing a message through AddMessageActivity and of the picture it
 * uploads. send clicks the send button and returns the latest toast, which the first test uses to
 * step through the checks in order: empty title, title length, then picture. Both tests pick
 * category 3 in the type dialog and check the newest messages row in DtingServer.db; the first
 * also uses MessageActivityTest helpers to check the category pages and their dots.
 */
package com.fenrino.android_dting.message;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.pickPicture;
import static com.fenrino.android_dting.ServerRule.set;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.message.MessageActivityTest.dot;
import static com.fenrino.android_dting.message.MessageActivityTest.page;
import static com.fenrino.android_dting.message.MessageActivityTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.util.Constans;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class AddMessageActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns the toast shown right after the click, without waiting, so it suits checks that fail
	 * before any request is sent.
	 */
	static String send(AddMessageActivity a) {
		a.findViewById(R.id.btn_send).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void publishedMessageShowsInItsCategoryWithItsDot() throws Exception {
		ServerRule.login("13800000001");
		MessageActivity list = MessageActivityTest.open();
		// Category 1 already has a dot before anything is published.
		waitFor(() -> dot(list, 1));
		list.findViewById(R.id.iv_release).performClick();
		AddMessageActivity a = next(list, AddMessageActivity.class);

		set(a, R.id.edit_content, "周末讲座");
		set(a, R.id.source, "本地");
		// The title is checked first. Empty gives this toast; '房产讲座' has 4 characters, short of
		// the more-than-5 rule; the 7-character title passes and leaves only the missing picture.
		assertEquals("标题不能为空", send(a));
		set(a, R.id.edit_title, "房产讲座");
		assertEquals("标题应大于5个字", send(a));
		set(a, R.id.edit_title, "商学院周末讲座");
		assertEquals("请先上传图片", send(a));

		a.findViewById(R.id.edit_type).performClick();
		// Item 3 of the type dialog is the category whose page and dot are checked after
		// publishing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		pickPicture(a, R.id.iv_head);

		a.findViewById(R.id.btn_send).performClick();
		waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject m = last(DtingServer.db.rows("messages"));
		assertEquals("商学院周末讲座", m.getString("title"));
		assertEquals("周末讲座", m.getString("content"));
		assertEquals("本地", m.getString("source"));
		// The stored picture path must differ from this one, so the upload is stored under a path
		// of its own.
		assertNotEquals("/upload/message/m1.png", m.getString("picture"));

		MessageActivity back = next(a, MessageActivity.class);
		// Waits for page 3's dot and more than two entries on it; the new message must come first,
		// and category 2 gets no dot.
		waitFor(() -> dot(back, 3) && page(back, 3).getCount() > 2);
		assertEquals("商学院周末讲座", title(page(back, 3), 0));
		assertFalse(dot(back, 2));
		assertTrue(dot(back, 3));
	}

	@Test
	public void aCameraShotWhoseCropIsCancelledLeavesTheShownPictureToSend() throws Exception {
		ServerRule.login("13800000001");
		// The camera path runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddMessageActivity a = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
		set(a, R.id.edit_title, "拍照取消的消息");
		set(a, R.id.edit_content, "内容");
		set(a, R.id.source, "本地");
		a.findViewById(R.id.edit_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 商学院, as above: a category the list tests leave be
		pickPicture(a, R.id.iv_head);
		// Reads the private temp file that holds the picture shown after pickPicture; these bytes
		// are what must be uploaded.
		File tmp = ReflectionHelpers.callInstanceMethod(a, "getTempHeadFile");
		byte[] shown = Files.readAllBytes(tmp.toPath());

		a.findViewById(R.id.iv_head).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_play_more)).performItemClick(null, 1, 1);
		Intent camera = shadowOf(a).getNextStartedActivity(); // its full photo goes into the shared file
		// Overwrites the shared file with a 64×48 JPEG, the way the camera would.
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result leads to a crop that is then cancelled. The uploaded bytes must still
		// equal those read before the overwrite, so the picture sent can't come from the
		// overwritten file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.btn_send).performClick();
		waitFor(a::isFinishing);
		// Fetches the stored picture by joining Constans.IMAGE_URL with the picture path of the
		// newest messages row.
		try (InputStream in = new URL(Constans.IMAGE_URL + last(DtingServer.db.rows("messages")).getString("picture")).openStream()) {
			assertArrayEquals(shown, in.readAllBytes());
		}
	}

	/**
	 * The newest row is the last one in the list; an empty list throws.
	 */
	static JSONObject last(List<JSONObject> rows) {
		return rows.get(rows.size() - 1);
	}
}
