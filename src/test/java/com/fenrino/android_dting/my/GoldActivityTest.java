/*
 * Checks the gold-coin screen opened from the My tab as user 1. The shown balance must match the
 * stored coin count. The first share button's SMS text must carry the user's invitation code and
 * the second's must not. A completed WeChat share must add 10 coins on screen and in the store.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static com.fenrino.android_dting.fragement.MyFragmentTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Taps a share button and waits for the share popup that follows the invitation code. */
	static View sharePopup(GoldActivity a, int button) {
		// The popup showing before the tap is remembered, and the wait ends only when a different
		// popup is current, so an older popup is never returned.
		PopupWindow old = popup();
		a.findViewById(button).performClick();
		waitFor(() -> popup() != old);
		return popup().getContentView();
	}

	static String smsText(GoldActivity a, int button) {
		sharePopup(a, button).findViewById(R.id.share_sms).performClick();
		// The SMS target starts an activity whose sms_body extra holds the message text.
		return shadowOf(a).getNextStartedActivity().getStringExtra("sms_body");
	}

	@Test
	public void coinsShowSharesCarryTheCodeOrNotAndACompletedShareAddsTheReward() {
		ServerRule.login("13800000001");
		MainsActivity m = myTab().get();
		tapRow(m, "星禾金币");
		GoldActivity a = next(m, GoldActivity.class);
		// The stored coin count is what tv_coin must show once the screen's request has replied.
		int coin = user("1").getIntValue("coin");
		waitFor(() -> String.valueOf(coin).equals(text(a, R.id.tv_coin)));

		String code = user("1").getString("invitation");
		assertTrue(smsText(a, R.id.tv_participatein_1).contains("邀请码是：" + code));
		String plain = smsText(a, R.id.tv_participatein_2);
		assertFalse(plain.contains(code));
		assertTrue(plain.contains("来下载试用吧！"));

		sharePopup(a, R.id.tv_participatein_2).findViewById(R.id.share_wechat).performClick();
		// The reward is 10, so the screen and the store both move from coin to coin + 10.
		waitFor(() -> String.valueOf(coin + 10).equals(text(a, R.id.tv_coin)));
		assertEquals(coin + 10, user("1").getIntValue("coin"));
	}
}
