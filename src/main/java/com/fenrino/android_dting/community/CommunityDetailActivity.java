/*
 * Shows the detail page of one housing project, passed in as a serialized NewHouse extra. onCreate
 * binds views in init, fills the text fields in setText, then splits the image list into the
 * images array that backs the top ViewPager. Every click on the page goes through the single
 * onClick switch, which dials numbers, opens the map, video, comments or MainsActivity, and
 * switches one of four content panels through resetColor. A full-screen popup collects a booking;
 * it is inflated once on first show and reused, and its submit posts the booking to the server.
 * Server replies arrive on Handlers as JSONObject messages whose status is compared with "1".
 */
package com.fenrino.android_dting.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.MainsActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.bean.Coordinate;
import com.fenrino.android_dting.community.adapter.TelePhoneAdapter;
import com.fenrino.android_dting.community.bean.Booking;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.FriendList;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.BaikeTextView;
import com.fenrino.android_dting.view.DateTimePickDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailActivity extends Activity implements
		OnClickListener {
	private ImageButton btn_back;
	private TextView tv_choose_pinglun;

	private ViewPager mViewPager;
	private TextView house_xieyi;
	private ViewPagerAdapter adapter;
	private Button btn_owner;
	private Button btn_mobile;
	private Context context;
	private TextView house_name;
	private TextView house_time;
	private TextView house_dizhi;
	private TextView house_huodong;
	private TextView house_xiangqing;
	private TextView house_kedawen;
	private TextView house_zhongjia;
	private TextView house_junjia;
	private TextView house_leixing;
	private TextView house_qiye;
	private TextView tv_wuye;
	private TextView tv_mianji;
	private TextView tv_peitao;
	private TextView tv_dianhua;
	private TextView tv_yongche;
	private TextView tv_shipin;
	private NewHouse house;
	/**
	 * Image paths split from the comma-separated images URL of the house. The pager adapter
	 * appends each entry to Constans.IMAGE_URL, and the array length is the page count.
	 */
	private String[] images;
	private Intent intent;
	private List<NewHouse> list;
	private Boolean isBianji;
	private LayoutInflater inflater;
	/**
	 * Created on the first showPayPopWindow call and then kept, so its child views are bound and
	 * its listeners are set only once.
	 */
	private PopupWindow pop;
	/**
	 * Loaded in init and reloaded when the booking button is clicked; its name and mobile prefill
	 * the popup fields.
	 */
	private UserInfo user;
	private EditText yuyue_name;
	private TextView tv_zhaofang;
	private TextView tv_jingji;
	private EditText yuyue_mobile;
	private TextView yuyue_time;
	private EditText yuyue_zhuanyuan;
	private EditText yuyue_zy_mobile;
	private Button yuyue_submit;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	/**
	 * Booking kind chosen in the popup. 1 is the tab showing radio group rb_1 (rb1/rb2); 2 is the
	 * tab showing rb_2 (rb3/rb4). It is sent as the booking type and selects which radio pair
	 * supplies the sex.
	 */
	private int types = 1;
	private LinearLayout rb_1;
	private LinearLayout rb_2;
	/**
	 * Read from the "type" extra in init; -1 when the extra is absent.
	 */
	private int type;
	private TextView tv_choose_xiangqing;
	private TextView tv_choose_dakewen;
	private TextView tv_choose_peitao;
	private TextView tv_choose_xieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flags are set before setContentView, so the layout is built without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_community_detal);
		context = this;
		// The caller must supply this extra, because setText and the image split below both read
		// from house.
		house = (NewHouse) getIntent().getSerializableExtra("NewHouse");
		init();
		setText();
		// For example, "a.jpg,b.jpg" gives two pages. images must be filled before setAdapter,
		// because the adapter's getCount reads it as soon as it is attached.
		images = house.getImagesUrl().split(",");
		mViewPager.setAdapter(adapter);
	}
	
	/**
	 * 设置时间
	 */
	private String beginDate = "2015年1月1日 12:00";

	/**
	 * Hands yuyue_time to DateTimePickDialogUtil, starting from beginDate. yuyue_time is the field
	 * that checkInput requires and that the submit sends as the booking date.
	 */
	private void setTime() {

		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				CommunityDetailActivity.this, beginDate);
		dateTimePicKDialog.dateTimePicKDialog(yuyue_time);
	}
	/**
	 * Binds the activity layout's views and registers this activity as the click listener for the
	 * tabs, call, car, video, back, booking, mobile, comment and address views. The pager adapter
	 * is created here but attached only in onCreate, after images has been filled.
	 */
	private void init() {
		intent = getIntent();
		type = intent.getIntExtra("type", -1);

		list = new ArrayList<NewHouse>();
		user = SharePreferenceUtils.getUserInfo();

		tv_wuye = (TextView) findViewById(R.id.tv_wuye);
		tv_choose_pinglun = (TextView) findViewById(R.id.tv_choose_pinglun);
		tv_choose_pinglun.setOnClickListener(this);
		tv_mianji = (TextView) findViewById(R.id.tv_mianji);
		tv_peitao = (TextView) findViewById(R.id.tv_peitao);
		

		tv_choose_xieyi = (TextView) findViewById(R.id.tv_choose_xieyi);
		tv_choose_xiangqing = (TextView) findViewById(R.id.tv_choose_xiangqing);
		tv_choose_dakewen = (TextView) findViewById(R.id.tv_choose_dakewen);
		tv_choose_peitao = (TextView) findViewById(R.id.tv_choose_peitao);
		tv_shipin = (TextView) findViewById(R.id.tv_shipin);
		tv_shipin.setOnClickListener(this);
		tv_choose_peitao.setOnClickListener(this);
		tv_choose_xieyi.setOnClickListener(this);
		tv_choose_xiangqing.setOnClickListener(this);
		tv_choose_dakewen.setOnClickListener(this);
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		tv_yongche = (TextView) findViewById(R.id.tv_yongche);
		tv_dianhua.setOnClickListener(this);
		tv_yongche.setOnClickListener(this);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_owner = (Button) findViewById(R.id.btn_owner);
		btn_owner.setOnClickListener(this);
		btn_mobile = (Button) findViewById(R.id.btn_mobile);
		btn_mobile.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		adapter = new ViewPagerAdapter(this);
		house_xieyi = (TextView) findViewById(R.id.house_xieyi);
		house_name = (TextView) findViewById(R.id.tv_title);
		house_junjia = (TextView) findViewById(R.id.house_junjia);
		house_zhongjia = (TextView) findViewById(R.id.house_zhongjia);
		house_leixing = (TextView) findViewById(R.id.house_leixing);
		house_time = (TextView) findViewById(R.id.house_time);
		house_dizhi = (TextView) findViewById(R.id.house_dizhi);
		house_huodong = (TextView) findViewById(R.id.house_huodong);
		house_xiangqing = (TextView) findViewById(R.id.house_xiangqing);
		house_kedawen = (TextView) findViewById(R.id.house_kedawen);
		house_qiye = (TextView) findViewById(R.id.house_qiye);
		house_dizhi.setOnClickListener(this);
	}

	/**
	 * Builds the booking popup lazily, then shows it centred over the parent's window. The
	 * settings after the if block run on every show, not just the first.
	 */
	public void showPayPopWindow(View parent) {
		if (pop == null) {
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.yuyue_item, null);
			// MATCH_PARENT for width and height makes the popup cover the whole window. The
			// last argument makes it focusable, so the EditTexts can take input.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			initView(view);
			POPListener();
		}
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);// 设置popwindow范围外time事件可用
		// Setting a background drawable lets outside touches and the back key dismiss the popup;
		// on older platform versions a PopupWindow without a background ignores them.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// ADJUST_RESIZE shrinks the popup when the soft keyboard opens, so the lower fields and
		// the submit button stay reachable.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Looks up the popup's child views through the generic getView helper and prefills name and
	 * mobile from user. It runs only once, so a later reload of user does not change these two
	 * fields.
	 */
	private void initView(View view) {
		rb1 = getView(view, R.id.rb1);
		rb2 = getView(view, R.id.rb2);

		rb3 = getView(view, R.id.rb3);
		rb4 = getView(view, R.id.rb4);
		rb_1 = getView(view, R.id.rb_1);
		rb_2 = getView(view, R.id.rb_2);
		yuyue_name = getView(view, R.id.yuyue_name);
		tv_zhaofang = getView(view, R.id.tv_zhaofang);
		tv_jingji = getView(view, R.id.tv_jingji);
		yuyue_mobile = getView(view, R.id.yuyue_mobile);
		yuyue_time = getView(view, R.id.yuyue_time);
		yuyue_zhuanyuan = getView(view, R.id.yuyue_zhuanyuan);
		yuyue_zy_mobile = getView(view, R.id.yuyue_zy_mobile);
		yuyue_submit = getView(view, R.id.yuyue_submit);
		yuyue_name.setText(user.getUsername());
		yuyue_mobile.setText(user.getMobile());
		// Focus starts on the second-name field, because the two fields above it are disabled.
		yuyue_zhuanyuan.requestFocus();
		// Name and mobile are locked, so each booking carries the stored account values rather
		// than typed ones.
		yuyue_name.setEnabled(false);
		yuyue_mobile.setEnabled(false);
		
	}

	/**
	 * Wires the popup: two tabs switch the booking kind and its hints, the time field opens the
	 * picker, and submit validates the input and posts it.
	 */
	private void POPListener() {
		tv_zhaofang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_zhaofang.setTextColor(Color.RED);
				tv_jingji.setTextColor(Color.BLACK);
				yuyue_name.setHint("客户姓名");
				yuyue_zhuanyuan.setHint("专员姓名");
				rb_1.setVisibility(View.VISIBLE);
				rb_2.setVisibility(View.GONE);
				// Kind 1 shows the rb1/rb2 sex pair; submit reads that pair for this kind.
				types = 1;
			}
		});
		tv_jingji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_zhaofang.setTextColor(Color.BLACK);
				tv_jingji.setTextColor(Color.RED);
				yuyue_name.setHint("我的姓名");
				yuyue_zhuanyuan.setHint("客户姓名");
				rb_1.setVisibility(View.GONE);
				rb_2.setVisibility(View.VISIBLE);
				// Kind 2 shows the rb3/rb4 pair instead and swaps the hints of the two name
				// fields.
				types = 2;
			}
		});
		yuyue_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTime();
			}
		});

		yuyue_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = yuyue_zy_mobile.getText().toString().trim();

				// checkInput runs a second time only to fetch the message for the toast. It
				// returns "" only when all five fields contain text after trimming.
				if (!checkInput().equals("")) {
					Toast.makeText(CommunityDetailActivity.this, checkInput(),
							Toast.LENGTH_SHORT).show();
				} else {
					// The trimmed second phone must be longer than 8 characters. "12345678" is
					// rejected and "123456789" passes; the characters themselves are not checked.
					if (phone.length() <= 8) {
						Toast.makeText(CommunityDetailActivity.this, "请输入正确的电话号码",
								Toast.LENGTH_SHORT).show();
					} else {

						JSONObject object = new JSONObject();
						Map<String, Object> map = new HashMap<String, Object>();
						Booking booking = new Booking();
						// Sex is 0 or 1 from the pair that matches types. If neither button of the
						// pair is checked, setSex is never called and Booking keeps its default.
						if (types == 1) {

						if (rb1.isChecked()) {
							booking.setSex(0);
						}
						if (rb2.isChecked()) {
							booking.setSex(1);
						}
						} else if (types == 2) {
							if (rb3.isChecked()) {
								booking.setSex(0);
							}
							if (rb4.isChecked()) {
								booking.setSex(1);
							}
						}

						booking.setName(yuyue_name.getText().toString());
						booking.setMobile(yuyue_mobile.getText().toString());
						booking.setName1(yuyue_zhuanyuan.getText().toString()
								.trim());
						booking.setMobile1(yuyue_zy_mobile.getText().toString()
								.trim());
						booking.setBookingDate(yuyue_time.getText().toString());
						booking.setType(types);
						booking.setBookingHouse(house.getHousesId());
						// fastjson serialises the Booking bean's properties under the key "house".
						object.put("house", booking);
						Log.v("-----------", house.getHousesId());
						// The booking JSON is URL-encoded as UTF-8 and sent under the key "json".
						// The reply goes to bookingHandler.
						try {
							map.put("json", URLEncoder.encode(object
									.toJSONString(), "utf-8"));

							HttpUtil.sendHttp(context, bookingHandler, "", map,
									"addBooking");

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * 输入内容检测
	 */
	public String checkInput() {
		// Fields are checked in a fixed order: name, mobile, second name, second phone, time. Only
		// the first empty one sets the message; the rest are skipped.
		String msg = "";
		// 检查名字
		if ("".equals(yuyue_name.getText().toString().trim())) {
			msg = "名字不能为空";
		}
		// 检查手机号
		else if ("".equals(yuyue_mobile.getText().toString().trim())) {
			msg = "手机号不能为空";
		} else if ("".equals(yuyue_zhuanyuan.getText().toString().trim())) {
			msg = "姓名不能为空";
		} else if ("".equals(yuyue_zy_mobile.getText().toString().trim())) {
			msg = "号码不能为空";
		} else if ("".equals(yuyue_time.getText().toString().trim())) {
			msg = "预约时间不能为空";
		}
		return msg;
	}

	/**
	 * The unchecked cast lets each caller assign the result to its own View subtype. A wrong id or
	 * type fails with a ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T getView(View convertView, int id) {
		return (T) convertView.findViewById(id);
	}

	/**
	 * Posts the stored user's id to Constans.APPHOUSELIST with a loading message; the reply is
	 * handled by handler.
	 */
	private void getHouseList() {
		try {
			JSONObject object = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			object.put("userId", user.getUserId());
			map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(context, handler, "加载中。。", map,
					Constans.APPHOUSELIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置文本
	 */
	private void setText() {
		house_name.setText(house.getHousesName());
		// 设置总价格
		house_zhongjia.setText(house.getLowestPrice() + "万元/套");
		// 均价

		if (house.getAveragePrice() != 0.0) {
			// A non-zero second average turns the price into a range, and the int casts drop any
			// fraction. For example, 8500.7 and 9200 show "8500-9200" plus the unit. A zero first
			// average shows the no-quote text instead.
			if (house.getSecAverageprice() != 0) {
				house_junjia.setText((int) house.getAveragePrice() + "-"
						+ (int) house.getSecAverageprice() + "元/m²");
			} else {
				house_junjia.setText((int) house.getAveragePrice() + "元/m²");
			}
		} else {
			house_junjia.setText("暂无报价");
		}
		// 活动优惠
		house_huodong.setText(house.getDiscount());
		tv_wuye.setText(house.getArea());
		// 面积
		if (house.getSecSize() != 0) {
			// The size becomes a range only when the second size is non-zero; for example, 89 and
			// 120 give "89-120m²".
			tv_mianji.setText(house.getSize() + "-" + house.getSecSize() + "m²");
		} else {
			tv_mianji.setText(house.getSize() + "m²");
		}
		// 房屋类别
		house_leixing.setText(house.getRealType() + "");
		// Newlines are removed and the text is split on tabs; only the part before the first tab
		// is shown, so "A\tB" displays "A".
		String[] str = house.getBeginTime().replaceAll("\n", "").split("\t");
		house_time.setText(str[0] + "");
		// 地址
		house_dizhi.setText(house.getAddress() + "");
		house_xiangqing.setText(house.getHouseDetails() + "");
		house_xieyi.setText(house.getDivide());
		house_kedawen.setText(house.getHouseUrl());
		// 交通配套
		tv_peitao.setText(house.getPeripheralMatching());
		// 开发企业
		house_qiye.setText(house.getDevelopCompany());

	}

	/**
	 * Shows the given text in a confirm dialog with the layout's call and extra views hidden.
	 * Confirm dials the house mobile for id 1 and the solicit number for id 2; for any other id,
	 * such as 3, it only closes the dialog.
	 */
	private void showDialog(String date, final int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.city_dialog_item, null);

		BaikeTextView text = (BaikeTextView) view
				.findViewById(R.id.customTextview);
		view.findViewById(R.id.dialog_call).setVisibility(View.GONE);
		view.findViewById(R.id.caifu).setVisibility(View.GONE);
		text.setText(date);
		dialog.setView(view);
		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (id) {
						case 1:
							// ACTION_CALL dials at once and needs the CALL_PHONE permission;
							// without it, startActivity throws a SecurityException.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + house.getMobile()));
							startActivity(intent);
							break;
						case 2:

							Intent intents = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + house.getSolicit()));
							startActivity(intents);
							break;
						}

					}
				});
		dialog.setNegativeButton("取消", null);
		dialog.show();

	}

	protected List<FriendList> friendLists;
	private ListView listview;
	/**
	 * Created by EditDialog together with listview. phonehandler uses both, so EditDialog must
	 * have run before a reply reaches it.
	 */
	private TelePhoneAdapter teleAdapter;

	/**
	 * Posts the stored map coordinate with sex and ageType -1 and userType 3 to getAllFriendList.
	 * The reply goes to phonehandler, which fills the dialog list.
	 */
	public void getAllList() {
		try {
			Coordinate coor = new Coordinate();
			coor = SharePreferenceUtils.getObject("map",
					Coordinate.class);
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			// posx carries the longitude and posy the latitude.
			jsonObject.put("posx", coor.getLongitude());
			jsonObject.put("posy", coor.getLatitude());
			jsonObject.put("sex", -1);
			jsonObject.put("ageType", -1);
			jsonObject.put("userType", 3);
			Log.e("json", jsonObject.toJSONString());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(),
					"utf-8"));
			HttpUtil.sendHttp(context, phonehandler, "查询中...", map,
					"getAllFriendList");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as getAllList, except that userType is 0; it uses the same handler and
	 * endpoint.
	 */
	public void getAllDTList() {
		try {
			Coordinate coor = new Coordinate();
			coor = SharePreferenceUtils.getObject("map",
					Coordinate.class);
			JSONObject jsonObject = new JSONObject();
			Map<String, Object> map = new HashMap<String, Object>();
			jsonObject.put("posx", coor.getLongitude());
			jsonObject.put("posy", coor.getLatitude());
			jsonObject.put("sex", -1);
			jsonObject.put("ageType", -1);
			jsonObject.put("userType", 0);
			Log.e("json", jsonObject.toJSONString());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(),
					"utf-8"));
			HttpUtil.sendHttp(context, phonehandler, "查询中...", map,
					"getAllFriendList");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a list dialog with an empty TelePhoneAdapter and stores listview and teleAdapter in
	 * fields, so that phonehandler can fill them when data arrives. Both buttons only dismiss the
	 * dialog.
	 */
	private void EditDialog(String title, int type) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_dialog, null);
		TextView textView = (TextView) view
				.findViewById(R.id.edit_dialog_title);
		listview = (ListView) view.findViewById(R.id.listview);
		friendLists = new ArrayList<FriendList>();
		teleAdapter = new TelePhoneAdapter(context, friendLists);
		textView.setText(title);
		dialog.setView(view);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The height is changed after show, so it applies to the window the dialog has just set
		// up.
		dialog.show();
		// 对话框高度为屏幕高度的80%
		Window window = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// For example, a display 1920 pixels tall gives 1536.
		p.height = (int) (d.getHeight() * 0.8);
		window.setAttributes(p);
	}

	/**
	 * On success with status "1", parses userList into FriendList items, hands them to teleAdapter
	 * and attaches it to listview. Any other status or message code is ignored without feedback.
	 */
	private Handler phonehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if (object.getString("status").equals("1")) {
					String listJson = object.getString("userList");
					friendLists = JsonUtil.jsonToList(listJson,
							new TypeToken<List<FriendList>>() {
							});
					teleAdapter.setData(friendLists);
					listview.setAdapter(teleAdapter);
				}
			}
		}
	};

	/** 服务器返回handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With status "1", parses houseList into list, then re-splits the current house's
			// images, reattaches the adapter so the pager recounts, and reruns setText. Any other
			// status shows the server's message.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					String str = object.getString("houseList");
					list = JsonUtil.jsonToList(str,
							new TypeToken<List<NewHouse>>() {
							});
					// The images and text still come from house, the object passed in by the
					// intent.
					images = house.getImagesUrl().split(",");
					mViewPager.setAdapter(adapter);
					setText();
				} else {
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		}
	};

	private Handler bookingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes other than SUCCESS are ignored, so the popup stays open with its input
			// intact.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {

					// On success the popup is closed and the fields typed in it cleared, because the
					// same popup instance is reused next time.
					TLUtil.showToast(context, object.getString("message"));
					pop.dismiss();
					yuyue_time.setText("");
					yuyue_zhuanyuan.setText("");
					yuyue_zy_mobile.setText("");
				} else {
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_owner:
			// User info is reloaded here, so the popup sees the current stored account.
			user = SharePreferenceUtils.getUserInfo();
			// Logged-in users get the booking popup, anchored to this button's window; everyone
			// else is sent to LoginActivity.
			if (DemoHXSDKHelper.getInstance().isLogined()) {

				showPayPopWindow(btn_owner);
			} else {

				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.house_dizhi:
			Intent intent = new Intent();
			intent.setClass(this, CommunityDetailMapActivity.class);
			intent.putExtra("address", house.getAddress());
			startActivity(intent);
			break;

		case R.id.tv_dianhua:
			if (!TextUtils.isEmpty(house.getMobile())) {

				// Id 1 makes the dialog's confirm button dial the house mobile shown in the
				// prompt.
				showDialog("确认拨打电话给" + house.getMobile(), 1);
			} else
				Toast.makeText(context, "发布者暂未录入相关信息", Toast.LENGTH_SHORT)
						.show();

			break;
		case R.id.tv_yongche:
			Intent intents = new Intent();
			intents.setClass(this, MainsActivity.class);
			// type 2 with usertype 0 opens MainsActivity; btn_mobile sends usertype 3 with the
			// same type.
			intents.putExtra("type", 2);
			intents.putExtra("usertype", 0);
			startActivity(intents);
			break;
		case R.id.tv_shipin:
			// The answer field is treated as a video URL. The tab text becomes a link to it and
			// ACTION_VIEW opens it; any exception, such as no app to handle the URI, shows the
			// not-found toast.
			if (!TextUtils.isEmpty(house.getAnswer())) {
				try {
					@SuppressWarnings("deprecation")
					CharSequence text = Html.fromHtml("<a href='"
							+ house.getAnswer() + "'>" + "楼盘视频" + "</a>");

					tv_shipin.setText(text);
					Uri uri = Uri.parse(house.getAnswer());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
					Toast.makeText(context, "未找到视频信息", Toast.LENGTH_SHORT).show();
				}

			} else
				Toast.makeText(context, "发布者暂未录入相关信息", Toast.LENGTH_SHORT)
						.show();
			break;

		// Tab and content pairing: xiangqing→house_xiangqing, dakewen→house_kedawen,
		// peitao→tv_peitao, xieyi→house_xieyi.
		case R.id.tv_choose_xiangqing:
			resetColor(tv_choose_xiangqing, house_xiangqing);
			break;
		case R.id.tv_choose_dakewen:
			resetColor(tv_choose_dakewen, house_kedawen);
			break;
		case R.id.tv_choose_peitao:
			resetColor(tv_choose_peitao, tv_peitao);
			break;
		case R.id.tv_choose_xieyi:
			resetColor(tv_choose_xieyi, house_xieyi);
			break;
		case R.id.tv_choose_pinglun:
			// Only the house id is passed on, under the key "house".
			startActivity(new Intent(this, ComCommentActivity.class).putExtra(
					"house", house.getHousesId()));
			break;
		case R.id.house_kedawen:
			showDialog(house.getHouseUrl(), 3);
			break;
		case R.id.house_xieyi:
			showDialog(house.getDivide(), 3);
			break;
		case R.id.btn_mobile:
			Intent intent1 = new Intent();
			intent1.setClass(this, MainsActivity.class);
			intent1.putExtra("usertype", 3);
			intent1.putExtra("type", 2);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Keeps the four tabs exclusive: every tab turns black and every panel is hidden, then the
	 * chosen tab turns red and its panel is shown. Callers must pass a tab together with its own
	 * panel.
	 */
	private void resetColor(TextView tab, TextView content) {
		tv_choose_xiangqing.setTextColor(Color.BLACK);
		tv_choose_dakewen.setTextColor(Color.BLACK);
		tv_choose_peitao.setTextColor(Color.BLACK);
		tv_choose_xieyi.setTextColor(Color.BLACK);
		tab.setTextColor(Color.RED);
		house_xiangqing.setVisibility(View.GONE);
		house_kedawen.setVisibility(View.GONE);
		tv_peitao.setVisibility(View.GONE);
		house_xieyi.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/** 顶部图片adapter */

	class ViewPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		public ViewPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Read every time the pager asks for the count. images must therefore be set before
			// setAdapter and reattached after it changes, as onCreate and handler do.
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and added to the container by hand. The returned view is
			// the key that isViewFromObject compares and destroyItem removes.
			View imageLayout = inflater.inflate(R.layout.fragement_head_item,
					null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// Each page loads Constans.IMAGE_URL followed by its path; for example, position 0 of
			// "a.jpg,b.jpg" loads the base URL plus "a.jpg".
			if (images.length != 0) {
				ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL
						+ images[position], imageView);
			}
			container.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
