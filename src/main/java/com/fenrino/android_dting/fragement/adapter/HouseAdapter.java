/*
 * Binds a list of house listings to list rows that show the image, name, layout, size, area, price
 * and a badge picked by houseType. Each row's praise, tread and collect taps check login, update
 * the row through updateView and post a URL-encoded JSON request whose reply reaches handler7 or
 * handler5. In edit mode, a confirmed long press posts a delete, and handler6 removes the entry at
 * deletePosition when the server reports success. A plain tap opens an edit screen or a chat, and
 * the share button opens a popup whose outcome comes back through the PlatformActionListener
 * callbacks into handleMessage. Fields such as holder, source, posi and price are overwritten on
 * every getView call, so the listeners use the captured position and rowPrice instead.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenrino.android_dting.view.XListView;
import com.fenrino.android_dting.wealth.BuyHouseActivity;
import com.fenrino.android_dting.wealth.ProductDetailActivity;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAdapter extends BaseAdapter implements
		PlatformActionListener, Handler.Callback {
	/**
	 * The entry bound by the latest getView call, replaced for each row drawn.
	 */
	Housesource source;
	private String url;
	private String title;
	private String price;
	private Context context;
	private SharePopupWindow popupWindow;
	private List<Housesource> houseList;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private int houseType = 0;// 0,普通房源,1独家VIP，2打击精品房源
	private int posi;
	/**
	 * Set by networkTask to the media store entry of the downloaded image, then read by ShowShare.
	 */
	private Uri uri;
	/**
	 * Sent as houseSourceType in every praise, tread and collect request.
	 */
	int type;
	/**
	 * Written when a delete is confirmed and read by handler6 once the server answers.
	 */
	private int deletePosition;// 待删除房源的位置
	private int ids;
	private XListView listView;
	/**
	 * Chooses the tap target (edit screen or chat) and enables delete on long press; it is unboxed
	 * in both listeners.
	 */
	private Boolean isBianji;
	/**
	 * Only the six-argument constructor sets it; the share button uses it to choose the view the
	 * popup is anchored to.
	 */
	private String fromModule;
	private UserInfo userInfo;

	/**
	 * The given list becomes the backing list, so a later setData clears and refills that same
	 * list object.
	 */
	public HouseAdapter(Context context, List<Housesource> houseList,
			int type, XListView listView, Boolean isBianji) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = listView;
		this.isBianji = isBianji;
		// Read at construction and may be null; the click handlers read it again once logged in.
		// Login is checked through DemoHXSDKHelper, not through this field.
		userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
	}

	/**
	 * Same as the other constructor, plus fromModule, which decides where the share popup appears.
	 */
	public HouseAdapter(Context context, List<Housesource> houseList,
			int type, XListView listView, Boolean isBianji, String fromModule) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		this.type = type;
		this.listView = listView;
		this.isBianji = isBianji;
		userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
		this.fromModule = fromModule;
	}

	/** 按类型筛选房源数据 **/
	public void setData(List<Housesource> houseList, int type1, int type2,
			int type3) {
		// The argument must be a different list from the backing one, because the backing list is
		// emptied before the argument is read. For example, setData(all, 1, 4, 1) keeps entries of
		// type 1 or 4 and shows the VIP badge.
		this.houseList.clear();
		for (int i = 0; i < houseList.size(); i++) {
			Housesource house = houseList.get(i);
			if (house.getType() == type1 || house.getType() == type2) {
				this.houseList.add(house);
			}
		}
		houseType = type3;
		notifyDataSetChanged();
	}

	/** 重新加载房源数据 **/
	public void setDatas(List<Housesource> houseList) {
		// The backing reference is replaced, so the next setData clears this new list.
		this.houseList = houseList;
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
	 * Rows are never selectable as list items; taps are handled only by the listeners attached to
	 * views inside each row.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This field only records the last position drawn. updateView takes its own position
		// parameter.
		posi = position;

		holder = null;
		source = houseList.get(position);

		// A row is inflated only when nothing is recycled, and its ViewHolder is stored as the tag
		// so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.found_adapter, null);
			holder.iv_head = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.iv_head);
			holder.iv_head.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
			holder.iv_cai = (ImageView) convertView.findViewById(R.id.cai);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.tv_shoucan = (ImageView) convertView
					.findViewById(R.id.shoucan);
			holder.layouts = (LinearLayout) convertView
					.findViewById(R.id.ll_listener);
			holder.fenxiang = (ImageView) convertView
					.findViewById(R.id.fenxiang);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.dianzan);
			holder.linearLayout1 = (LinearLayout) convertView
					.findViewById(R.id.cai_layout);
			holder.fenxiangvip = (ImageView) convertView
					.findViewById(R.id.fenxiangvip);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.cai_num = (TextView) convertView.findViewById(R.id.cai_num);
			holder.tv_xiaoqu = (TextView) convertView
					.findViewById(R.id.tv_xiaoqu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL
				+ source.getImage(), holder.iv_head);

		holder.cai_num.setText(source.getTread() + "");
		holder.tv_name.setText(source.getName());

		holder.tv_content.setText(source.getShi() + "室" + source.getTing()
				+ "厅" + source.getWei() + "卫");
		holder.tv_size.setText(source.getSize() + "m²");
		holder.zan_num.setText(source.getPraiseNum() + "");
		holder.tv_xiaoqu.setText(source.getArea());

		// Types 1 and 4 are priced in 万 and all other types per month. For example, price 80.5 and
		// secPrice 120 display as "80-120万" because the casts truncate, while the price field
		// keeps "80.5万". A secPrice of 0.0 means a single price.
		if (source.getType() == 1 || source.getType() == 4) {
				if (source.getSecPrice() != 0.0) {
					price = source.getPrice() + "万";
					holder.tv_money.setText((int) source.getPrice() + "-"
							+ (int) source.getSecPrice() + "万");
				} else {
					price = source.getPrice() + "万";
					holder.tv_money.setText((int) source.getPrice() + "万");
				}
		} else {
				if (source.getSecPrice() != 0.0) {
					price = source.getPrice() + "元/月";
					holder.tv_money.setText((int) source.getPrice() + "-"
							+ (int) source.getSecPrice() + "元/月");
				} else {
					price = source.getPrice() + "元/月";
					holder.tv_money.setText((int) source.getPrice() + "元/月");
				}
		}
		// A per-row copy is needed because the price field is overwritten by the next getView, and
		// the share text is built later, on click.
		final String rowPrice = price;
		// Cases 1 and 2 only set the badge drawable. The badge is made visible first, so a recycled
		// row that was hidden under case 0 shows it again.
		holder.fenxiangvip.setVisibility(View.VISIBLE);
		switch (houseType) {
		case 0:
			holder.fenxiangvip.setVisibility(View.GONE);
			break;
		case 1:
			holder.fenxiangvip.setBackgroundResource(R.drawable.dingbao_vip);
			break;
		case 2:
			holder.fenxiangvip
					.setBackgroundResource(R.drawable.dingbao_jingpinfangyuan);
			break;

		default:
			holder.fenxiangvip.setVisibility(View.GONE);
			break;
		}
		// A non-empty praiseId means the entry is already praised, so the filled icon is shown.
		// Clearing the listener removes one left on a recycled row.
		if (!TextUtils.isEmpty(houseList.get(position).getPraiseId())) {
			holder.tv_zan.setBackgroundResource(R.drawable.zan3);
			holder.linearLayout.setOnClickListener(null);
		} else {
			holder.tv_zan.setBackgroundResource(R.drawable.zan);

			holder.linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isZan blocks a second submit in this session. The local count and icon
					// update only after the login check, so a tap while logged out can be retried.
					if (!houseList.get(position).getIsZan()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							// The count and icon rise before any reply arrives. handler7 only
							// shows the server message and does not change them back.
							updateView(position, listView, 1);
							houseList.get(position).setIsZan(true);
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							object.put("userId", userInfo.getUserId());
							object.put("houseSourceType", type);
							// The same endpoint serves all three actions, told apart by type: 2
							// praise, 3 tread, 1 collect.
							object.put("type", 2);
							object.put("houseSourceId", houseList.get(position)
									.getId());

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// The JSON is URL-encoded and sent as the single parameter json.
								// If encoding fails, the map stays empty and is still sent.
								map.put("json", URLEncoder.encode(
										object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler7, "提交中", map,
									Constans.QUERYAPPCOLLECTION);

						} else {
							TLUtil.showToast(context, "请先登录");
						}

					}
				}
			});

		}
		// Same scheme as praise: a non-empty treadId shows the filled icon and detaches the
		// listener.
		if (!TextUtils.isEmpty(houseList.get(position).getTreadId())) {
			holder.iv_cai.setBackgroundResource(R.drawable.zan2);
			holder.linearLayout1.setOnClickListener(null);
		} else {
			holder.iv_cai.setBackgroundResource(R.drawable.zan1);
			holder.linearLayout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!houseList.get(position).getIsCai()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							updateView(position, listView, 2);
							houseList.get(position).setIsCai(true);
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							object.put("userId", userInfo.getUserId());
							object.put("houseSourceType", type);
							object.put("type", 3);
							object.put("houseSourceId", houseList.get(position)
									.getId());

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("json", URLEncoder.encode(
										object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpUtil.sendHttp(context, handler7, "提交中", map,
									Constans.QUERYAPPCOLLECTION);
						} else {
							TLUtil.showToast(context, "请先登录");
						}
					}
				}
			});
		}
		// A non-empty collectionId marks the entry as collected. updateView sets it to "-" after a
		// local collect so a rebind shows the filled icon.
		if (!TextUtils.isEmpty(houseList.get(position).getCollectionId())) {
			holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
			holder.tv_shoucan.setOnClickListener(null);
		} else {
			holder.tv_shoucan.setBackgroundResource(R.drawable.shou);
			holder.tv_shoucan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!houseList.get(position).getIsShoucan()) {
						JSONObject object = new JSONObject();
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							userInfo=(UserInfo) SharePreferenceUtils.getSharePerfence("userinfo",UserInfo.class);
							object.put("userId", userInfo.getUserId());
							// As for praise and tread, the flag and the view are set only after
							// the login check, so a tap while logged out can be retried.
							houseList.get(position).setIsShoucan(true);
							updateView(position, listView, 3);
							object.put("houseSourceType", type);
							object.put("type", 1);
							object.put("houseSourceId", houseList.get(position)
									.getId());

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("json", URLEncoder.encode(
										object.toJSONString(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Collect replies go to handler5, which shows the server message in
							// both the success and failure cases.
							HttpUtil.sendHttp(context, handler5, "提交中", map,
									Constans.QUERYAPPCOLLECTION);
						} else {
							TLUtil.showToast(context, "请先登录");
						}

					}
				}
			});

		}

		holder.layouts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				if (isBianji) {
					// houseSourceType 0 is the only case that passes isShow true. Both branches
					// open ProductDetailActivity for types 1 and 2 and BuyHouseActivity otherwise,
					// passing the entry itself as a Serializable extra.
					if (houseList.get(position).getHouseSourceType() == 0) {
						if (houseList.get(position).getType() == 1
								|| houseList.get(position).getType() == 2) {
							in.setClass(context, ProductDetailActivity.class);
						} else {
							in.setClass(context, BuyHouseActivity.class);
						}
						in.putExtra("isBianji", true);
						in.putExtra("type", "" + houseList.get(position).getType());
						in.putExtra("isShow", true);
						in.putExtra("houseSouse",
								(Serializable) houseList.get(position));
						context.startActivity(in);

					} else {

						if (houseList.get(position).getType() == 1
								|| houseList.get(position).getType() == 2) {
							in.setClass(context, ProductDetailActivity.class);
						} else {
							in.setClass(context, BuyHouseActivity.class);
						}
						in.putExtra("isBianji", true);
						in.putExtra("type", "" + houseList.get(position).getType());
						in.putExtra("isShow", false);
						in.putExtra("houseSouse",
								(Serializable) houseList.get(position));
						context.startActivity(in);
					}
				} else {

					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					// The listing's mobile number serves as the chat user id. The names are added
					// only when non-empty.
					intent.putExtra("userId", houseList.get(position).getMobile());
					if (houseList.get(position).getUsername() != null
							&& !"".equals(houseList.get(position).getUsername())) {
						intent.putExtra("userName", houseList.get(position)
								.getUsername());
					}

					// userInfo holds the value read at construction or the one re-read by the last
					// praise, tread or collect tap.
					if (userInfo != null
							&& !"".equals(userInfo.getUsername())) {
						intent.putExtra("myName", userInfo.getUsername());
					}
					context.startActivity(intent);
				}
			}
		});
		// Returning true consumes the long press in both modes, even when no dialog is shown.
		holder.layouts.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (isBianji) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							context);
					dialog.setMessage("确定删除该信息吗？");
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The position is stored before the request because handler6
									// has no other way to know which entry to remove.
									deletePosition = position;
									JSONObject object = new JSONObject();
									Map<String, Object> map = new HashMap<>();
									try {
										object.put("id", houseList.get(
												position).getId());
										map.put("json", URLEncoder.encode(
												object.toJSONString(), "utf-8"));
										// A null progress text is passed here, while the other
										// requests pass one.
										HttpUtil.sendHttp(context, handler6,
												null, map,
												"deleteHouseSource");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							});
					dialog.show();
				}
				return true;
			}
		});
		holder.fenxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The url field is also what networkTask downloads.
				url = Constans.IMAGE_URL + houseList.get(position).getImage();
				String rtitle = "楼盘名称："
						+ houseList.get(position).getName() + " 户型："
						+ houseList.get(position).getShi() + "室"
						+ houseList.get(position).getTing() + "厅"
						+ houseList.get(position).getWei() + "卫 " + "面积："
						+ houseList.get(position).getSize() + "m² "
						+ "价格：" + rowPrice;

				// 将要分享的内容通过Share_SDK进行分享
				ShareSDK.initSDK(context);
				popupWindow = new SharePopupWindow(context);
				// The adapter itself receives the share outcome through onComplete, onError and
				// onCancel.
				popupWindow.setPlatformActionListener(HouseAdapter.this);
				ShareModel model = new ShareModel();
				model.setImageUrl(url);
				model.setText(rtitle);
				model.setTitle(houseList.get(position).getName());
				// Every share links to the same static address in HeadFragment, not to the
				// listing.
				model.setUrl(HeadFragment.url);
				
				popupWindow.initShareParams(model);
				popupWindow.showShareWindow();
				// A fromModule of "SearchActivity" anchors the popup to activity_search_root, and
				// a null fromModule anchors it to R.id.main. Any other value makes no
				// showAtLocation call. The context must be an Activity whose layout has that view.
				if (fromModule != null) {
					if (fromModule.equals("SearchActivity")) {
						popupWindow.showAtLocation(
								((Activity) context)
										.findViewById(R.id.activity_search_root),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} else {
					popupWindow.showAtLocation(
							((Activity) context).findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});
		return convertView;
	}

	/**
	 * 网络获取分享图片
	 */
	Runnable networkTask = new Runnable() {
		// Downloads the image at url, decodes it, inserts it into the media store and posts 1 to
		// ShowShare, or posts 2 if decoding yields null. Android forbids network access on the
		// main thread, so this must run on another thread. Errors in the URL or I/O are printed
		// and no message is posted.
		@Override
		public void run() {
			try {
				URL pictureUrl = new URL(url);
				InputStream in = pictureUrl.openStream();

				Bitmap pngBM;
				try {
					pngBM = BitmapFactory.decodeStream(in);
				} finally {
					// The finally block closes the stream even when decoding throws.
					in.close();
				}
				if (pngBM != null) {
					// insertImage returns the new entry as a URI string, which is parsed here.
					uri = Uri
							.parse(MediaStore.Images.Media.insertImage(context
									.getContentResolver(), pngBM, null, null));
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
	 * 收藏
	 */
	Handler handler5 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// On success, msg.obj holds the parsed reply, and its status "1" means the server
			// accepted the collect.
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject jsonObject = (JSONObject) msg.obj;

				if ("1".equals(jsonObject.getString("status"))) {
					TLUtil.showToast(context, jsonObject.getString("message"));

				} else {
					TLUtil.showToast(context, jsonObject.getString("message"));
				}

			} else {
				TLUtil.showToast(context, "请检查网络");
			}

		}
	};

	/**
	 * 房源删除
	 */
	Handler handler6 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject jsonObject = (JSONObject) msg.obj;

				if ("1".equals(jsonObject.getString("status"))) {
					TLUtil.showToast(context, jsonObject.getString("message"));
					// The entry at deletePosition is removed, and setDatas then reassigns the same
					// list and refreshes the rows.
					houseList.remove(deletePosition);
					setDatas(houseList);
				} else {
					TLUtil.showToast(context, jsonObject.getString("message"));
				}

			} else {
				TLUtil.showToast(context, "请检查网络");
			}

		}
	};
	/**
	 * 点赞点踩
	 */
	Handler handler7 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject jsonObject = (JSONObject) msg.obj;

				// A successful praise or tread shows nothing, since updateView already updated the
				// row. Only a refused one shows the server message.
				if (!"1".equals(jsonObject.getString("status"))) {
					TLUtil.showToast(context, jsonObject.getString("message"));
				}

			} else {
				TLUtil.showToast(context, "请检查网络");
			}

		}
	};

	// 点赞点踩加1给view赋值
	public void updateView(final int posi, XListView listView, int zan) {
		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();
		// The list counts its header rows before the adapter's rows.
		int listPosi = posi + listView.getHeaderViewsCount();
		try {
			if (listPosi >= visibleFirstPosi && listPosi <= visibleLastPosi) {
				// For example, position 5 with one header and the first visible at 3 reads child 3.
				View view = listView.getChildAt(listPosi - visibleFirstPosi);
				ViewHolder holder = (ViewHolder) view.getTag();

				if (zan == 1) {

					// The visible count is read from the text view rather than the entry, and the
					// incremented value is written back to the entry so a rebind shows the same
					// number.
					int txt = Integer.parseInt(holder.zan_num.getText()
							.toString());
					txt = txt + 1;
					holder.zan_num.setText(txt + "");
					holder.tv_zan.setBackgroundResource(R.drawable.zan3);
					houseList.get(posi).setPraiseNum(txt);

				} else if (zan == 2) {
					int txt = Integer.parseInt(holder.cai_num.getText()
							.toString());
					txt = txt + 1;
					holder.cai_num.setText(txt + "");
					holder.iv_cai.setBackgroundResource(R.drawable.zan2);
					houseList.get(posi).setTread(txt);

				} else if (zan == 3) {
					holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
					// "-" only has to make collectionId non-empty, which getView takes as already
					// collected.
					houseList.get(posi).setCollectionId("-");

				}
			} else {
				if (zan == 1) {

					// Off screen, only the entry at posi gets its count raised.
					int txt = houseList.get(posi).getPraiseNum();
					txt = txt + 1;
					houseList.get(posi).setPraiseNum(txt);
				} else if (zan == 2) {
					int txt = houseList.get(posi).getTread();
					txt = txt + 1;
					houseList.get(posi).setTread(txt);
				} else if (zan == 3) {
					houseList.get(posi).setCollectionId("-");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存view */
	class ViewHolder {
		XCRoundImageViewByXfermode iv_head;
		ImageView iv_cai,fenxiangvip;
		TextView tv_name;
		TextView tv_content;
		TextView tv_money;
		TextView tv_size;
		ImageView tv_zan;
		ImageView tv_shoucan;
		LinearLayout linearLayout;
		LinearLayout linearLayout1;
		LinearLayout layouts;
		ImageView fenxiang;
		TextView zan_num, cai_num;
		TextView tv_xiaoqu;
	}

	@Override
	public void onCancel(Platform plat, int arg1) {
		// what 0 makes handleMessage only dismiss the popup, without a toast.
		Message msg = new Message();
		msg.what = 0;
		// UIHandler delivers the message to this adapter's handleMessage.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// what stays 0, so a completed share is handled like a cancel: the popup is dismissed with
		// no toast.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		// what 1 is the only value for which handleMessage shows the failure toast.
		msg.what = 1;

		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Returns false after the toast and dismiss; those two steps are all the handling these
		// share outcomes get.
		return false;
	}

	/**
	 * Receives networkTask's result. 1 passes the title field and the saved image uri to
	 * ShareInfo, and 2 reports that no image was obtained.
	 */
	Handler ShowShare = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShareInfo.shareInfo(context, title, uri);
				break;

			case 2:
				Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
}
