/*
 * Shows how many check-in records the current user has and lets them submit a new check-in.
 * onCreate reads the location extras, binds the views, then asks the server for the record list.
 * handler1 turns the size of that list into the day count. A tap on the sign button posts the user
 * id and location through setSign. On success, handler raises the shared count by one instead of
 * reloading the list.
 */
package com.fenrino.android_dting.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.my.bean.Sign;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	private TextView tianshu_tv,tv_title;
	private ImageButton btn_back;
	private Button btn_sign;
	private String userId;
	/**
	 * Filled once in onCreate from the intent extras, and both fall back to 0.0 when the caller
	 * passed none; setSign sends latitude as posx and longitude as posy.
	 */
	private double longitude,latitude;
	private List<Sign> list;
	private int tianshu;//签到天数
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if (object.getString("status").equals("1")) {
					TLUtil.showToast(SignActivity.this,object.getString("message"));
					
					// The server is not asked again, so with 5 records loaded a successful sign
					// shows 6.
					tianshu += 1;
					
					tianshu_tv.setText(tianshu+"");
					
				} else {
					TLUtil.showToast(SignActivity.this,object.getString("message"));
				}

			} else {
				TLUtil.showToast(SignActivity.this,"请检查网络");

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_layout);
		Intent intent = getIntent();
		longitude = intent.getDoubleExtra("longitude", 0.0);
		latitude = intent.getDoubleExtra("latitude", 0.0);
		// Views must be bound before getcishu runs, because its reply writes into tianshu_tv.
		findViewById();
		getcishu();
	}

	/**
	 * Also sets list to an empty ArrayList so it is non-null before any reply arrives.
	 */
	public void findViewById() {
		list = new ArrayList<Sign>();

		tianshu_tv = (TextView) findViewById(R.id.tianshu_tv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的签到");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_sign.setOnClickListener(this);
	}
	
	private void getcishu(){
		UserInfo user = SharePreferenceUtils.getUserInfo();
		// With no stored user, nothing is sent and the login screen opens instead.
		if(user!=null){
			try {				
				Map<String, Object> map = new HashMap<String, Object>();			
				JSONObject object = new JSONObject();
				object.put("userId",user.getUserId());
				// The whole request goes to the server as one JSON string under the key json;
				// unlike setSign, this payload is not URL-encoded.
				map.put("json", object.toJSONString());
				HttpUtil.sendHttp(SignActivity.this, handler1, "", map,Constans.queryQiandaoList);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			toPage(LoginActivity.class);
		}
		
	}
	/**
	 * Reply to the record query: on status "1" the result array is parsed, and its length becomes
	 * both tianshu and the shown count. Any other status is ignored without a message, leaving the
	 * count unchanged, which is 0 on first load.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					
					list = JsonUtil.jsonToList(object.getString("result"), new TypeToken<List<Sign>>() {
					});//集合数据
					tianshu = list.size();
					tianshu_tv.setText(list.size()+"");
				}
			} else {
				TLUtil.showToast(SignActivity.this,"请查看网络");

			}
		}
	};
	
	//进行签到
	public void setSign(){
		UserInfo user = SharePreferenceUtils.getUserInfo();
		try {
			if (user!=null) {
				userId = user.getUserId();
				JSONObject object = new JSONObject();
				Map<String,Object> map = new HashMap<String, Object>();
				object.put("userId", userId);
				object.put("posx", latitude);
				object.put("posy", longitude);
				// The JSON is URL-encoded as UTF-8 before sending; the checked
				// UnsupportedEncodingException can only come from this call, and it is just
				// logged.
				map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
				
				HttpUtil.sendHttp(SignActivity.this, handler,"提交中......", map, Constans.SIGN);
			}else {
				toPage(LoginActivity.class);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sign:
			setSign();
			break;

		default:
			break;
		}
	}
}
