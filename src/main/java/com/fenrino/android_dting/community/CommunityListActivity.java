/*
 * Shows a list of houses fetched from the server and lets the user filter, search, or switch
 * between two status tabs. Every request goes through HttpUtil.sendHttp with the shared handler.
 * The handler hides the list header, parses houseList into the static list and gives it to the
 * adapter with the current status. The boolean isBianji, read once from the intent, picks the
 * mode. When true, two text tabs request getAppHouseListByUserId with status 1 or 2. When false, a
 * four-part filter bar edits one shared casecadeQuery and sends queryHouseNewList.
 */
package com.fenrino.android_dting.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.util.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.adapter.CommunAdapter;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.expandtabview.ExpandTabView;
import com.fenrino.android_dting.expandtabview.junjiaView;
import com.fenrino.android_dting.expandtabview.leixingView;
import com.fenrino.android_dting.expandtabview.mianjiView;
import com.fenrino.android_dting.expandtabview.quyuView;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.testbean.casecadeQuery;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityListActivity extends Activity implements
		OnClickListener,RefreshListener{
	/**
	 * Sent to the server only when isBianji is true. It starts at 1, is set to 1 or 2 by the two
	 * text tabs, and goes to the adapter with every result.
	 */
	private int status = 1;

	private ExpandTabView tabView;

	/**
	 * Filter state shared by all four dropdown listeners. Each listener changes only its own
	 * fields, so earlier picks stay in every later search request.
	 */
	private casecadeQuery query;

	private quyuView quyuView;

	private leixingView leixingView;

	private junjiaView junjiaView;

	private mianjiView mianjiView;

	private ArrayList<View> mViewArray = new ArrayList<View>();

	private TextView tv_title,tv_examineing,tv_examined;

	private ImageButton btn_back;

	/**
	 * Static, and replaced with a new list on each successful response. The search icon click
	 * passes the current reference to SearchActivity.
	 */
	public static List<NewHouse> list;

	/**
	 * One handler serves all three request kinds. The header is hidden first, so the pull-down
	 * indicator stops whether the request worked or not. Only HttpUtil.SUCCESS messages are
	 * parsed, and inside those a status of "1" means data; any other status shows the server's
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				com.alibaba.fastjson.JSONObject jObject = (com.alibaba.fastjson.JSONObject) msg.obj;
				if ("1".equals(jObject.getString("status"))) {
					String houseList = jObject.getString("houseList");
					// Parses the houseList JSON text into NewHouse objects; the TypeToken carries
					// the generic element type.
					list = JsonUtil.jsonToList(houseList,
							new TypeToken<List<NewHouse>>() {
							});
					adapter.setData(list, status);
				} else {
					TLUtil.showToast(context, jObject.getString("message"));
				}
			}
		};
	};
	private Context context;
	private RelativeLayout rl_search;
	private ImageView iv_release, iv_search;
	private UserInfo user;
	private XListView listView;
	private CommunAdapter adapter;
	private LinearLayout lv_bianji;
	private Boolean isBianji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_community_list);

		// The "tpyes" extra defaults to false. It fixes the mode for the activity's whole life:
		// the search icon layout, whether the filter bar shows, and which request getHouseList
		// sends.
		isBianji = getIntent().getBooleanExtra("tpyes", false);
		context = this;

		// init must run first: it sets user, list and adapter, which getHouseList and the
		// handler use.
		init();
		getHouseList();
		expinitView();
		expListener();
	}

	@SuppressLint("NewApi")
	private void init() {

		query = new casecadeQuery();
		// Created empty before the adapter is built, so the adapter starts with a list rather than
		// null.
		list = new ArrayList<NewHouse>();

		tv_examineing = (TextView) findViewById(R.id.tv_examineing);
		tv_examined = (TextView) findViewById(R.id.tv_examined);
		tv_examineing.setOnClickListener(this);
		tv_examined.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.lv_com);
		listView.setOnRefreshListener(this);
		adapter = new CommunAdapter(context, list,listView,isBianji);
		listView.setAdapter(adapter);

		user = SharePreferenceUtils.getUserInfo();

		iv_release = (ImageView) findViewById(R.id.iv_release);
		iv_release.setVisibility(View.VISIBLE);
		iv_release.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新盘有利");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		
		lv_bianji = (LinearLayout) findViewById(R.id.lv_bianji);
		
		rl_search = (RelativeLayout) findViewById(R.id.search_bar_show_rl);
		rl_search.setOnClickListener(this);
		// With isBianji, the search icon gets 40dp square params, right-aligned and vertically
		// centred, with a 40px right margin and 5dp padding. Otherwise it keeps its XML layout.
		if (isBianji) {
			iv_search = (ImageView) findViewById(R.id.iv_search_icon);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(0, 0, 40, 0);
			iv_search.setLayoutParams(lp);
			iv_search.setOnClickListener(this);
			iv_search.setVisibility(View.VISIBLE);
			iv_search.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
		} else {
			iv_search = (ImageView) findViewById(R.id.iv_search_icon);
			iv_search.setOnClickListener(this);
			iv_search.setVisibility(View.VISIBLE);
		}

		
	}

	/**
	 * 区域、类型、均价、面积筛选栏
	 */
	private void expinitView() {
		tabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		// This mode hides the filter bar and the release button and shows lv_bianji instead. The
		// four filter views below are still built and wired.
		if (isBianji) {
			tabView.setVisibility(View.GONE);
			iv_release.setVisibility(View.GONE);
			lv_bianji.setVisibility(View.VISIBLE);
			tv_title.setText("我的楼盘");
		}

		quyuView = new quyuView(context);
		leixingView = new leixingView(context, 3);
		junjiaView = new junjiaView(context);
		mianjiView = new mianjiView(context);

		// This order must match mTextArray: tab i shows view i under label i, and getPositon
		// returns indexes in this order.
		mViewArray.add(quyuView);
		mViewArray.add(leixingView);
		mViewArray.add(junjiaView);
		mViewArray.add(mianjiView);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("类型");
		mTextArray.add("均价");
		mTextArray.add("面积");

		tabView.setValue(mTextArray, mViewArray);
		// Replaces each fixed label with that view's initial display text.
		tabView.setTitle(quyuView.getShowText(), 0);
		tabView.setTitle(leixingView.getShowText(), 1);
		tabView.setTitle(junjiaView.getShowText(), 2);
		tabView.setTitle(mianjiView.getShowText(), 3);
	}

	private void expListener() {

		quyuView.setOnSelectListener(new quyuView.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// Each listener closes the open dropdown first, then updates query and sends a new
				// search.
				tabView.onPressBack();
				query.setArea(showText);
				setSearchList();
			}
		});
		
		final String[] items = { "住宅", "别墅", "商铺", "办公", "商住", "工厂",
				"其他" };

		leixingView.setOnSelectListener(new leixingView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// Type is set only when showText exactly matches one of the items. For example,
				// "别墅" sets type "别墅". Any other text leaves the earlier type in place, but the
				// search is still sent.
				for (int i = 0; i < items.length; i++) {
					if (showText.equals(items[i])) {
						query.setType(items[i]);
					}
				}
				setSearchList();
			}
		});
		
		junjiaView.setOnSelectListener(new junjiaView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// Example: "5000-8000元/m²" becomes first "5000" and second "8000". "20000元/m²以上"
				// leaves one part, so first is "20000" and second is null.
				showText = showText.replace("元", "");
				showText = showText.replace("以上", "");
				showText = showText.replace("/m²", "");
				String[] s = showText.split("-");
				// Text with more than one dash also falls to the else branch. For example, "1-2-3"
				// gives first "1" and second null.
				if (s.length == 2) {
					query.setFirstAvgPrice(s[0]);
					query.setSecondAvgPrice(s[1]);
				} else {
					query.setFirstAvgPrice(s[0]);
					query.setSecondAvgPrice(null);
				}
				setSearchList();
			}
		});
		
		mianjiView.setOnSelectListener(new mianjiView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// Example: "50-90m²" gives 50.0 and 90.0. "150m²以上" gives 150.0 and 9999999.
				// Double.parseDouble throws if what remains is not a number.
				showText = showText.replace("以上", "");
				showText = showText.replace("m²", "");
				String[] s = showText.split("-");
				if (s.length == 2) {
					query.setFirstSize(Double.parseDouble(s[0]));
					query.setSecondSize(Double.parseDouble(s[1]));
				} else {
					query.setFirstSize(Double.parseDouble(s[0]));
					query.setSecondSize(9999999d);
				}
				setSearchList();
			}
		});
	}

	/**
	 * The request body is the userId plus the whole query, serialised by fastjson and URL-encoded
	 * as UTF-8 into the "json" parameter. UTF-8 support is required of every Java platform, so the
	 * catch only logs. The reply goes through the same handler, so the search results replace the
	 * list.
	 */
	private void setSearchList() {
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		jsonObject.put("userId", user.getUserId());
		jsonObject.put("casecadeQuery", query);
		try {
			params.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(CommunityListActivity.this, handler, "", params,"queryHouseNewList");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the dropdown and updates the tab title only when the view is in mViewArray and its
	 * title differs. An unknown view gives -1 and skips the title change, but the toast still
	 * shows.
	 */
	private void onRefresh(View view, String showText) {
		tabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !tabView.getTitle(position).equals(showText)) {
			tabView.setTitle(showText, position);
		}
		Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compares by identity (==), not equals, and returns the first match, or -1 if there is none.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// When onPressBack returns false, the back key finishes the activity. When it returns
		// true, the press is used by the tab bar only.
		if (!tabView.onPressBack()) {
			finish();
		}
	}

	private void getHouseList() {
		// 获取楼盘列表
		try {
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> params = new HashMap<String, Object>();
			jsonObject.put("userId", user.getUserId());
			// In isBianji mode the current status (1 or 2) is sent. Otherwise the fixed value 5 is
			// sent, and the server action differs as well.
			if (isBianji) {
				jsonObject.put("status", status);
			} else {
				jsonObject.put("status", 5);
			}
			params.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
			if(isBianji) {
				HttpUtil.sendHttp(context, handler, "加载中。。", params,"getAppHouseListByUserId");
			}else {
				HttpUtil.sendHttp(context, handler, "加载中。。", params,Constans.APPHOUSELIST);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; results from started activities are not used here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_release:
			Intent intent = new Intent();
			intent.setClass(context, CommunityActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_examineing:
			resetTextColor(1);
			// status must be set before getHouseList, because the request reads it and the handler
			// passes it to the adapter.
			status = 1;
			getHouseList();
			break;

		case R.id.tv_examined:
			resetTextColor(2);
			status = 2;
			getHouseList();
			break;
		case R.id.iv_search_icon:
			Intent intent1 = new Intent(this, SearchActivity.class);
			intent1.putExtra(SearchActivity.TYPE, SearchActivity.NEWHOUSE_MANAGE);
			Bundle b = new Bundle();
			// The cast works only when list is a Serializable object, as the ArrayList from init
			// is. The list goes in a Bundle under NEWHOUSE_MANAGE, the same key used as the type
			// extra's value.
			b.putSerializable(SearchActivity.NEWHOUSE_MANAGE,(Serializable) list);
			intent1.putExtra(SearchActivity.NEWHOUSE_MANAGE, b);
			intent1.putExtra(SearchActivity.FROMACTIVITY, "CommunityListActivity");
			startActivity(intent1);
			break;
		}
	}
	
	/**
	 * Sets both tabs to black, then the chosen one to red. Any code other than 1 or 2 leaves both
	 * black.
	 */
	private void resetTextColor(int code) {
		tv_examineing.setTextColor(getResources().getColor(R.color.black));
		tv_examined.setTextColor(getResources().getColor(R.color.black));

		switch (code) {
		case 1:
			tv_examineing.setTextColor(getResources().getColor(R.color.red));
			break;

		case 2:
			tv_examined.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	@Override
	public void onDownPullRefresh() {
		getHouseList();
	}

	@Override
	public void onLoadingMore() {
		
	}
}
