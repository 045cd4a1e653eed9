/*
 * Logs a user in to the app server with mobile number and password, then in to chat with the same
 * pair. onCreate only wires the three clickable views. login checks the fields, keeps them in
 * mobile and password, and posts them through HttpUtil, passing handlerLogin to receive the reply.
 * The handler reads those same fields again for the chat login, so they must still hold the values
 * of the request being answered.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.my.ForgetPassWordActivity;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.wealth.XieyiActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 手机号和密码交给服务器, 成功后保存"userinfo"并以手机号登录聊天。
 * 带 isset=true 启动时登录后回到调用者, 否则进入主界面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_mobile, edit_password;
	private Button btn_login;
	private TextView tv_forget, tv_xieyi;
	private String mobile, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_forget:
			toPage(ForgetPassWordActivity.class);
			break;
		case R.id.tv_xieyi:
			toPage(XieyiActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		// Both values are trimmed, so input made only of spaces counts as empty and is refused
		// below.
		mobile = edit_mobile.getText().toString().trim();
		password = edit_password.getText().toString().trim();
		if (mobile.isEmpty()) {
			TLUtil.showToast(this, "请输入手机号");
			return;
		}
		if (password.isEmpty()) {
			TLUtil.showToast(this, "请输入密码");
			return;
		}
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("password", password);
			Map<String, Object> params = new HashMap<String, Object>();
			// The JSON text is URL-encoded and sent as the single form parameter "json". UTF-8 is
			// a charset every Java platform must support, so the catch below is not reached in
			// practice.
			params.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, handlerLogin, "登录中...", params, Constans.LOGIN);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Handler handlerLogin = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpUtil.SUCCESS) {
				JSONObject json = (JSONObject) msg.obj;
				// Only status "1" counts as success; any other status shows the server's "message"
				// text and leaves the user on this screen.
				if ("1".equals(json.getString("status"))) {
					UserInfo userInfo = JsonUtil.jsonToObject(json.getString("userInfo"), UserInfo.class);
					// The user info is saved before the chat login and the navigation, so screens
					// opened next can read "userinfo".
					SharePreferenceUtils.saveSharePerfence("userinfo", userInfo);
					// 聊天账号即手机号
					DemoHXSDKHelper.getInstance().login(mobile, password);
					// With isset true, finish simply returns to the caller; otherwise the main
					// screen is opened first.
					if (!getIntent().getBooleanExtra("isset", false)) {
						startActivity(new Intent(LoginActivity.this, MainsActivity.class));
					}
					finish();
				} else {
					TLUtil.showToast(LoginActivity.this, json.getString("message"));
				}
			} else {
				// Any reply other than HttpUtil.SUCCESS is reported as a network problem, whatever
				// its cause.
				TLUtil.showToast(LoginActivity.this, "请检查网络");
			}
		}
	};
}
