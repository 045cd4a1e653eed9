/*
 * Lists the names in the static users list, filters them by prefix as the user types, and opens a
 * chat with the tapped name. Each filter change builds a new adapter and sets it on the ListView.
 * The click handler reads from whichever adapter is current, so a tapped position maps into the
 * filtered list. onCreate hands users straight to the adapter, so it has to be set before this
 * activity starts.
 */
package com.easemob.chatuidemo.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.my.GrouperListAdapter2;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.util.ArrayList;
import java.util.List;

public class GrouperListActivity extends Activity{

	private EditText et_query; // 搜索
	/**
	 * users is the full set shown when no filter is active; users2 is rebuilt on each filtering
	 * keystroke and holds the latest match list.
	 */
	public static List<String> users;
	public static List<String> users2;
	
	private ListView listView;
	
	GrouperListAdapter2 adapter;
	Context context;
	private UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouper_list);
		context = this;
		listView = (ListView) findViewById(R.id.listview);
		et_query = (EditText)findViewById(R.id.query);
		
		// Read once here; it is used only to add the myName extra for the chat screen.
		user = SharePreferenceUtils.getUserInfo();
		
		adapter = new GrouperListAdapter2(context, R.layout.item_contacts, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// 取当前列表（可能已过滤）中的用户
					String username = adapter.getItem(position);
					
					// 直接进入聊天页面
					if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
						// Tapping one's own name shows a toast and closes this list instead of
						// opening a chat.
						TLUtil.showToast(context, "不能和自己聊天");
						finish();
						return;
					}	
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					intent.putExtra("userId", username);
					// myName is added only when a stored user exists and its name is not the empty
					// string; otherwise ChatActivity receives only userId.
					if (user!=null) {
						if (!"".equals(user.getUsername())) {
							intent.putExtra("myName", user.getUsername());
						}
					}
					
					context.startActivity(intent);
			}
		});
		et_query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps each name that starts with the typed text, case-sensitively, in the order
				// of users. For example, "ab" keeps "abc" and "abd" but not "Abe".
				if(s!=null&&!s.equals("")){
					users2= new ArrayList<String>();
					for (int i = 0; i < users.size(); i++) {
						String user = users.get(i);
						
						if (user.startsWith(s.toString())) {
							users2.add(user);
						}
					}
					// A new adapter replaces the old one rather than updating it, so the adapter
					// field always matches what the ListView shows.
					adapter = new GrouperListAdapter2(context, R.layout.item_contacts, users2);
					listView.setAdapter(adapter);
				}else {
					// Restores the full, unfiltered list.
					refresh();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	 
	public void back(View view){
		finish();
	}
	
	/**
	 * Rebinds the ListView to a new adapter over the full users list, which drops any filter.
	 */
	public void refresh(){
		adapter = new GrouperListAdapter2(context, R.layout.item_contacts, users);
		listView.setAdapter(adapter);
	}
	
	
	
}
