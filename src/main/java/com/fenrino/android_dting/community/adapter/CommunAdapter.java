/*
 * Shows a list of NewHouse rows, each with its praise and tread counts, price, area, type and
 * first image, and handles the praise, tread, collect, open and share actions on each row. When
 * the user is logged in, a praise, tread or collect tap first marks the item locally through
 * updateView. It then posts a URL-encoded JSON request to Constans.QUERYAPPCOLLECTION with type 2,
 * 3 or 1, and handler5 or handlerShouCang turns the reply into a toast. A share tap fills a
 * SharePopupWindow whose ShareSDK callbacks are relayed through UIHandler to handleMessage, which
 * closes the popup. networkTask and ShowShare form a second share path: download an image, store
 * it in MediaStore, then hand it to ShareInfo.
 */
package com.fenrino.android_dting.community.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.CommunityActivity;
import com.fenrino.android_dting.community.CommunityDetailActivity;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindow;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.ShareInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;
import com.fenrino.android_dting.view.XListView;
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

/**
 * The adapter is both the share platform listener and the Handler.Callback that receives those
 * results on the UI thread.
 */
public class CommunAdapter extends BaseAdapter implements PlatformActionListener,Handler.Callback{

	/**
	 * Click handlers and updateView mutate these NewHouse objects, so marks and counts persist
	 * only as long as this list is held; setData swaps it out.
	 */
	private List<NewHouse> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * updateView uses this list view to find the on-screen child for a position.
	 */
	private XListView listView;
	/**
	 * Holds the first image of the most recently bound row, overwritten on every getView call.
	 */
	private String img_url;
	/**
	 * Set by the share click and read later by networkTask and ShowShare, so they reflect the last
	 * row shared.
	 */
	private String url;
	private String title;
	private UserInfo userInfo;
	// 通过ContentResolver 得到Uri
	private Uri uri;
	/**
	 * Reassigned on every getView call; updateView takes its holder from the child view's tag
	 * instead.
	 */
	private ViewHolder holder;
	private Boolean isZan = false;
	private Boolean isBianji = false;
	/**
	 * Forwarded to CommunityActivity in edit mode; it stays 0 until setData is called.
	 */
	private int status;
	/**
	 * The latest share popup, kept so handleMessage can dismiss it.
	 */
	private SharePopupWindow popupWindow;
	/**
	 * Null anchors the popup to R.id.main, "SearchActivity" anchors it to activity_search_root,
	 * and any other value skips showAtLocation.
	 */
	private String fromModule;
	private String ids;

	/**
	 * Leaves fromModule null, so shares anchor to R.id.main.
	 */
	public CommunAdapter(Context context, List<NewHouse> list, XListView listView, Boolean isBianji) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.isBianji = isBianji;
		inflater = LayoutInflater.from(context);
		// userInfo is read here and again after the login check in the click handlers, since the
		// user may log in after the list is built.
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		fromModule=null;
	}
	
	public CommunAdapter(Context context, List<NewHouse> list, XListView listView, Boolean isBianji, String fromModule) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.isBianji = isBianji;
		inflater = LayoutInflater.from(context);
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence(
				"userinfo", UserInfo.class);
		this.fromModule=fromModule;
	}

	/**
	 * Replaces the rows and the edit-mode status, then notifies the list so every visible row is
	 * rebound.
	 */
	public void setData(List<NewHouse> list, int status) {
		this.list = list;
		this.status = status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so ids shift when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewHouse house = list.get(position);
		// Either inflates a fresh row and caches its views in a new holder, or reuses the holder
		// stored in the recycled view's tag.
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.commun_list, null);
			holder = new ViewHolder();
			holder.housesName = (TextView) convertView.findViewById(R.id.housinfo);
			holder.averagePrice = (TextView) convertView.findViewById(R.id.piace);
			holder.developCompany = (TextView) convertView.findViewById(R.id.place);
			holder.realType = (TextView) convertView.findViewById(R.id.hou);
			holder.iv_main = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.info);
			holder.iv_main.setType(2);
			holder.zan = (ImageView) convertView.findViewById(R.id.good);
			holder.shouchan = (ImageView)convertView.findViewById(R.id.collect);
			holder.ll_listener = (LinearLayout) convertView.findViewById(R.id.ll_listener);
			holder.fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);
			holder.layouts = (LinearLayout) convertView.findViewById(R.id.dianzan);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.cai = (ImageView) convertView.findViewById(R.id.cai);
			holder.cai_num = (TextView) convertView.findViewById(R.id.cai_num);
			holder.cai_layout = (LinearLayout) convertView.findViewById(R.id.cai_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Counts are written as plain integers because updateView parses these texts back with
		// Integer.parseInt.
		holder.cai_num.setText(house.getTread()+"");
		holder.zan_num.setText(house.getPraiseNum() + "");
		holder.housesName.setText(house.getHousesName());
		// A second average of 0 shows one price; for example, 8000.7 and 12000 become
		// "8000-12000元/m²", since the casts truncate the decimals.
		if (house.getSecAverageprice() == 0) {
			holder.averagePrice.setText((int) house.getAveragePrice() + "元/m²");
		}else {
			holder.averagePrice.setText((int) house.getAveragePrice() + "-" + (int) house.getSecAverageprice() + "元/m²");
		}
		holder.developCompany.setText(house.getArea());
		holder.realType.setText(house.getRealType());
		
		// A marked row gets no listener, and a recycled view drops the one of its previous row.
		if (!TextUtils.isEmpty(list.get(position).getPraiseId())) {
			holder.zan.setBackgroundResource(R.drawable.zan3);
			holder.layouts.setOnClickListener(null);
		}else {
			holder.zan.setBackgroundResource(R.drawable.zan);
			holder.layouts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The isZan flag blocks a second request for this item even before updateView
					// sets the praise id. Both are set only once logged in, so a logged-out tap can
					// be retried.
					if (!list.get(position).getIsZan()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							// Set before updateView and the request so that a fast second tap hits
							// the getIsZan guard.
							list.get(position).setIsZan(true);
							updateView(position, listView,1,house);
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							// The request carries userId, type (2 for praise, 3 for tread, 1 for
							// collect) and housesId, encoded as UTF-8 into the single "json"
							// parameter.
							object.put("userId", userInfo.getUserId());
							object.put("type", 2);
							object.put("housesId", list.get(position).getHousesId());
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("json",URLEncoder.encode(object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler5, "提交中", map,
									Constans.QUERYAPPCOLLECTION);
						}else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}
		
		// Tread follows the praise pattern with getIsCai and type 3, but its listener sits on the
		// cai image rather than on cai_layout.
		if (!TextUtils.isEmpty(list.get(position).getTreadId())) {
			holder.cai.setBackgroundResource(R.drawable.zan2);
			holder.cai.setOnClickListener(null);
		}else {
			holder.cai.setBackgroundResource(R.drawable.zan1);
			holder.cai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!list.get(position).getIsCai()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							list.get(position).setIsCai(true);
							updateView(position, listView, 2, house);
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							object.put("userId", userInfo.getUserId());
							object.put("type", 3);
							object.put("housesId", list.get(position).getHousesId());
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("json",URLEncoder.encode(object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler5, "提交中", map,
									Constans.QUERYAPPCOLLECTION);
						}else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}
		
		// Collect uses getIsShouCan and type 1, and its reply goes to handlerShouCang.
		if (!TextUtils.isEmpty(list.get(position).getCollectionId())) {
			holder.shouchan.setBackgroundResource(R.drawable.shou2);
			holder.shouchan.setOnClickListener(null);
		}else {
			
			holder.shouchan.setBackgroundResource(R.drawable.shou);
			holder.shouchan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!list.get(position).getIsShouCan()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							list.get(position).setIsShouCan(true);
							updateView(position, listView, 3, house);
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							object.put("userId", userInfo.getUserId());
							object.put("type", 1);
							object.put("housesId", list.get(position).getHousesId());
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("json",URLEncoder.encode(object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpUtil.sendHttp(context, handlerShouCang, "提交中", map,
									Constans.QUERYAPPCOLLECTION);
						}else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}

		// Only the first comma-separated entry is shown; a string with no comma is used whole.
		String[] images = house.getImagesUrl().split(",");
		img_url = images[0];
		ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL + images[0],holder.iv_main);
		
		// In edit mode this opens CommunityActivity with the position as "type" and finishes the
		// hosting Activity, so context must be an Activity; otherwise it opens the detail screen
		// with the row passed as a Serializable extra.
		holder.ll_listener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBianji) {
					Intent intent = new Intent().setClass(context, CommunityActivity.class);
					intent.putExtra("isBianji", isBianji);
					intent.putExtra("type", position);
					intent.putExtra("status", status);
					context.startActivity(intent);
					((Activity)context).finish();
				} else {
					Intent intent = new Intent().setClass(context, CommunityDetailActivity.class);
					intent.putExtra("NewHouse", (Serializable) list.get(position));
					intent.putExtra("type", position);
					context.startActivity(intent);
				}
			}
		});

		holder.fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 使用当前条目的第一张图片
				url = Constans.IMAGE_URL + house.getImagesUrl().split(",")[0];
				// 将房源信息拼接成分享文本
				title = "楼盘名称:" + house.getHousesName() + " 总价:" + house.getLowestPrice()
						+ "万元 均价:" + house.getAveragePrice() + "元/平 " + "类型:"
						+ house.getRealType() + " 企业:" + house.getDevelopCompany() + " 时间:"+ house.getBeginTime() + " 佣金:" + house.getCommission() + "元 详情:" + house.getHouseDetails();

				// ShareSDK is initialised on each share tap, before the popup is built.
				ShareSDK.initSDK(context);
				popupWindow = new SharePopupWindow(context);

				popupWindow.setPlatformActionListener(CommunAdapter.this);

				ShareModel model = new ShareModel();

				model.setImageUrl(url);
				model.setText(title);
				model.setTitle(house.getHousesName());
				// The shared link comes from the static HeadFragment.url, not from the row.
				model.setUrl(HeadFragment.url);

				popupWindow.initShareParams(model);

				popupWindow.showShareWindow();
				
				if(fromModule!=null){
					if(fromModule.equals("SearchActivity")){
						// 显示窗口 (设置layout在PopupWindow中显示的位置)
						popupWindow.showAtLocation(((Activity) context).findViewById(R.id.activity_search_root),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				else{
					// 显示窗口 (设置layout在PopupWindow中显示的位置)
					popupWindow.showAtLocation(((Activity) context).findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});

		return convertView;
	}

	/**
	 * Marks an item as praised (zan 1), trodden (2) or collected (3). It raises the matching count
	 * by one and sets the id to "-", so the next getView shows the marked icon and attaches no
	 * listener. Visible rows are updated in place through their holder; rows off screen only have
	 * their NewHouse changed.
	 */
	public void updateView(int posi, ListView listView,int zan,NewHouse house) {

		int visibleFirstPosi = listView.getFirstVisiblePosition();

		int visibleLastPosi = listView.getLastVisiblePosition();
		// The list counts its header rows before the adapter's rows.
		int listPosi = posi + listView.getHeaderViewsCount();

		if (listPosi >= visibleFirstPosi && listPosi <= visibleLastPosi) {
			// For example, with posi 5, one header and the first visible position at 3, child 3 is read.
			View view = listView.getChildAt(listPosi - visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (zan == 1) {
				// Reads the count shown on screen; for example, "12" becomes 13, which is written
				// to both the TextView and the NewHouse.
				int txt = Integer.parseInt(holder.zan_num.getText().toString());
				txt = txt + 1;
				holder.zan_num.setText(txt + "");
				holder.zan.setBackgroundResource(R.drawable.zan3);
				NewHouse source = list.get(posi);
				source.setPraiseNum(txt);
				source.setPraiseId("-");
			}else if (zan == 2) {
				int txt = Integer.parseInt(holder.cai_num.getText().toString());
				txt = txt + 1;
				holder.cai_num.setText(txt + "");
				holder.cai.setBackgroundResource(R.drawable.zan2);
				NewHouse source = list.get(posi);
				source.setTread(txt);
				source.setTreadId("-");
			}else if (zan == 3) {//修改收藏
				holder.shouchan.setBackgroundResource(R.drawable.shou2);
				list.get(posi).setCollectionId("-");
			}
		} else {
			if (zan == 1) {
				// The passed house is the object captured by the click, so its current count is
				// the base for the increment.
				int txt = house.getPraiseNum();
				txt = txt + 1;
				NewHouse source = list.get(posi);
				source.setPraiseNum(txt);
				source.setPraiseId("-");
			}else if (zan == 2) {
				int txt = house.getTread();
				txt = txt + 1;
				NewHouse source = list.get(posi);
				source.setTread(txt);
				source.setTreadId("-");
			}else if (zan == 3) {
				list.get(posi).setCollectionId("-");
			}
		}
	}

	/**
	 * Caches a row's child views in the row's tag so getView and updateView need no repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		LinearLayout ll_listener;
		XCRoundImageViewByXfermode iv_main;
		TextView housesName;
		TextView averagePrice;
		TextView developCompany;
		TextView realType;
		TextView beginTime;
		ImageView zan;
		ImageView fenxiang;
		LinearLayout layouts;
		TextView zan_num;
		ImageView cai;
		TextView cai_num;
		LinearLayout cai_layout;
		ImageView shouchan;
	}
	

	/**
	 * Opens a network stream and decodes it into a Bitmap, so it must run off the main thread. On
	 * success it stores the image in MediaStore, keeps the resulting uri and posts message 1; a
	 * null bitmap posts 2. An IO or URL exception only prints its stack trace and posts nothing.
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			try {
				URL picUrl = new URL(url);
				Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
				if (pngBM != null) {
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
							context.getContentResolver(), pngBM, null, null));
					ShowShare.sendEmptyMessage(1);
				} else {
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
	 * Runs on the thread that created the adapter and reads the title and uri fields set by the
	 * share click and networkTask.
	 */
	Handler ShowShare = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// 把信息交给工具类进行分享
				ShareInfo.shareInfo(context, title, uri);
				break;
			case 2:
				Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT).show();
			// Case 2 falls through to default, which only breaks.
			default:
				break;
			}
		}

	};
	

	/**
	 * Handles praise and tread replies. A status of "1" is silent; any other status shows the
	 * server message, and a failed request shows a network hint.
	 */
	Handler handler5 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if (!("1").equals(object.getString("status"))) {

					TLUtil.showToast(context, object.getString("message"));
				}
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		}
	};
	
	/**
	 * 收藏响应
	 */
	Handler handlerShouCang = new Handler(){
		// Shows the server message for both success and failure statuses, and the network hint
		// when the request itself fails.
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object  = (JSONObject) msg.obj;
				if (("1").equals(object.getString("status"))) {
					TLUtil.showToast(context,object.getString("message"));
				}else {
					TLUtil.showToast(context,object.getString("message"));
				}
			}else {
				TLUtil.showToast(context,"请检查网络");
			}
		};
    };
    
	/**
	 * what 0 is not treated as an error by handleMessage, so a cancel only closes the popup.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * what stays 0 here, and handleMessage reads only what, so a completed share just closes the
	 * popup.
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * what 1 makes handleMessage show the share failure toast before closing the popup.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (popupWindow != null) {
			// 关闭分享窗口
			popupWindow.dismiss();
		}
		return false;
	}
	
	
}
