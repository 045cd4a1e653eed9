/*
 * Publishes a headline as user 2 from the My tab and then finds it on a freshly built home tab.
 * The headline must come first in the news list, and opening it must show its body, the author's
 * name and the typed source.
 */
package com.fenrino.android_dting.my;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.MyFragmentTest.myTab;
import static com.fenrino.android_dting.fragement.MyFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.news.bean.News;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aPublishedHeadlineShowsInTheHomeTab() {
		ServerRule.login("13800000002");
		MainsActivity m = myTab().get();
		tapRow(m, "发布头条");
		NewsActivity a = next(m, NewsActivity.class);
		// The nanosecond suffix makes the title unique, so rows left in the store by earlier runs
		// can't match the check on the first item.
		String title = "新头条" + System.nanoTime();
		((EditText) a.findViewById(R.id.edit_title)).setText(title);
		((EditText) a.findViewById(R.id.edit_content)).setText("头条正文");
		((EditText) a.findViewById(R.id.source)).setText("本地");
		a.findViewById(R.id.btn_send).performClick();
		waitFor(a::isFinishing);

		// A new main activity is built so that the home tab loads its list again and includes the
		// new headline.
		MainsActivity home = Robolectric.buildActivity(MainsActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.show_news);
		// The list is polled until it is non-empty and its first item carries this title, which
		// means the newest headline is placed first.
		waitFor(() -> list.getAdapter().getCount() > 0 && title.equals(((News) list.getAdapter().getItem(0)).getTitle()));
		list.performItemClick(null, 0, 0);
		ShowNewsActivity show = next(home, ShowNewsActivity.class);
		waitFor(() -> "头条正文".equals(text(show, R.id.tv_shownews_content)));
		// The author shown is the name of the logged-in user, not anything typed on the form.
		assertEquals("李四", text(show, R.id.tv_username));
		assertEquals("本地", text(show, R.id.tv_source));
	}
}
