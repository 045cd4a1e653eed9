/*
 * Shows nearby people on a map around the device's first location fix, with a toggle to the same
 * people as a pull-to-refresh list and a switch to a filterable list of house sources. The
 * location listener stores the first fix and posts SUCCESS to handler. Handler then highlights the
 * current layer label and calls getAllList, whose reply fills friList and friendLists and draws
 * one marker per person. Tapping a marker looks the person up in friList by the marker's z-index
 * and opens a popup that leads to chat. On the house side, each filter tab writes into
 * casecadeQuery and reruns the house query. The isMap, isHouse, sex and userType fields decide
 * which requests run and which list each reply fills.
 */
package com.fenrino.android_dting.fragement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.FApplication;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.db.DataBaseDao;
import com.fenrino.android_dting.expandtabview.ExpandTabView;
import com.fenrino.android_dting.expandtabview.huxingView;
import com.fenrino.android_dting.expandtabview.jiage1;
import com.fenrino.android_dting.expandtabview.leixingView;
import com.fenrino.android_dting.expandtabview.mianjiViews;
import com.fenrino.android_dting.expandtabview.quyuView;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter;
import com.fenrino.android_dting.fragement.adapter.PeopleAdapter;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.FriendList;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.testbean.casecadeQuery;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JackUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.Select;
import com.fenrino.android_dting.view.Switch;
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现界面  定位得到Latitude和Longitude后再加载地图上的人
 */
@SuppressLint("ValidFragment")
public class FoundFragment extends Fragment implements OnClickListener,Switch.switchOnClickListner,RefreshListener{
	
	/**
	 * Root of the inflated found_layout. Every lookup in findViewById and getMapUser's popup
	 * anchor go through it.
	 */
	private View view;
	
	private Context context;
	/**
	 * House filter built fresh on each switch to the list side. It stays null until then, and the
	 * HouseListener callbacks write into it.
	 */
	private casecadeQuery casecadeQuery;
	private ExpandTabView tabView;
	private quyuView quyuView;
	private leixingView leixingView;
	private mianjiViews mianjiViews;
	private huxingView huxingView;
	private jiage1 jiageView;
	/**
	 * Filter dropdown views, kept index for index with mTextArray1 because tabView.setValue pairs
	 * them by position.
	 */
	private ArrayList<View> mViewArray1 = new ArrayList<View>();
	ArrayList<String>  mTextArray1= new ArrayList<String>();

	private XListView list_house;
	private XListView list_people;
	private HouseAdapter adapter;
	/**
	 * Static and replaced on each view creation and each full house reply. Load-more appends to
	 * it, and selectHouseMore reads its last entry as the paging cursor.
	 */
	public static List<Housesource> houseList;
	/**
	 * Posted by the location listener to handler. Handler tests HttpUtil.SUCCESS first, so this
	 * value must differ from it or the first-fix branch is never reached.
	 */
	public static final int SUCCESS =100;
	private LinearLayout lay_house_owners , lay_business_owners ,lay_employee ,
	                     lay_dingzhuang,lay_normalemployee; //地图图层中5种人的布局
	private RelativeLayout rl_search;
	private ImageView  iv_search,iv_release; //iv_release发布图标
	
	/**
	 * Only the first fix recenters the map and stores the query coordinates. Later fixes only move
	 * the location dot.
	 */
	boolean isFirstLoc = true;
	/**
	 * Zero until the first fix. Every people query sends Latitude as posy and Longitude as posx.
	 */
	private double Latitude; //纬度
	private double Longitude;//经度
	private String  tag = "FoundFragment";
	private ToggleButton tb_people;
	private LinearLayout lay_map;//切换版块

	private ImageView imageViews;
	private LocationClient mLocClient; //百度地图的定位相关对象
	private PeopleAdapter peopleAdapter;
	public MyLocationListenner myListener = new MyLocationListenner();//百度地图的定位相关对象
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bd; //人的头像
	private LayoutInflater inflater;
	private Switch switch_map;
	/**
	 * 性别筛选    1  男  2 女
	 */
	private int sex = -1;
	private Select select;
	private View popView;
	private MainsActivity mActivity;
	private Window window;
	private PopupWindow  popWindow;
	private UserInfo myInfo;
	private TextView tv_18  ,tv_28  ,tv_38  ,tv_48;
	private InfoWindow infoWindow;
	private AlertDialog alertDialog;
	private DataBaseDao dao;//数据库操作类
	private int  choosePosition;
	private BDLocation locData1;
	private long time;
	/**
	 * Guards handler's SUCCESS branch so the first-fix highlight and map load happen once per
	 * fragment instance.
	 */
	private boolean isFirst  = true ;
	/**
	 * Picks which kind of person the map and list queries ask for. initOverlay also uses it to
	 * choose marker icons, where only 1 and 2 use the green icons.
	 */
	private int userType = 1;
	/**
	 * True while the map side is shown. It routes refresh and load-more to the people queries and
	 * decides which list handlerFriend fills.
	 */
	private boolean isMap = true;
	/**
	 * Makes refresh and load-more reload houses. It is set on each switch to the list side and
	 * cleared whenever the sex filter reloads the people list.
	 */
	private boolean isHouse =  true;
	private LinearLayout lay_age;
    private List<User> contactList;
    /**
     * Sent in every people query. No code here assigns it again, so it stays -1.
     */
    private int ageType = -1;
	private TextView tv_3,tv_4 ,tv_5 ,tv_1 ,tv_2;
	/**
	 * The system re-creates the fragment on restore through this constructor; userType then keeps
	 * its default, 1.
	 */
	public FoundFragment() {
	}

	/**
	 * userType is set through this constructor. The ValidFragment lint check warns of a
	 * constructor with arguments, and it is suppressed on the class.
	 */
	public FoundFragment(int userType) {
		super();
		this.userType = userType;

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mActivity = (MainsActivity) getActivity();
		context = mActivity;
	    view = View.inflate(mActivity, R.layout.found_layout,null);
	    myInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
	    // One popup view is reused for every marker tap. Its click listener and image are replaced
	    // on each tap.
	    popView = inflater.inflate(R.layout.map_pop, null);
	    dao = new DataBaseDao(mActivity);
		// Order matters: findViewById sets rl_search, mBaiduMap, tabView and the lists that
		// setListner and fanyuanExp use right after.
		findViewById();
		setListner();
		fanyuanExp();
		
		
		return view;
	}
	
	/**
	 * 获取Id
	 */
	public void findViewById() {
		// The search bar stays hidden throughout, and the search icon is shown only on the house
		// side.
		rl_search = (RelativeLayout)view.findViewById(R.id.search_bar_show_rl);
		rl_search.setVisibility(View.GONE);
		iv_search = (ImageView) view.findViewById(R.id.iv_search_icon);
		iv_search.setVisibility(View.GONE);
		list_house = (XListView) view.findViewById(R.id.list_house);
		list_people = (XListView) view.findViewById(R.id.list_people);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The lists are created before the adapters that receive them. The static houseList is
		// reset on each view creation.
		houseList = new ArrayList<Housesource>();
		friendLists = new ArrayList<FriendList>();
		adapter = new HouseAdapter(mActivity,houseList, 0,list_house,false);
		peopleAdapter = new PeopleAdapter(mActivity, friendLists,list_people);
		imageViews = (ImageView) popView.findViewById(R.id.found_pop_iv);
		
		// The tv_register view is reused as the filter button. Its text is cleared and it gets the
		// sex-choice background, and clicks reach showPopwindow through getMapUser.
		tv_choose = (TextView) view.findViewById(R.id.tv_register);
		lay_house_owners = (LinearLayout) view.findViewById(R.id.lay_house_owners);
		lay_map = (LinearLayout) view.findViewById(R.id.lay_map);
		
		
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_4 = (TextView) view.findViewById(R.id.tv_4);
		tv_5 = (TextView) view.findViewById(R.id.tv_5);
		// Only the house list gets an adapter here. The people list gets one when handlerFriend
		// replies with the people toggle checked.
		list_house.setAdapter(adapter);
		switch_map= (Switch) view.findViewById(R.id.switch_map);
		switch_map.setSwitchOnClickListner(this);
		
		lay_house_owners.setOnClickListener(this);
		tv_choose.setText("");
		tv_choose.setBackgroundResource(R.drawable.sex_choose);
		tv_choose.setVisibility(View.VISIBLE);
		tv_choose.setOnClickListener(this);
		
		
		lay_business_owners = (LinearLayout) view.findViewById(R.id.lay_business_owners);
		lay_employee = (LinearLayout) view.findViewById(R.id.lay_employee);
		lay_normalemployee = (LinearLayout) view.findViewById(R.id.lay_normalemployee);
		lay_dingzhuang = (LinearLayout) view.findViewById(R.id.lay_dingzhuang);
		
		lay_dingzhuang.setOnClickListener(this);
		lay_normalemployee.setOnClickListener(this);
		lay_business_owners.setOnClickListener(this);
		contactList = new ArrayList<User>();
		lay_employee.setOnClickListener(this);
		iv_release = (ImageView) view.findViewById(R.id.iv_release);
		tb_people  = (ToggleButton) view.findViewById(R.id.tb_people);
		iv_release.setOnClickListener(this);
		tabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		// Location fixes come every 1000 ms in bd09ll coordinates, the system the Baidu map itself
		// uses, and are delivered to myListener. The client runs until onDestroy stops it.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener( myListener );    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Starts empty so a marker tap before the first reply just finds no match.
		friList = new ArrayList<FriendList>();
	    invisibleZoomControls();
	    
	    // Checked shows the people list and reloads it with the sex filter reset to -1. Unchecked
	    // goes back to the map without reloading markers, so the markers keep whatever filter they
	    // were drawn with.
	    tb_people.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
				if(isChecked){
					tb_people.setBackground(getResources().getDrawable(R.drawable.faxian_map_icon));
					lay_map.setVisibility(View.GONE);
					list_people.setVisibility(View.VISIBLE);
					sex = -1;
					getFriendList();
				}else{
					tb_people.setBackground(getResources().getDrawable(R.drawable.faxian_people_icon));
					list_people.setVisibility(View.GONE);
					lay_map.setVisibility(View.VISIBLE);
					isMap = true;
				}
				
			}
		});
		
	    
	}
	
	
	
	/**
	 * 设置监听器
	 */
	public void setListner(){
		// The house list and the people list share this fragment's refresh callbacks. setListner
		// runs again after each map reply, which reassigns the same listeners.
		list_house.setOnRefreshListener(this);
		list_people.setOnRefreshListener(this);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open person popup.
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker mark) {
				
				// Markers are added with zIndex equal to their position in the getAllFriendList
				// reply, kept in friList (friendLists is replaced by the people list), so the
				// z-index read here is the index of the tapped person. The loop finds that one
				// entry and builds the popup for it.
				int zIndex = mark.getZIndex();
				for (int i = 0; i < friList.size(); i++) {
					if(zIndex == i){
						final FriendList user = friList.get(i);
						popView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(mActivity, ChatActivity.class);

								intent.putExtra("userId", user.getMobile());//环信id
								
								// The chat id is the mobile number. The local contact record is
								// checked only when the person has a non-empty username.
								if(user.getUsername() != null && !"".equals(user.getUsername())){
									dao.checkUpdate(user);
								}
								
								startActivity(intent);
								mBaiduMap.hideInfoWindow();
							}
						});
						LatLng ll = mark.getPosition();
						if(user.getHead() != null && !"".equals(user.getHead())){
							// Head images are loaded from Constans.IMAGE_URL plus the stored
							// relative path. A missing head falls back to the default map icon.
							ImageLoaderDisplay.displayImage(mActivity, Constans.IMAGE_URL+user.getHead(), imageViews);
						}else{
							imageViews.setImageResource(R.drawable.map_head);
						}
						
						// The popup is anchored at the marker position with a y offset of -100.
						infoWindow = new InfoWindow(popView, ll, -100);
						mBaiduMap.showInfoWindow(infoWindow);
					}
				}
				// Returning true consumes the marker click, even when no entry matched.
				return true;
			}
		});
		rl_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			// Both search entries open SearchActivity in house-source-from-found mode. The
    			// icon also passes an empty bundle under that key.
    			Intent intent = new Intent();
    			intent.setClass(getActivity(), SearchActivity.class);
    			intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCEFROMFOUND);
    			startActivity(intent);
			}
		});
		iv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			Intent intent = new Intent();
    			intent.setClass(getActivity(), SearchActivity.class);
    			intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCEFROMFOUND);
    			Bundle bundle =  new Bundle();
    			intent.putExtra(SearchActivity.HOURCESOURCEFROMFOUND, bundle);
    			startActivity(intent);
			}
		});
	}
	
	@Override
	public void onPause() {
		// The Baidu MapView must receive the host's pause and resume to stop and restart its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Overlays are cleared and location is stopped before the map is destroyed. Nulling
		// mMapView makes the location listener drop any fix that arrives late.
		mBaiduMap.clear();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	
	/**
	 * 隐藏地图的缩放控件
	 */
	public void invisibleZoomControls(){
		// Checks only the MapView's direct children and hides every ImageView or ZoomControls
		// among them.
		int count = mMapView.getChildCount();
		for(int i = 0;i<count;i++){
			View child = mMapView.getChildAt(i);
			if(child instanceof ImageView || child instanceof ZoomControls){
				child.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	
	/**
	 * 地图上人的底部图标显示  及其刷新
	 */
	private void getMapUser(View views){
		// Each layer button clears the markers before its request, so an empty or failed reply
		// leaves an empty map. Mapping: house owners 1 with tv_1, business owners 3 with tv_2,
		// employees 2 with tv_3, normal employees 0 with tv_4, subscribers 4 with tv_5.
		int id = views.getId();
		switch (id) {
		case R.id.iv_release:
			// The root view field is passed as the anchor, not the clicked view.
			showPop(view);
			break;
		case R.id.tv_register:
			showPopwindow(view);
			break;
		case R.id.lay_house_owners:
			mBaiduMap.clear();
			// All five labels are reset first, so only the chosen layer's label ends up orange.
			restColor();
			userType = 1;
			getAllList();
			tv_1.setTextColor(getActivity().getResources().getColor(R.color.orange));
			break;
		case R.id.lay_business_owners:
			mBaiduMap.clear();
			restColor();
			userType = 3;
			getAllList();
			tv_2.setTextColor(getActivity().getResources().getColor(R.color.orange));
			break;
		case R.id.lay_employee:
			mBaiduMap.clear();
			restColor();
			userType = 2;
			getAllList();
			tv_3.setTextColor(getActivity().getResources().getColor(R.color.orange));
			break;
		case R.id.lay_normalemployee:
			mBaiduMap.clear();
			restColor();
			userType = 0;
			getAllList();
			tv_4.setTextColor(getActivity().getResources().getColor(R.color.orange));
			break;
		case R.id.lay_dingzhuang:
			mBaiduMap.clear();
			restColor();
			userType = 4;
			getAllList();
			tv_5.setTextColor(getActivity().getResources().getColor(R.color.orange));
			break;
		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
		this.getMapUser(view);
	}
	
	
	/**
	 * Runs on every switch to the list side and replaces the previous listeners. Each choice
	 * closes the dropdown, updates one field of casecadeQuery and reruns SearchList, so earlier
	 * choices stay in the query.
	 */
	private void HouseListener(){
		quyuView.setOnSelectListener(new quyuView.OnSelectListener() {//区域
			
			@Override
			public void getValue(String showText) {
				tabView.onPressBack();
				casecadeQuery.setArea(showText);
				SearchList();
			}
			
		});
		jiageView.setOnSelectListener(new jiage1.OnSelectListener() {//租金
			
			@Override
			public void getValue(String showText) {
				// Strips the unit words, then splits on "-". Example: "1000-2000元/套/月" gives 1000
				// and 2000. A single value such as "500万以上" becomes "500" and is stored as the lower
				// bound, with 9999999 as the upper. Text that is still not a number after stripping
				// makes parseDouble throw.
				String [] text = showText.replace("万", "").replace("以上", "").replace("元/套/月", "").split("-");
				tabView.onPressBack();
				if(text.length == 2){
					casecadeQuery.setFirstPrice(Double.parseDouble(text[0]));
					casecadeQuery.setSecondPrice(Double.parseDouble(text[1]));
				}else{
					casecadeQuery.setFirstPrice(Double.parseDouble(text[0]));
					casecadeQuery.setSecondPrice(9999999d);
				}
				SearchList();
			}
			
		});
		mianjiViews.setOnSelectListener(new mianjiViews.OnSelectListener() {//面积
			
			@Override
			public void getValue(String showText) {
				// Example: "50-80m²" gives 50 and 80. "200m²以上" leaves only "200", which is stored
				// as the lower bound with 9999999 as the upper.
				String [] text = showText.replace("m²", "").replace("以上", "").split("-");
				tabView.onPressBack();
				if(text.length == 2){
					casecadeQuery.setFirstSize(Double.parseDouble(text[0]));
					casecadeQuery.setSecondSize(Double.parseDouble(text[1]));
				}else{
					casecadeQuery.setFirstSize(Double.parseDouble(text[0]));
					casecadeQuery.setSecondSize(9999999d);
				}
				SearchList();
			}
			
		});
		leixingView.setOnSelectListener(new leixingView.OnSelectListener() {//类型
			
			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// An unmatched text leaves the previous type unchanged.
				if(showText.equals("求租")){
					casecadeQuery.setType("3");//3求租    4 求购    1出售    2出租
				}else if(showText.equals("求购")){
					casecadeQuery.setType("4");
				}else if(showText.equals("出售")){
					casecadeQuery.setType("1");
				}else if(showText.equals("出租")){
					casecadeQuery.setType("2");
				}
				SearchList();
			}
		});
		huxingView.setOnSelectListener(new huxingView.OnSelectListener() {
			
			@Override
			public void getValue(String distance, String showText) {
				tabView.onPressBack();
				// Any text other than the four listed room counts, including a five-room or all
				// option, is sent as "5".
				if(showText.equals("一房")){
					casecadeQuery.setShi("1");
				}else if(showText.equals("二房")){
					casecadeQuery.setShi("2");
				}else if(showText.equals("三房")){
					casecadeQuery.setShi("3");
				}else if(showText.equals("四房")){
					casecadeQuery.setShi("4");
				}else {
					casecadeQuery.setShi("5");
				}
				SearchList();
			}
		});
	}
	
	private void SearchList() {
		// The whole filter bean is sent under "casecadeQuery" and serialized by fastjson. The
		// reply goes to handlerHouse, which replaces the list rather than appending.
		JSONObject object = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		object.put("casecadeQuery", casecadeQuery);
		try {
			map.put("json", URLEncoder.encode(object.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(mActivity, handlerHouse, "", map, "queryHouseSourceInfo");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 房源功能
	 */
	private void fanyuanExp(){
		// Clears previous views and titles first so repeated calls do not stack tabs.
		mViewArray1.clear();
		mTextArray1.clear();
		tabView.removeAllViews();
		quyuView = new quyuView(context);
		leixingView = new leixingView(context, 4);
		mianjiViews = new mianjiViews(context);
		huxingView = new huxingView(context);
		jiageView = new jiage1(context);
		mViewArray1.add(quyuView);//区域
		mViewArray1.add(leixingView);//类型
		mViewArray1.add(huxingView);//户型
		mViewArray1.add(jiageView);//价格
		mViewArray1.add(mianjiViews);//面积
		mTextArray1.add("区域");	
		mTextArray1.add("类型");
		mTextArray1.add("户型");
		mTextArray1.add("价格");
		mTextArray1.add("更多");
		// Titles come from each view's current selection text. Indexes 0 to 4 follow the add order
		// above, so the fifth tab holds the area view.
		tabView.setValue(mTextArray1, mViewArray1);//流程是先确定试图 而后  选择条目
		tabView.setTitle(quyuView.getShowText(), 0);
		tabView.setTitle(leixingView.getShowText(), 1);
		tabView.setTitle(huxingView.getShowText(), 2);
		tabView.setTitle(jiageView.getShowText(), 3);
		tabView.setTitle(mianjiViews.getShowText(), 4);
	}
	

	public void showPop(View parent){
		 // The popup is built once and reused by later calls.
		 if(popWindow == null){
		     inflater =LayoutInflater.from(mActivity);
			 View view = inflater.inflate(R.layout.choose_house, null);
		 
			 popWindow = new PopupWindow(view,
					 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			 initPops(view);
		     setPopListners();
		 }
		 popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
		    // A background drawable is set, which PopupWindow needs for outside touches and back
		    // to dismiss it.
		    popWindow.setBackgroundDrawable(new BitmapDrawable());
		    popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		    popWindow.showAtLocation(parent,Gravity.CENTER, 0, 0);
	}


	/**
	 * popWindow
	 */
	private TextView
	tv_salehouse,//我要出售
	tv_hirehouse,//我要出租
	tv_buyhouse;//我要求租
	private TextView tv_wanthouse;//我要求购
	private TextView tv_choose;
	public void initPops(View view) {
		tv_salehouse = (TextView)view.findViewById(R.id.tv_salehouse);
		tv_salehouse.setText("我要出售");
		tv_hirehouse = (TextView) view.findViewById(R.id.tv_hirehouse);
		tv_hirehouse.setText("我要出租");
		tv_buyhouse = (TextView) view.findViewById(R.id.tv_buyhouse);
		tv_buyhouse.setText("我要求租");
		tv_wanthouse = (TextView) view.findViewById(R.id.tv_wanthouse);
		tv_wanthouse.setText("我要求购");
		setPopListners();
		// The popup fills the screen, so tapping its root outside the four options dismisses it.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popWindow.isShowing()){
					popWindow.dismiss();
				}
			}
		});
	}

	public void setPopListners(){
		// One Intent is shared by all four options. Each option sets both extras and the target
		// class again, so a value left by an earlier tap is overwritten.
		final Intent intent = new Intent();
		//出售
		tv_salehouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type codes match the filter tab: 1 sale and 2 rent open ProductDetailActivity,
				// while 3 rent wanted and 4 buy wanted open BuyHouseActivity.
				intent.putExtra("type", "1");//出售1
				intent.putExtra("houseSourceType", 1);
				intent.setClass(getActivity(), ProductDetailActivity.class);
				startActivity(intent);
				popWindow.dismiss();
			}
		});
		
		//出租
		tv_hirehouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.putExtra("type", "2");//出租2
				intent.putExtra("houseSourceType", 1);//房源信息
				intent.setClass(getActivity(), ProductDetailActivity.class);
				startActivity(intent);
				popWindow.dismiss();
			}
		});
		
		//求租
		tv_buyhouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(getActivity(), BuyHouseActivity.class);
				intent.putExtra("type", "3");//3求租
				intent.putExtra("houseSourceType", 1);//房源信息
				startActivity(intent);
				popWindow.dismiss();
			}
		});
		//求购
		tv_wanthouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(getActivity(), BuyHouseActivity.class);
				intent.putExtra("type", "4");//4求购
				intent.putExtra("houseSourceType", 1);//房源信息
				startActivity(intent);
				popWindow.dismiss();
			}
		});
	}
	
	
	
	/**
	 * Separate copy of the last map reply. A marker's z-index is an index into this list.
	 */
	private List<FriendList> friList;
	/**
	 * Shared by the map reply, the people list replies and load-more merging, so the last reply to
	 * arrive wins.
	 */
	private List<FriendList> friendLists;//好友集合
	
	
	/**
	 * 地图上添加图标
	 */
	public void initOverlay(final List<FriendList> friendLists) {
		// The current user's own marker is skipped only when logged into the chat SDK. Their chat
		// id is compared with each person's mobile.
		String myId = "";
		if(DemoHXSDKHelper.getInstance().isLogined()){
			myId = FApplication.getInstance().getUserName();
		}
		
		for (int i = 0; i < friendLists.size(); i++) {
			
			FriendList  friend = friendLists.get(i);
			String  viewId = friend.getMobile();//从集合中获取环信Id
			if(viewId.equals(myId)){
				continue;
			}
			// The icon is green or gray by the role flag for userTypes 1 and 2, and always gray
			// for 0, 3 and 4. Sex 1 gives the male icon, and any other value the female one.
			if(userType==1){
				if(friend.getIsowner()==1 ){
//				 有房源
					if(friend.getSex() == 1){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.money_green_male);//可看房源+男	
					}else{
						bd = BitmapDescriptorFactory.fromResource(R.drawable.money_green_female);//可看房源+女
					}
				}else{
					//无房源
					if(friend.getSex() == 1){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_male);//不可看房源+男
					}else{
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_female);//不可看房源+女
					}
				}
			}
			if(userType==2){
//				员工
				if(friend.getIsrenter()==1 ){
					 if(friend.getSex() == 1){
						  bd = BitmapDescriptorFactory.fromResource(R.drawable.money_green_male);//租金+男
					  }else{
						  bd = BitmapDescriptorFactory.fromResource(R.drawable.money_green_female);//租金+女
					  }
				}else{
					  if(friend.getSex() == 1){
							bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_male);//无租金+男
						}else{
							bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_female);//无租金+女
						}
				  }
			}
			if(userType==3){
				 if(friend.getSex() == 1){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_male);//无租金+男
					}else{
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_female);//无租金+女
					}
			}
			if(userType==0){
//				普通员工
				 if(friend.getSex() == 1){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_male);//无租金+男
					}else{
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_female);//无租金+女
					}
			}
			if(userType==4){//订阅
				 if(friend.getSex() == 1){
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_male);//无租金+男
					}else{
						bd = BitmapDescriptorFactory.fromResource(R.drawable.gray_female);//无租金+女
					}
			}
			
			// The server's posy is latitude and posx is longitude, the reverse of x/y screen
			// order.
			LatLng ll = new LatLng(Double.parseDouble(friend.getPosy()), Double.parseDouble(friend.getPosx()));
			// zIndex(i) stores the list position so the marker click listener can map a marker
			// back to friList.get(i), a copy of this list. Skipped entries still use up an index,
			// so the value always matches the list position, not the count of markers drawn.
			OverlayOptions options = new MarkerOptions().position(ll).icon(bd).zIndex(i).draggable(true);
				//在地图上添加标志覆盖物
			try {
				// A failure adding one marker is caught so the remaining people are still drawn.
				mBaiduMap.addOverlay(options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	 }
	
	

	
	/**
	 * 查询房源集合
	 */
	public void selectHouse(){
		// Loads the first page of houses. houseSourceType 1 selects house-source listings, and the
		// reply replaces houseList.
		UserInfo userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
		try {
			JSONObject object = new JSONObject(); // 人的ID
			Map<String,Object> map = new HashMap<String, Object>();
			// Logged out there is no stored user, and no userId is sent.
			if(userInfo != null) object.put("userId", userInfo.getUserId());
			object.put("houseSourceType",1);//房源信息
			map.put("json", URLEncoder.encode(object.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(mActivity, handlerHouse, "查询中...", map, "queryHouseSourceListNew");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
/**
 * 获取更多房源list
 */
public void selectHouseMore(){
	UserInfo userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
	try {
		// An empty list sends nothing. Otherwise the last house's create time, top flag and top
		// time act as the server's paging cursor.
		if(houseList.size() > 0){
			Housesource h =  houseList.get(houseList.size()-1);
		JSONObject object = new JSONObject(); // 人的ID
		Map<String,Object> map = new HashMap<String, Object>();
		if(userInfo != null) object.put("userId", userInfo.getUserId());// 用户的ID
		object.put("houseSourceType", 1);//房源信息
		object.put("createTime",JackUtil.objetcToJson(h.getCreateTime()));   // 时间
		object.put("top", h.getTop());   //  是否顶置
		object.put("topTime", h.getTopTime());   //  是否顶置时间
		map.put("json", URLEncoder.encode(object.toJSONString(),"utf-8"));
		HttpUtil.sendHttp(mActivity, handlerHouseMore, "查询中...", map, "queryHouseSourceListNew");
	}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	/**
	 * 获取好友集合没有图标
	 */
	public void getAllList(){
		// Map query: the reply goes to handler, which stores the people and draws markers.
		try {
			JSONObject jsonObject = new JSONObject();
			Map<String,Object> map = new HashMap<String, Object>();
			jsonObject.put("posx",Longitude);     // 经度
			jsonObject.put("posy",Latitude);//纬度
			jsonObject.put("sex", sex);//-1
			jsonObject.put("ageType", ageType);//-1
			jsonObject.put("userType", userType);//0、普通员工，1、业主，2、员工，3、开发商,4订阅',
			Log.e("json", jsonObject.toJSONString());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(mActivity, handler, "查询中...", map, "getAllFriendList");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * List query on the getAllFriendListNew endpoint. handlerFriend replaces friendLists and shows
	 * them in a list rather than on the map.
	 */
	public void getFriendList(){
		try {
			JSONObject jsonObject = new JSONObject();
			Map<String,Object> map = new HashMap<String, Object>();
				jsonObject.put("posx",Longitude);     // 经度
				jsonObject.put("posy",Latitude);//纬度
				
				jsonObject.put("sex", sex);//-1
				jsonObject.put("ageType", ageType);//-1
				jsonObject.put("userType", userType);//0、普通员工，1、业主，2、员工，3、开发商,4订阅',
				Log.e("json", jsonObject.toJSONString());
				map.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
					HttpUtil.sendHttp(mActivity, handlerFriend, "查询中...", map, "getAllFriendListNew");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 获取更多的好友
	 */
	public void getFriendListMore(){
		try {
			JSONObject jsonObject = new JSONObject();
			Map<String,Object> map = new HashMap<String, Object>();
			jsonObject.put("posx",Longitude);     // 经度
			jsonObject.put("posy",Latitude);//纬度
			jsonObject.put("sex", sex);//-1
			jsonObject.put("ageType", ageType);//-1
			jsonObject.put("userType", userType);//0、普通员工，1、业主，2、员工，3、开发商,4订阅',
			// The paging cursor is the distance of the last person already loaded. With an empty
			// list no cursor is sent, so the first page is loaded.
			if(!friendLists.isEmpty()) jsonObject.put("juli",friendLists.get(friendLists.size()-1).getJuli());
			Log.e("json", jsonObject.toJSONString());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(mActivity, handlerFriendMore, "查询中...", map, "getAllFriendListNew");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取好友集合地图上展示
	 */
	public void getMapFriendList(){
		// Uses the map endpoint but sends the reply to handlerFriend, so the result fills the
		// people list instead of drawing markers.
		try {
			JSONObject jsonObject = new JSONObject();
			Map<String,Object> map = new HashMap<String, Object>();
			jsonObject.put("posx",Longitude);     // 经度
			jsonObject.put("posy",Latitude);//纬度
			jsonObject.put("sex", sex);//-1
			jsonObject.put("ageType", ageType);//-1
			jsonObject.put("userType", userType);//0、普通员工，1、业主，2、员工，3、开发商,4订阅',
			Log.e("json", jsonObject.toJSONString());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(mActivity, handlerFriend, "查询中...", map, "getAllFriendList");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取好友人的集合
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The people list header is hidden on every reply, including failures and the
			// first-fix message.
			list_people.hideHeaderView();
			
			if(HttpUtil.SUCCESS == msg.what){
				
				JSONObject object = (JSONObject) msg.obj;
				// Only status "1" is acted on. Any other status leaves the markers and lists as
				// they were.
				if(object.getString("status").equals("1")){
					String listJson = object.getString("userList");
					// The same JSON is parsed twice, so friendLists and friList are separate list
					// objects. friList keeps the people drawn by initOverlay for the marker taps,
					// while friendLists may be replaced by the people list.
					friendLists = JsonUtil.jsonToList(listJson, new TypeToken<List<FriendList>>(){});
					friList = JsonUtil.jsonToList(listJson, new TypeToken<List<FriendList>>(){});
					Log.i(tag, friendLists.toString());
					initOverlay(friendLists);
					setListner(); //初始化map的点击事件  必须让集合数据put进来
				}
			}else if(SUCCESS == msg.what){
				if(isFirst){
					isFirst = false;
					restColor();
					// Only userTypes 0, 3 and 1 get a highlighted label here, so types 2 and 4
					// start with all labels unselected.
					if(userType == 0){
						tv_4.setTextColor(getActivity().getResources().getColor(R.color.orange));
					}else if(userType == 3){
						tv_2.setTextColor(getActivity().getResources().getColor(R.color.orange));
					}else if(userType == 1){
						tv_1.setTextColor(getActivity().getResources().getColor(R.color.orange));
					}
					getAllList();
				}
				
				
			}
		};	
	};
	
	
	private Handler handlerFriend = new Handler(){
		public void handleMessage(Message msg) {
			// Header hidden first so the pull-to-refresh spinner stops even on failure.
			list_people.hideHeaderView();
			if(HttpUtil.SUCCESS == msg.what){
				
				JSONObject object = (JSONObject) msg.obj;
				if(object.getString("status").equals("1")){
					String  listJson = object.getString("userList");
					// Replaces friendLists but leaves friList, so marker taps still match the
					// markers on the map.
					friendLists = JsonUtil.jsonToList(listJson, new TypeToken<List<FriendList>>(){});
					peopleAdapter.setData(friendLists);
					// On the map side the adapter is attached only when the people toggle is
					// checked. On the house side the people replace the house adapter in
					// list_house.
					if(isMap){
						if(tb_people.isChecked()){
							list_people.setAdapter(peopleAdapter);
						}
					}else{
						list_house.setAdapter(peopleAdapter);
					}
				}
			}
		};	
	};
	
	

	
	/**
	 * 加载更多
	 */
	private Handler handlerFriendMore = new Handler(){
		public void handleMessage(Message msg) {
			list_people.hideFooterView();
			if(HttpUtil.SUCCESS == msg.what){
				
				JSONObject object = (JSONObject) msg.obj;
				if(object.getString("status").equals("1")){
					String  listJson = object.getString("userList");
					List<FriendList> friendLists2 = JsonUtil.jsonToList(listJson, new TypeToken<List<FriendList>>(){});

					// 去掉已在列表中的好友
					for (int i = 0; i < friendLists.size(); i++) {
						for (int j = 0; j < friendLists2.size(); j++) {
							if(friendLists2.get(j).getUserId().equals(friendLists.get(i).getUserId())){
								friendLists2.remove(j);
								j--;
							}
						}
					}
					for (FriendList f: friendLists2) {
						friendLists.add(f);
					}
					// The adapter receives the merged list. On the map side no adapter is
					// reattached.
					peopleAdapter.setData(friendLists);
					if(isMap){
						tb_people.isChecked();
					}else{
						list_house.setAdapter(peopleAdapter);
					}
				}
			}
		};	
	};
	
	
	
	/**
	 * 房源列表更多
	 */
	private Handler handlerHouseMore = new Handler(){
		public void handleMessage(Message msg) {
			list_house.hideFooterView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String json = object.getString("list");
					List<Housesource> houseList2 = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					// Appends to the existing page, and notifyDataSetChanged redraws the adapter
					// already attached.
					houseList.addAll(houseList2);
					adapter.notifyDataSetChanged();
				}
			}
			
		};
		
		
	};
	
	/**
	 * 房源列表
	 */
	private Handler handlerHouse = new Handler(){
		public void handleMessage(Message msg) {
			list_house.hideHeaderView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String json = object.getString("list");
					// Replaces the static list, then hands it to the adapter and reattaches it,
					// which also restores the house adapter after a people reply used list_house.
					houseList = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					adapter.setDatas(houseList);
					list_house.setAdapter(adapter);
				}
			}
			
		};
		
	};
	
	
	/**
	 * 扇形背景颜色恢复
	 */
	public void restColor(){
		// Resets all five layer labels to the unselected color before the caller highlights one.
		tv_1.setTextColor(getActivity().getResources().getColor(R.color.unselected));
		tv_2.setTextColor(getActivity().getResources().getColor(R.color.unselected));
		tv_3.setTextColor(getActivity().getResources().getColor(R.color.unselected));
		tv_4.setTextColor(getActivity().getResources().getColor(R.color.unselected));
		tv_5.setTextColor(getActivity().getResources().getColor(R.color.unselected));
	}
	
	
	private TextView tv_female ,tv_male ,tv_exit ,tv_all; //女 ,男 ,退出 ,全部
	
	/**
	 * 点击筛选之后的弹出框
	 */
	public void showPopwindow(View parent){
		// A new dialog is built on each open. requestWindowFeature must come before show(), and
		// the custom layout is set on the window after show().
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
		window = alertDialog.getWindow();
		window.setContentView(R.layout.choose_sex);
		
		
		tv_male = (TextView)window.findViewById(R.id.tv_male);
		tv_female = (TextView) window.findViewById(R.id.tv_female);
		tv_exit = (TextView)window.findViewById(R.id.tv_exit);
		tv_all      = (TextView) window.findViewById(R.id.tv_all);
		select =(Select) window.findViewById(R.id.select_age);
		
		//年龄的 addItem
		select.addItem("0","0~18岁");
		select.addItem("1","18~28岁");
		select.addItem("2","28~38岁");
		select.addItem("3","38~48岁");
		select.addItem("4","大于48岁");
		
		setPopListner();
	}
	
	
	
	
	public void initPop(View view){
		tv_male = (TextView)view.findViewById(R.id.tv_male);
		tv_female = (TextView) view.findViewById(R.id.tv_female);
		tv_all      = (TextView) view.findViewById(R.id.tv_all);
		
		tv_18.setOnClickListener(this);
		tv_28.setOnClickListener(this);
		tv_38.setOnClickListener(this);
		tv_48.setOnClickListener(this);
	}
	
	public void setPopListner(){
		//女
		tv_female.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
              // With the people list showing, the list is reloaded. On the map, old markers are
              // cleared first so the filtered set does not stack on them. In house-list mode the
              // people query runs. isHouse is cleared whenever the people list is reloaded, so
              // later pulls stop reloading houses until the next switch to the list side.
              if(isMap){
            	  if(tb_people.isChecked()){
            		  sex = 2;
            		  getFriendList();
            		  isHouse = false;
            	  }else{
            		  sex = 2;
            		  mBaiduMap.clear();
            		  getAllList();
            	  }
              }else{
            	  sex= 2;
            	  getFriendList();
            	  isHouse = false;
              }
				alertDialog.dismiss();
              
			}
		});
		//男
		tv_male.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
              // Same branches as the female choice, with sex 1.
              if(isMap){
            	  if(tb_people.isChecked()){
            		  sex = 1;
            		  getFriendList();
            		  isHouse = false;
            	  }else{
            		  sex = 1;
            		  mBaiduMap.clear();
            		  getAllList();
            	  }
              }else{
            	  sex= 1;
            	  getFriendList();
            	  isHouse = false;
              }
				alertDialog.dismiss();
              
			}
		});
		//全部
		tv_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same branches with sex -1, which sends no sex filter.
				if(isMap){
              	  if(tb_people.isChecked()){
              		  sex = -1;
              		  getFriendList();
              		  isHouse = false;
              	  }else{
              		  sex = -1;
              		mBaiduMap.clear();
              		  getAllList();
              	  }
                }else{
              	  sex= -1;
              	  getFriendList();
              	  isHouse = false;
                }
				alertDialog.dismiss();
			}
		});
		//取消退出
		tv_exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	
	@Override
	public void switchOnclickListner(boolean isLeft) {
		if(isLeft){
			lay_map.setVisibility(View.VISIBLE);
			list_house.setVisibility(View.GONE);
			tabView.setVisibility(View.GONE);
			tb_people.setVisibility(View.VISIBLE);
			rl_search.setVisibility(View.GONE);
			iv_search.setVisibility(View.GONE);
			// isMap decides which list pull-to-refresh and load-more reload, and which list
			// handlerFriend fills.
			isMap = true;
		}else{
			lay_map.setVisibility(View.GONE);
			list_house.setVisibility(View.VISIBLE);
			tabView.setVisibility(View.VISIBLE);
			tb_people.setVisibility(View.GONE);
			list_people.setVisibility(View.GONE);
			rl_search.setVisibility(View.GONE);
			iv_search.setVisibility(View.VISIBLE);
			// A new filter object on each switch resets every earlier filter choice. The first
			// page is loaded unfiltered before the tab listeners are rebound to the new object.
			casecadeQuery = new casecadeQuery();
			casecadeQuery.setHouseSourceType("1");
			selectHouse();
			HouseListener();
			isMap = false;
			isHouse = true;
		}
		
	}


	@Override
	public void onDownPullRefresh() {
		// isHouse is cleared by the sex filter and set again by each switch to the list side, so
		// both branches can run on the same pull.
		if(isHouse){
			selectHouse();//房源
		}
		if(isMap){
			getFriendList();//人
		}
	}


	@Override
	public void onLoadingMore() {
		// Uses the same flags as refresh, choosing house paging by createTime or people paging by
		// distance.
		if(isHouse){
			selectHouseMore();//房源
		}
		if(isMap){
			getFriendListMore();
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			//MapView 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				locData1 = location;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(new LatLng(location.getLatitude(),
								location.getLongitude()), 16);
				mBaiduMap.animateMapStatus(u);
				Latitude = location.getLatitude();
				Longitude = location.getLongitude();
				// A fix with a zero coordinate stores nothing usable. isFirstLoc is already false,
				// so no later fix posts the first-load message.
				if(Latitude != 0 &&Longitude != 0){
					// Posting through handler runs the first map load in handler's SUCCESS branch,
					// which then calls getAllList.
					handler.obtainMessage(SUCCESS).sendToTarget();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	
	
}
