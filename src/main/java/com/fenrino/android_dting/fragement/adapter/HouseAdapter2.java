/*
 * Binds a list of house-source records into rows showing image, name, room layout, size, price,
 * area and praise and tread counts, and wires each row's taps. Praise, tread and collect taps
 * first update the row or model through updateView, then post a request whose reply handler5 shows
 * as a toast. A row tap opens an edit screen or a chat, a long press in edit mode asks to delete
 * the item via the server and handler6 removes it on success, and the share icon opens a share
 * popup whose callbacks come back through handleMessage. The fields holder, source, price and posi
 * are overwritten by each getView call, so click handlers read the final position argument and the
 * copied rowPrice rather than these fields.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAdapter2 extends BaseAdapter implements PlatformActionListener,Handler.Callback{
	
	/**
	 * Full image address of the last shared item, set by the share tap and read by networkTask.
	 */
	private String url;
	/**
	 * Sent as houseSourceType in the praise, tread and collect requests.
	 */
	int type;
	private Uri uri;
	private String title;
	private String price;
	private LayoutInflater inflater;
	private List<Housesource> houseList;
	/**
	 * Chooses the badge on fenxiangvip in getView: 0 hides it, 1 and 2 pick two drawables, and any
	 * other value hides it.
	 */
	private  int houseType = 0;
	private Context context;
	private ViewHolder holder;
	/**
	 * Edit mode: selects the edit screens over chat on a row tap and enables delete on long press;
	 * being a Boolean, it must not be null when those handlers unbox it.
	 */
	private Boolean isBianji;
	/**
	 * Written just before a delete request and read by handler6 when the reply arrives, so it
	 * holds only the most recent delete.
	 */
	private int deletePosition;
	private UserInfo userInfo;
	private SharePopupWindow popupWindow;
	/**
	 * Picks the view the share popup is anchored to; null anchors it to the main layout.
	 */
	private String fromModule;
	private ListView listView;
	 private int ids;
	 Housesource source;
	 private int posi;
	 
	public HouseAdapter2(Context context,List<Housesource> houseList,int type,ListView l,Boolean isBianji) {
		this.context =context;
		
		this.inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = l;
		this.isBianji =isBianji;
		// Read at construction, and again by the praise, tread and collect taps, which may come
		// after a later login.
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
		initSelectMap();
		
}
	/**
	 * Same as the constructor above, plus the module name that decides where the share popup is
	 * placed.
	 */
	public HouseAdapter2(Context context,List<Housesource> houseList,int type,ListView l,Boolean isBianji,String fromModule) {
		this.context =context;
		this.inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = l;
		this.isBianji =isBianji;
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
		this.fromModule = fromModule;
		initSelectMap();
	}
	public void initSelectMap(){
		
	}
	/**
	 * Empties the adapter's own list in place, then keeps only the items whose type equals dindan
	 * or dindingjing; with dindan 1 and dindingjing 4, items of type 2 and 3 are dropped. The last
	 * argument sets houseType for the badge, not the type field sent in requests.
	 */
	public void setData(List<Housesource> datas,int dindan,int dindingjing,int type){
		this.houseList.clear();
		for (int i = 0; i < datas.size(); i++) {
			Housesource houseSource = datas.get(i);
			if(houseSource.getType() == dindan || houseSource.getType() == dindingjing){
				this.houseList.add(houseSource);
			}
		}
		this.houseType = type;
		this.notifyDataSetChanged();
		initSelectMap();
	}
	/**
	 * Replaces the list reference with the caller's list, so later changes the caller makes to it
	 * show up here after the next notify.
	 */
	public void setDatas(List<Housesource> datas){
		this.houseList = datas;
		initSelectMap();
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return houseList.size();
	}
	public Object getItem(int position) {
		return houseList.get(position);
	}
	/**
	 * The position doubles as the id, so ids shift when an item is removed.
	 */
	public long getItemId(int position) {
		return position ;
	}
	public boolean areAllItemsEnabled() {
		return false;
	}
	/**
	 * No row is enabled, so the ListView's own item clicks never fire and every action comes from
	 * the listeners set in getView.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		posi = position;
		holder = null;
		source = houseList.get(position);
		 // A new row is inflated and its child views cached in a ViewHolder once; recycled rows
		 // reuse the cached holder from the tag.
		 if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.found_adapter, null);
			holder.iv_head = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_head);
			holder.iv_cai = (ImageView) convertView.findViewById(R.id.cai);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The displayed image is the configured base address plus the item's relative image path.
		ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL + source.getImage(), holder.iv_head);                                                                              
		holder.iv_head.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
		holder.cai_num.setText(source.getTread()+"");
		holder.tv_name.setText(source.getName());
		holder.tv_content.setText(source.getShi() + "室" + source.getTing() + "厅" + source.getWei() + "卫");
		holder.tv_size.setText(source.getSize() + "m²");
		holder.zan_num.setText(source.getPraiseNum()+"");
		holder.tv_xiaoqu.setText(source.getArea());
		// Types 1 and 4 are priced as a total in 万, other types per month. The displayed numbers
		// are cast to int, so 120.7 with a second price of 150.0 shows as "120-150万", while 3500.0
		// with no second price shows as "3500元/月" and the share text gets "3500.0元/月".
		if(source.getType() == 1 || source.getType() == 4){
			if(source.getSecPrice() != 0.0){
				// The price text keeps the untruncated value, e.g. "120.7万", for the share text.
				price = source.getPrice()+"万";
				holder.tv_money.setText((int)source.getPrice()+"-"+(int)source.getSecPrice()+"万");
			}else{
				price = source.getPrice()+"万";
				holder.tv_money.setText((int)source.getPrice()+"万");
			}
		}else {
			if(source.getSecPrice() != 0.0){
				price = source.getPrice()+"元/月";
				holder.tv_money.setText((int)source.getPrice()+"-"+(int)source.getSecPrice()+"元/月");
			}else{
				price = source.getPrice()+"元/月";
				holder.tv_money.setText((int)source.getPrice()+"元/月");
			}
		}
		// Copied into a final local because the price field is overwritten by the next row bound
		// before the share icon is tapped.
		final String rowPrice = price;
		// Reset to visible first, since a recycled row may have been hidden by an earlier bind.
		holder.fenxiangvip.setVisibility(View.VISIBLE);
		if (houseType == 0) {
			holder.fenxiangvip.setVisibility(View.GONE);
		} else if (houseType == 1) {
			holder.fenxiangvip.setBackgroundResource(R.drawable.dingbao_vip);

		} else if (houseType == 2) {
			holder.fenxiangvip.setBackgroundResource(R.drawable.dingbao_jingpinfangyuan);
		}else {
			holder.fenxiangvip.setVisibility(View.GONE);
		}
		// A non-empty praise id from the server marks the item as already praised and leaves the
		// row without a praise listener.
		if (!TextUtils.isEmpty(houseList.get(position).getPraiseId())) {
			holder.tv_zan.setBackgroundResource(R.drawable.zan3);
			// a recycled row may still carry the listener of another item
			holder.linearLayout.setOnClickListener(null);
		} else {
			holder.tv_zan.setBackgroundResource(R.drawable.zan);
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The in-memory flag stops repeat submissions for the same item while this
					// list is kept; a tap while logged out changes nothing and can be retried.
					if (!houseList.get(position).getIsZan()) {
						JSONObject js = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							// The counter and icon are updated before the request is sent, so they
							// show the change even if the request later fails.
							updateView(position, listView, 1);
							houseList.get(position).setIsZan(true);
							userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
							js.put("userId", userInfo.getUserId());
							js.put("houseSourceType", type);
							// The one endpoint serves praise, tread and collect; the type value
							// picks the action: 2 here, 3 for tread and 1 for collect.
							js.put("type", 2);
							js.put("houseSourceId", houseList.get(position)
									.getId());
							Map<String, Object> maps = new HashMap<String, Object>();
							try {
								maps.put("json", URLEncoder.encode(
										js.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler5, "提交中", maps,
									Constans.QUERYAPPCOLLECTION);
						} else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}
		
		// Tread mirrors praise: a non-empty tread id means it is already done, and the listener is
		// cleared for recycled rows.
		if (!TextUtils.isEmpty(houseList.get(position).getTreadId())) {
			holder.iv_cai.setBackgroundResource(R.drawable.zan2);
			holder.linearLayout1.setOnClickListener(null);
		} else {
			holder.iv_cai.setBackgroundResource(R.drawable.zan1);
			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!houseList.get(position).getIsCai()) {
						JSONObject js = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							updateView(position, listView, 2);
							houseList.get(position).setIsCai(true);
							userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
							js.put("userId", userInfo.getUserId());
							js.put("houseSourceType", type);
							js.put("type", 3);
							js.put("houseSourceId", houseList.get(position)
									.getId());
							Map<String, Object> maps = new HashMap<String, Object>();
							try {
								maps.put("json", URLEncoder.encode(
										js.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler5, "提交中", maps,
									Constans.QUERYAPPCOLLECTION);
						} else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}
		// A non-empty collection id marks the item as collected; updateView sets it to "-" after a
		// collect tap, so a later rebind also shows it as collected without a listener.
		if (!TextUtils.isEmpty(houseList.get(position).getCollectionId())) {
			holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
			holder.tv_shoucan.setOnClickListener(null);
		} else {
			holder.tv_shoucan.setBackgroundResource(R.drawable.shou);
			holder.tv_shoucan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!houseList.get(position).getIsShoucan()) {
						
						JSONObject js = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
							js.put("userId", userInfo.getUserId());
							houseList.get(position).setIsShoucan(true);
							updateView(position, listView, 3);
							js.put("houseSourceType", type);
							js.put("type", 1);
							js.put("houseSourceId", houseList.get(position)
									.getId());
							Map<String, Object> maps = new HashMap<String, Object>();
							try {
								maps.put("json", URLEncoder.encode(
										js.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler5, "提交中", maps,
									Constans.QUERYAPPCOLLECTION);
						} else {
							TLUtil.showToast(context, "请先登录");
						}
					}
					
				}
			});
			
		}
		
		holder.layouts.setOnClickListener(new View.OnClickListener() {
		

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				
				// In edit mode the screen depends on the item's type (1 or 2 open the product
				// detail, others the buy-house screen), and isShow is true only when the item's
				// house-source type is 0; the type extra is passed as a string.
				if(isBianji){
					if(houseList.get(position).getHouseSourceType() == 0){
						
						if(houseList.get(position).getType() ==1 || houseList.get(position).getType() ==2){
							in.setClass(context,ProductDetailActivity.class);
						}else {
							in.setClass(context,BuyHouseActivity.class);
						}
						in.putExtra("isBianji", true);
						in.putExtra("type", houseList.get(position).getType()+"");
						in.putExtra("isShow", true);
						in.putExtra("houseSouse", (Serializable)houseList.get(position));
						context.startActivity(in);
					}else {
						if(houseList.get(position).getType() ==1|| houseList.get(position).getType() ==2){
							in.setClass(context,ProductDetailActivity.class);
						}else {
							in.setClass(context,BuyHouseActivity.class);
						}
						in.putExtra("isBianji", true);
						in.putExtra("type", houseList.get(position).getType()+"");
						in.putExtra("isShow", false);
						in.putExtra("houseSouse", (Serializable)houseList.get(position));
						context.startActivity(in);
					}
				
				}else {
					// Outside edit mode the row opens a chat with the item's mobile number as the
					// user id; the two name extras are added only when non-empty.
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					intent.putExtra("userId", houseList.get(position).getMobile());
					if(houseList.get(position).getUsername() !=null && !"".equals(houseList.get(position).getUsername())){
						intent.putExtra("userName", houseList.get(position).getUsername());
					}
					
					// userInfo may be the value read at construction or a newer one re-read by an
					// earlier praise, tread or collect tap.
					if(userInfo != null && !"".equals(userInfo.getUsername())){
						intent.putExtra("myName", userInfo.getUsername());
					}
					context.startActivity(intent);
				}
				
				
			}
		});
		
		holder.layouts.setOnLongClickListener(new View.OnLongClickListener() {
			
	

			@Override
			public boolean onLongClick(View v) {
				// Only edit mode offers delete; other long presses do nothing.
				if(isBianji){
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setMessage("确定删除该信息吗？");
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The row's position is stored for handler6, which removes that index
							// once the server confirms.
							deletePosition = position;
							JSONObject json = new JSONObject();
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								json.put("id", houseList.get(position).getId());
								map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
								HttpUtil.sendHttp(context, handler6, null, map,
										"deleteHouseSource");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
					dialog.show();
				}
				
				// Returning true consumes the long press, so the row's click listener does not
				// also fire when the finger lifts.
				return true;
			}
		});
		
		holder.fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored in the url field so networkTask can download the same image.
				url = Constans.IMAGE_URL +houseList.get(position).getImage();
				
				String title = "楼盘名称："+houseList.get(position).getName()+" 户型："+houseList.get(position).getShi() + "室" + houseList.get(position).getTing() + "厅" + houseList.get(position).getWei()+"卫"+" 面积："+houseList.get(position).getSize()+"m²"+" 价格："+rowPrice;
				
				// The SDK is initialised and a fresh popup is built on every tap; the popupWindow
				// field keeps only the latest one, and that is the one handleMessage dismisses.
				ShareSDK.initSDK(context);
				popupWindow = new SharePopupWindow(context);
		        // 监听回调
		        popupWindow.setPlatformActionListener(HouseAdapter2.this);

				ShareModel model = new ShareModel();
				model.setImageUrl(url);
			
				model.setText(title);
				model.setTitle(houseList.get(position).getName());
				model.setUrl(HeadFragment.url);
				popupWindow.initShareParams(model);
				popupWindow.showShareWindow();
				
				// "SearchActivity" anchors the popup to the search screen's root and null anchors
				// it to the main layout; any other non-null value skips showAtLocation.
				if (fromModule != null) {
					if(fromModule.equals("SearchActivity")){
						popupWindow.showAtLocation(((Activity)context).findViewById(R.id.activity_search_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} else {
					popupWindow.showAtLocation(((Activity)context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		return convertView;
		
	}

	/**
	 * Downloads the image at url, inserts it into the device's media store and posts 1 with the
	 * resulting uri, or 2 if it cannot be decoded. Because it opens a network stream it has to run
	 * off the main thread; I/O errors are only printed and post nothing.
	 */
	Runnable networkTask = new Runnable() {
		
		@Override
		public void run() {
			try {
				URL picUrl = new URL(url);
				Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
				if(pngBM != null){
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
							context.getContentResolver(), pngBM, null, null));
					ShowShare.sendEmptyMessage(1);
				}else {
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
	 * Reply handler for praise, tread and collect requests: the server message is shown whatever
	 * the status, and a non-success result shows the network-check toast.
	 */
	Handler handler5 = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(context,json.getString("message"));
				} else {
					TLUtil.showToast(context, json.getString("message"));
				}
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		};
	};

	/**
	 * On status "1" the item at deletePosition is removed and the list is rebound; any other
	 * status or a failed request leaves the list as it is.
	 */
	Handler handler6 = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(context, json.getString("message"));
					houseList.remove(deletePosition);
						
					setDatas(houseList);
				}else{
					TLUtil.showToast(context, json.getString("message"));
				}
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		};
	};

	/**
	 * Updates the praise (1), tread (2) or collect (3) state of one item,
	 * refreshing its row in place when it is on screen.
	 */
public void updateView(int position,ListView l,int zan){
	// A row is on screen only when its position lies between the first and last visible positions.
	int visibleFirstPosi = l.getFirstVisiblePosition();
	int visibleLastPosi = l.getLastVisiblePosition();
	try {
		if(position >= visibleFirstPosi && position <= visibleLastPosi){
				// Child views are indexed from the first visible row, so with the first visible at
				// 5, position 7 is child 2.
				View view = l.getChildAt(position-visibleFirstPosi);
				ViewHolder holder = (ViewHolder) view.getTag();
				if(zan == 1){
					// The new count is read from the row's text, not the model; a shown "7"
					// becomes "8" and the model's praise count is set to 8 to match.
					int txt = Integer.parseInt(holder.zan_num.getText().toString());
					txt++;
					holder.zan_num.setText(txt+"");
					holder.tv_zan.setBackgroundResource(R.drawable.zan3);
					houseList.get(position).setPraiseNum(txt);
				}else if(zan == 2){
					int txt = Integer.parseInt(holder.cai_num.getText().toString());
					txt++;
					holder.cai_num.setText(txt+"");
					holder.iv_cai.setBackgroundResource(R.drawable.zan2);
					houseList.get(position).setTread(txt);
				}else if(zan == 3){
					holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
					// Only collect marks the model's id field, so getView later draws it as
					// collected; praise and tread rely on the isZan and isCai flags set by the
					// click handlers.
					houseList.get(position).setCollectionId("-");
				}
				

		}else{
			// Off-screen rows only update the model, so the next getView shows the new count.
			if(zan == 1){
				Housesource source =  houseList.get(position);
				int txt =source.getPraiseNum();
				txt++;
				source.setPraiseNum(txt);
			}else if(zan == 2){
				Housesource source =  houseList.get(position);
				int txt = source.getTread();
				txt++;
				source.setTread(txt);
			}else if(zan == 3){
				houseList.get(position).setCollectionId("-");
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		
	}
	
}
	 /**
	  * Child views of one row, found once per inflated row and kept in its tag.
	  */
	 class ViewHolder {
		XCRoundImageViewByXfermode iv_head;
		ImageView iv_cai;
		TextView tv_name;
		TextView tv_content;
		TextView tv_money;
		TextView tv_size;
		ImageView tv_zan;
		ImageView tv_shoucan;
		CheckBox cb;
		LinearLayout layouts;
		LinearLayout linearLayout;
		LinearLayout linearLayout1;

		ImageView fenxiang;
		ImageView fenxiangvip;
		TextView zan_num;
		TextView cai_num;
		TextView tv_xiaoqu;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Cancel posts what 0, so handleMessage only dismisses the popup without a failure toast.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Success leaves what at 0 and is told apart only by arg1 1; handleMessage dismisses the
		// popup for it as well.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Errors post what 1, which handleMessage turns into a failure toast.
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(context,"分享失败", Toast.LENGTH_SHORT).show();
		}
	
		if(popupWindow !=null){
			popupWindow.dismiss();
		}
		
		return false;
	}
	
/**
 * Handles networkTask's results on the thread that created the adapter: 1 passes title and the
 * stored image uri to ShareInfo, and 2 shows a no-image toast.
 */
Handler ShowShare = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				ShareInfo.shareInfo(context,title,uri);
				break;
			case 2:
				Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT).show();
				break;
				
			}
		}
	};
}
