/*
 * Shows the text of one chat message and closes on a tap. onCreate inflates the layout, makes both
 * the root layout and the text view call finish(), then fills the text from the "msg" intent
 * extra.
 */
package com.easemob.chatuidemo.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrino.android_dting.R;

/**点击某项消息查看详细  item 
 */
public class ChatMessageTextDetail extends Activity {

	private RelativeLayout rl;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_message_text_detail);
		rl = (RelativeLayout) findViewById(R.id.main);
		tv = (TextView) findViewById(R.id.text);
		
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 获取的是点击的那聊天消息内容
		 */
		String msg = getIntent().getStringExtra("msg");
		// If the caller put no "msg" extra, getStringExtra returns null, and TextView shows null
		// as empty text.
		tv.setText(msg);
	}

	
}
