/*
 * A ListView adapter for house listings. Each row shows the house's image, name, room layout,
 * size, price, pin status, a selection checkbox and buttons to praise, tread, collect and share. A
 * row tap opens the house screen in edit mode or a chat with the owner otherwise, and a long press
 * in edit mode deletes the house on the server. isSelectMap holds one checkbox state per house and
 * is rebuilt whenever the list changes. handler5 and handler6 receive the server replies.
 * updateView and updateTimeView change visible rows in place through their ViewHolder tags, and
 * share callbacks reach handleMessage through UIHandler.
 */
package com.fenrino.android_dting.fragement.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindow;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.ShareInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") public class HouseAdapterWithCheckBox extends BaseAdapter implements
		PlatformActionListener ,Handler.Callback{
	private LayoutInflater inflater;
	private List<Housesource> houseList;
	private Context context;
	int type;
	private ListView listView;
	private int houseType = 0;
	private int posi;//房源位置
	/**
	 * Set when a delete is confirmed and read by handler6 to remove that row once the server
	 * replies; confirming a second delete before the first reply arrives overwrites it.
	 */
	private int deletePosition;
	/**
	 * Full image URL of the house last shared, set by the share click and read by networkTask.
	 */
	private String url;
	private int ids;
	/**
	 * Indexed by list position, one entry per house; initSelectMap must run after every change to
	 * houseList, or getView's get(position) can go past its end.
	 */
	List<Boolean> isSelectMap;	//checkBox状态
	
	private String title;
	private String price;
	private SharePopupWindow popupWindow;
	/**
	 * Content URI of the downloaded share image, written by networkTask before it sends message 1
	 * so ShowShare can read it.
	 */
	private Uri uri;
	/**
	 * "SearchActivity" anchors the share popup on the search screen's root and null anchors it on
	 * R.id.main; any other value shows no popup.
	 */
	private String fromModule;
	
	/**
	 * Edit mode: a row tap opens the house screen instead of a chat, and only this mode allows
	 * long-press delete.
	 */
	private Boolean isBianji;
	private UserInfo userInfo;
	/**
	 * The item bound by the most recent getView call, overwritten on every call.
	 */
	Housesource source ;
	//分享网络
	Runnable networkTask = new Runnable() {
		
		@Override
		public void run() { 
	        URL picUrl;
			try {
				// Opening the stream does network I/O, so this runnable has to run off the main
				// thread.
				picUrl = new URL(url);
				 Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream()); //build bitmap
				 if(pngBM!=null){
					    // insertImage saves the bitmap to the device's media store and returns its
					    // content URI as a string.
					    uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), pngBM, null,null));
	
				 ShowShare.sendEmptyMessage(1);
				 }else{
					 // The image could not be decoded, so ShowShare shows a toast instead of
					 // sharing.
					 ShowShare.sendEmptyMessage(2);
				 }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	           
		} 
	};
	/**
	 * Keeps the caller's list by reference, loads the saved user info used for server requests and
	 * chat names, and sizes the checkbox states to the list.
	 */
	public HouseAdapterWithCheckBox(Context mContext, List<Housesource> houseList, int type, ListView listView, Boolean isBianji) {
		context = mContext;
		inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = listView;
		this.isBianji = isBianji;
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
		initSelectMap();
	}

	//从SearchActivity传入参数
	public HouseAdapterWithCheckBox(Context mContext, List<Housesource> houseList, int type, ListView listView, Boolean isBianji, String fromHere) {
		context = mContext;
		inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = listView;
		this.isBianji = isBianji;
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
		// Remembered only to choose where the share popup is anchored.
		this.fromModule = fromHere;
		initSelectMap();
	}
	
	//初始化CHbox状态
	public void initSelectMap(){
		// A fresh list resets every row to unchecked; for example, three houses give [false,
		// false, false].
		isSelectMap = new ArrayList<Boolean>();
		for(int i = 0;i<houseList.size();i++){
			isSelectMap.add(i,false);
		}
	}
	
	//获取CheckBox状态值
	public List<Boolean> getSelectedMap(){
		return isSelectMap;
	}
	
	/**
	 * Empties the adapter's list in place and refills it with the houses whose type equals type1
	 * or type2; for example, type1 = 1 and type2 = 4 keep only types 1 and 4. Checkbox states are
	 * then reset to match the new size.
	 */
	public void setData(List<Housesource> houseList, int type1, int type2,
			int houseType) {
		this.houseList.clear();
		for (int i = 0; i < houseList.size(); i++) {
			Housesource source = houseList.get(i);
			if (source.getType() == type1 || source.getType() == type2) {
				this.houseList.add(source);
			}
		}
		this.houseType = houseType;
		this.notifyDataSetChanged();
		initSelectMap();
	}
	/**
	 * Replaces the list reference rather than copying, clears every checkbox state, then redraws.
	 */
	public void setDatas(List<Housesource> houseList){
		this.houseList = houseList;
		initSelectMap();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return houseList.size();
	}

	@Override
	public Object getItem(int position) {
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are disabled as list items, so ListView delivers no item clicks; all taps are handled
	 * by listeners on the row's child views.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * One holder reference shared by all getView calls and reassigned on each.
	 */
	private ViewHolder holder = null;
	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		posi = position;
		holder = null;
		source = houseList.get(position);
		// A new row is inflated and its child views are looked up once and kept in the tag; a
		// recycled row reuses that tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.found_adapter, null);
			holder.iv_head = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_head);
			holder.iv_cai= (ImageView) convertView.findViewById(R.id.cai);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.top_hint = (TextView) convertView.findViewById(R.id.tv_top_hint);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_house);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.tv_shoucan = (ImageView) convertView.findViewById(R.id.shoucan);
			holder.layouts = (LinearLayout) convertView.findViewById(R.id.ll_listener);
			holder.fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.dianzan);
			holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.cai_layout);
			holder.fenxiangvip = (ImageView) convertView.findViewById(R.id.fenxiangvip);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.cai_num = (TextView) convertView.findViewById(R.id.cai_num);
			holder.tv_xiaoqu = (TextView) convertView.findViewById(R.id.tv_xiaoqu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The image path is relative, so the server image prefix is added in front.
		ImageLoaderDisplay.displayImage(context,Constans.IMAGE_URL+source.getImage(),holder.iv_head);
		holder.iv_head.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
			holder.cai_num.setText(source.getTread()+"");
		holder.tv_name.setText(source.getName());
		// For example, shi = 3, ting = 2 and wei = 1 give "3室2厅1卫".
		holder.tv_content.setText(source.getShi()+"室"+source.getTing()+"厅"+source.getWei()+"卫");
		holder.tv_size.setText(source.getSize()+"m²");
		holder.zan_num.setText(source.getPraiseNum()+"");
		holder.tv_xiaoqu.setText(source.getArea());
		holder.top_hint.setVisibility(View.VISIBLE);
		// one timer per row view: a rebound row drops the timer of its previous item
		if (holder.tc != null) {
			holder.tc.cancel();
		}
		try{
			// A pinned house gets a one-day countdown that ticks every second; each tick rewrites
			// top_hint through updateTimeView.
			if(source.getTop()==1){
				holder.top_hint.setText("已置顶");
				// A null or too-short topTime throws inside the constructor and lands in the catch
				// below, so the row shows "未置顶".
				holder.tc = new TimeCount(DateUtils.DAY_IN_MILLIS, DateUtils.SECOND_IN_MILLIS, listView,position,source.getTopTime());
				holder.tc.start();
			}else{
				holder.top_hint.setText("未置顶");
			}
			
		}catch(Exception e){
			e.printStackTrace();
			holder.top_hint.setText("未置顶");
		}
		holder.cb.setVisibility(View.VISIBLE);
		// a recycled row still carries the listener of its previous position
		holder.cb.setOnCheckedChangeListener(null);
		// The box shows the state stored for this position, not whatever the recycled view last
		// held.
		holder.cb.setChecked(isSelectMap.get(position));
		// Each tap writes the new state back to isSelectMap at this row's position.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isSelectMap.set(position, true);
				}else{
					isSelectMap.set(position, false);
				}
			}
		});
		
		// Types 1 and 4 are priced in 万 and all others in 元/月. A nonzero second price shows a
		// range with both values truncated to int; for example, 120.5 and 150 show "120-150万",
		// while price keeps the untruncated "120.5万" for sharing.
		if (source.getType() == 1 || source.getType() == 4) {
			if (source.getSecPrice() != 0.0) {
				price = source.getPrice()+"万";
				holder.tv_money.setText(((int) source.getPrice()) + "-"
						+ ((int) source.getSecPrice()) + "万");
			} else {
				price= source.getPrice()+"万";
				holder.tv_money.setText(((int) source.getPrice()) + "万");
			}
		} else {
			if (source.getSecPrice() != 0.0) {
				price = source.getPrice()+"元/月";
				holder.tv_money.setText(((int) source.getPrice()) + "-"
						+ ((int) source.getSecPrice()) + "元/月");
			} else {
				price = source.getPrice()+"元/月";
				holder.tv_money
						.setText(((int) source.getPrice()) + "元/月");
			}
		}
		// The price field is overwritten by later getView calls, so the share listener captures
		// this row's price string here.
		final String rowPrice = price;
		holder.fenxiangvip.setVisibility(View.VISIBLE);
		// houseType 1 and 2 choose a badge image; 0 or any other value hides the badge.
		if (houseType == 0) {
			holder.fenxiangvip.setVisibility(View.GONE);
		} else if (houseType == 1) {
			holder.fenxiangvip
					.setBackgroundResource(R.drawable.dingbao_vip);
		} else if (houseType == 2) {
			holder.fenxiangvip
					.setBackgroundResource(R.drawable.dingbao_jingpinfangyuan);
		} else {
			holder.fenxiangvip.setVisibility(View.GONE);
		}

		   // A non-empty praiseId means the user has already praised this house: the filled icon
		   // is shown and taps are ignored.
		   if(!TextUtils.isEmpty(houseList.get(position).getPraiseId())){
			   holder.tv_zan.setBackgroundResource(R.drawable.zan3);
			   holder.linearLayout.setOnClickListener(null);
			}else{
				holder.tv_zan.setBackgroundResource(R.drawable.zan);
				holder.linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isZan flag is set before the request so that a second tap sends
						// nothing; a tap while logged out changes nothing and can be retried.
						if(!houseList.get(position).getIsZan()){
							JSONObject object = new JSONObject();
							if (DemoHXSDKHelper.getInstance().isLogined()) {
								// The count is raised on screen before the request is sent.
								// handler5 only shows the server's message, so the local count
								// stays raised whatever the reply.
								updateView(position, listView, 1);
								houseList.get(position).setIsZan(true);
								object.put("userId",
										userInfo.getUserId());
								object.put("houseSourceType", type);
								// Praise, tread and collect go to the same endpoint, told apart by
								// this type value: 2 for praise, 3 for tread and 1 for collect.
								object.put("type", 2);
								object.put("houseSourceId", houseList.get(position).getId());
								Map<String, Object> map = new HashMap<String, Object>();
								try {
									// The JSON is URL-encoded as UTF-8 and sent as the single
									// "json" parameter.
									map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								HttpUtil.sendHttp(context,handler5, "提交中", map,
										Constans.QUERYAPPCOLLECTION);
							} else {
								TLUtil.showToast(context,"请先登录");
							}
						}
					}
				});
			}	if(!TextUtils.isEmpty(houseList.get(position).getTreadId())){
								  holder.iv_cai.setBackgroundResource(R.drawable.zan2);
								  holder.linearLayout1.setOnClickListener(null);
							 }else{
								 holder.iv_cai.setBackgroundResource(R.drawable.zan1);
								 holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
									 @Override
									 public void onClick(View v) {
										 // Same flow as praise, but it sends type 3 and raises the
										 // tread counter through updateView mode 2.
										 if(!houseList.get(position).getIsCai()){
										 JSONObject object = new JSONObject();
										 if (DemoHXSDKHelper.getInstance().isLogined()) {
											 updateView(position, listView, 2);
											 houseList.get(position).setIsCai(true);
											 object.put("userId",
													 userInfo.getUserId());
											 object.put("houseSourceType",
													 type);
											 object.put("type", 3);
											 object.put("houseSourceId",
													 houseList.get(position).getId());
											 Map<String, Object> map = new HashMap<String, Object>();
											 try {
												 map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
											 } catch (UnsupportedEncodingException e) {
												 e.printStackTrace();
											 }
											 HttpUtil.sendHttp(context,handler5, "提交中", map,
													 Constans.QUERYAPPCOLLECTION);
										 } else {
											 TLUtil.showToast(context,"请先登录");
										 }
										 }
									 }
								 });
							}if(!TextUtils.isEmpty(houseList.get(position).getCollectionId())){
								holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
								holder.tv_shoucan.setOnClickListener(null);
							}else{
								holder.tv_shoucan.setBackgroundResource(R.drawable.shou);
								holder.tv_shoucan.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										if(!houseList.get(position).getIsShoucan()){
										JSONObject object1 = new JSONObject();
										
										if (DemoHXSDKHelper.getInstance().isLogined()) {
											object1.put("userId",userInfo.getUserId());
											// As for praise and tread, the collect flag is set
											// only after the login check passes, so a tap while
											// logged out can be retried.
											houseList.get(position).setIsShoucan(true);
											// Mode 3 sets collectionId to "-", so when the row is
											// next bound it shows the filled icon and gets no
											// listener.
											updateView(position, listView, 3);
											object1.put("houseSourceType",type);
											object1.put("type", 1);
											object1.put("houseSourceId",houseList.get(position).getId());
											Map<String, Object> map1 = new HashMap<String, Object>();
											try {
												map1.put("json", URLEncoder.encode(object1.toJSONString(), "utf-8"));
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											HttpUtil.sendHttp(context,handler5, "提交中", map1,
													Constans.QUERYAPPCOLLECTION);
										} else {
											TLUtil.showToast(context,"请先登录");
										}
										}
									}
								});
							}	holder.layouts.setOnClickListener(new View.OnClickListener() {
											@SuppressLint("NewApi") @Override
											public void onClick(View v) {
												Intent in = new Intent();
												// In edit mode, types 1 and 2 open
												// ProductDetailActivity and all others open
												// BuyHouseActivity, with the item passed as a
												// Serializable extra; isShow is true only when
												// houseSourceType is 0.
												if(isBianji){
													if(houseList.get(position).getHouseSourceType()==0){
														if(houseList.get(position).getType()==1||houseList.get(position).getType()==2){
															in.setClass(context,ProductDetailActivity.class);
														}else{
															in.setClass(context,BuyHouseActivity.class);
														}
														in.putExtra("isBianji", true);
														in.putExtra("type",
																houseList.get(position).getType()+ "");
														in.putExtra("isShow", true);
														in.putExtra("houseSouse",
																(Serializable) houseList.get(position));
														context.startActivity(in);
													}else{
														if(houseList.get(position).getType()==1||houseList.get(position).getType()==2){
															in.setClass(context,ProductDetailActivity.class);
														}else{
															in.setClass(context,BuyHouseActivity.class);
														}
														in.putExtra("isBianji", true);
														in.putExtra("type",
																houseList.get(position).getType()+ "");
														in.putExtra("isShow", false);
														in.putExtra("houseSouse",
																(Serializable) houseList.get(position));
														context.startActivity(in);
													}
												}else{
													Intent intent = new Intent();
													intent.setClass(context, ChatActivity.class);
													// The owner's mobile number is passed as the chat
													// user id.
													intent.putExtra("userId", houseList.get(position).getMobile());
													if(houseList.get(position).getUsername()!=null&&!"".equals(houseList.get(position).getUsername())){
														intent.putExtra("userName", houseList.get(position).getUsername());
													}
													// myName is added only when user info was loaded and
													// its username is not "".
													if(userInfo!=null
															&& !"".equals(userInfo.getUsername())){
														intent.putExtra("myName", userInfo.getUsername());
													}
													context.startActivity(intent);
												}
											}
										});
							holder.layouts.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									// Returning true consumes the long press, so no click is sent
									// after it, even outside edit mode where nothing else happens.
									if(isBianji){
										AlertDialog.Builder dialog = new AlertDialog.Builder(context);
										dialog.setMessage("确定删除该信息吗？");
										dialog.setNegativeButton("取消", null);  
										dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
								              
								            @Override  
								            public void onClick(DialogInterface dialog, int which) {  
								            	
								            	deletePosition = position;
								            	
								        		JSONObject object = new JSONObject();
												Map<String, Object> map = new HashMap<String, Object>();
												try {
													
													object.put("id", houseList.get(position).getId());
													map.put("json",
															URLEncoder.encode(
																	object.toJSONString(),
																	"utf-8"));
													// Sent with no progress text; handler6 removes the
													// row only when the reply has status "1".
													HttpUtil.sendHttp(context, handler6, null, map,
															"deleteHouseSource");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
								            }});  	
										dialog.show();
									}
									return true;
								}
							});
							holder.fenxiang.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Stored in the field so networkTask can download the same
									// image.
									url = Constans.IMAGE_URL+houseList.get(position).getImage();

									String title =   "楼盘名称："
											 +houseList.get(position).getName() +" 户型："
											 +houseList.get(position).getShi() +"室"
											 +houseList.get(position).getTing() +"厅"
											 +houseList.get(position).getWei() +"卫"
											 +" 面积：" +houseList.get(position).getSize()+"m²"
											 +" 价格：" +rowPrice;

										// ShareSDK is initialised before the popup that uses it is
										// built.
										ShareSDK.initSDK(context);
										popupWindow = new SharePopupWindow(context);
										popupWindow
												.setPlatformActionListener(HouseAdapterWithCheckBox.this);
										ShareModel model = new ShareModel();
										model.setImageUrl(url);
										model.setText(title);
										model.setTitle(houseList.get(position).getName());
										// Every share links to the same static URL from
										// HeadFragment, not to this house.
										model.setUrl(HeadFragment.url);
										popupWindow.initShareParams(model);
										popupWindow.showShareWindow();
										if(fromModule!=null){
										if(fromModule.equals("SearchActivity")){
										// The context has to be an Activity here, because the cast
										// is needed to find the anchor view.
										popupWindow.showAtLocation(((Activity) context).findViewById(R.id.activity_search_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
										}}else{
										popupWindow.showAtLocation(((Activity) context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
										}
								}
							});
		return convertView;
		}
		
	/**
	 * 接口回调返回的接口
	 */
	Handler handler5 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Status "1" and any other status both show the server's message; only a failed
			// request shows the network hint.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(context,object.getString("message"));
				} else {
					TLUtil.showToast(context,object.getString("message"));
				}
			} else {
				TLUtil.showToast(context,"请检查网络");
			}
		}
	};
	
	/**
	 * 接口回调返回的接口
	 */
	Handler handler6 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(context,object.getString("message"));
					// setDatas then rebuilds isSelectMap at the new size, so every checkbox is
					// cleared after a delete.
					houseList.remove(deletePosition);
					setDatas(houseList);
				} else {
					TLUtil.showToast(context,object.getString("message"));
				}
			} else {
				TLUtil.showToast(context,"请检查网络");
			}
		}
	};

	/**
	 * Besides the row's views, each holder keeps its row's countdown, so the timer can be
	 * cancelled when the row is bound to another house.
	 */
	class ViewHolder {
		XCRoundImageViewByXfermode iv_head;
		ImageView iv_cai;
		CheckBox cb;
		TextView top_hint;
		TextView tv_name;
		TextView tv_content;
		TextView tv_size;
		TextView tv_money;
		ImageView tv_zan;
		ImageView tv_shoucan;
		LinearLayout layouts;
		LinearLayout linearLayout;
		LinearLayout linearLayout1;
		ImageView fenxiang;
		ImageView fenxiangvip;
		TextView zan_num;
		TextView cai_num;
		TextView tv_xiaoqu;
		TimeCount tc;
	}

	/**
	 * zan picks the counter: 1 raises praise, 2 raises tread, 3 marks as collected. A visible row
	 * is reached by offset from the first visible position; for example, first visible 10 and posi
	 * 12 give child 2. Its count is read from the TextView, raised by one and written to both the
	 * view and the model. For an off-screen row only the model changes, and getView shows it when
	 * the row comes back into view. A thrown exception, such as text that is not a number, is
	 * printed and the update is dropped.
	 */
	public void updateView(int posi, ListView listView, int zan) {
		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();
		try {
				if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
					View v = listView.getChildAt(posi - visibleFirstPosi);
					ViewHolder holder = (ViewHolder) v.getTag();
					if(zan == 1){
						int txt = Integer.parseInt(holder.zan_num.getText().toString());
						txt++;
						holder.zan_num.setText(txt+"");
						holder.tv_zan.setBackgroundResource(R.drawable.zan3);
						
						houseList.get(posi).setPraiseNum(txt);
					}else if(zan == 2){
						int txt = Integer.parseInt(holder.cai_num.getText().toString());
						txt++;
						holder.cai_num.setText(txt+"");
						holder.iv_cai.setBackgroundResource(R.drawable.zan2);
						
						houseList.get(posi).setTread(txt);
					}else if(zan == 3){
						holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
						houseList.get(posi).setCollectionId("-");
					}
				}else{
					if(zan == 1){
						Housesource source = houseList.get(posi);
						int txt = source.getPraiseNum();
						txt++;
						source.setPraiseNum(txt);
					}else if(zan == 2){
						Housesource source = houseList.get(posi);
						int txt = source.getTread();
						txt++;
						source.setTread(txt);
					}else if(zan == 3){
						houseList.get(posi).setCollectionId("-");
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Rows scrolled out of view are skipped while their timer keeps ticking, so the text is
	 * current again on the next tick after the row returns.
	 */
	public void updateTimeView(int posi, ListView lv, String time) {
		int visibleFirstPosi = lv.getFirstVisiblePosition();
		int visibleLastPosi = lv.getLastVisiblePosition();
		if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
			try {
				View v = lv.getChildAt(posi - visibleFirstPosi);
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.top_hint.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives networkTask's result: 1 shares the title and the saved image URI through ShareInfo,
	 * 2 reports that no image was found.
	 */
	Handler ShowShare = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShareInfo.shareInfo(context, title, uri);
				break;
			case 2:
				Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	@Override
	public void onCancel(Platform platform, int action) {
		// what 0 does not match the failure case, so handleMessage only dismisses the popup.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		// what is left at 0, so success also just dismisses the popup.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		// what 1 makes handleMessage show the share-failed toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Counts down to one day after the house's pin time. Its own run is one day from the moment it
	 * starts, and each one-second tick recomputes the time left from the clock.
	 */
	class TimeCount extends CountDownTimer {
		// 参数为总时间和时间间隔
		int position;
		ListView listView;
		Calendar now;
		Date date;
		Calendar end;
		
		public TimeCount(long millisInFuture, long millisInTerval,ListView listView,int position,String topTime) {
			super(millisInFuture, millisInTerval);
			this.listView = listView;
			this.position = position;
			// The last two characters are dropped so the rest can match the "yyyy-MM-dd HH:mm:ss"
			// pattern.
			String s = topTime.substring(0,topTime.length()-2);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = new Date();
			// A topTime that does not parse leaves the end at now, so the row shows "未置顶".
			end = Calendar.getInstance();
			try {
				date = sdf.parse(s);
				end.setTime(date);
				// The pin lasts one day from topTime, so end is topTime plus one day.
				end.add(Calendar.DATE, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			
			now = Calendar.getInstance();
			now.setTime(new Date());
			
			// tt is the milliseconds left until end. For example, 3,725,000 ms gives hour 1, minute
			// 2 and second 5, shown as "1:2:5" with no zero padding.
			long tt = end.getTimeInMillis() - now.getTimeInMillis();
			
			long hour = tt / 1000 / 60 / 60;
			long minute = (tt - (hour * 60 * 60 *1000))/1000/60;
			long second = (tt - (hour * 60 * 60 *1000) - (minute * 60 * 1000))/1000;
			
			// Once end has passed, each tick shows "未置顶", although the timer keeps running until
			// its own day ends.
			if(tt>0){
			updateTimeView(position,listView,"置顶倒计时："+hour+":"+minute+":"+second);
			}else{
				updateTimeView(position,listView,"未置顶");
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			// Also reached when the timer's own day runs out.
			updateTimeView(position,listView,"未置顶");
		}

	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only onError sets what to 1. Any share callback, whether cancel, complete or error, then
		// dismisses the popup.
		if (msg.what == 1) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		return false;
	}

}
