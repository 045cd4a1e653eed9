/*
 * Shows the logged-in user's QR code. onCreate binds the views, then init reads the stored
 * UserInfo and posts its mobile number to getUserQRCode. handler2 builds the image address from
 * IMAGE_URL plus the returned imgPath and loads it into my_code_iv. The back button finishes the
 * screen.
 */
package com.fenrino.android_dting.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码
 */
public class MyTwoDimenCodeActivity extends BaseActivity implements
		View.OnClickListener {

	ImageButton btn_back;
	TextView tv_title;
	ImageView my_code_iv;
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {

			// Only success messages are handled; any other code is ignored without a toast.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;

				// The status is compared as the string "1".
				if ("1".equals(object.getString("status"))) {

					String imgPath = object.getString("imgPath");
					String img = Constans.IMAGE_URL + imgPath;
					// Backslashes in the returned path are turned into URL slashes, for example
					// "qr\a.png" becomes "qr/a.png".
					img = img.replace("\\", "/");
					ImageLoaderDisplay.displayImage(
							MyTwoDimenCodeActivity.this, img, my_code_iv);

				} else {
					TLUtil.showToast(MyTwoDimenCodeActivity.this, object.getString("message"));
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_2code);
		// findById must run first because setOnClick and init both use the views it binds.
		findById();
		setOnClick();
		init();
	}

	private void init() {
		// The stored user comes from the "userinfo" preference key; its mobile number is the only
		// request field.
		UserInfo userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
		getCode(userInfo.getMobile());
		tv_title.setText("我的二维码");
	}

	private void setOnClick() {
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
	}

	private void findById() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		my_code_iv = (ImageView) findViewById(R.id.my_code_iv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getCode(String mobile) {
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> json = new HashMap<String, Object>();
		try {
			jsonObject.put("mobile", mobile);
			json.put("json", URLEncoder.encode(jsonObject.toJSONString(),
					"utf-8"));
			HttpUtil.sendHttp(this, handler2, null, json, "getUserQRCode");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
