/*
 * Shows the signed-in user's house listings filtered by a listed or unlisted status, and lets the
 * user list, unlist, refresh or pay to pin selected or all houses. onCreate builds the views, then
 * getHouseSouseList posts a query whose reply handlerHouse turns into a fresh checkbox adapter.
 * The field type is the status code that drives both that query and which operation menu is shown.
 * Menu picks collect ids through getHouseIds, then either post a status change or refresh whose
 * handler reloads the list, or start the paid pinning flow: confirm dialog, payment popup, fee
 * order through handler, then one of three payment routes chosen by payType.
 */
package com.fenrino.android_dting.my;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.util.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.adapter.HouseAdapterWithCheckBox;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.my.dialog.ActionItem;
import com.fenrino.android_dting.my.dialog.TitlePopup;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.JackUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XieyiDialog;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.fenrino.android_dting.zfb.ZFBOrder;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 发现中房客源管理 */
public class MyHouseActivityFromFound extends BaseActivity implements View.OnClickListener {

	private ListView list_house;
	private Context context;
	private ImageView iv_search;
	private TitlePopup titlePopup;
	/**
	 * Also sent as the status filter in each list query, and read by onitemClick to decide which
	 * menu's positions apply; only -1 and 2 are ever assigned.
	 */
	private int type = -1;// -1表示已下架 2表示已上架

	private HouseAdapterWithCheckBox adapter;

	/** 顶部右滑 操作按钮 */
	private TextView tv_operation;

	/** 顶部左滑 按钮 */
	private TextView tv_examineing, tv_examined;

	/** 顶部标题 */
	private TextView title;

	private ImageButton image;

	private LinearLayout ll_shenhe_title;

	/**
	 * Replaced whole by each list reply; its indexes must line up with the adapter's selection
	 * list read in getHouseIds, and it is handed to the search screen as a Serializable.
	 */
	private List<Housesource> houseList = new ArrayList<Housesource>();

	UserInfo info = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
	UserInfo userInfo;

	/** pay */
	private PopupWindow pop;
	private LayoutInflater inflater;
	private LinearLayout ll_zfb, ll_weixin, ll_balance, pay_order_main;
	private Intent intents = new Intent();
	private ZFBOrder order = new ZFBOrder();
	private int payType;

	/** pay id */
	private String payOrderId;
	/**
	 * Whole-number amount as digits, set to selectedCount before paying, so one unit per house; it
	 * is sent in the fee order and multiplied by 100 for payType 0.
	 */
	private String payMoney = "";

	/**
	 * Set by getHouseIds from a menu pick and sent again later by buyProduct, so the ids chosen at
	 * the pin menu are the ones that get paid for.
	 */
	private String houseSourceIds = "";
	/**
	 * Number of houses covered by houseSourceIds, recomputed on every getHouseIds call and sent as
	 * topNum.
	 */
	private int selectedCount = 0;

	private Handler handlerHouse = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					String houseSourceList = json.getString("housesource");

					// A failed reply or a status other than "1" skips this block, so the previous
					// list and adapter stay on screen.
					houseList = JsonUtil.jsonToList(houseSourceList, new TypeToken<List<Housesource>>() {
					});

					// A new adapter is built because houseList now refers to a new list object,
					// which the old adapter does not wrap.
					adapter = new HouseAdapterWithCheckBox(context, houseList, 0, list_house, true);

					list_house.setAdapter(adapter);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse);
		context = this;
		// init must run before the query, since the reply handler writes into the list view and
		// context that init and onCreate set up.
		init();
		getHouseSouseList();
	}

	private void getHouseSouseList() {
		// When not logged in no request is sent and the list keeps whatever it last showed.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			UserInfo userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);

			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			try {

				jsonObject.put("userId", userInfo.getUserId());
				// The current tab's code (-1 or 2) is the filter, which is why onClick sets type
				// before calling this method.
				jsonObject.put("status", type);
				jsonObject.put("houseSourceType", 1);
				// The whole JSON body is URL-encoded as UTF-8 and sent under the single key
				// "json"; UTF-8 is always supported, so the catch is not reached in practice.
				map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(this, handlerHouse, "查询中...", map, "getHouseSource");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void init() {
		// The right-hand title button is reused as the operation button that opens titlePopup.
		tv_operation = (TextView) findViewById(R.id.tv_register);
		tv_examineing = (TextView) findViewById(R.id.tv_examineing);
		tv_examined = (TextView) findViewById(R.id.tv_examined);

		image = (ImageButton) findViewById(R.id.btn_back);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(this);

		tv_examineing.setOnClickListener(this);
		tv_examined.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("发现中房客源管理");

		list_house = (ListView) findViewById(R.id.listview);
		// An adapter over the empty list is set at once, so getHouseIds can run before the first
		// reply arrives.
		adapter = new HouseAdapterWithCheckBox(context, houseList, 0, list_house, true);
		list_house.setAdapter(adapter);

		iv_search = (ImageView) findViewById(R.id.iv_search_icon);

		// A 40dp square search icon pinned to the right edge and vertically centred, with 5dp
		// padding on every side.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.setMargins(0, 0, 40, 0);
		iv_search.setLayoutParams(lp);
		iv_search.setOnClickListener(this);
		iv_search.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
		tv_operation.setVisibility(View.VISIBLE);
		tv_operation.setText("操作");
		tv_operation.setOnClickListener(this);

		// The first menu matches the initial type of -1.
		initPopWindow1();

		ll_shenhe_title = (LinearLayout) findViewById(R.id.ll_shenhe_title);
		tv_examineing.setText("已下架");
		tv_examined.setText("已上架");

	}

	/**
	 * Highlights the chosen tab in red and resets both tabs to black first, so only one tab is red
	 * at a time.
	 */
	private void resetColor(TextView mBtn) {
		tv_examineing.setTextColor(Color.BLACK);
		tv_examined.setTextColor(Color.BLACK);
		mBtn.setTextColor(Color.RED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.tv_register:// 操作菜单
				// Shows whichever menu the last tab switch built.
				titlePopup.show(findViewById(R.id.tv_register));
				break;
			case R.id.tv_examineing:// 已下架
				resetColor(tv_examineing);
				// type is set before the query and before the menu is rebuilt, so both the request
				// and the menu positions match the new tab.
				type = -1;
				getHouseSouseList();
				initPopWindow1();
				break;
			case R.id.tv_examined:// 已上架
				resetColor(tv_examined);
				type = 2;
				getHouseSouseList();
				initPopWindow2();
				break;
			case R.id.iv_search_icon: {// 房源搜索
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra(SearchActivity.TYPE, SearchActivity.HOURCESOURCE);
				Bundle bundle = new Bundle();
				// The search screen receives the list currently loaded, not a fresh query.
				bundle.putSerializable(SearchActivity.HOURCESOURCE, (Serializable) houseList);
				intent.putExtra(SearchActivity.HOURCESOURCE, bundle);
				startActivity(intent);
				break;
			}

			case R.id.pay_order_main:
				// Tapping the popup's full-screen root closes it.
				if (pop.isShowing()) {
					pop.dismiss();
				}
				break;
			case R.id.ll_weixin:
				// payType codes: 0 goes to PayActivity, 1 to PayDemoActivity, 2 to the balance
				// request; handler reads this after the fee order returns.
				payType = 0;
				buyProduct();
				break;
			case R.id.ll_zfb:
				payType = 1;
				buyProduct();
				break;
			case R.id.ll_balance:
				payType = 2;
				buyProduct();
				break;

		}
	}

	// 已下架弹出栏
	private void initPopWindow1() {

		// A new popup replaces the old one each time; the order of actions must match cases 0 and
		// 1 under type -1 in onitemClick.
		titlePopup = new TitlePopup(this, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(onitemClick);

		titlePopup.addAction(new ActionItem(this, "上架选中", R.drawable.myhouse_manage_refresh));
		titlePopup.addAction(new ActionItem(this, "上架全部", R.drawable.myhouse_manage_refresh));

	}

	// 已上架弹出栏
	private void initPopWindow2() {

		// Positions 0 to 6 here map one to one onto the cases under type 2 in onitemClick, so
		// reordering actions changes what each item does.
		titlePopup = new TitlePopup(this, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(onitemClick);

		titlePopup.addAction(new ActionItem(this, "操作规则", R.drawable.myhouse_manage_rule));
		titlePopup.addAction(new ActionItem(this, "刷新选中", R.drawable.myhouse_manage_zhiding));
		titlePopup.addAction(new ActionItem(this, "刷新全部", R.drawable.myhouse_manage_refresh));
		titlePopup.addAction(new ActionItem(this, "置顶选中", R.drawable.myhouse_manage_zhiding));
		titlePopup.addAction(new ActionItem(this, "置顶全部", R.drawable.myhouse_manage_refresh));
		titlePopup.addAction(new ActionItem(this, "下架选中", R.drawable.myhouse_manage_refresh));
		titlePopup.addAction(new ActionItem(this, "下架全部", R.drawable.myhouse_manage_refresh));

	}

	private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {
		@Override
		public void onItemClick(ActionItem item, int position) {
			// Branches first on the tab's status code, then on the menu position.
			switch (type) {
				case -1:
					switch (position) {
						case 0:
							// Argument 0 collects only checked houses; an empty result means
							// nothing was checked, and no request is sent.
							houseSourceIds = getHouseIds(0);
							if (houseSourceIds.equals("")) {
								JackUtil.showToast(context, "请选择一个房源");
							} else {
								// true sends status 2, listing the chosen houses.
								offUpHouses(houseSourceIds, true);
							}
							break;
						case 1:
							houseSourceIds = getHouseIds(1);
							if (houseSourceIds.equals("")) {
								JackUtil.showToast(context, "请选择一个房源");
							} else {
								offUpHouses(houseSourceIds, true);
							}
							break;
					}
					break;

				case 2:
					switch (position) {
						// 操作规则
						case 0:
							// Shows the pinning rules text in a one-button dialog.
							showDialogProtocol2(getResources().getString(R.string.top_rule), "刷新置顶规则");
							break;
						// 刷新选中
						case 1:
							if (type == 2) {
								houseSourceIds = getHouseIds(0);
								if (houseSourceIds.equals("")) {
									JackUtil.showToast(context, "请选择一个房源");
								} else {
									refreshHouses(houseSourceIds);
								}
							} else {
								JackUtil.showToast(context, "不能刷新未通过审核的房源");
							}
							break;
						// 刷新全部
						case 2:
							if (type == 2) {
								houseSourceIds = getHouseIds(1);
								// Unlike the other cases there is no empty check here, so an empty
								// list sends an empty id string.
								refreshHouses(houseSourceIds);
							} else {
								JackUtil.showToast(context, "不能刷新未通过审核的房源");
							}
							break;
						case 3:
							if (type == 2) {
								houseSourceIds = getHouseIds(0);
								if (houseSourceIds.equals("")) {
									JackUtil.showToast(context, "请选择一个房源");
								} else {
									// Price is one unit per house: for example, 2 checked houses
									// give payMoney "2" and a dialog asking for 2.
									payMoney = selectedCount + "";
									showPayConfirmPopWindow();
								}
							} else {
								JackUtil.showToast(context, "不能置顶未通过审核的房源");
							}
							break;
						case 4:
							if (type == 2) {
								houseSourceIds = getHouseIds(1);
								if (houseSourceIds.equals("")) {
									JackUtil.showToast(context, "请选择一个房源");
								} else {
									payMoney = selectedCount + "";
									showPayConfirmPopWindow();
								}
							} else {
								JackUtil.showToast(context, "不能置顶未通过审核的房源");
							}
							break;
						case 5:
							houseSourceIds = getHouseIds(0);
							if (houseSourceIds.equals("")) {
								JackUtil.showToast(context, "请选择一个房源");
							} else {
								// false sends status -1, unlisting the chosen houses.
								offUpHouses(houseSourceIds, false);
							}
							break;
						case 6:
							houseSourceIds = getHouseIds(1);
							if (houseSourceIds.equals("")) {
								JackUtil.showToast(context, "请选择一个房源");
							} else {
								offUpHouses(houseSourceIds, false);
							}
							break;
					}
					break;
			}
		}
	};

	// 支付提示
	public void showPayConfirmPopWindow() {

		// Confirming opens the payment popup over tv_operation; cancelling does nothing, and
		// houseSourceIds and payMoney stay set until the next pick.
		new AlertDialog.Builder(context).setTitle("提醒").setMessage("需要支付" + payMoney + "元").setPositiveButton("支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showPayPopWindow(tv_operation);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	public void showPayPopWindow(View parent) {
		// The popup and its click listeners are created once and reused; later calls only reapply
		// the settings and show it.
		if (pop == null) {
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.pay_order, null);
			pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			initPayView(view);
		}
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the focusable popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void initPayView(View view) {
		ll_balance = (LinearLayout) view.findViewById(R.id.ll_balance);
		ll_balance.setOnClickListener(this);

		ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
		ll_zfb.setOnClickListener(this);
		ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
		ll_weixin.setOnClickListener(this);
		pay_order_main = (LinearLayout) view.findViewById(R.id.pay_order_main);
		pay_order_main.setOnClickListener(this);
	}

	protected void sendPage() {

		// The shared intent and order objects are filled here, with payOrderId from the fee order
		// reply as the name and payMoney as the price.
		intents.setClass(this, PayDemoActivity.class);
		order.setPARTNER(Constans.PARTNER);
		order.setSELLER(Constans.SELLER);
		order.setRSA_PRIVATE(Constans.RSA_PRIVATE);
		order.setRSA_PUBLIC(Constans.RSA_PUBLIC);
		// The server notification address is BASE_URL with a fixed endpoint appended.
		order.setHttp(Constans.BASE_URL + "topAlipaynotify");
		order.setName(payOrderId);
		order.setMemo("置顶");
		order.setPrice(payMoney);

		intents.putExtra("order", order);
		startActivity(intents);
		// The popup is closed and this screen finished after the payment screen starts, so
		// returning does not come back to this list.
		if (pop.isShowing()) {
			pop.dismiss();
		}
		this.finish();
	}

	protected void sendWeixin() {
		intents.setClass(this, PayActivity.class);
		intents.putExtra("result", payOrderId);
		intents.putExtra("type", "3");

		// 金额转换为分
		double dou = Long.parseLong(payMoney) * 100L;
		// For example, payMoney "2" gives 200 as a long and 200.0 as a double, and the text before
		// the dot is "200". payMoney must be whole digits, or parseLong throws.
		String asdf = Double.toString(dou).substring(0, Double.toString(dou).indexOf("."));
		intents.putExtra("money", asdf + "");
		startActivity(intents);
		this.finish();
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}

	// 购买产品
	public void buyProduct() {
		// Not logged in sends the user to the login screen instead, and no order is created.
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
				userInfo = SharePreferenceUtils.getUserInfo();
				JSONObject jsonObject = new JSONObject();
				Map<String, Object> map = new HashMap<String, Object>();
				jsonObject.put("userId", userInfo.getUserId());
				// Sends the ids and count fixed by the last getHouseIds call, along with the
				// chosen payType and amount.
				jsonObject.put("houseSourceIds", houseSourceIds);
				jsonObject.put("payType", payType);
				jsonObject.put("money", payMoney);
				jsonObject.put("topNum", selectedCount + "");
				map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
				// The reply goes to handler, which stores the returned order id and starts the
				// payment route for payType.
				HttpUtil.sendHttp(this, handler, "购买中...", map, "addAppTopFee");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
		}
	}

	private void sendBalance() {

		try {
			userInfo = SharePreferenceUtils.getUserInfo();
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			jsonObject.put("userId", userInfo.getUserId());
			// Pays the fee order created by buyProduct, identified by the id handler stored in
			// payOrderId.
			jsonObject.put("topFeeId", payOrderId);
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, handler2, "购买中...", map, "topPayByBalance");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (1000000 == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getString("status").equals("1")) {

					// The order id must be stored before dispatching, since all three routes read
					// payOrderId.
					payOrderId = json.getString("result");
					if (payType == 0) {
						sendWeixin();
					} else if (payType == 1) {
						sendPage();
					} else if (payType == 2) {
						sendBalance();
					}
				} else {
					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
				}
			}
		};
	};

	private Handler handler2 = new Handler() {

		public void handleMessage(Message msg) {
			if (1000000 == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getString("status").equals("1")) {

					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
					// pop is non-null here because the balance route is only reached from a tap
					// inside the payment popup.
					pop.dismiss();
					// Reloads with the current type so pinned houses show their new state.
					getHouseSouseList();
				} else {
					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
				}
			}
		};
	};

	private Handler handlerRefresh = new Handler() {

		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getString("status").equals("1")) {

					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
					// Refresh succeeded, so the current tab is queried again.
					getHouseSouseList();
				} else {
					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
				}
			}
		};
	};

	private Handler handlerOffUp = new Handler() {

		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getString("status").equals("1")) {

					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
					// After a status change the houses move to the other tab, so reloading the
					// current tab drops them from view.
					getHouseSouseList();
				} else {
					TLUtil.showToast(MyHouseActivityFromFound.this, json.getString("message"));
				}
			}
		};
	};

	// type 0: 选中的房源, 1: 全部房源; ids以"-"连接
	private String getHouseIds(int type) {
		// Example with ids 5, 8 and 9 where the first and last are checked: argument 0 builds
		// "-5-9" and returns "5-9" with selectedCount 2; argument 1 returns "5-8-9" with
		// selectedCount 3.
		StringBuilder stringBuilder = new StringBuilder();

		// The adapter's selection list must have at least one entry per house, matched by index,
		// or get(i) throws.
		List<Boolean> idList = adapter.getSelectedMap();
		if (type == 1) {
			// For all houses the count is simply the list size; for checked houses it starts at 0
			// and the loop adds to it.
			selectedCount = houseList.size();
		} else {
			selectedCount = 0;
		}
		for (int i = 0; i < houseList.size(); i++) {
			if (type == 0) {
				if (idList.get(i).equals(true)) {
					stringBuilder.append("-" + houseList.get(i).getId());
					selectedCount++;
				}
			} else {
				stringBuilder.append("-" + houseList.get(i).getId());
			}
		}
		String ids = stringBuilder.toString();
		// Drops the leading dash that every append adds; an empty builder means no houses, and ""
		// is returned.
		if (!ids.equals("")) {
			ids = ids.substring(1);
		}

		return ids;
	}

	private void showDialogProtocol2(String message, String title) {
		// One-button dialog whose button only closes it.
		XieyiDialog myDialog = new XieyiDialog.Builder(this).setTitle(title).setMessage(message).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).create();

		myDialog.show();
	}

	private void refreshHouses(String houseIds) {
		try {
			userInfo = SharePreferenceUtils.getUserInfo();
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			jsonObject.put("userId", userInfo.getUserId());
			jsonObject.put("houseSourceIds", houseIds);
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
			// The reply goes to handlerRefresh, which reloads the list on success.
			HttpUtil.sendHttp(this, handlerRefresh, "购买中...", map, "refreshforHouseSource");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void offUpHouses(String houseIds, Boolean isUp) {
		try {
			userInfo = SharePreferenceUtils.getUserInfo();
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			jsonObject.put("userId", userInfo.getUserId());
			jsonObject.put("houseSourceIds", houseIds);
			// The new status uses the same codes as type: 2 for listed and -1 for unlisted.
			if (isUp) {
				jsonObject.put("status", 2);
			} else {
				jsonObject.put("status", -1);
			}
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, handlerOffUp, "操作中...", map, "setStatusforHouseSource");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
