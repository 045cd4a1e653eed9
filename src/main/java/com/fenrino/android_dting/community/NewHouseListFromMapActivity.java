/*
 * Lists housing projects near a map position whose latitude and longitude arrive as string extras
 * "lat" and "lon". onCreate parses them, sets up an empty list and adapter, and posts the position
 * to getAppHouseListforLocation; the handler builds a fresh adapter around each returned list.
 * Pull-down repeats the same request, and load-more does nothing.
 */
package com.fenrino.android_dting.community;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.adapter.CommunAdapter;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图位置附近的楼盘列表
 */
public class NewHouseListFromMapActivity extends Activity implements View.OnClickListener, RefreshListener {

	private XListView listView;
	public static List<NewHouse> list;
	private CommunAdapter adapter;
	private ImageButton btn_back;
	private Boolean isBianji;
	TextView tv_title;
	/**
	 * Parsed once in onCreate; a missing extra makes parseDouble throw NullPointerException and
	 * non-numeric text throws NumberFormatException, ending onCreate.
	 */
	double lat, lon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_house_list);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("楼盘");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		list = new ArrayList<NewHouse>();
		lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		lon = Double.parseDouble(getIntent().getStringExtra("lon"));
		listView = (XListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		// Starts empty with edit mode off, so the list shows nothing until the response arrives.
		adapter = new CommunAdapter(this, list, listView, false);
		listView.setAdapter(adapter);
		getHouseMapList();
	}

	public void getHouseMapList(){
		try {
			JSONObject obj = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			// Coordinates are sent as strings through concatenation, and the longitude goes under
			// the key "lng".
			obj.put("lat", lat + "");
			obj.put("lng", lon + "");
			// Logs the request JSON at error level before it is encoded.
			Log.e("json", obj.toJSONString());
			map.put("json", URLEncoder.encode(obj.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, handler, "查询中...", map, "getAppHouseListforLocation");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hides the pull-down header whatever the outcome; a non-success message is ignored
			// without notice.
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject result = (JSONObject) msg.obj;
				if ("1".equals(result.getString("status"))) {
					String houseList = result.getString("houseList");
					list = JsonUtil.jsonToList(houseList, new TypeToken<List<NewHouse>>() {});
					// Each successful response gets a new adapter set on the list view instead of
					// updating the old one, which also scrolls the list back to the top.
					adapter = new CommunAdapter(NewHouseListFromMapActivity.this, list, listView, false);
					listView.setAdapter(adapter);
				} else {
					TLUtil.showToast(NewHouseListFromMapActivity.this, result.getString("message"));
				}
			}
		}
	};


	@Override
	public void onDownPullRefresh() {
		getHouseMapList();
	}

	/**
	 * Empty, so pulling up never sends a request here.
	 */
	@Override
	public void onLoadingMore() {
		
	}

}
