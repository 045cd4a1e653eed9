/*
 * Walks the forgot-password flow from the login screen for user 13800000003 and then logs in with
 * the new password. It requests a code and reads the sent code from a system property. A wrong
 * code must be refused with the screen left open, and the right one must save the new password.
 * The After method puts the seeded password back so later tests can log in as this user.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.login;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.set;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordTest {

	/**
	 * Mobile of the seeded user whose password this test changes.
	 */
	static final String MOBILE = "13800000003";

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void wrongCodeIsRefusedTheRightOneSetsTheNewPassword() {
		// The same intent, with isset true, builds both login screens.
		Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isset", true);
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		l.findViewById(R.id.tv_forget).performClick();
		ForgetPassWordActivity a = next(l, ForgetPassWordActivity.class);

		// the stand-in keeps the code where an SMS would go
		System.clearProperty("dting.sms." + MOBILE);
		set(a, R.id.edit_mobile, MOBILE);
		a.findViewById(R.id.btn_getCode).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The property is read only after the sent toast appears, because it may still be unset
		// before then.
		String code = System.getProperty("dting.sms." + MOBILE);

		set(a, R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
		set(a, R.id.edit_newpassword, "654321");
		// The wrong code is whichever of 000000 and 111111 differs from the real one, so it is
		// wrong whatever code was sent.
		a.findViewById(R.id.btn_sumbit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		set(a, R.id.edit_code, code);
		a.findViewById(R.id.btn_sumbit).performClick();
		// Only an accepted code finishes the screen.
		waitFor(a::isFinishing);

		LoginActivity b = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		login(b, MOBILE, "654321");
		waitFor(b::isFinishing);
		assertEquals(MOBILE, SharePreferenceUtils.getUserInfo().getMobile());
		// The fresh login must finish, store 13800000003 as the current user and leave the chat
		// SDK helper logged in.
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());
	}

	/** Gives the seeded user its seed password back, for the tests that log in after this one. */
	@After
	public void restorePassword() {
		// JUnit runs this even when the test fails, so the password is restored in both cases.
		DtingServer.db.find("users", "mobile", MOBILE).put("password", "123456");
	}
}
