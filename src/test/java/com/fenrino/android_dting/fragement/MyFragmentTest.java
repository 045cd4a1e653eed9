/*
 * Robolectric tests of the My tab of MainsActivity: the user header and QR code, the role popup,
 * the update check and a login round trip. myTab builds the main screen and clicks the My tab, and
 * tapRow clicks a row of that tab by its label; both are public static so other tests can reuse
 * them. user reads a users row from DtingServer.db, and the QR and role tests change those rows
 * and put them back in finally blocks, so later tests see the seed data.
 */
package com.fenrino.android_dting.fragement;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.started;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.my.MyPackageActivity;
import com.fenrino.android_dting.my.MyTwoDimenCodeActivity;
import com.fenrino.android_dting.my.PersonInformationActivity;
import com.fenrino.android_dting.wealth.ShowImgActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The main screen, on the My tab. */
	public static ActivityController<MainsActivity> myTab() {
		// Keeps the controller as well as the activity, so a test can pause and resume the screen.
		ActivityController<MainsActivity> c = Robolectric.buildActivity(MainsActivity.class).setup();
		c.get().findViewById(R.id.tab_my).performClick();
		waitFor(() -> true);
		return c;
	}

	/** Taps the row of the My tab whose label starts with label. */
	public static void tapRow(Activity a, String label) {
		// Walks the children of the row container in order and clicks the first whose tv_my text
		// starts with label, so a label can match a longer row text; with no match the test fails.
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.linearlayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (text(row, R.id.tv_my).startsWith(label)) {
				row.findViewById(R.id.relativelayout_my).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	public static JSONObject user(String id) {
		return DtingServer.db.find("users", "userId", id);
	}

	/** True once the view shows a picture fetched from the stand-in (its 64 px placeholders). */
	static boolean fetched(ImageView v) {
		// Only a bitmap exactly 64 pixels wide counts; any other width or drawable type returns
		// false.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 64;
	}

	/** The QR code the screen shows once fetched, else null. */
	static Bitmap qrCode(Activity a) {
		ImageView v = (ImageView) a.findViewById(R.id.my_code_iv);
		// Callers treat null, meaning the drawable is not a bitmap, as not yet loaded.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	@Test
	public void headerShowsTheUserAndOpensMyQrCode() {
		ServerRule.login("13800000001");
		MainsActivity a = myTab().get();
		assertEquals("张三", text(a, R.id.tv_name));
		// The phone line keeps its label and two spaces before the mobile number.
		assertEquals("星禾号:  13800000001", text(a, R.id.tv_phone));
		waitFor(() -> fetched((ImageView) a.findViewById(R.id.iv_person)));

		// Goes from the header to personal info and then to the head picture, then from personal
		// info to the QR screen; each screen is started from the one before it.
		a.findViewById(R.id.linearhead).performClick();
		PersonInformationActivity p = next(a, PersonInformationActivity.class);
		assertEquals("13800000001", text(p, R.id.tv_mobile));
		p.findViewById(R.id.iv_head).performClick();
		ShowImgActivity img = next(p, ShowImgActivity.class);
		waitFor(() -> fetched((ImageView) img.findViewById(R.id.show_bg)));
		p.findViewById(R.id.rl_code).performClick();
		MyTwoDimenCodeActivity q = next(p, MyTwoDimenCodeActivity.class);
		waitFor(() -> qrCode(q) != null);

		// a user who isn't in the seed gets a QR code of their own
		JSONObject u = (JSONObject) user("1").clone();
		// Cloning user 1 gives the extra row every field; it then gets its own id and mobile
		// number.
		u.put("userId", "900");
		u.put("mobile", "13900000900");
		DtingServer.db.rows("users").add(u);
		try {
			ServerRule.login("13900000900");
			MyTwoDimenCodeActivity mine = Robolectric.buildActivity(MyTwoDimenCodeActivity.class).setup().get();
			waitFor(() -> qrCode(mine) != null);
			// Two different users must get QR bitmaps that differ.
			assertFalse(qrCode(mine).sameAs(qrCode(q)));
		} finally {
			// The added row is removed here so it can't leak into other tests that share the
			// database.
			DtingServer.db.rows("users").remove(u);
		}
	}

	@Test
	public void myRoleShowsTheStoredTypesAndSavesTheTickedOnes() {
		JSONObject u = user("3");
		// Saves type0 to type4 of user 3 so finally can restore them; check1 to check5 in the
		// popup map to type0 to type4.
		int[] before = new int[5];
		for (int t = 0; t < 5; t++) before[t] = u.getIntValue("type" + t);
		try {
			ServerRule.login("13800000003");
			MainsActivity a = myTab().get();
			tapRow(a, "我的角色");
			waitFor(() -> popup() != null);
			View pop = popup().getContentView();
			int[] boxes = { R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5 };
			// Each box starts ticked exactly when its stored type is 1.
			for (int t = 0; t < 5; t++)
				assertEquals(before[t] == 1, ((CheckBox) pop.findViewById(boxes[t])).isChecked());

			((CheckBox) pop.findViewById(R.id.check2)).setChecked(false);
			((CheckBox) pop.findViewById(R.id.check5)).setChecked(true);
			pop.findViewById(R.id.btn_yes).performClick();
			waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
			// u is read again after saving, so the server must update this row object in place:
			// check2 clears type1, check5 sets type4 and type3 keeps its old value.
			assertEquals(0, u.getIntValue("type1"));
			assertEquals(1, u.getIntValue("type4"));
			assertEquals(before[3], u.getIntValue("type3"));

			// a box ticked, then cancelled, shows the stored type when the window opens again
			((CheckBox) pop.findViewById(R.id.check2)).setChecked(true);
			// Cancel throws away the tick, so when the window opens again check2 is clear; pop
			// still refers to the same content view.
			pop.findViewById(R.id.btn_cancel).performClick();
			tapRow(a, "我的角色");
			waitFor(() -> popup().isShowing());
			assertFalse(((CheckBox) pop.findViewById(R.id.check2)).isChecked());
		} finally {
			for (int t = 0; t < 5; t++) u.put("type" + t, before[t]);
		}
	}

	@Test
	public void updateCheckSaysThisIsTheNewestVersion() {
		MainsActivity a = myTab().get();
		tapRow(a, "版本更新");
		// The check ends as soon as the up-to-date toast appears.
		waitFor(() -> "此版本为最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loggedOutRowGoesToLoginAndComesBack() {
		ActivityController<MainsActivity> c = myTab();
		MainsActivity a = c.get();
		// Logged out, the wallet row starts LoginActivity with isset=true.
		tapRow(a, "我的钱包");
		Intent intent = started(a, LoginActivity.class);
		assertTrue(intent.getBooleanExtra("isset", false));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Logs in through the login screen itself, with mobile and password.
		ServerRule.login(login, "13800000002", "123456");
		// With isset set, the login screen finishes without starting another screen, and main
		// stays open.
		waitFor(login::isFinishing);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// Pausing and resuming main lets its header show the new user, 李四.
		c.pause().resume();
		assertEquals("李四", text(a, R.id.tv_name));
		// Once logged in, the same row opens MyPackageActivity.
		tapRow(a, "我的钱包");
		next(a, MyPackageActivity.class);
	}
}
