/*
 * Exercises the search screen that is reached from the finance tab. With no sub-tab it searches
 * products. The tv_wealth and tv_campus sub-tabs search house rows of different types. open() logs
 * in, builds a main activity and goes through to the search screen, storing the screen and its
 * list in fields that rows() and find() read. rows() returns only the data items, without the
 * list's first and last positions, so the counts that the tests wait for are counts of matching
 * records.
 */
package com.fenrino.android_dting.view;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.popup;
import static com.fenrino.android_dting.ServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.Housesource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The finance tab's search: products, wanted posts (keyuan) and listings (fangyuan). */
@RunWith(RobolectricTestRunner.class)
public class FinanceSearchTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Both fields are set again on each open(), so a second call replaces the screen that the
	 * helpers use.
	 */
	private SearchActivity search;
	private XListView list;

	/** Opens the finance tab, picks a sub-tab (or none) and taps its search icon. */
	private void open(int tab) {
		ServerRule.login("13800000001");
		MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
		main.findViewById(R.id.tab_financing).performClick();
		// The condition is always true, so the call only lets the tab switch settle before tab1's
		// view is looked up.
		ServerRule.waitFor(() -> true);
		View root = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
		// A tab of 0 means no sub-tab is tapped, which leaves the product search.
		if (tab != 0) {
			root.findViewById(tab).performClick();
		}
		root.findViewById(R.id.iv_search_icon).performClick();
		search = next(main, SearchActivity.class);
		list = (XListView) search.findViewById(R.id.activity_search_listview);
	}

	private List<Object> rows() {
		List<Object> out = new ArrayList<>();
		// Positions 0 and count-1 are skipped, so an adapter of 6 items yields positions 1 to 4,
		// and a missing adapter yields an empty list.
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
			out.add(list.getItemAtPosition(i));
		}
		return out;
	}

	private void find(String text) {
		((EditText) search.findViewById(R.id.query)).setText(text);
		search.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void productSearchFindsByNameAndShares() {
		open(0);
		// At least four products must load before the query, so the drop to two shows that the
		// search filtered them.
		ServerRule.waitFor(() -> rows().size() >= 4);
		find("安居");
		ServerRule.waitFor(() -> rows().size() == 2);
		for (Object f : rows()) {
			assertTrue(((Finance) f).getName().contains("安居"));
		}
		// The row view for position 1 is built directly and its share button tapped, which must
		// open the share popup.
		list.getAdapter().getView(1, null, list).findViewById(R.id.fenxiang).performClick();
		assertTrue(popup().isShowing());
	}

	@Test
	public void houseSearchesListTheirTypesAndARowOpensAChatWithItsOwner() {
		open(R.id.tv_wealth);
		ServerRule.waitFor(() -> !rows().isEmpty());
		for (Object h : rows()) {
			// Under tv_wealth, every row listed has a type of at most 2.
			assertTrue(((Housesource) h).getType() <= 2);
		}

		open(R.id.tv_campus);
		ServerRule.waitFor(() -> !rows().isEmpty());
		find("回龙观");
		// Under tv_campus, the query must leave one row, and that row must be of type 3.
		ServerRule.waitFor(() -> rows().size() == 1 && ((Housesource) rows().get(0)).getType() == 3);
		// Position 1 is the first data row, since rows() starts at 1.
		list.performItemClick(null, 1, 0);
		Intent chat = started(search, ChatActivity.class);
		// The chat is opened with the row owner's phone number as userId and the owner's name as
		// userName.
		assertEquals("13800000003", chat.getStringExtra("userId"));
		assertEquals("王五", chat.getStringExtra("userName"));
	}
}
