/*
 * Checks the about screen opened from the My tab: its description opens in a dialog that the
 * positive button closes, and the call button starts an ACTION_CALL intent for tel:4000000000.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aboutShowsTheDescriptionAndCallsTheHotline() {
		MainsActivity m = myTab().get();
		tapRow(m, "关于星禾");
		InfoActivity a = next(m, InfoActivity.class);
		a.findViewById(R.id.tv_info_click).performClick();
		// The dialog is the latest one Robolectric recorded, and the wait allows for a dismiss
		// that takes effect after the click.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !d.isShowing());

		a.findViewById(R.id.tv_call).performClick();
		// getNextStartedActivity removes the intent from the queue, so it is read once and both
		// its action and its URI are checked.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
