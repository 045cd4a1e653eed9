/*
 * Tests LoginActivity, built by open with or without the "isset" extra. The first test checks that
 * empty fields are refused by toast, and that a wrong password stores no user, leaves the chat SDK
 * logged out and keeps the screen. It then checks that the right password stores the user, logs
 * the chat SDK in and finishes without starting anything. The second test checks that the
 * agreement link loads a bundled asset, and that a login without "isset" starts the main screen.
 */
package com.easemob.chatuidemo.activity;

import static com.fenrino.android_dting.ServerRule.login;
import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.started;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.wealth.XieyiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public ServerRule server = new ServerRule();

	static LoginActivity open(boolean isset) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		if (isset) {
			// The extra is only put when true, so open(false) gives an intent with no "isset" key
			// at all.
			intent.putExtra("isset", true);
		}
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefusedTheRightOneLogsIn() {
		LoginActivity a = open(true);
		login(a, "", "123456");
		// Asserted right after the tap without waitFor, so the empty-field checks run before any
		// request is sent.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login(a, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		login(a, "13800000001", "000000");
		// The wrong-password answer comes from a server reply, so the looper is run until that
		// toast shows.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(SharePreferenceUtils.getUserInfo());
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		assertFalse(a.isFinishing());

		login(a, "13800000001", "123456");
		// The activity finishing is the only signal that a successful login has completed.
		waitFor(a::isFinishing);
		UserInfo user = SharePreferenceUtils.getUserInfo();
		assertEquals("1", user.getUserId());
		assertEquals("13800000001", user.getMobile());
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());
		assertEquals("13800000001", EMChatManager.getInstance().getCurrentUser());
		// started with isset: back to the caller, nothing else opened
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loginWithoutIssetOpensTheMainScreenAndTheAgreementOpens() throws Exception {
		LoginActivity a = open(false);
		a.findViewById(R.id.tv_xieyi).performClick();
		XieyiActivity x = next(a, XieyiActivity.class);
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) x.findViewById(R.id.xieyi_web)).getLastLoadedUrl());
		assertTrue(x.getAssets().open("index.html").available() > 0);
		login(a, "13800000002", "123456");
		waitFor(a::isFinishing);
		// started fails unless the activity started last is MainsActivity.
		started(a, MainsActivity.class);
	}
}
