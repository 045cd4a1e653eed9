/*
 * Shows a pull-to-refresh list of new housing projects from the server, with four dropdown filters
 * (area, type, average price, floor area) that fill one query object and re-request the list.
 * onCreate must run init before getHouseList, because init reads the user whose id every request
 * carries, and expinitView before expListener, because the listeners attach to views built there.
 * HttpUtil results come back through two Handlers: one replaces the shared static list after a
 * refresh, tab switch or filter change, and the other appends to it on load-more. A boolean intent
 * extra switches on an edit mode that hides the filter bar and release button and retitles the
 * screen.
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
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新盘有利
 */
public class NewHouseListActivity extends Activity implements View.OnClickListener,RefreshListener{

	private XListView listView;
	/**
	 * Shared static list: the refresh handler replaces the reference, the load-more handler
	 * appends to the current one, and getMoreHouseList reads its last item as the paging cursor.
	 */
	public static List<NewHouse> list;
	private Context context;
	private CommunAdapter adapter;
	private UserInfo user;
    private ImageView iv_release;
    private TextView tv_title;
    private ImageButton btn_back;
    private LinearLayout lv_bianji;
    private RelativeLayout rl_search;
    /**
     * Read from the "tpyes" intent extra, false when absent; it drives the edit-mode layout and is
     * handed to the adapter.
     */
    private Boolean isBianji;
    /**
     * 1 or 2, chosen by the two tabs and starting at 1; it only reaches the adapter through
     * setData and is not put into any request.
     */
    private int status = 1;
    private TextView tv_examineing;
    private TextView tv_examined;
	private quyuView quyuView;
	/**
	 * Each filter listener overwrites only its own fields, so selections from different tabs
	 * accumulate in this one object.
	 */
	private casecadeQuery query;
	private leixingView leixingView;
	private junjiaView junjiaView;
	private mianjiView mianjiView;
	private ExpandTabView tabView;
	/**
	 * Index order matches the tab titles 0 to 3, which getPositon relies on.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ImageView iv_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView or Android throws, so these two
		// calls keep this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_community_list);
		isBianji = getIntent().getBooleanExtra("tpyes", false);
		context = this;
		init();
		getHouseList();
		expinitView();
		expListener();
	}

	@SuppressLint("NewApi")
	private void init(){
	    query = new casecadeQuery();
		list = new ArrayList<NewHouse>();
		tv_examineing = (TextView) findViewById(R.id.tv_examineing);
		tv_examined = (TextView) findViewById(R.id.tv_examined);
		tv_examineing.setOnClickListener(this);
		tv_examined.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.lv_com);
		listView.setOnRefreshListener(this);
		// The adapter starts with the same list instance; later responses reach it only through
		// setData.
		adapter = new CommunAdapter(context, list,listView,isBianji);
		listView.setAdapter(adapter);
	    // Read once here; every request method dereferences user, so this must run before
	    // getHouseList.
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
		// In edit mode the search icon is rebuilt as a 40dp square, right-aligned and vertically
		// centred, with a right margin of 40 raw pixels (setMargins takes pixels) and 5dp padding;
		// otherwise it keeps its layout settings and is only shown.
		if(isBianji){
			iv_search = (ImageView) findViewById(R.id.iv_search_icon);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(0, 0, 40, 0);
			iv_search.setLayoutParams(lp);
			iv_search.setOnClickListener(this);
			iv_search.setVisibility(View.VISIBLE);
			iv_search.setPadding(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5), 
			DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
		}else {
		    iv_search = (ImageView) findViewById(R.id.iv_search_icon);
            iv_search.setOnClickListener(this);
            iv_search.setVisibility(View.VISIBLE);
		}
	}
	
	private void expinitView() {
		tabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		// Edit mode hides the filter bar and release button, shows lv_bianji and replaces the
		// title set in init.
		if(isBianji){
			tabView.setVisibility(View.GONE);
			iv_release.setVisibility(View.GONE);
			lv_bianji.setVisibility(View.VISIBLE);
			tv_title.setText("我的楼盘");
		}
		quyuView = new quyuView(context);
		leixingView = new leixingView(context, 3);
		junjiaView = new junjiaView(context);
		mianjiView = new mianjiView(context);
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
		
		// Each tab title starts as its view's current display text.
		tabView.setTitle(quyuView.getShowText(), 0);
		tabView.setTitle(leixingView.getShowText(), 1);
		tabView.setTitle(junjiaView.getShowText(), 2);
		tabView.setTitle(mianjiView.getShowText(), 3);
	}
	
	 private void expListener() {
		 quyuView.setOnSelectListener(new quyuView.OnSelectListener() {
	        @Override
	        public void getValue(String showText) {
	             tabView.onPressBack();
	             query.setArea(showText);
	             setSearchList();
	            }
	            });
		// Type is set only when the chosen text equals one of these entries; for any other text
		// the previous type stays, yet the search is still resent.
		String[] items = new String[] { "住宅", "别墅", "商铺","办公", "商住", "工厂", "其他"};

		leixingView.setOnSelectListener(new leixingView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				for(int i=0;i<items.length;i++){
					if(showText.equals(items[i])){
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
				// Example: "3000-5000元/m²" becomes ["3000","5000"]. "10000元/m²以上" becomes
				// ["10000"], which is stored as the first price with the second set to null.
				String str[] = showText.replace("元", "").replace("以上", "").replace("/m²", "").split("-");
				if(str.length==2){
					query.setFirstAvgPrice(str[0]);
                    query.setSecondAvgPrice(str[1]);
				}else{
					query.setFirstAvgPrice(str[0]);
                    query.setSecondAvgPrice(null);
				}
				setSearchList();
			
			}
		});
		mianjiView.setOnSelectListener(new mianjiView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// Example: "100-150m²" gives 100.0 to 150.0. "200m²以上" gives 200.0 to 9999999. Text
				// that is still not a number after stripping makes parseDouble throw.
				String str[] = showText.replace("以上", "").replace("m²", "").split("-");
				if(str.length==2){
				    query.setFirstSize(Double.parseDouble(str[0]));
                    query.setSecondSize(Double.parseDouble(str[1]));
				}else{
					query.setFirstSize(Double.parseDouble(str[0]));
                    query.setSecondSize(9999999d);
				}
				setSearchList();
			}
		});
	 }
	 
	 /**
	  * Posts userId plus the whole query, serialized by fastjson and URL-encoded under "json", to
	  * queryHouseNewList with no progress text; handler then replaces the list with the result.
	  */
	 private void setSearchList(){
			JSONObject obj = new JSONObject();
	         Map<String, Object> map = new HashMap<String, Object>();
	         obj.put("userId", user.getUserId());
	 		obj.put("casecadeQuery", query);
	 		try {
	 			map.put("json", URLEncoder.encode(obj.toJSONString(), "utf-8"));
	 			HttpUtil.sendHttp(this, handler, "", map, "queryHouseNewList");
	 		} catch (UnsupportedEncodingException e) {
	 			e.printStackTrace();
	 		}
	 }

	 /**
	  * Closes the dropdown, renames the owning tab only when its text differs, then toasts the
	  * text; a view not in mViewArray gives -1 and leaves every title unchanged.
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
	  * Compares by identity, not equals, and returns the first matching index or -1.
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
		 // A true result from onPressBack consumes the press and keeps the activity open; only
		 // false finishes it.
		 if (!tabView.onPressBack()) {
			 finish();
		 }
	 }
	
	
	/**
	 * First-page request carrying only userId, shown with a loading text; the response replaces
	 * the list in handler.
	 */
	private void getHouseList() {
		try {
			JSONObject obj = new JSONObject();
	        Map<String, Object> map = new HashMap<String, Object>();
	        obj.put("userId", user.getUserId());
			map.put("json", URLEncoder.encode(obj.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(context, handler, "加载中。。", map, "getAppHouseListNew");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void getMoreHouseList() {
		try {
			JSONObject obj = new JSONObject();
	        Map<String, Object> map = new HashMap<String, Object>();
	        obj.put("userId", user.getUserId());
			// The last item's createTime, top and topTime form the paging cursor. An empty list
			// has none, so no request is sent and the footer is hidden again.
			if(list != null && !list.isEmpty()) {
				NewHouse item = list.get(list.size() - 1);
				obj.put("createTime", item.getCreateTime());
				obj.put("top", item.getTop());
				obj.put("topTime", item.getTopTime());
				map.put("json", URLEncoder.encode(obj.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(context, handlerLoadMore, "加载中。。", map, "getAppHouseListNew");
			} else {
				listView.hideFooterView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.iv_release:
			Intent intent = new Intent();
			intent.setClass(context, CommunityActivity.class);
			startActivity(intent);
			break;
		// Both tabs recolour themselves, record status and reload the first page; the new status
		// reaches the adapter when the response arrives.
		case R.id.tv_examineing:
			resetTextColor(1);
			status = 1;
			getHouseList();
			break;
		case R.id.tv_examined:
			resetTextColor(2);
			status = 2;
			getHouseList();
			break;
		// Opens the search screen in new-house mode with an empty bundle and the tag
		// "CommunityListActivity" as the calling screen.
		case R.id.iv_search_icon:
			Intent intent3 = new Intent(this, SearchActivity.class);
			intent3.putExtra(SearchActivity.TYPE, SearchActivity.NEWHOUSE);
			Bundle bundle = new Bundle();
			intent3.putExtra(SearchActivity.NEWHOUSE, bundle);
			intent3.putExtra(SearchActivity.FROMACTIVITY, "CommunityListActivity");
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Resets both tabs to black, then paints the chosen one red; any value other than 1 or 2
	 * leaves both black.
	 */
	private void resetTextColor(int showRed) {
		tv_examineing.setTextColor(getResources().getColor(R.color.black));
		tv_examined.setTextColor(getResources().getColor(R.color.black));
		switch (showRed) {
		case 1:
			tv_examineing.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:
			tv_examined.setTextColor(getResources().getColor(R.color.red));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the footer before checking the result, so it closes on failure too; a non-success
	 * message is dropped without notice, and a status other than "1" shows the server message.
	 */
	private Handler handlerLoadMore = new Handler() {
		public void handleMessage(android.os.Message msg) {
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject result = (JSONObject) msg.obj;
				if ("1".equals(result.getString("status"))) {
					String houseList = result.getString("houseList");
					List<NewHouse> data = JsonUtil.jsonToList(houseList, new TypeToken<List<NewHouse>>() {
					});
					// Appends to the list object the adapter already holds, then calls setData
					// with it and the current status.
					for(NewHouse item : data) {
						list.add(item);
					}
					adapter.setData(list, status);
				} else {
					TLUtil.showToast(context, result.getString("message"));
				}
			}
		};
	};
	/**
	 * Hides the pull-down header whatever the outcome; on status "1" the parsed list replaces the
	 * static reference, so later load-more calls append to this new list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject result = (JSONObject) msg.obj;
				if ("1".equals(result.getString("status"))) {
					String houseList = result.getString("houseList");
					list = JsonUtil.jsonToList(houseList, new TypeToken<List<NewHouse>>(){}); 
					adapter.setData(list, status);
				} else {
					TLUtil.showToast(context, result.getString("message"));
				}
			}
		}
	};

	@Override
	public void onDownPullRefresh() {
		getHouseList();
	}

	@Override
	public void onLoadingMore() {
		getMoreHouseList();
	}
}
