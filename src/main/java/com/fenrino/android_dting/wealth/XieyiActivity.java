/*
 * Opens a full-screen page with a fixed title and a back button, showing the bundled index.html
 * asset in a WebView with JavaScript enabled.
 */
package com.fenrino.android_dting.wealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrino.android_dting.R;

public class XieyiActivity extends Activity {
	private WebView web;
	private TextView tv_title;
	private ImageButton btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the content is laid out without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_xieyi);
		web = (WebView)findViewById(R.id.xieyi_web);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("示例用户服务协议");
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the activity returns to the screen that opened it.
				finish();
			}
		});
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("file:///android_asset/index.html");
	}
}
