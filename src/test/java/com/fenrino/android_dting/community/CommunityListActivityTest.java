/*
 * Drives the logged-in user's own list of new houses, opened from the my tab, against the
 * in-process server of ServerRule. It checks what the list shows under each status tab, that the
 * shared search narrows to one listing, and that editing a listing writes the new field to the
 * server's store. mine() logs in before it builds the main screen, so every test starts with the
 * session already set.
 */
package com.fenrino.android_dting.community;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.community.NewHouseListActivityTest.row;
import static com.fenrino.android_dting.community.NewHouseListActivityTest.rows;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.view.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.DtingServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Opens 新盘管理 from the my tab, as user 2. */
	private static CommunityListActivity mine() {
		// The rows asserted below all carry userId "2", so this login must be the account that
		// owns them.
		ServerRule.login("13800000002");
		MainsActivity main = myTab().get();
		tapRow(main, "新盘管理");
		return next(main, CommunityListActivity.class);
	}

	@Test
	public void aboveFiltersTakeTheLowerBound() {
		NewHouseListActivityTest.picksAbove(mine());
	}

	@Test
	public void listsSearchesAndEditsMyNewHouses() {
		CommunityListActivity a = mine();
		assertEquals("我的楼盘", text(a, R.id.tv_title));
		ListView list = a.findViewById(R.id.lv_com);
		// Rows arrive asynchronously from the server, so the checks poll until the first reply has
		// filled the list.
		waitFor(() -> rows(list).size() > 1);
		for (NewHouse h : rows(list)) {
			assertEquals("2", h.getUserId());
			assertEquals(1, h.getStatus());
		}
		a.findViewById(R.id.tv_examined).performClick();
		// The wait checks that the first row's status has become 2, not just that the list is
		// non-empty, because the old status-1 rows would satisfy a plain size check.
		waitFor(() -> rows(list).size() > 0 && rows(list).get(0).getStatus() == 2);
		assertTrue(rows(list).stream().anyMatch(h -> h.getHousesName().equals("宝山花园")));

		a.findViewById(R.id.iv_search_icon).performClick();
		SearchActivity s = next(a, SearchActivity.class);
		ListView found = s.findViewById(R.id.activity_search_listview);
		((EditText) s.findViewById(R.id.query)).setText("宝山");
		// No wait and no search button are used here: typing alone narrows the rows the search
		// screen already holds, down to the one listing with housesId 12.
		assertEquals(1, rows(found).size());
		assertEquals("12", rows(found).get(0).getHousesId());

		// row() only looks through laid-out children, so the list must have drawn its rows before
		// one is looked up.
		waitFor(() -> list.getChildCount() > 1);
		row(list, "12").findViewById(R.id.ll_listener).performClick();
		CommunityActivity c = next(a, CommunityActivity.class);
		assertEquals("宝山花园", text(c, R.id.et_housesName));
		((EditText) c.findViewById(R.id.et_discount)).setText("9.5折");
		c.findViewById(R.id.btn_submit).performClick();
		waitFor(c::isFinishing);
		// Both fields are read back: the edited discount is stored, and the untouched name is kept
		// rather than blanked by the submit.
		assertEquals("9.5折", DtingServer.db.find("newHouses", "housesId", "12").getString("discount"));
		assertEquals("宝山花园", DtingServer.db.find("newHouses", "housesId", "12").getString("housesName"));
		next(c, CommunityListActivity.class);
	}
}
