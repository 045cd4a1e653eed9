/*
 * Runs one search screen for several kinds of list, choosing its behaviour from a mode string
 * passed under TYPE. In the news, message, managed-community and personal house-source modes, the
 * caller supplies a serialized list and the search button is hidden. Each keystroke then filters
 * that list by substring. In the other modes, the button sends the trimmed query to the server
 * through HttpUtil, and a matching Handler field parses the reply and installs the rows. Pull-down
 * repeats the first-page request, and load-more sends the last loaded row's time fields as a
 * cursor and appends the next page.
 */
package com.fenrino.android_dting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.adapter.CommunAdapter;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.fragement.adapter.FinancingAdapter;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter;
import com.fenrino.android_dting.fragement.adapter.NewsAdapter;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JackUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements RefreshListener {
	//传递参数 
	//新闻
	public static String HEADNEWS = "head_news";
	/**
	 * Intent extra key whose String value selects the mode. It must equal one of the other
	 * constants in this class, because initGet, both listeners and the two refresh callbacks all
	 * branch on it with equals.
	 */
	public static String TYPE = "type";
	//房源传参
	public static String HOURCESOURCEFROMFOUND = "hource_source_from_found";
	/**
	 * Mode for searching through queryHouseSourceListNew with houseSourceType 0, type1 1 and type2
	 * 2. Its load-more cursor is the last loaded row whose type is 1 or 2.
	 */
	public static String HOURCESOURCE_FANGYUAN = "hource_source_fangyuan";
	/**
	 * Uses the same endpoint and houseSourceType as the mode above, but asks for type1 3 and type2
	 * 4. Its load-more cursor is the last loaded row of type 3 or 4.
	 */
	public static String HOURCESOURCE_KEYUAN = "hource_source_keyuan";
	/**
	 * Mode that filters a caller-supplied house-source list locally. The list arrives in a Bundle
	 * extra stored under this same key, and a row matches on its name, user name or mobile.
	 */
	public static String HOURCESOURCE = "hource_source";
	//聚房宝传参
	public static String FINANCE = "finance";
	//通讯录传参
	public static String FRIENDLIST = "friend_list";
	//消息传参
	public static String MESSAGEBEAN = "message_bean";
	//小区传参
	public static String NEWHOUSE = "new_house";
	/**
	 * Mode that filters a caller-supplied NewHouse list locally. Its Bundle uses this key, and the
	 * FROMACTIVITY extra must also be present because its value is compared with equals.
	 */
	public static String NEWHOUSE_MANAGE = "new_house_from_my_new_house_manage";
	/**
	 * Extra key holding the launching screen's name; it is read only in the NEWHOUSE_MANAGE mode.
	 */
	public static String FROMACTIVITY = "from_activity";
	
	/**
	 * Set to this activity in initGet. Every adapter, toast and Intent below uses it, so initGet
	 * must run before any of them.
	 */
	private Context mContext;
	/**
	 * Set in initGet from SharePreferenceUtils.getUserInfo. Most request methods reload it from
	 * the "userinfo" preference before reading its userId.
	 */
	private UserInfo user;
	// 查询对象
	private XListView listView;
	private EditText et_query;
	private Button btn_search;
	
	private String tag = "SearchActivity";
	/**
	 * Mode read from the launching Intent; every branch in the class compares against it.
	 */
	private String typeString = "";
	
	// 新闻类型
    private List<News> list;
    /**
     * Rebuilt on each text change with the news items whose title contains the query. The click
     * listener also reads it to map a tapped row back to an item.
     */
    private List<News> filteredNews;
    private NewsAdapter adapters;
    // 消息快报类型
    private List<MessageBean> messageBeans;
    private List<MessageBean> filteredMessages;
    private MessageAdapter messageAdapter;
    // 聚房宝类型
    private List<Finance> finances;
    private List<Finance> finances2;
    private FinancingAdapter financingAdapter;
    // 小区类型
    private List<NewHouse> newHouses;
    private List<NewHouse> filteredNewHouses;
    private CommunAdapter newHouseAdapter;
    /**
     * Rows for the two search modes, the house-finding mode and the personal mode. Each first-page
     * reply replaces it and each load-more reply appends to it, so the next cursor comes from the
     * latest page.
     */
    private List<Housesource> housesources;
    private List<Housesource> filteredHousesources;
    private HouseAdapter houseAdapter;
    
    /**
     * Community rows from the server. Load-more appends to this list in place and reads its last
     * element as the cursor.
     */
    private List<NewHouse> listNewHouse;
    private CommunAdapter adapterNewHouse;
    
    /**
     * Last query submitted with the button, and empty until then, so the first loads started from
     * initGet send an empty search. Refresh and load-more reuse this value, not whatever is
     * currently typed in the box.
     */
    private String searchText = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findById looks up the views. findById must come before
		// initGet, which sets adapters and hides the button, and setOnClick comes last because it
		// attaches listeners to those same views.
		setContentView(R.layout.activity_search);
		// 实例化组件
		findById();
		// 接收传参
		initGet();
		// 响应事件
		setOnClick();
	}

	// 获取传递的类型
	private void initGet() {
		// Assigned first because the adapters built in the branches below need a Context.
		mContext = this;
		
		user = SharePreferenceUtils.getUserInfo();
		
		Intent getIntent = getIntent();
		// Read without a default; each branch below compares it with equals.
		typeString = getIntent.getStringExtra(TYPE);
		// 判断获取类型
		if (typeString.equals(HEADNEWS)) {
			// 资讯新闻
			Bundle bundle = getIntent.getBundleExtra(HEADNEWS);
			// The caller sends the news list inside a nested Bundle, stored under the same
			// HEADNEWS key in both places.
			list = (List<News>) bundle.getSerializable(HEADNEWS);
			adapters = new NewsAdapter(mContext, list);
			listView.setAdapter(adapters);
			filteredNews = new ArrayList<News>();
			Log.i(tag, "typeString:" + typeString + " list." +"size:"+ list.size());
			// Local modes hide the button because filtering happens as the user types.
			btn_search.setVisibility(View.GONE);
		} else if (typeString.equals(HOURCESOURCE_FANGYUAN)) {
			//房源搜索
			getFangYuanList();
		} else if (typeString.equals(HOURCESOURCE_KEYUAN)) {
			//客源搜索
			getKeyuanList();
		} else if (typeString.equals(HOURCESOURCEFROMFOUND)) {
			//找房子搜索
			selectHouse();
			et_query.setHint("搜索  楼盘名称  用户姓名  手机号码");
		} else if (typeString.equals(FINANCE)) {
			//聚房宝搜索
			getAppProductList();
		} else if (typeString.equals(FRIENDLIST)) {
			//通讯录搜索
			
		} else if (typeString.equals(MESSAGEBEAN)) {
			//消息快报搜索
			Bundle bundle = getIntent.getBundleExtra(MESSAGEBEAN);
			messageBeans = (List<MessageBean>) bundle.getSerializable(MESSAGEBEAN);
			messageAdapter = new MessageAdapter(mContext, messageBeans);
			listView.setAdapter(messageAdapter);
			filteredMessages = new ArrayList<MessageBean>();
			btn_search.setVisibility(View.GONE);
		} else if (typeString.equals(NEWHOUSE)) {
			//小区搜索
			getNewsHouseList();
		} else if (typeString.equals(NEWHOUSE_MANAGE)) {
			//新房管理搜索
			btn_search.setVisibility(View.GONE);
			Bundle bundle = getIntent.getBundleExtra(NEWHOUSE_MANAGE);
			if (getIntent.getStringExtra(FROMACTIVITY).equals("CommunityListActivity")) {
				//小区列表进入
				newHouses = (List<NewHouse>) bundle.getSerializable(NEWHOUSE_MANAGE);
			} else {
				//新房管理进入
				newHouses = (List<NewHouse>) bundle.getSerializable(NEWHOUSE_MANAGE);
			}
			
			newHouseAdapter = new CommunAdapter(mContext, newHouses, listView, false, "SearchActivity");
			listView.setAdapter(newHouseAdapter);
			// Starts empty; the text watcher fills it on the first keystroke.
			filteredNewHouses = new ArrayList<NewHouse>();
		} else if (typeString.equals(HOURCESOURCE)) {
			//个人房源管理搜索
			Bundle bundle = getIntent.getBundleExtra(HOURCESOURCE);
			housesources = (List<Housesource>) bundle.getSerializable(HOURCESOURCE);
			
			houseAdapter = new HouseAdapter(mContext, housesources, 1, listView, false, "SearchActivity");
			listView.setAdapter(houseAdapter);
			
			filteredHousesources = new ArrayList<Housesource>();
			
			// The hint lists the three fields the text watcher matches on in this mode.
			et_query.setHint("搜索  楼盘名称  用户姓名  手机号码");
			btn_search.setVisibility(View.GONE);
		}
		
	}

	private void setOnClick() {
		//输入框
		et_query.addTextChangedListener(new TextWatcher() {

			// Runs on every edit. Each local mode clears its filtered list, refills it from the
			// full list and sets a new adapter, so the full list is never changed. Server-backed
			// modes do nothing here and wait for the button.
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (typeString.equals(HEADNEWS)) {
					filteredNews.clear();
					for (int i = 0; i < list.size(); i++) {
						News nBean = list.get(i);
						// Case-sensitive substring match against the trimmed box text. An empty
						// query matches every title, so clearing the box shows all items again;
						// for example, query ab keeps a title abc and drops xyz.
						if (nBean.getTitle().contains(
								et_query.getText().toString().trim())) {
							filteredNews.add(nBean);
						}
					}
					// A new adapter is set on each keystroke, so the list shows only the filtered
					// items.
					listView.setAdapter(new NewsAdapter(mContext, filteredNews));
					
				} else if (typeString.equals(HOURCESOURCEFROMFOUND)) {
					
				} else if (typeString.equals(FINANCE)) {
					
				} else if (typeString.equals(FRIENDLIST)) {
					
				} else if (typeString.equals(MESSAGEBEAN)) {
					filteredMessages.clear();
					for (int i = 0; i < messageBeans.size(); i++) {
						MessageBean mBean = messageBeans.get(i);
						if (mBean.getTitle().contains(et_query.getText().toString().trim())) {
							filteredMessages.add(mBean);
						}
					}
					messageAdapter = new MessageAdapter(mContext, filteredMessages);
					listView.setAdapter(messageAdapter);
				} else if (typeString.equals(NEWHOUSE_MANAGE)) {
					filteredNewHouses.clear();
					for (int i = 0; i < newHouses.size(); i++) {
						NewHouse  nHouse= newHouses.get(i);
						if (nHouse.getHousesName().contains(et_query.getText().toString().trim())) {
							filteredNewHouses.add(nHouse);
						}
					}
					newHouseAdapter = new CommunAdapter(mContext, filteredNewHouses, listView, false, "SearchActivity");
					listView.setAdapter(newHouseAdapter);
					
				} else if (typeString.equals(HOURCESOURCE)) {
					filteredHousesources.clear();
					for (int i = 0; i < housesources.size(); i++) {
						Housesource hs = housesources.get(i);
						// A row is kept when its name, user name or mobile contains the query. For
						// example, query 138 keeps a row whose mobile holds 138 even when its name
						// does not.
						if (hs.getName().contains(et_query.getText().toString().trim())
								|| hs.getUsername().contains(et_query.getText().toString().trim())
								|| hs.getMobile().contains(et_query.getText().toString().trim())) {
							filteredHousesources.add(hs);
						}
					}
					houseAdapter = new HouseAdapter(mContext, filteredHousesources, 1, listView, false, "SearchActivity");
					listView.setAdapter(houseAdapter);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}
		});
		
		//listview
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// Every branch reads arg2 minus one, so the first tapped position maps to index 0 of
			// the data list.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (typeString.equals(HEADNEWS)) {
					String id = "";
					// An empty filtered list is read as no filter having run yet, so the item
					// comes from the full list instead.
					if (filteredNews.size() < 1) {
						id = list.get(arg2 - 1).getNewsId();
						
					} else {
						id = filteredNews.get(arg2 - 1).getNewsId();
					}
					Intent intent = new Intent();
					intent.putExtra("newsId", id);
					intent.setClass(mContext, ShowNewsActivity.class);
					startActivity(intent);
				} else if (typeString.equals(HOURCESOURCE_FANGYUAN) || typeString.equals(HOURCESOURCE_KEYUAN)) {
					// Opens a chat keyed by the row's mobile number. The row's user name is added
					// only when it is neither null nor empty.
					Housesource h = housesources.get(arg2 - 1);
					Intent intent = new Intent();
					intent.setClass(mContext, ChatActivity.class);
					intent.putExtra("userId", h.getMobile());
					if (h.getUsername() == null || "".equals(h.getUsername())) {
						
					} else {
						intent.putExtra("userName", h.getUsername());
					}
					
					// Reads the current user fresh from preferences, so this side's name is sent
					// only when a stored user with a non-empty name exists.
					UserInfo  user = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
					if (user == null || "".equals(user.getUsername())) {
						
					} else {
						intent.putExtra("myName", user.getUsername());
					}
					
					startActivity(intent);
				} else if (typeString.equals(FINANCE)) {
					
				} else if (typeString.equals(FRIENDLIST)) {
					
				} else if (typeString.equals(MESSAGEBEAN)) {
					// Same rule as the news branch: with no filtered items, the full message list
					// supplies the tapped bean.
					MessageBean bean = null;
					if (filteredMessages.size()<1){
						bean = messageBeans.get(arg2-1);
					}else {
						bean = filteredMessages.get(arg2-1);
					}
					
					Intent intent = new Intent();
					intent.setClass(mContext, ShowNewsActivity.class);
					// The whole bean goes into the Intent together with the isMessage flag,
					// whereas the news path passes only newsId.
					intent.putExtra("MessageBean", bean);
					intent.putExtra("isMessage", true);
					startActivity(intent);
				} else if (typeString.equals(NEWHOUSE)) {
					
				} else if (typeString.equals(NEWHOUSE_MANAGE)) {
					
				}
			}
		});
		
		// 下视刷新监听
		listView.setOnRefreshListener(this);
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 search();
			}
		});
		
	}

	private void search(){
		// The trimmed text is stored in the field, so later refresh and load-more requests repeat
		// this same search.
		searchText = et_query.getText().toString().trim();
		// An empty or blank query only shows a toast and sends no request.
		if("".equals(searchText)){
			TLUtil.showToast(mContext, "搜索内容不能为空");
		}else{
			// Only the server-backed modes send a request here; the local-list branches stay empty
			// because typing already filters them.
			if (typeString.equals(NEWHOUSE)) {
				//小区搜索
				getNewsHouseList();
			} else if (typeString.equals(HOURCESOURCEFROMFOUND)) {
				//找房子搜索
				selectHouse();
			} else if (typeString.equals(HOURCESOURCE_FANGYUAN)) {
				//房源搜索
				getFangYuanList();
			} else if (typeString.equals(HOURCESOURCE_KEYUAN)) {
				//客源搜索
				getKeyuanList();
			} else if (typeString.equals(FINANCE)) {
				//聚房宝搜索
				getAppProductList();
			} else if (typeString.equals(FRIENDLIST)) {
				//通讯录搜索
				
			} else if (typeString.equals(MESSAGEBEAN)) {
				//消息快报搜索
			} else if (typeString.equals(NEWHOUSE_MANAGE)) {
				//新房管理搜索
			}
		}
	}
	private void findById() {
		listView = (XListView)findViewById(R.id.activity_search_listview);
		et_query = (EditText) findViewById(R.id.query);
		btn_search = (Button) findViewById(R.id.btn_search);
		// Visible by default; initGet hides it again for the local-filter modes.
		btn_search.setVisibility(View.VISIBLE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onDownPullRefresh() {
		// Server modes re-request their first page with the current searchText. The local modes
		// have nothing to fetch, so the header is simply hidden.
		if (typeString.equals(NEWHOUSE)) {
			//小区搜索
			getNewsHouseList();
		} else if (typeString.equals(NEWHOUSE_MANAGE)) {
			//新房管理搜索
			listView.hideHeaderView();
		} else if (typeString.equals(HOURCESOURCEFROMFOUND)) {
			//找房子搜索
			selectHouse();
		} else if (typeString.equals(FINANCE)) {
			getAppProductList();
		} else if (typeString.equals(HOURCESOURCE_KEYUAN)) {
			//客源搜索
			getKeyuanList();
		} else if (typeString.equals(HOURCESOURCE_FANGYUAN)) {
			//房源搜索
			getFangYuanList();
		} else {
			listView.hideHeaderView();
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadingMore() {
		// Server modes fetch the page after their last loaded row. Local modes hold their whole
		// list already, so the footer is just hidden.
		if (typeString.equals(NEWHOUSE)) {
			//小区搜索
			getNewsHouseListMore();
		} else if (typeString.equals(NEWHOUSE_MANAGE)) {
			//新房管理搜索
			listView.hideFooterView();
		} else if (typeString.equals(HOURCESOURCEFROMFOUND)) {
			//找房子搜索
			selectHouseMore();
		} else if (typeString.equals(FINANCE)) {
			getAppProductListLoadMore();
		} else if (typeString.equals(HOURCESOURCE_KEYUAN)) {
			//客源搜索
			getKeyuanListMore();
		} else if (typeString.equals(HOURCESOURCE_FANGYUAN)) {
			//房源搜索
			getFangYuanListMore();
		} else {
			listView.hideFooterView();
		}
	}
	
	//小区搜索
	private void getNewsHouseList(){
		// Builds the request as a JSON object, URL-encodes it in UTF-8 and sends it as the single
		// form field json to getAppHouseListNew; the reply arrives on handlerNewHouse. Java
		// guarantees UTF-8, so the catch branch is not expected to run.
		try {
			JSONObject object = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();

			// Uses the user field set in initGet rather than reloading it from preferences.
			object.put("userId", user.getUserId());
			object.put("search", searchText);

			map.put("json",
					URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(mContext, handlerNewHouse,
					"加载中。。", map, "getAppHouseListNew");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created on the main thread, so replies are handled there and may touch views. On status "1",
	 * the houseList string is parsed into NewHouse objects, which replace the shown list and get a
	 * new adapter. Any other status toasts the server's message.
	 */
	private Handler handlerNewHouse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					
					String str = object.getString("houseList");
					listNewHouse = JsonUtil.jsonToList(str,
							new TypeToken<List<NewHouse>>() {
							});
					adapterNewHouse = new CommunAdapter(mContext, listNewHouse, listView, false);
					adapterNewHouse.setData(listNewHouse, 2);
					listView.setAdapter(adapterNewHouse);
				} else {
					TLUtil.showToast(mContext, object.getString("message"));
				}
			}
		}
	};
	
	private void getNewsHouseListMore(){
		try {
			JSONObject object = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			object.put("userId", user.getUserId());
			// The last loaded row is the cursor, and its createTime, top and topTime are sent.
			// With 20 rows loaded, row 19's values go out; with none loaded, no request is sent
			// and the footer is hidden so it does not stay spinning.
			if (listNewHouse != null && listNewHouse.size() > 0) {
				// 得到赋值数组中最后一个数据
				NewHouse house = listNewHouse.get(listNewHouse.size() - 1);
				object.put("createTime",
						house.getCreateTime());
				object.put("top", house.getTop());
				object.put("topTime", house.getTopTime());
				
				object.put("search", searchText);
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(mContext, handlerNewHouseLoadMore,
						"加载中。。", map, "getAppHouseListNew");
			} else {
				listView.hideFooterView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Handler handlerNewHouseLoadMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Appends the new page to listNewHouse in order, then hands that same list back to the
			// adapter with setData.
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("houseList");
					List<NewHouse> newNewHouseList = JsonUtil.jsonToList(str,
							new TypeToken<List<NewHouse>>() {
							});
					// 数组添加新数据
					for (NewHouse nh : newNewHouseList) {
						listNewHouse.add(nh);
					}
					adapterNewHouse.setData(listNewHouse, 2);
				} else {
					TLUtil.showToast(mContext, object.getString("message"));
				}
			}
		}
	};
	
	//找房子搜索
	public void selectHouse() {
		// Reloads the user into a local variable and leaves the field untouched; the reply goes to
		// handlerHouse.
		UserInfo user = (UserInfo) SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		try {
			JSONObject object = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			object.put("userId", user.getUserId());
			object.put("houseSourceType", 1);
			object.put("search", searchText);
			
			map.put("json",
					URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(SearchActivity.this, handlerHouse,
					"查询中...", map, "queryHouseSourceListNew");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * On status "1", it replaces housesources with the parsed list field and sets a new
	 * HouseAdapter. Any other status leaves the current rows and shows nothing.
	 */
	private Handler handlerHouse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					housesources = JsonUtil.jsonToList(json,
							new TypeToken<List<Housesource>>() {
							});
					houseAdapter = new HouseAdapter(SearchActivity.this,
							housesources, 0, listView, false);
					listView.setAdapter(houseAdapter);
				}
			}
		}
	};
	public void selectHouseMore() {
		UserInfo user = (UserInfo) SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		try {
			// With no loaded rows there is no cursor: nothing is sent and the footer is hidden.
			if (housesources.size() > 0) {
				Housesource h = housesources
						.get(housesources.size() - 1);
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());
				object.put("houseSourceType", 1);

				object.put("createTime",
						JackUtil.objetcToJson(h.getCreateTime()));
				object.put("top", h.getTop());
				object.put("topTime", h.getTopTime());
				object.put("search", searchText);
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this, handlerHouseMore,
						"查询中...", map, "queryHouseSourceListNew");

			} else {
				listView.hideFooterView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Handler	 handlerHouseMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					List<Housesource> moreHouses = JsonUtil
							.jsonToList(
									json,
									new TypeToken<List<Housesource>>() {
									});
					
					// Appends to housesources, the list that was passed to houseAdapter when it
					// was built, then tells the adapter to redraw.
					housesources.addAll(moreHouses);
					houseAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	//聚房保搜索
	public void getAppProductList() {
		// Login is checked through the chat SDK helper. Without a login, the login screen opens
		// with isset set to true and no request is sent.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());
				object.put("search", searchText);
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this,
						handlerJuFangBao, "获取中...", map,
						"getAppProductListNew");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(SearchActivity.this, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
		}
	}
	
	/**
	 * On status "1", it parses productList into finances, logs it and sets a new FinancingAdapter.
	 * Otherwise it toasts the server's message.
	 */
	private Handler handlerJuFangBao = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("productList");
					finances = JsonUtil.jsonToList(str,
							new TypeToken<List<Finance>>() {
							});
					Log.i(tag, finances.toString());
					financingAdapter = new FinancingAdapter(SearchActivity.this, finances, listView);
					listView.setAdapter(financingAdapter);
					listView.hideHeaderView();
				} else {
					TLUtil.showToast(SearchActivity.this, object.getString("message"));
				}
			}
		}
	};
	public void getAppProductListLoadMore() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());

				object.put("search", searchText);
				// The last loaded product is the cursor. With an empty list, no request goes out
				// and the footer is hidden.
				if (finances.size() > 0) {
					Finance f = finances.get(finances.size() - 1);
					object.put("createTime", f.getCreateTime());
					object.put("top", f.getTop());
					object.put("topTime", f.getTopTime());
					map.put("json",
							URLEncoder.encode(object.toJSONString(), "utf-8"));
					HttpUtil.sendHttp(SearchActivity.this,
							handlerJuFangBaoLoadMore, "获取中...", map,
							"getAppProductListNew");
				} else {
					listView.hideFooterView();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(SearchActivity.this, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
			// Unlike the first-page version, this branch also closes the search screen after
			// opening the login screen.
			finish();
		}
	}
	
	private Handler handlerJuFangBaoLoadMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("productList");
					List<Finance> moreFinances = JsonUtil.jsonToList(str,
							new TypeToken<List<Finance>>() {
							});
					Log.d(tag, moreFinances.toString());
					// An empty or null page leaves the list and adapter unchanged.
					if (null != moreFinances && moreFinances.size() > 0) {
						finances.addAll(moreFinances);
						financingAdapter.notifyDataSetChanged();
					}
				} else {
					TLUtil.showToast(SearchActivity.this, object.getString("message"));
				}
			}
		}
	};
	
	//房源搜索
	public void getFangYuanList() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());
				// type1 and type2 ask for types 1 and 2; the client search below sends 3 and 4 to
				// the same endpoint.
				object.put("houseSourceType", 0);
				object.put("type1", 1);
				object.put("type2", 2);
				object.put("search", searchText);
				
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this, handlerFangYuan,
						"查询中...", map, "queryHouseSourceListNew");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	private Handler handlerFangYuan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					housesources = JsonUtil.jsonToList(json,
							new TypeToken<List<Housesource>>() {
							});
					houseAdapter = new HouseAdapter(SearchActivity.this,
							housesources, 1, listView, false);
					listView.setAdapter(houseAdapter);
				}
			}
		}
	};
	
	public void getFangYuanListMore() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				Housesource h = null;
				// Scans from the end for the last row of type 1 or 2 and uses it as the cursor.
				// For loaded types [1, 3, 2, 4], it picks index 2.
				for (int i = housesources.size() - 1; i >= 0; i--) {
					if (housesources.get(i).getType() == 1 || housesources.get(i).getType() == 2) {
						h = housesources.get(i);
						break;
					}
				}
				// 没有可用于分页的数据 隐藏底部刷新框
				if (h == null) {
					listView.hideFooterView();
					return;
				}
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());
				object.put("houseSourceType", 0);

				object.put("createTime", JackUtil.objetcToJson(h.getCreateTime()));
				object.put("top", h.getTop());
				object.put("topTime", h.getTopTime());
				object.put("type1", 1);
				object.put("type2", 2);
				object.put("search", searchText);
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this, handlerFangYuanLoadMore,
						"查询中...", map, "queryHouseSourceListNew");

			} catch (UnsupportedEncodingException e) {
				// Hides the footer when encoding fails, because no reply will arrive to hide it.
				listView.hideFooterView();
				e.printStackTrace();
			}

		}
	}
	
	private Handler handlerFangYuanLoadMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hides the footer first, then appends the page only on status "1".
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					List<Housesource> moreHouses = JsonUtil
							.jsonToList(
									json,
									new TypeToken<List<Housesource>>() {
									});
					housesources.addAll(moreHouses);
					houseAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	
	//客源搜索
	public void getKeyuanList() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", user.getUserId());
				object.put("houseSourceType", 0);
				// type1 3 and type2 4 select the client rows on the same endpoint the listing
				// search uses.
				object.put("type1", 3);
				object.put("type2", 4);
				object.put("search", searchText);
				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this, handlerKeyuan,
						"查询中...", map, "queryHouseSourceListNew");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
	private Handler handlerKeyuan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					housesources = JsonUtil.jsonToList(json,
							new TypeToken<List<Housesource>>() {
							});
					houseAdapter = new HouseAdapter(SearchActivity.this,
							housesources, 1, listView, false);
					listView.setAdapter(houseAdapter);
				}
			}
		}
	};
	
	public void getKeyuanListMore() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			user = (UserInfo) SharePreferenceUtils.getSharePerfence(
					"userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();

				object.put("userId", user.getUserId());
				object.put("houseSourceType", 0);

				object.put("search", searchText);
				Housesource h = null;
				// Same backward scan as the listing load-more, but for types 3 and 4. For loaded
				// types [3, 1, 4, 2], it picks index 2.
				for (int i = housesources.size() - 1; i >= 0; i--) {
					if (housesources.get(i).getType() == 3 || housesources.get(i).getType() == 4) {
						h = housesources.get(i);
						break;
					}
				}
				// 没有可用于分页的数据 隐藏底部刷新框
				if (h == null) {
					listView.hideFooterView();
					return;
				}

				object.put("createTime", JackUtil.objetcToJson(h.getCreateTime()));
				object.put("top", h.getTop());
				object.put("topTime", h.getTopTime());
				object.put("type1", 3);
				object.put("type2", 4);

				map.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(SearchActivity.this, handlerKeyuanLoadMore,
						"查询中...", map, "queryHouseSourceListNew");

			} catch (UnsupportedEncodingException e) {
				// 刷新失败 隐藏底部刷新框
				listView.hideFooterView();
				e.printStackTrace();
			}

		}
	}
	
	private Handler handlerKeyuanLoadMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Appends the client page to housesources on status "1" and redraws; other statuses
			// only stop the footer.
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					List<Housesource> moreHouses = JsonUtil
							.jsonToList(
									json,
									new TypeToken<List<Housesource>>() {
									});

					housesources.addAll(moreHouses);
					houseAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	
	
	/**
	 * 消息adapter
	 * 
	 */
	class MessageAdapter extends BaseAdapter {
		/**
		 * Message rows come from the list given to the constructor or to setData; getCount,
		 * getItem and getView all read it.
		 */
		private Context context;
		private List<MessageBean> list;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public MessageAdapter(Context context, List<MessageBean> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Swaps in a new backing list and redraws.
		 */
		public void setData(List<MessageBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh message_item row on each call without using convertView. It then
			// fills in the title and content and loads the picture into a rounded image view.
			MessageBean bean = list.get(position);
			holder = new ViewHolder();
			View view = inflater.inflate(R.layout.message_item, parent, false);
			holder.title = (TextView) view.findViewById(R.id.mg_title);
			holder.content = (TextView) view.findViewById(R.id.mg_content);
			holder.title.setText(bean.getTitle().toString());
			holder.content.setText(bean.getContent().toString());

			holder.msg_iv = (XCRoundImageViewByXfermode) view
					.findViewById(R.id.msg_iv);
			holder.msg_iv.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
			// The image address is the IMAGE_URL base followed by the bean's picture path.
			ImageLoaderDisplay.displayImage(SearchActivity.this.mContext,
					Constans.IMAGE_URL + bean.getPicture(), holder.msg_iv);

			return view;
		}

	}
	
	/**
	 * viewholder
	 * 
	 */
	class ViewHolder {
		/**
		 * Holds the title, content and image views of one message row, filled in by getView.
		 */
		TextView title;
		TextView content;
		XCRoundImageViewByXfermode msg_iv;

	}
	
}
