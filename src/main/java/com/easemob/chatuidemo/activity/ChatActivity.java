/*
 * Shows the one-to-one chat with the peer id from the "userId" extra and sends text to that peer.
 * refresh loads the conversation from EMChatManager into messages and rebuilds the list rows from
 * it, so the row a user taps and messages.get(position) refer to the same message. Sending and the
 * 会话列表 button both go through onClick. A send needs the chat SDK to have a current user and ends
 * with another refresh.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.my.ChatMessageTextDetail;
import com.easemob.chatuidemo.activity.my.GrouperListActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.util.TLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊: the conversation with the peer "userId" (shown as "userName" when given), sent as "myName".
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private String toChatUsername;
	private String userName;
	private String myName;
	private ListView listView;
	private EditText et_sendmessage;
	private List<EMChatManager.EMMessage> messages = new ArrayList<EMChatManager.EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		myName = getIntent().getStringExtra("myName");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Falls back to the raw chat id when no display name was passed.
		tv_title.setText(userName != null ? userName : toChatUsername);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		findViewById(R.id.tv_grouper).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 查看消息详情
				Intent intent = new Intent(ChatActivity.this, ChatMessageTextDetail.class);
				intent.putExtra("msg", messages.get(position).getText());
				startActivity(intent);
			}
		});
		refresh();
	}

	private void refresh() {
		// The field is replaced, not appended to, so the item click handler indexes the same list
		// that the rows below are built from.
		messages = EMChatManager.getInstance().getMessages(toChatUsername);
		List<String> rows = new ArrayList<String>();
		String me = EMChatManager.getInstance().getCurrentUser();
		for (EMChatManager.EMMessage m : messages) {
			// Messages from the current chat user are labelled myName, or 我 when none was passed;
			// every other message gets the peer's display name or chat id.
			String from = m.getFrom().equals(me) ? (myName != null ? myName : "我")
					: (userName != null ? userName : toChatUsername);
			// Each row reads sender, a full-width colon, then the text, e.g. 我：你好.
			rows.add(from + "：" + m.getText());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_grouper:
			// 会话列表: the chat ids this user has conversations with
			GrouperListActivity.users = EMChatManager.getInstance().getConversationPeers();
			startActivity(new Intent(this, GrouperListActivity.class));
			break;
		case R.id.btn_send:
			String content = et_sendmessage.getText().toString();
			// Empty or whitespace-only input is dropped without a message; otherwise the typed
			// text is sent untrimmed.
			if (content.trim().length() == 0) {
				return;
			}
			if (!DemoHXSDKHelper.getInstance().isLogined()) {
				TLUtil.showToast(this, "请先登录");
				return;
			}
			EMChatManager.getInstance().sendTextMessage(toChatUsername, content);
			// Clearing the box and calling refresh come after the send, so the list is reloaded
			// only once the message has been handed to the SDK.
			et_sendmessage.setText("");
			refresh();
			break;
		default:
			break;
		}
	}
}
