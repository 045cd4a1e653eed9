/*
 * Tests MainsActivity's bottom tabs. shown reports which of the fragments tagged "tab0" to "tab4"
 * is visible. One test starts on the home tab and taps every tab in turn; the other switches tabs,
 * rotates, and checks that both the tab and the activity instance are kept.
 */
package com.fenrino.android_dting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.fenrino.android_dting.fragement.ChartFragement;
import com.fenrino.android_dting.fragement.FinancingFragment;
import com.fenrino.android_dting.fragement.FoundFragment;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.fragement.MyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * If several tagged fragments were visible, the highest tag index wins; null means none is
	 * visible.
	 */
	private static Class<?> shown(MainsActivity activity) {
		Class<?> visible = null;
		for (int i = 0; i < 5; i++) {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (f != null && f.isVisible()) {
				visible = f.getClass();
			}
		}
		return visible;
	}

	@Test
	public void startsOnTheHomeTabAndEachTabOpens() {
		MainsActivity activity = Robolectric.buildActivity(MainsActivity.class).setup().get();
		assertEquals(HeadFragment.class, shown(activity));
		// The activity has a location object as soon as setup returns.
		assertTrue(activity.getBdLocation() != null);
		// tabs and fragments are parallel arrays; the order ends on the home tab, so the last tap
		// returns to where the test started.
		int[] tabs = { R.id.tab_financing, R.id.tab_found, R.id.tab_chart, R.id.tab_my, R.id.tab_head };
		Class<?>[] fragments = { FinancingFragment.class, FoundFragment.class, ChartFragement.class,
				MyFragment.class, HeadFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// An always-true condition just runs the looper until no request is pending, which
			// lets the fragment transaction commit before the check.
			ServerRule.waitFor(() -> true);
			assertEquals(fragments[i], shown(activity));
		}
	}

	@Test
	public void keepsItsTabThroughARotation() {
		ActivityController<MainsActivity> c = Robolectric.buildActivity(MainsActivity.class).setup();
		MainsActivity shownBefore = c.get();
		c.get().findViewById(R.id.tab_found).performClick();
		c.get().findViewById(R.id.tab_my).performClick();
		ServerRule.waitFor(() -> true);
		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange either delivers the change to the same instance or recreates the
		// activity, depending on the manifest's configChanges; the assertions below expect the
		// first.
		c.configurationChange();
		ServerRule.waitFor(() -> true);
		assertEquals(MyFragment.class, shown(c.get()));
		assertSame(shownBefore, c.get()); // not re-created over its own fragments
	}
}
