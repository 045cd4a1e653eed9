/*
 * Lists the signed-in user's check-in records. onCreate binds the views, creates the adapter over
 * an empty list and caches the stored user. queryQiandaoList then posts that user's id, and
 * handler passes the parsed result to the adapter.
 */
package com.fenrino.android_dting.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.my.adapter.SignRecordAdapter;
import com.fenrino.android_dting.my.bean.Sign;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignRecordActivity extends BaseActivity implements View.OnClickListener {

	private ListView list_signRecord;//签到记录列表
	private List<Sign> signs;
	private SignRecordAdapter adapter;
	private Context mContext;
	private UserInfo user;
	private ImageButton button;
	private TextView tv_title;//标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_record_activity);
		mContext = SignRecordActivity.this;
		initView();
		queryQiandaoList();
	}
	/**
	 * Must run before queryQiandaoList, since it sets the user and adapter that the query and its
	 * reply depend on.
	 */
	public void initView(){	
		list_signRecord = (ListView) findViewById(R.id.list_sign_record);
		button = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("签到记录");
		signs = new ArrayList<Sign>();
		adapter = new SignRecordAdapter(mContext, signs);
		list_signRecord.setAdapter(adapter);
		// Read only here, so a login made after this screen opens is not seen by queryQiandaoList.
		user = SharePreferenceUtils.getUserInfo();
		button.setOnClickListener(this);
		button.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	//获取签到记录
	public void queryQiandaoList(){
		// With no stored user the login screen opens and nothing is sent, as in SignActivity.
		if(user==null){
			toPage(LoginActivity.class);
			return;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		JSONObject object = new JSONObject();
		object.put("userId",user.getUserId() );
		// Same request body and endpoint that SignActivity uses to count days.
		map.put("json",object.toJSONString());
		HttpUtil.sendHttp(mContext, handler, "查询中...", map, Constans.queryQiandaoList);
	}
	/**
	 * Reply to the record query: status "1" replaces signs with the parsed result and pushes it to
	 * the adapter. Other statuses leave the list as it was, and a non-success what shows a network
	 * toast.
	 */
	private Handler handler = new Handler() {	
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					
				signs = JsonUtil.jsonToList(object.getString("result"), new TypeToken<List<Sign>>(){});
				adapter.setData(signs);
				}
			} else {
				TLUtil.showToast(mContext, "请查看网络");
			}
		}
	};
}
