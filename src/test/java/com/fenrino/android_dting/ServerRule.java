package com.fenrino.android_dting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.android.volley.RequestQueue;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.http.HttpUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the backend stand-in (once per JVM), logs the chat helper out (the stored
 * "userinfo" is reset for each test, so the chat login is too), gives each test its own request queue,
 * and waits for replies on the main looper.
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
		((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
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
}
