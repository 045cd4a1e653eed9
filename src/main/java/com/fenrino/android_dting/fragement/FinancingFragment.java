/*
 * Shows one list that switches between three tabs: financial products, a house list fetched with
 * types 3 and 4, and one fetched with types 1 and 2. Tapping a tab resets the filter object
 * casecadeQuery, rebuilds the ExpandTabView filter bar and requests that tab's first page. Each
 * HttpUtil request names a Handler that parses the JSON reply and feeds FinancingAdapter or
 * HouseAdapter. XListView's pull-down and load-more are routed by currentIndex, and load-more
 * sends the last loaded row's createTime, top and topTime as a cursor. A filter pick sends the
 * whole casecadeQuery and shows the reply, setting isFiltered so load-more stops until the next
 * refresh reply.
 */
package com.fenrino.android_dting.fragement;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.expandtabview.ExpandTabView;
import com.fenrino.android_dting.expandtabview.huxingView;
import com.fenrino.android_dting.expandtabview.jiageView;
import com.fenrino.android_dting.expandtabview.leixingView;
import com.fenrino.android_dting.expandtabview.mianjiViews;
import com.fenrino.android_dting.expandtabview.nianhuaView;
import com.fenrino.android_dting.expandtabview.qixianView;
import com.fenrino.android_dting.expandtabview.quyuView;
import com.fenrino.android_dting.expandtabview.rongziView;
import com.fenrino.android_dting.fragement.adapter.FinancingAdapter;
import com.fenrino.android_dting.fragement.adapter.HouseAdapter;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.testbean.casecadeQuery;
import com.fenrino.android_dting.util.JackUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;
import com.fenrino.android_dting.wealth.ReleaseProductActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint's ValidFragment check is suppressed because of the int constructor. When Android recreates
 * the fragment it uses the no-argument constructor, so isChat falls back to 2.
 */
@SuppressLint("ValidFragment")
public class FinancingFragment extends Fragment implements View.OnClickListener,RefreshListener {

	private String tag = "FinancingFragment";
	private MainsActivity mActivity;
	private View view;
	private Boolean isHouse = false;
	private TextView tv_employee, tv_campus, tv_wealth, tv_title, tv_salehouse, tv_buyhouse,
			tv_hirehouse, tv_wanthouse;
	/**
	 * Reply to the first-page product request from a refresh or a tab switch. The header is hidden
	 * before any check, whatever the result. On status "1", productList replaces finaceList, and
	 * finaceAdapter is attached again because a house tab may have left houseAdapter on the list.
	 * Clearing isFiltered lets load-more page again.
	 */
	private Handler handlerJuFangBao = new Handler() {

		public void handleMessage(Message msg) {
			listview.hideHeaderView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String str = object.getString("productList");
					finaceList = JsonUtil.jsonToList(str, new TypeToken<List<Finance>>(){});
					Log.i(tag, finaceList.toString());
					finaceAdapter.setData(finaceList);
					listview.setAdapter(finaceAdapter);
					listview.hideHeaderView();
					isproduct = true;
					isFiltered = false;
				}else{
					// Any other status shows the server's message text.
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		};
	};
	/**
	 * Reply to a product load-more request. The footer is hidden first, and a non-empty
	 * productList page is appended behind the rows already shown.
	 */
	private Handler handlerJuFangBaoLoadMore = new Handler() {
		
		public void handleMessage(Message msg) {
			listview.hideFooterView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){	
					String str = object.getString("productList");
					List<Finance> finaceList2 = JsonUtil.jsonToList(str, new TypeToken<List<Finance>>(){});
					Log.d(tag, finaceList2.toString());
					// An empty page leaves the list as it is, so reaching the end only closes the
					// footer.
					if(finaceList2!=null&&finaceList2.size()>0){
						// finaceList is not the adapter's own list, so the grown list is handed to
						// setData for the new rows to appear.
						finaceList.addAll(finaceList2);
						finaceAdapter.setData(finaceList);
						isproduct = true;
					}
				}else{
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		};
	};
	/**
	 * Reply to the first page of the tab with types 1 and 2. houseList is cleared and refilled in
	 * place rather than replaced. The adapter gets this tab's type arguments 1, 2, 2. A status
	 * other than "1" is ignored without a message.
	 */
	private Handler handlerFangYuan = new Handler() {

		public void handleMessage(Message msg) {
			listview.hideHeaderView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String json = object.getString("list");
					List<Housesource> houseListFangyuan2 = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					houseList.clear();
					houseList.addAll(houseListFangyuan2);
					houseAdapter.setData(houseList,1,2,2);
					listview.setAdapter(houseAdapter);
					isHouses = true;
					isFiltered = false;
				}
			}
		};
	};

	private List<Finance> finaceList;
	/**
	 * Reply to load-more on the tab with types 1 and 2. New rows are appended to houseList, and
	 * the adapter's type arguments follow currentIndex: 3, 4, 1 for index 1 and 1, 2, 2 for index
	 * 2. With index 0 the adapter data is not reset and only the two notifications run.
	 */
	private Handler handlerFangYuanLoadMore = new Handler() {

		public void handleMessage(Message msg) {
			listview.hideFooterView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String json = object.getString("list");
					List<Housesource> houseListFangyuan2 = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					houseList.addAll(houseListFangyuan2);
					switch (currentIndex) {
					case 1:
						houseAdapter.setData(houseList,3,4,1);
						break;
					case 2:
						houseAdapter.setData(houseList,1,2,2);
						break;
					default:
						break;
					}
					houseAdapter.notifyDataSetChanged();
					houseAdapter.notifyDataSetInvalidated();
					isHouses = true;
				}
			}
		};
	};

	/**
	 * Reply to the first page of the tab with types 3 and 4. It follows the same clear-and-refill
	 * rule as handlerFangYuan, but with the type arguments 3, 4, 1.
	 */
	private Handler handlerKeyuan = new Handler() {

		public void handleMessage(Message msg) {
			listview.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String json = object.getString("list");
					List<Housesource> houseList2 = JsonUtil.jsonToList(json,
							new TypeToken<List<Housesource>>() {
							});
					houseList.clear();
					houseList.addAll(houseList2);
					houseAdapter.setData(houseList,3,4,1);
					listview.setAdapter(houseAdapter);
					isHouses = true;
					isFiltered = false;
				}
			}
		};
	};

	/**
	 * Load-more reply for the tab with types 3 and 4. It shares the append and currentIndex rule
	 * of handlerFangYuanLoadMore.
	 */
	private Handler handlerKeyuanLoadMore = new Handler() {

		public void handleMessage(Message msg) {
			listview.hideFooterView();
			if(HttpUtil.SUCCESS == msg.what){
				JSONObject object = (JSONObject) msg.obj;
				if("1".equals(object.getString("status"))){
					String json = object.getString("list");
					List<Housesource> houseList2 = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					houseList.addAll(houseList2);
					switch (currentIndex) {
					case 1:
						houseAdapter.setData(houseList,3,4,1);
						break;
					case 2:
						houseAdapter.setData(houseList,1,2,2);
						break;
					default:
						break;
					}
					houseAdapter.notifyDataSetChanged();
					houseAdapter.notifyDataSetInvalidated();
					isHouses = true;
				}
			}
		};
	};

	/**
	 * This fragment is the list's RefreshListener. The reply handlers close the header or footer
	 * that a pull or a load-more opened.
	 */
	private XListView listview;
	private Context context;
	private LayoutInflater inflater;
	private FinancingAdapter finaceAdapter;
	private int isChat = 2;
	/**
	 * Read again from shared preferences before each list request, to supply userId.
	 */
	private UserInfo userInfo;
	/**
	 * Created by the first showPopwindow call and reused afterwards.
	 */
	private PopupWindow popWindow;
	private ImageView iv_search, iv_release;
	private Boolean isproduct = false;
	private Boolean isHouses = false;
	/** True while a filter's reply, which holds every match, is shown: load-more then adds nothing. */
	private Boolean isFiltered = false;
	private RelativeLayout rl_search;
	/**
	 * Decides what iv_release does, and is set by the tab methods. 1 is the product tab; 2 and 3
	 * are the house tabs opened by keyuan and fanyuan.
	 */
	private int data = 1;

	public FinancingFragment(){}
	
	public FinancingFragment(int isChat) {
		this.isChat = isChat;
	}

	/**
	 * Builds the view and starts on the product tab. findViewById creates both adapters and the
	 * listeners, and then the first product page is requested. The product filter bar is built
	 * last, because fanyuanExp2 needs the tabView that expinitView finds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mActivity = (MainsActivity) getActivity();
		context = mActivity;
		view = View.inflate(mActivity, R.layout.financing_layout, null);
		findViewById();
		casecadeQuery = new casecadeQuery();
		// houseList gets a fresh list here after findViewById built houseAdapter. The house
		// handlers always pass houseList to setData, so the adapter is still handed this list.
		houseList = new ArrayList<Housesource>();
		getAppProductList();
		expinitView();
		fanyuanExp2();
		return view;
	}

	private void ReturnToPage(int page) {
		if (isHouses == true && isproduct == true) {
			if (page == 0) {
				fanyuan();
				currentIndex = 2;
			} else if (page == 1) {
				keyuan();
				currentIndex = 1;
			} else if (page == 2) {
				dingdai();
				currentIndex = 0;
			}
		}
	}

	private ExpandTabView tabView;

	/**
	 * Looks up the ExpandTabView that both filter-bar builders fill. It must run before
	 * fanyuanExp2 or fanyuanExp.
	 */
	private void expinitView() {
		tabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		   mTextArray1.add("区域");
		   mTextArray1.add("年化收益");
		   mTextArray1.add("产品期限");
		   mTextArray1.add("产品总额");
		   mTextArray1.add("更多");
	}



	private quyuView quyuView;
	private leixingView leixingView;
	private mianjiViews mianjiViews;
	private huxingView huxingView;
	private jiageView jiageView;
	private rongziView rongziView;
	private nianhuaView nianhua;
	private qixianView qixianView;
	/**
	 * Dropdown views of the filter bar, matched by index with mTextArray1. Both lists are rebuilt
	 * whenever the bar switches between the product and house layouts.
	 */
	private ArrayList<View> mViewArray1 = new ArrayList<View>();
	ArrayList<String> mTextArray1 = new ArrayList<String>();
	/**
	 * Rebuilds the filter bar for a house tab with five dropdowns: area, type, layout, price and,
	 * under 更多, size. type is handed to leixingView, 2 from keyuan and 1 from fanyuan. Each title
	 * starts from its view's default text, and HouseListener runs last because it wires the views
	 * made here.
	 */
	private void fanyuanExp(int type) {
		// The adds below append, so without clearing the lists the bar would be given the old
		// entries again.
		mViewArray1.clear();
		mTextArray1.clear();
		tabView.removeAllViews();
		quyuView = new quyuView(context);
		leixingView = new leixingView(context,type);
		mianjiViews = new mianjiViews(context);
		huxingView = new huxingView(context);
		jiageView = new jiageView(context,1);
		mViewArray1.add(quyuView);
		mViewArray1.add(leixingView);
		mViewArray1.add(huxingView);
		mViewArray1.add(jiageView);
		mViewArray1.add(mianjiViews);
		mTextArray1.add("区域");
		mTextArray1.add("类型");
		mTextArray1.add("户型");
		mTextArray1.add("价格");
		mTextArray1.add("更多");
		tabView.setValue(mTextArray1, mViewArray1);
		tabView.setTitle(quyuView.getShowText(), 0);
		tabView.setTitle(leixingView.getShowText(), 1);
		tabView.setTitle(huxingView.getShowText(), 2);
		tabView.setTitle(jiageView.getShowText(), 3);
		tabView.setTitle(mianjiViews.getShowText(), 4);
		HouseListener();
	}

	/**
	 * Wires the four product dropdowns. Each pick closes the open dropdown, writes its bounds into
	 * casecadeQuery and calls SearchProduct. Earlier picks stay in casecadeQuery, so filters add
	 * up until a tab switch replaces the object.
	 */
	private void ProductListener() {
		quyuView.setOnSelectListener(new quyuView.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				tabView.onPressBack();
				try {
					casecadeQuery.setArea(showText);
					SearchProduct();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		nianhua.setOnSelectListener(new nianhuaView.OnSelectListener() {
			@Override
			public void getValue(String clas, String showText) {
				tabView.onPressBack();
				// Strips "%" and "以上" and splits on "-". "5-8%" gives 5 and 8, and "10%以上" gives
				// 10 with 100 as the upper bound.
				String[] str = showText.replace("%", "").replace("以上", "").split("-");
				if(str.length==2){
					casecadeQuery.setFirstRate(Integer.parseInt(str[0]));
					casecadeQuery.setSecondRate(Integer.parseInt(str[1]));
				}else{
					casecadeQuery.setFirstRate(Integer.parseInt(str[0]));
					casecadeQuery.setSecondRate(100);
				}
				SearchProduct();
			}
		});
		qixianView.setOnSelectListener(new qixianView.OnSelectListener() {
			@Override
			public void getValue(String clas, String showText) {
				tabView.onPressBack();
				// Strips "天" and "以上". "30-90天" gives "30" and "90"; a single number is sent as
				// the first bound and leaves the second bound null.
				String[] str = showText.replace("天", "").replace("以上", "").split("-");
				if(str.length==2){
					casecadeQuery.setFirstExpires(str[0]);
					casecadeQuery.setSecondExpires(str[1]);
				}else{
					casecadeQuery.setFirstExpires(str[0]);
					casecadeQuery.setSecondExpires(null);
				}
				SearchProduct();
			}
		});
		rongziView.setOnSelectListener(new rongziView.OnSelectListener() {
			@Override
			public void getValue(String clas, String showText) {
				tabView.onPressBack();
				// Amounts are in 万. "50-100万" gives 50 and 100, and a single value is the lower
				// bound with 9999999 as the cap.
				String[] str = showText.replace("万", "").replace("以上", "").split("-");
				if(str.length==2){
					casecadeQuery.setFirstSumPrice(Integer.parseInt(str[0]));
					casecadeQuery.setSecondSumPrice(Integer.parseInt(str[1]));	
				}else{
					casecadeQuery.setFirstSumPrice(Integer.parseInt(str[0]));
					casecadeQuery.setSecondSumPrice(9999999);
				}
				SearchProduct();
			}
		});
	}

	/**
	 * Sends the whole casecadeQuery, nested under the key casecadeQuery, as URL-encoded UTF-8 JSON
	 * in the json parameter of queryProductNewLists, with no progress text. handlerProductSearch
	 * takes the reply. Java requires every runtime to support UTF-8, so the catch is not expected
	 * to run.
	 */
	private void SearchProduct(){
		JSONObject object = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		object.put("casecadeQuery", casecadeQuery);
		 try {
		    map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
		    HttpUtil.sendHttp(mActivity,handlerProductSearch,"",map,"queryProductNewLists");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();		
		}
	}
	
	/**
	 * Wires the five house dropdowns the same way: close the dropdown, update casecadeQuery, then
	 * call filterHouseList. As in ProductListener, earlier picks stay in casecadeQuery.
	 */
	private void HouseListener() {
		quyuView.setOnSelectListener(new quyuView.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				tabView.onPressBack();
				casecadeQuery.setArea(showText);
				filterHouseList();
			}
		});
		jiageView.setOnSelectListener(new jiageView.OnSelectListener() {
			@Override
			public void getValue(String clas, String showText) {
				// Strips "万" and "以上". "100-200万" gives 100.0 and 200.0; a single value ("300万以上")
				// becomes the lower bound with 9999999 as the upper cap.
				String[] text = showText.replace("万", "").replace("以上", "").split("-");
				tabView.onPressBack();
				if(2==text.length){
					casecadeQuery.setFirstPrice(Double.parseDouble(text[0]));
					casecadeQuery.setSecondPrice(Double.parseDouble(text[1]));
				}else{
					casecadeQuery.setFirstPrice(Double.parseDouble(text[0]));
					casecadeQuery.setSecondPrice(9999999d);
				}
				filterHouseList();
			}
		});
	    mianjiViews.setOnSelectListener(new mianjiViews.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// Same rule as price: "50-90m²" gives 50.0 and 90.0, and a single value is the
				// lower bound.
				String[] text = showText.replace("m²", "").replace("以上", "").split("-");
				tabView.onPressBack();
				if(2==text.length){
					casecadeQuery.setFirstSize(Double.parseDouble(text[0]));
					casecadeQuery.setSecondSize(Double.parseDouble(text[1]));
				}else{
					casecadeQuery.setFirstSize(Double.parseDouble(text[0]));
					casecadeQuery.setSecondSize(9999999d);
				}
				filterHouseList();
			}
		});
		leixingView.setOnSelectListener(new leixingView.OnSelectListener() {
			@Override
			public void getValue(String leixing,String showText) {
				tabView.onPressBack();
				// Maps the label to the same type codes the list requests send as type1 and type2:
				// 出售 1, 出租 2, 求租 3, 求购 4. Any other label leaves the type as it was.
				if(showText.equals("求租")){
					casecadeQuery.setType("3");
				}else if(showText.equals("求购")){
					casecadeQuery.setType("4");
				}else if(showText.equals("出售")){
					casecadeQuery.setType("1");
				}else if(showText.equals("出租")){
					casecadeQuery.setType("2");
				}
				filterHouseList();
			}
		});
		huxingView.setOnSelectListener(new huxingView.OnSelectListener() {
			@Override
			public void getValue(String shi, String showText) {
				tabView.onPressBack();
				// 一房 to 四房 map to 1 to 4, and every other label is sent as 5.
				if(showText.equals("一房")){
					casecadeQuery.setShi("1");
				}else if(showText.equals("二房")){
					casecadeQuery.setShi("2");
				}else if(showText.equals("三房")){
					casecadeQuery.setShi("3");
				}else if(showText.equals("四房")){
					casecadeQuery.setShi("4");
				}else{
					casecadeQuery.setShi("5");
				}
				filterHouseList();
			}
		});
	}
    /**
     * Filter state sent by SearchProduct and filterHouseList. A new object is made on every tab
     * switch, and the house tabs give it houseSourceType "0".
     */
    casecadeQuery casecadeQuery;
   
	/**
	 * Uses the same request shape as SearchProduct, sent to queryHouseSourceInfo, and
	 * handlerFilterHouse shows the reply.
	 */
	private void filterHouseList(){
		JSONObject object = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		object.put("casecadeQuery", casecadeQuery);
		try {
		    map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
		    HttpUtil.sendHttp(mActivity,handlerFilterHouse,"",map,"queryHouseSourceInfo");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();		
		}
	}
	private void onRefresh(View view, String showText) {
		tabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !tabView.getTitle(position).equals(showText)) {
			tabView.setTitle(showText, position);
		}
		Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Type pair of the active house tab, 3 and 4 or 1 and 2. keyuan and fanyuan set it, and
	 * handlerFilterHouse passes it to HouseAdapter.
	 */
	private int type1;
	private int type2;
	/**
	 * Active tab: 0 for products, 1 for types 3 and 4, 2 for types 1 and 2. It drives refresh,
	 * load-more, the search type and the adapter arguments in the house reply handlers.
	 */
	private int currentIndex =0;
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray1.size(); i++) {
			if (mViewArray1.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds the filter bar for the product tab with four dropdowns: area, expected annual
	 * yield, term and total amount. Each title is set from its view's default text, and then
	 * ProductListener wires them.
	 */
	private void fanyuanExp2() {
		mViewArray1.clear();
		mTextArray1.clear();
		tabView.removeAllViews();
		quyuView = new quyuView(context);
		nianhua = new nianhuaView(context);
		qixianView = new qixianView(context);
		rongziView = new rongziView(context);
		mTextArray1.add("区域");
		mTextArray1.add("预期年收益");
		mTextArray1.add("产品期限");
		mTextArray1.add("产品总额");
		mViewArray1.add(quyuView);
		mViewArray1.add(nianhua);
		mViewArray1.add(qixianView);
		mViewArray1.add(rongziView);
		tabView.setValue(mTextArray1, mViewArray1);
		tabView.setTitle(quyuView.getShowText(), 0);
		tabView.setTitle(nianhua.getShowText(), 1);
		tabView.setTitle(qixianView.getShowText(), 2);
		tabView.setTitle(rongziView.getShowText(), 3);
		ProductListener();
	}
    /**
     * Reply to a product filter. The result replaces finaceList and isFiltered is set, so
     * load-more stops and the search icon hands these filtered rows to SearchActivity. The adapter
     * is not attached again, because the product filter bar exists only while the product tab
     * shows finaceAdapter.
     */
    private Handler handlerProductSearch = new Handler() {
    	public void handleMessage(Message msg) {
		      if(HttpUtil.SUCCESS == msg.what){
		    	  JSONObject object = (JSONObject) msg.obj;
		    	  if("1".equals(object.getString("status"))){
		    		  String str = object.getString("productList");
		    		  finaceList = JsonUtil.jsonToList(str, new TypeToken<List<Finance>>(){});
		    		  finaceAdapter.setData(finaceList);
		    		  isproduct = true;
		    		  isFiltered = true;
		    	  }else{
		    		  TLUtil.showToast(context, object.getString("message"));
		    	  }
		      }
    	};
     };
	/**
	 * Reply to a house filter. Results go into filteredHouseList and houseList is left as it was
	 * until the next refresh reply overwrites it. HouseAdapter gets the active tab's type1 and
	 * type2, and 2 or 1 as the last argument, matching the 1, 2, 2 and 3, 4, 1 used by the list
	 * handlers. A status other than "1" is ignored.
	 */
	private Handler handlerFilterHouse =  new Handler() {
		public void handleMessage(Message msg) {
		   if(HttpUtil.SUCCESS == msg.what){
			   JSONObject object = (JSONObject) msg.obj;
			   if("1".equals(object.getString("status"))){
				    String json = object.getString("list");
					filteredHouseList = JsonUtil.jsonToList(json, new TypeToken<List<Housesource>>(){});
					houseAdapter.setData(filteredHouseList,type1,type2,currentIndex==2?2:1);
					isHouses = true;
					isFiltered = true;
			   }
		   }
		};
	};
	/**
	 * Unfiltered rows of the house tab loaded last. Refresh replies clear and refill it, load-more
	 * replies append to it, and the ...ListMore methods read their cursor from its end.
	 */
	private List<Housesource> houseList;
	private List<Housesource> filteredHouseList;
	private HouseAdapter houseAdapter;
	private List<Housesource> houseListKeyuan;
	private List<Housesource> houseListFangyuan;
	
	/**
	 * Looks up the views, sets this fragment as click and refresh listener, and creates both
	 * adapters on the same XListView. finaceAdapter starts attached and tv_employee starts
	 * highlighted, matching the product tab that onCreateView loads first.
	 */
	public void findViewById() {
		rl_search = (RelativeLayout) view.findViewById(R.id.search_bar_show_rl);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("鼎宝");
		listview = (XListView) view.findViewById(R.id.listview);
		listview.setOnRefreshListener(this);
		iv_release = (ImageView) view.findViewById(R.id.iv_release);
		tv_employee = (TextView) view.findViewById(R.id.tv_employee);
		tv_campus = (TextView) view.findViewById(R.id.tv_campus);
		tv_wealth = (TextView) view.findViewById(R.id.tv_wealth);
		tv_employee.setTextColor(getResources().getColor(R.color.red));
		iv_release.setVisibility(View.VISIBLE);
		houseList = new ArrayList<Housesource>();
		filteredHouseList = new ArrayList<Housesource>();
		houseAdapter = new HouseAdapter(context, houseList, 1, listview, false);
		rl_search.setOnClickListener(this);
		iv_release.setOnClickListener(this);
		tv_employee.setOnClickListener(this);
		tv_campus.setOnClickListener(this);
		tv_wealth.setOnClickListener(this);	 
		finaceList = new ArrayList<Finance>();
		finaceAdapter = new FinancingAdapter(context, finaceList,listview);
		listview.setAdapter(finaceAdapter);
		iv_search = (ImageView) view.findViewById(R.id.iv_search_icon);
		iv_search.setOnClickListener(this);
		iv_search.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Each tab label calls its tab method and then sets currentIndex. iv_release and the two
	 * search views act on whichever tab is active.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_release:
			// data 1 opens the product release screen. 2 and 3 open the house popup with item_type
			// 1 or 2, each showing a different pair of choices.
			if (data == 1) {
				intent = new Intent();
				intent.setClass(context, ReleaseProductActivity.class);
				startActivity(intent);
			} else if (data == 2) {
				showPopwindow(v, 1);
			} else if (data == 3) {
				showPopwindow(v, 2);
			}
			break;
		case R.id.tv_employee:
			dingdai();
			currentIndex = 0;
			break;
		case R.id.tv_campus:
			keyuan();
			currentIndex = 1;
			break;
		case R.id.tv_wealth:
			fanyuan();
			currentIndex = 2;
			break;
		case R.id.search_bar_show_rl:
			intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			Log.i(tag, "currendIndex:"+currentIndex);
			// TYPE tells SearchActivity which list to search: FINANCE, HOURCESOURCE_KEYUAN or
			// HOURCESOURCE_FANGYUAN for index 0, 1 or 2.
			if(currentIndex==0){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.FINANCE);
			}else if(currentIndex==1){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCE_KEYUAN);
			}else if(currentIndex==2){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCE_FANGYUAN);
			}

			startActivity(intent);
			break;
		case R.id.iv_search_icon:
			intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			Log.i(tag, "currendIndex:"+currentIndex);
			// On the product tab only, the search icon also adds the finaceList now shown,
			// filtered or not, to the intent in a Bundle.
			if(currentIndex==0){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.FINANCE);
				Bundle bundle = new Bundle();
				bundle.putSerializable(SearchActivity.FINANCE, (Serializable) finaceList);
				intent.putExtra(SearchActivity.FINANCE, bundle);
			}else if(currentIndex==1){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCE_KEYUAN);
			}else if(currentIndex==2){
				intent.putExtra(SearchActivity.TYPE,SearchActivity.HOURCESOURCE_FANGYUAN);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Switches to the product tab. isAdded guards the getResources calls, which throw when the
	 * fragment is not attached. The filter bar goes back to the product layout and casecadeQuery
	 * starts empty.
	 */
	private void dingdai() {
		if(isAdded()){
			getAppProductList();
			casecadeQuery = new casecadeQuery();
			restore();
			tv_employee.setTextColor(getResources().getColor(R.color.red));
			// The previous finaceList is shown at once in place of the house rows, and
			// handlerJuFangBao replaces it when the new page arrives.
			finaceAdapter.setData(finaceList);
			listview.setAdapter(finaceAdapter);
			fanyuanExp2();
			data = 1;
			isHouse = false;
		}
	}

	/**
	 * Switches to the house tab with types 3 and 4. handlerKeyuan shows the list and attaches
	 * houseAdapter. type1 and type2 are kept for filter replies, and data 2 makes iv_release show
	 * the buy and want choices.
	 */
	private void keyuan() {
		if(isAdded()){
			getKeyuanList();
			casecadeQuery = new casecadeQuery();
			casecadeQuery.setHouseSourceType("0");
			restore();
			tv_campus.setTextColor(getResources().getColor(R.color.red));
			type1=3;
			type2=4;
			data = 2;
			fanyuanExp(2);
			isHouse = true;
		}
	}

	/**
	 * Switches to the house tab with types 1 and 2. handlerFangYuan shows the list. data 3 makes
	 * iv_release show the sale and hire choices.
	 */
	private void fanyuan() {
		if(isAdded()){
			getFangYuanList();
			casecadeQuery = new casecadeQuery();
			casecadeQuery.setHouseSourceType("0");
			restore();
			tv_wealth.setTextColor(getResources().getColor(R.color.red));
			fanyuanExp(1);
			type1=1;
			type2=2;
			data = 3;
			isHouse = true;
		}
	}

	/**
	 * Resets all three tab labels to black, and the callers then paint the chosen label red.
	 */
	public void restore() {
		tv_employee.setTextColor(getResources().getColor(R.color.text_black));
		tv_campus.setTextColor(getResources().getColor(R.color.text_black));
		tv_wealth.setTextColor(getResources().getColor(R.color.text_black));
	}

	private long time;
	private int choosePosition;

	private void Listener() {
		final UserInfo info = (UserInfo) SharePreferenceUtils.getSharePerfence(
				"userinfo",
				UserInfo.class);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// a second tap on the same row within one second opens the chat
				if(isHouse){
					if (System.currentTimeMillis() - time > 1000) {
						time = System.currentTimeMillis();
						choosePosition = position;
					} else if (choosePosition == position) {
						Housesource house = (Housesource) listview
								.getItemAtPosition(position);
						Intent intent = new Intent();
						intent.setClass(context, ChatActivity.class);
						intent.putExtra("userId", house.getMobile());
						if (house.getUsername() != null
								&& !"".equals(house.getUsername())) {
							intent.putExtra("userName", house.getUsername());
						}
						if (info != null && !"".equals(info.getUsername())) {
							intent.putExtra("myName", info.getUsername());
						}
						startActivity(intent);
					}
				}
			}
		});
	}
    /**
     * Requests the first product page for the stored user, with the progress text 获取中..., and
     * handlerJuFangBao takes the reply. When DemoHXSDKHelper reports no login, it opens
     * LoginActivity with isset true instead.
     */
    public void getAppProductList() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(context,handlerJuFangBao,"获取中...",map,"getAppProductListNew");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
		}
	}
    
    /**
     * Requests the next product page. Without a login it also finishes the host activity after
     * starting LoginActivity.
     */
    public void getAppProductListLoadMore() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				// Products page by the last loaded item's createTime, top and topTime. An empty
				// list has no cursor and a filtered one is whole, so the footer is just hidden.
				if(finaceList.size()>0 && !isFiltered){
					Finance f = finaceList.get(finaceList.size()-1);
					object.put("createTime", f.getCreateTime());
					object.put("top", f.getTop());
					object.put("topTime", f.getTopTime());
					map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
					HttpUtil.sendHttp(context,handlerJuFangBaoLoadMore,"获取中...",map,"getAppProductListNew");
				}else{
					listview.hideFooterView();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
			getActivity().finish();
		}
	}

    
	/**
	 * Requests the first page of the tab with types 1 and 2: houseSourceType 0, type1 1 and type2
	 * 2, sent to queryHouseSourceListNew. handlerFangYuan takes the reply. Nothing is sent without
	 * a login.
	 */
	public void getFangYuanList() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				object.put("houseSourceType", 0);
				object.put("type1", 1);
				object.put("type2", 2);
				map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(mActivity,handlerFangYuan,"查询中...",map,"queryHouseSourceListNew");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getFangYuanListMore() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			// Paging cursor for the sale and rent tab: walk back from the end to the newest loaded
			// row of type 1 or 2 and send its createTime, top and topTime. If no such row is
			// loaded, or a filter's whole reply is shown, no request is made and the footer is
			// hidden at once so it does not spin forever.
			try {
				Housesource h = null;
				for (int i = houseList.size()-1; i >= 0; i--) {
					if(houseList.get(i).getType()==1||houseList.get(i).getType()==2){
						h = houseList.get(i);
						break;
					}
				}
				if (h == null || isFiltered) {
					listview.hideFooterView();
					return;
				}
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				object.put("houseSourceType", 0);
				// createTime is passed through JackUtil.objetcToJson here, while the product
				// cursor sends the raw value.
				object.put("createTime", JackUtil.objetcToJson(h.getCreateTime()));
				object.put("top", h.getTop());
				object.put("topTime", h.getTopTime());
				object.put("type1", 1);
				object.put("type2", 2);
				map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(mActivity,handlerFangYuanLoadMore,"查询中...",map,"queryHouseSourceListNew");
			} catch (UnsupportedEncodingException e) {
				listview.hideFooterView();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the first page of the tab with types 3 and 4, with the same request shape as
	 * getFangYuanList. handlerKeyuan takes the reply.
	 */
	public void getKeyuanList() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				object.put("houseSourceType", 0);
				object.put("type1", 3);
				object.put("type2", 4);
				map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(mActivity,handlerKeyuan,"查询中...",map,"queryHouseSourceListNew");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Requests the next page of the tab with types 3 and 4. It uses the same backward cursor
	 * search and early stop as getFangYuanListMore, but over rows of type 3 or 4.
	 */
	public void getKeyuanListMore() {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				object.put("userId", userInfo.getUserId());
				object.put("houseSourceType", 0);
				Housesource h = null;
				for (int i = houseList.size()-1; i >= 0; i--) {
					if(houseList.get(i).getType()==3||houseList.get(i).getType()==4){
						h = houseList.get(i);
						break;
					}
				}
				if (h == null || isFiltered) {
					listview.hideFooterView();
					return;
				}
				object.put("createTime", JackUtil.objetcToJson(h.getCreateTime()));
				object.put("top", h.getTop());
				object.put("topTime", h.getTopTime());
				object.put("type1", 3);				
				object.put("type2", 4);
				map.put("json",URLEncoder.encode(object.toJSONString(),"utf-8"));
				HttpUtil.sendHttp(mActivity,handlerKeyuanLoadMore,"查询中...",map,"queryHouseSourceListNew");
			} catch (UnsupportedEncodingException e) {
				listview.hideFooterView();
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * Builds the full-screen choice popup once and reuses it, so initPop and setPopListner run
	 * only on the first call. Every call first makes all four choices visible and then hides two:
	 * item_type 1 leaves buy and want, and item_type 2 leaves sale and hire.
	 */
	public void showPopwindow(View parent, int item_type) {
		if (popWindow == null) {
			inflater = LayoutInflater.from(mActivity);
			View view = inflater.inflate(R.layout.choose_house, null);
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view, item_type);
			setPopListner(item_type);
		}
		tv_buyhouse.setVisibility(View.VISIBLE);
		tv_wanthouse.setVisibility(View.VISIBLE);
		tv_salehouse.setVisibility(View.VISIBLE);
		tv_hirehouse.setVisibility(View.VISIBLE);
		if(item_type == 1){
			tv_salehouse.setVisibility(View.GONE);
			tv_hirehouse.setVisibility(View.GONE);
		}else if(item_type == 2){
			tv_buyhouse.setVisibility(View.GONE);
			tv_wanthouse.setVisibility(View.GONE);
		}
		// 设置动画效果
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true); // 设置窗口是否可以获取焦点响应用户操作，false显示但按键无效
		popWindow.setOutsideTouchable(true);
		// On older Android versions, PopupWindow needs a background drawable before outside
		// touches and the back key dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Keeps the four choice labels in fields for showPopwindow. A tap on the popup's root view,
	 * outside the labels, closes it.
	 */
	public void initPop(View views, int item_type) {
		tv_salehouse = (TextView) views.findViewById(R.id.tv_salehouse);
		tv_hirehouse = (TextView) views.findViewById(R.id.tv_hirehouse);
		tv_buyhouse = (TextView) views.findViewById(R.id.tv_buyhouse);
		tv_wanthouse = (TextView) views.findViewById(R.id.tv_wanthouse);

		views.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		});
	}


	/**
	 * Sale (type "1") and hire ("2") open ProductDetailActivity. Buy ("3") and want ("4") open
	 * BuyHouseActivity with houseSourceType 0. All four put isShow true and close the popup after
	 * starting the screen.
	 */
	public void setPopListner(final int item_type) {

		final Intent intent = new Intent();
		tv_salehouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", "1");
				intent.putExtra("isShow", true);
				intent.setClass(getActivity(), ProductDetailActivity.class);
				startActivity(intent);
				popWindow.dismiss();
			}
		});

		tv_hirehouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", "2");
				intent.putExtra("isShow", true);
				intent.setClass(getActivity(), ProductDetailActivity.class);
				startActivity(intent);
				popWindow.dismiss();

			}
		});

		tv_buyhouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", "3");
				intent.putExtra("houseSourceType", 0);
				intent.putExtra("isShow", true);
				intent.setClass(getActivity(), BuyHouseActivity.class);
				startActivity(intent);
				popWindow.dismiss();

			}
		});

		tv_wanthouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", "4");
				intent.putExtra("houseSourceType", 0);
				intent.putExtra("isShow", true);
				intent.setClass(getActivity(), BuyHouseActivity.class);
				startActivity(intent);
				popWindow.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reloads the first page of the active tab. Its reply handler replaces the rows, clears
	 * isFiltered and hides the header. casecadeQuery is kept, so the next filter pick still
	 * carries earlier choices.
	 */
	@Override
	public void onDownPullRefresh() {
		switch(currentIndex){
		case 0:
			getAppProductList();
			break;
		case 1:
			getKeyuanList();
			break;
		case 2:
			getFangYuanList();
			break;
		default:
			break;	
		}


	}

	/**
	 * Fetches the next page for the active tab. Each ...More method hides the footer itself when
	 * it has no cursor or a filter result is shown.
	 */
	@Override
	public void onLoadingMore() {
		switch(currentIndex){
		case 0:
			getAppProductListLoadMore();
			break;
		case 1:
			getKeyuanListMore();
			break;
		case 2:
			getFangYuanListMore();
			break;
		default:
			break;	
		}

	}

}
