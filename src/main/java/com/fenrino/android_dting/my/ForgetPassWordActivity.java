/*
 * Lets a user reset a forgotten password through two server calls: one requests a verification
 * code for the entered mobile number, and the other sends the mobile number, code and new password
 * together. Each request puts its fields in a fastjson object, URL-encodes the JSON text as UTF-8
 * into a single "json" parameter, and passes it to HttpUtil.sendHttp with its own Handler, which
 * receives the reply. Only a reply with status "1" on the reset call closes the screen; any other
 * reply shows the server's message as a toast.
 */
package com.fenrino.android_dting.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@TargetApi(9)
public class ForgetPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_code, edit_mobile, edit_newpassword;
	private Button btn_getCode, btn_sumbit;
	private ImageView iv_back;
	/**
	 * Holds the activity itself, set in onCreate before initView, and used for toasts and HTTP
	 * calls, including from the handlers.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_layout);
		context = this;
		// Must follow setContentView, because findViewById only finds views in the inflated
		// layout.
		initView();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_newpassword = (EditText) findViewById(R.id.edit_newpassword);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);

		// 设置点击事件
		btn_getCode.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * 检查输入，返回错误提示，无错误时返回空字符串
	 */
	@SuppressLint("NewApi")
	public String checkInput() {
		// Checks run in the order mobile, code, new password, so only the first empty field is
		// reported; with both mobile and code blank, the result is the mobile message. Text made
		// only of spaces counts as empty because of trim.
		String check = "";
		if (edit_mobile.getText().toString().trim().isEmpty()) {
			check = "手机号码不能为空";
		} else if (edit_code.getText().toString().trim().isEmpty()) {
			check = "验证码不能为空";
		} else if (edit_newpassword.getText().toString().trim().isEmpty()) {
			check = "新密码不能为空";
		}
		return check;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_getCode:
			getLetterCode();
			break;
		case R.id.btn_sumbit:
			findBackPassword();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void getLetterCode() {
		try {
			String mobile = edit_mobile.getText().toString().trim();
			// Only the mobile number is checked here; the code and password fields may still be
			// empty when a code is requested.
			if (mobile.isEmpty()) {
				TLUtil.showToast(context, "手机号码不能为空");
			} else {
				JSONObject object = new JSONObject();
				object.put("mobile", mobile);
				Log.e("json", object.toJSONString());
				Map<String, Object> params = new HashMap<String, Object>();
				// The whole JSON string travels as one form value named json, URL-encoded as
				// UTF-8, so characters such as braces and quotes survive the request.
				params.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(context,handlerGetLetterCode, "获取中", params,
						Constans.GETLETTERCODE);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the activity's thread, so replies are handled there; on success msg.obj is cast
	 * to the parsed JSON reply, and the server's message is shown whatever its status field says.
	 */
	private Handler handlerGetLetterCode = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				TLUtil.showToast(context, json.getString("message"));
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		};
	};

	/**
	 * 找回密码
	 */
	public void findBackPassword() {
		try {
			// An empty result from checkInput means all three fields are filled, so the request is
			// sent.
			String check = checkInput();
			if (!check.isEmpty()) {
				TLUtil.showToast(context, check);
			} else {
				JSONObject object = new JSONObject();
				object.put("mobile", edit_mobile.getText().toString().trim());
				object.put("code", edit_code.getText().toString().trim());
				// The new password is trimmed, so leading or trailing spaces typed into it are
				// dropped before sending.
				object.put("password", edit_newpassword.getText().toString()
						.trim());
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(context,handlerFindBackPassword, "提交中...", params,
						Constans.FINDBACKPASSWORD);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private Handler handlerFindBackPassword = new Handler() {

		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				// Status is compared as the string "1"; success closes the screen and shows the
				// server's message, while any other status keeps the form open and shows the
				// message so the user can correct the input.
				if ("1".equals(json.getString("status"))) {
					finish();
					TLUtil.showToast(context, json.getString("message"));
				} else {
					TLUtil.showToast(context, json.getString("message"));
				}
			} else {
				// Any what other than HttpUtil.SUCCESS gets the generic network prompt instead of
				// a server message.
				TLUtil.showToast(context, "请检查网络");
			}
		};

	};
}
