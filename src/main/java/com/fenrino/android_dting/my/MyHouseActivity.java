/*
 * Shows the logged-in user's house records, filtered by a review-status tab, in a list backed by
 * HouseAdapter2. onCreate builds the views in init and then calls getHouseSouseList, which posts a
 * request whose reply reaches handlerHouse and is pushed into the adapter. The fields type and
 * houseList carry state between calls. The tab clicks change type before refetching, and the
 * search click forwards whatever houseList currently holds.
 */
package com.fenrino.android_dting.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.util.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter2;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.view.SearchActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的房源
 *
 */
public class MyHouseActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_examineing;
	private TextView tv_examined;
	private ImageView iv_search;
	private HouseAdapter2 adapter;
	private ListView list_house;
	private ImageButton image;
	private TextView title;
	/**
	 * Sent as the request's "status" value; onClick assigns 1 or 2 before calling
	 * getHouseSouseList, so the new tab's value is what goes out.
	 */
	private int type = 1;//1 审核中，2 已审核
	/**
	 * Starts empty and is handed to the adapter in init; handlerHouse later replaces the
	 * reference, so this field holds the most recently loaded list that the search click forwards.
	 */
	private List<Housesource> houseList=new ArrayList<Housesource>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse);
		context = this;
		// init must run before the request, because handlerHouse calls adapter.setDatas and
		// adapter is only assigned in init.
		init();
		getHouseSouseList();
	}
	
	private void getHouseSouseList(){
		// When not logged in nothing is sent, and the list keeps whatever it already shows.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			// Read from preferences under the "userinfo" key; its userId identifies whose records
			// are queried.
			UserInfo userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
			try {

				JSONObject object = new JSONObject();
				Map<String, Object> params=new HashMap<String, Object>();
				
				object.put("userId", userInfo.getUserId());
				object.put("status", type);
				// The source type is always sent as 0; only the status varies between tabs.
				object.put("houseSourceType", 0);
				
				
				// The whole JSON text is URL-encoded and sent as one "json" parameter; UTF-8 is
				// always supported by the JVM, so the catch below is not reached in practice.
				params.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(MyHouseActivity.this,handlerHouse,"查询中...", params, "getHouseSource");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	private Handler handlerHouse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a success message whose status is the string "1" updates the list; every other
			// reply is ignored and the previous rows stay visible.
			if (HttpUtil.SUCCESS == msg.what) {
				
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					// A new list object replaces the old one, so the adapter must be given it
					// through setDatas.
					houseList= JsonUtil.jsonToList(object.getString("housesource"),new TypeToken<List<Housesource>>(){});
					 
					adapter.setDatas(houseList);
				}
			}
		};
	};


	/**
	 * 初始化controller
	 */
	private void init() {
		tv_examineing = (TextView) findViewById(R.id.tv_examineing);
		tv_examined = (TextView) findViewById(R.id.tv_examined);
		
		image = (ImageButton) findViewById(R.id.btn_back);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(this);
		
		tv_examineing.setOnClickListener(this);
		tv_examined.setOnClickListener(this);
		
		title =(TextView) findViewById(R.id.tv_title);
		title.setText("鼎宝中房客源管理");
		
		list_house = (ListView) findViewById(R.id.listview);
		// The adapter starts with the empty houseList and is refilled each time a reply arrives.
		adapter = new HouseAdapter2(context, houseList,0, list_house,true);
		list_house.setAdapter(adapter);
		
		iv_search = (ImageView) findViewById(R.id.iv_search_icon);
		// The icon is 40 dp square, converted to pixels for the current screen density.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,40), DensityUtil.dip2px(context, 40));

		// Align the search icon to the right, vertically centered
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		// Right margin
		lp.setMargins(0, 0, 40, 0);

		// Set the parameters
		iv_search.setLayoutParams(lp);
		
		iv_search.setOnClickListener(this);
		iv_search.setVisibility(View.VISIBLE);
		iv_search.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
	}

	/**
	 * Marks the chosen tab red and the other tab black, so exactly one tab looks selected.
	 */
	private void resetColor(TextView text){
		tv_examineing.setTextColor(Color.BLACK);
		tv_examined.setTextColor(Color.BLACK);
		text.setTextColor(Color.RED);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_examineing:
			resetColor(tv_examineing);
			type=1;
			getHouseSouseList();
			break;
		case R.id.tv_examined:
			resetColor(tv_examined);
			type=2;
			getHouseSouseList();
			break;
		//搜索
		case R.id.iv_search_icon:
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra(SearchActivity.TYPE, SearchActivity.HOURCESOURCE);
			Bundle bundle = new Bundle();
			// Gives the search screen the list currently shown, wrapped in a bundle stored under
			// the same key that is used as the type value.
			bundle.putSerializable(SearchActivity.HOURCESOURCE,(Serializable)houseList);
			intent.putExtra(SearchActivity.HOURCESOURCE, bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


}
