package com.fenrino.android_dting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.android.volley.RequestQueue;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.share.ShareModel;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the backend stand-in (once per JVM), logs the chat helper out (the stored
 * "userinfo" is reset for each test, so the chat login is too), gives each test its own request queue,
 * and waits for replies on the main looper; and the screen steps that tests share.
 * Use it as a @Rule.
 */
public class ServerRule extends ExternalResource {

	@Override
	protected void before() {
		server.DtingServer.start();
		DemoHXSDKHelper.getInstance().logout();
		// a new Volley queue for each test, so that a reply still owed to an earlier test holds none back
		RequestQueue queue = ReflectionHelpers.getStaticField(HttpUtil.class, "mRequestQueue");
		if (queue != null) {
			queue.stop();
		}
		ReflectionHelpers.setStaticField(HttpUtil.class, "mRequestQueue", null);
		HttpUtil.getRequestQueue(RuntimeEnvironment.getApplication());
	}

	/** Logs in as the app does, through LoginActivity started with "isset" (seed users' password: 123456). */
	public static void login(String mobile) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isset", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login(login, mobile, "123456");
		waitFor(login::isFinishing);
	}

	/** Types mobile and password into the login screen and taps its button. */
	public static void login(LoginActivity login, String mobile, String password) {
		set(login, R.id.edit_mobile, mobile);
		set(login, R.id.edit_password, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * Runs the main looper until done holds and every request sent has had its reply handled (so that
	 * no late reply overwrites what done saw), for at most about 30 s; fails when it never does.
	 */
	public static void waitFor(BooleanSupplier done) {
		Set<?> sent = ReflectionHelpers.getField(HttpUtil.getRequestQueue(null), "mCurrentRequests");
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean replied;
			synchronized (sent) {
				replied = sent.isEmpty();
			}
			if (replied && done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** The intent of the activity that a started last, checked to be of class cls. */
	public static Intent started(Activity a, Class<?> cls) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity that a started last, as the system would, checking its class. */
	public static <T extends Activity> T next(Activity a, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(a, cls)).setup().get();
	}

	/** Taps the positive button of the latest dialog and handles what follows. */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the share window that a list adapter's row opened last. */
	public static String shared(Object adapter) {
		return ((ShareModel) ReflectionHelpers.getField(ReflectionHelpers.getField(adapter, "popupWindow"), "model")).getText();
	}

	/** The rows a list shows, its headers and footers left out; -1 before it has an adapter. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Taps button, takes a picture from the album in the chooser that opens and answers the gallery and
	 * the crop as they would, the crop with a small JPEG written where a asked for it.
	 */
	public static void pickPicture(Activity a, int button) throws IOException {
		a.findViewById(button).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_play_more)).performItemClick(null, 0, 0);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}
}
