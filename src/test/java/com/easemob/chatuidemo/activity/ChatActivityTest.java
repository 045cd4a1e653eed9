/*
 * Drives the chat screens against the test backend through ServerRule. chatFromPeople logs in and
 * opens a chat from the find tab's people list, say types and sends a text, and lines reads a
 * list's adapter items as strings. The single test checks that a sent text shows in the sender's
 * chat and its detail screen. It also checks that the chat-partner list filters by query, opens
 * chats with others and refuses one's own number, and that the receiver sees the message. Each
 * chatFromPeople logs in afresh, so the steps after it act as that user.
 */
package com.easemob.chatuidemo.activity;

import static com.fenrino.android_dting.ServerRule.next;
import static com.fenrino.android_dting.ServerRule.text;
import static com.fenrino.android_dting.ServerRule.waitFor;
import static com.fenrino.android_dting.fragement.FoundFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.my.ChatMessageTextDetail;
import com.easemob.chatuidemo.activity.my.GrouperListActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Logs in, shows the people list of the find tab and opens the chat of the person named name. */
	static ChatActivity chatFromPeople(String mobile, String name) {
		// The login has to come first so that the main screen built next loads its lists as this
		// user.
		ServerRule.login(mobile);
		MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
		main.findViewById(R.id.tab_found).performClick();
		// tb_people exists only once the find tab's fragment has been attached, which the looper
		// does while waitFor runs.
		waitFor(() -> main.findViewById(R.id.tb_people) != null);
		main.findViewById(R.id.tb_people).performClick();
		ListView people = (ListView) main.findViewById(R.id.list_people);
		// The people rows come from a server reply, so the row is looked up only after they
		// arrive.
		waitFor(() -> row(people, name) != null);
		row(people, name).findViewById(R.id.found_id_lv).performClick();
		// next builds the ChatActivity that the tap asked for and fails if another class was
		// started.
		return next(main, ChatActivity.class);
	}

	static List<String> lines(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Relies on each adapter item's toString; chat messages read as "sender：text", as the
			// assertions below expect.
			out.add(o.toString());
		}
		return out;
	}

	static ChatActivity say(ChatActivity chat, String words) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(words);
		chat.findViewById(R.id.btn_send).performClick();
		return chat;
	}

	@Test
	public void sentTextReachesBothSidesAndThePeerListOpensChatsButNotWithMyself() {
		// The nanoTime suffix makes the text unique, so contains cannot match a message stored by
		// an earlier run against the same backend.
		String words = "你好，房子还在吗" + System.nanoTime();
		ChatActivity chat = say(chatFromPeople("13800000001", "李四"), words);
		ListView talk = (ListView) chat.findViewById(R.id.list);
		assertTrue(lines(talk).contains("张三：" + words));
		// The position of the sent line is found by its text, so other messages in the chat do not
		// shift the tap.
		talk.performItemClick(null, lines(talk).indexOf("张三：" + words), 0);
		ChatMessageTextDetail detail = next(chat, ChatMessageTextDetail.class);
		assertEquals(words, text(detail, R.id.text));
		// Tapping the text closes the detail screen.
		detail.findViewById(R.id.text).performClick();
		assertTrue(detail.isFinishing());

		// a note to myself, then the list of my chats
		ChatActivity self = say(chatFromPeople("13800000001", "张三"), "备忘");
		self.findViewById(R.id.tv_grouper).performClick();
		GrouperListActivity peers = next(self, GrouperListActivity.class);
		ListView list = (ListView) peers.findViewById(R.id.listview);
		// The list holds the number from the first chat and the user's own number from the note
		// just sent.
		assertTrue(lines(list).contains("13800000002") && lines(list).contains("13800000001"));
		((EditText) peers.findViewById(R.id.query)).setText("13800000002");
		// Typing in the query box narrows the list to exactly the matching number.
		assertEquals("[13800000002]", lines(list).toString());
		list.performItemClick(null, 0, 0);
		ChatActivity again = next(peers, ChatActivity.class);
		assertEquals("13800000002", again.getIntent().getStringExtra("userId"));
		assertEquals("张三", again.getIntent().getStringExtra("myName"));
		((EditText) peers.findViewById(R.id.query)).setText("13800000001");
		list.performItemClick(null, 0, 0);
		// Picking one's own number toasts a refusal and closes the list screen instead of opening
		// a chat.
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertTrue(peers.isFinishing());

		// the peer sees it in the chat with me
		ChatActivity peer = chatFromPeople("13800000002", "张三");
		assertTrue(lines((ListView) peer.findViewById(R.id.list)).contains("张三：" + words));
	}
}
