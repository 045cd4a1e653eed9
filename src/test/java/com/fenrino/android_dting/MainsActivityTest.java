package com.fenrino.android_dting;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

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
		assertTrue(activity.getBdLocation() != null);
		int[] tabs = { R.id.tab_financing, R.id.tab_found, R.id.tab_chart, R.id.tab_my, R.id.tab_head };
		Class<?>[] fragments = { FinancingFragment.class, FoundFragment.class, ChartFragement.class,
				MyFragment.class, HeadFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			ServerRule.waitFor(() -> true);
			assertEquals(fragments[i], shown(activity));
		}
	}
}
