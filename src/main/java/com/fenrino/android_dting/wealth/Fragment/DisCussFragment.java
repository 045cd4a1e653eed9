/*
 * Shows one product in three tabs (detail text, investment records and discussion) and fetches the
 * comment and investment lists from the server. onCreateView takes the Finance from the hosting
 * ProductActivity, builds the views and empty adapters in initView, then requests comments at
 * once. Investments are requested only when their tab is tapped. Both requests go through HttpUtil
 * to a static Handler, which fills the static lists and adapters on status "1" and otherwise shows
 * the server's message. The static context, lists and adapters are shared by all instances, so the
 * newest view owns them until onDestroy clears them.
 */
package com.fenrino.android_dting.wealth.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.ScrollListView;
import com.fenrino.android_dting.wealth.ProductActivity;
import com.fenrino.android_dting.wealth.adapter.DiscussAdapter;
import com.fenrino.android_dting.wealth.adapter.InvestmentAdapter;
import com.fenrino.android_dting.wealth.bean.Invest;
import com.fenrino.android_dting.wealth.bean.ProductComment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product is kept in a static field, so every instance shares the Finance from the most
 * recently used one-argument constructor; each view creation takes it again from the activity,
 * as a fragment rebuilt through the no-argument constructor has none.
 */
@SuppressLint("ValidFragment")
public class DisCussFragment extends Fragment implements OnClickListener{

	/**
	 * Set in onCreateView and cleared in onDestroy; both handlers test it for null to know whether
	 * a view still exists.
	 */
	static Context context;
	private static Finance finance;
	private ImageView iv_1,iv_2,iv_3;
	private LinearLayout lay_productDetail,lay_investmentRecord,lay_disscussArea,lay_investmentDdeatil,re_taolun;
	private TextView tv_1,tv_2,tv_3,tv_projectDetail;
	private ProductActivity activity;
	private ScrollListView listview_investment;
	static ScrollListView listviewComment;
	/**
	 * The lists and adapters are static so the static handlers can reach them, and each initView
	 * replaces them.
	 */
	static List<Invest> investList;
	static InvestmentAdapter investmentAdapter;
	static List<ProductComment> comments;
	static DiscussAdapter discussAdapter;
	
	public DisCussFragment(Finance finance2) {
		finance = finance2;
	}
	public DisCussFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ProductActivity, or this cast throws; onCreateView and onClick rely
		// on the stored reference.
		activity = (ProductActivity)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing no parent means the root's layout_* attributes are not applied by the inflater.
		View view = inflater.inflate(R.layout.fragment_discuss,null);
		context = getActivity();
		// context and finance must be set here, before initView builds adapters with context and
		// before getCommmentList reads the product id.
		finance = activity.getFinance();
		this.initView(view);
		this.getCommmentList();
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The statics would keep the closed activity and its views; a reply after this is dropped.
		context = null;
		listviewComment = null;
		discussAdapter = null;
		investmentAdapter = null;
	}
	private void initView(View view) {
		// Fresh empty lists make both adapters start blank until a reply arrives.
		comments = new ArrayList<ProductComment>();
		investList = new ArrayList<Invest>();
		// This adapter is not attached here; handler3 attaches it on each successful reply, so the
		// comment list shows nothing before then.
		discussAdapter = new DiscussAdapter(context, comments);
		tv_1 = (TextView)view.findViewById(R.id.tv_1);
		tv_2 = (TextView)view.findViewById(R.id.tv_2);
		tv_3 = (TextView)view.findViewById(R.id.tv_3);
		iv_1 = (ImageView)view.findViewById(R.id.img_1);
		iv_2 = (ImageView)view.findViewById(R.id.img_2);
		iv_3 = (ImageView)view.findViewById(R.id.img_3);
		lay_productDetail = (LinearLayout)view.findViewById(R.id.lay_product_detail);
		lay_investmentRecord = (LinearLayout)view.findViewById(R.id.lay_investment_record);
		lay_disscussArea = (LinearLayout)view.findViewById(R.id.lay_discuss_area);
		tv_projectDetail = (TextView)view.findViewById(R.id.tv_project_detail);
		lay_investmentDdeatil = (LinearLayout)view.findViewById(R.id.lay_investment_deatil);
		re_taolun = (LinearLayout)view.findViewById(R.id.re_taolun);
		listview_investment = (ScrollListView)view.findViewById(R.id.listview_investment);
		// The investment adapter is attached at once, so handler4 only has to swap its data.
		investmentAdapter = new InvestmentAdapter(context, investList);
		listview_investment.setAdapter(investmentAdapter);
		listviewComment = (ScrollListView)view.findViewById(R.id.listview_comment);
		lay_productDetail.setOnClickListener(this);
		lay_investmentRecord.setOnClickListener(this);
		lay_disscussArea.setOnClickListener(this);
		ProductActivity pa = (ProductActivity)getActivity();
		String string = pa.getFinance().getProductDetail();
		// With no detail text, the view keeps whatever the layout defines.
		if (string!=null) {
			tv_projectDetail.setText(string);
		}
	}
	/**
	 * 获取评论列表
	 */
	public static void getCommmentList(){
		try {
			JSONObject json = new JSONObject();
			Map<String,Object> map = new HashMap<String,Object>();
			json.put("productId", finance.getProductId());
			// The body is a JSON object holding only productId, URL-encoded as UTF-8 so its braces
			// and quotes become percent escapes, sent under the key "json".
			map.put("json",URLEncoder.encode(json.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(context,handler3, "", map, Constans.GETPRODUCTCOMMENTLIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class.
	 */
	private static Handler handler3 = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Only a message with what 1000000 is handled, and none after onDestroy; any other
			// code is ignored without feedback.
			if (HttpUtil.SUCCESS == msg.what && context != null) {
				JSONObject object = (JSONObject)msg.obj;
				if (object.getString("status").equals("1")) {
					String str = object.getString("result");
					Log.i("tag", "评论列表字符串："+str);
					// The parsed list replaces the static one, then is handed to the adapter.
					comments = (List<ProductComment>) JsonUtil.jsonToList(str, new TypeToken<List<ProductComment>>(){});
					discussAdapter.setDatas(comments);
					// Setting the adapter on every reply rebinds the list view so it redraws with
					// the new data.
					listviewComment.setAdapter(discussAdapter);
				}else {
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		}
	};
	/**
	 * 获取产品投资记录
	 */
	public static void getProductList(){
		try {
			JSONObject json = new JSONObject();
			Map<String,Object> map = new HashMap<String,Object>();
			json.put("productId", finance.getProductId());
			map.put("json",URLEncoder.encode(json.toJSONString(),"utf-8"));
			// The reply for this request carries its list under "productInvestmentList" rather
			// than "result".
			HttpUtil.sendHttp(context,handler4, "", map, "getProductInvestmentList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static Handler handler4 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what && context != null) {
				JSONObject object = (JSONObject)msg.obj;
				if (object.getString("status").equals("1")) {
					String str = object.getString("productInvestmentList");
					investList = (List<Invest>) JsonUtil.jsonToList(str, new TypeToken<List<Invest>>(){});
					// Only the data changes here, since initView already attached this adapter.
					investmentAdapter.setData(investList);
				}else {
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		}
	};
	/**
	 * Returns all three tab labels to black with gray markers, so exactly one tab is highlighted
	 * after each click case runs.
	 */
	public void reset(){
		tv_1.setTextColor(getResources().getColor(R.color.text_black));
		tv_2.setTextColor(getResources().getColor(R.color.text_black));
		tv_3.setTextColor(getResources().getColor(R.color.text_black));
		iv_1.setImageResource(R.drawable.gray_tragle);
		iv_2.setImageResource(R.drawable.gray_tragle);
		iv_3.setImageResource(R.drawable.gray_tragle);
	}
	@Override
	public void onClick(View v) {
		// Each case highlights one tab and shows only its own section; the activity's lv_linlayout
		// is shown only for the discussion tab.
		switch (v.getId()) {
		case R.id.lay_product_detail:
			this.reset();
			tv_1.setTextColor(getResources().getColor(R.color.product_text));
			iv_1.setImageResource(R.drawable.red_tragle);
			tv_projectDetail.setVisibility(View.VISIBLE);
			lay_investmentDdeatil.setVisibility(View.GONE);
			re_taolun.setVisibility(View.GONE);
			activity.getLv_linlayout().setVisibility(View.GONE);
			break;
		case R.id.lay_investment_record:
			this.reset();
			tv_2.setTextColor(getResources().getColor(R.color.product_text));
			iv_2.setImageResource(R.drawable.red_tragle);
			tv_projectDetail.setVisibility(View.GONE);
			lay_investmentDdeatil.setVisibility(View.VISIBLE);
			re_taolun.setVisibility(View.GONE);
			activity.getLv_linlayout().setVisibility(View.GONE);
			// Each tap sends a new request, so repeated taps refetch the list instead of reusing
			// the last one.
			getProductList();
			break;
		case R.id.lay_discuss_area:
			this.reset();
			tv_3.setTextColor(getResources().getColor(R.color.product_text));
			iv_3.setImageResource(R.drawable.red_tragle);
			tv_projectDetail.setVisibility(View.GONE);
			lay_investmentDdeatil.setVisibility(View.GONE);
			re_taolun.setVisibility(View.VISIBLE);
			activity.getLv_linlayout().setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
