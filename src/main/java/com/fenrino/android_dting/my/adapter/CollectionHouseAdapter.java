/*
 * Binds a list of saved housing listings to rows that show the picture, name, room layout, size,
 * price, address and vote counts. Tapping a row opens a chat with the listing's contact, and a
 * long press confirms and then posts a removal request; the reply reaches handler, which drops the
 * remembered row and refreshes. The share icon builds a text summary and opens a share popup, with
 * this adapter as the platform listener: callbacks are forwarded through UIHandler to
 * handleMessage, which may toast and then dismisses the popup. The fields id, url, price and
 * popupWindow hold state between an action and its callback, so each new action overwrites the
 * previous one's values.
 */
package com.fenrino.android_dting.my.adapter;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.R;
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
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionHouseAdapter extends BaseAdapter implements PlatformActionListener,Handler.Callback {
	private Context context;
	private List<Housesource> houseList;
	private int type;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Uri uri ;
	// 从网络取图片资源
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			URL picUrl;
			// Downloads the picture at url, decodes it, inserts it into the media store and keeps
			// the returned content URI in uri, then messages ShowShare with 1; a stream that
			// decodes to null sends 2. Exceptions are only printed and send no message.
			try {
				picUrl = new URL(url);
				Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
				if (pngBM != null) {
					uri =Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), pngBM, null,null));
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
	 * The no-argument Handler is bound to the Looper of the thread that builds the adapter, so the
	 * toast and share call run there rather than on the download thread.
	 */
	Handler ShowShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShareInfo.shareInfo(context,title, uri);
				break;
			case 2:
				Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private UserInfo userInfo;
	/**
	 * Has the same effect as setDatas: both replace the list and type and then redraw.
	 */
	public void setData(List<Housesource> houseList,int type) {
		this.type=type;
		this.houseList = houseList;
		notifyDataSetChanged();
	} 

	public CollectionHouseAdapter(Context context, List<Housesource> houseList,int type) {
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
		this.houseList = houseList;
		// The stored user is read once, here, and reused by the chat and delete actions.
		userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
	}

	public void setDatas(List<Housesource> houseList,int type) {
		this.houseList = houseList;
		this.type=type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// houseList must be non-null, because every count and lookup goes straight to it.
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
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// holder is a single field shared by every row, so the listeners below capture source and
		// position instead of reading holder later.
		holder = null;
		final Housesource  source = houseList.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.found_adapter, null);
			holder.iv_head = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_head);
			holder.iv_head.setType(2);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.tv_shoucan = (ImageView) convertView.findViewById(R.id.shoucan);
			holder.layouts = (LinearLayout) convertView.findViewById(R.id.ll_listener);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.cai_num=(TextView) convertView.findViewById(R.id.cai_num);
			 holder.fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);
			 holder.tv_xiaoqu = (TextView) convertView.findViewById(R.id.tv_xiaoqu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
			holder.cai_num.setText(source.getTread()+"");
			holder.zan_num.setText(source.getPraiseNum()+"");
			holder.tv_xiaoqu.setText(source.getDetailAddress());

			ImageLoaderDisplay.displayImage(context,Constans.IMAGE_URL + source.getImage(), holder.iv_head);
			holder.tv_name.setText(source.getName());
			holder.tv_content.setText(source.getShi()+"室"+source.getTing()+"厅"+source.getWei()+"卫");
			holder.tv_size.setText(source.getSize()+"m²");

			// Types 1 and 4 are priced in 万 and every other type in 元/月. The inner if/else is the
			// whole body of this braceless if, so the later else pairs with the type test. For
			// example, type 4 with price 120.0 and second price 0.0 shows "120万" and sets price to
			// "120.0万".
			if(source.getType()!=1&&source.getType()!=4)
				if(source.getSecPrice()!=0.0)
				{
					price=source.getPrice()+"元/月";
					// The int casts drop decimals: 3500.0 and 4200.0 show as "3500-4200元/月". The
					// price text keeps the full value, e.g. "85.6万", and the share text uses it.
					holder.tv_money.setText((int)source.getPrice()+"-"+(int)source.getSecPrice()+"元/月");
				}

				else {
					price=source.getPrice()+"元/月";
					holder.tv_money.setText((int)source.getPrice()+"元/月");


				}
			else{
				if(source.getSecPrice()!=0.0){
					price=source.getPrice()+"万";
					holder.tv_money.setText((int)source.getPrice()+"-"+(int)source.getSecPrice()+"万");
				}
				else {
					price=source.getPrice()+"万";
					holder.tv_money.setText((int)source.getPrice()+"万");

				}

			}

			// price is a field that every getView call overwrites, so this final copy keeps this
			// row's own text for its share click.
			final String rowPrice = price;
			// The icons are reset to fixed drawables on every bind, so a recycled row never keeps
			// an earlier row's icon.
			holder.tv_zan.setBackgroundResource(R.drawable.zan3);
			holder.tv_shoucan.setBackgroundResource(R.drawable.shou2);
			holder.layouts.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					// The listing's mobile number is passed as the chat partner's id.
					intent.putExtra("userId", source.getMobile());
					// The partner name is added only when it is non-null and non-empty.
					if(source.getUsername()!=null&&!"".equals(source.getUsername())) intent.putExtra("userName", source.getUsername());

					if(userInfo!=null&&!"".equals(userInfo.getUsername())) intent.putExtra("myName", userInfo.getUsername());
					context.startActivity(intent);
				}

			});
			holder.layouts.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
	                // 长按事件
	                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
	                dialog.setMessage("是否删除收藏？");
	                dialog.setNegativeButton("取消", null);
	                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        // The position is saved as the delete is sent, so handler can remove
	                        // this row once the server confirms.
	                        id = position;
	                        JSONObject object;
	                        try {
	                            object = new JSONObject();

	                            Map<String,Object> map=new HashMap<String,Object>();
	                            object.put("userId", userInfo.getUserId());
	                            object.put("type", 1);
	                           object.put("collectionId", source.getCollectionId());
	                            // The JSON is URL-encoded as UTF-8 and sent in the "json" form
	                            // field; the encoding exception is only printed.
	                            map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
	                            HttpUtil.sendHttp(context, handler, "查询中...", map, Constans.QUERYAPPCOLLECTION);
	                        } catch (UnsupportedEncodingException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                });
	                dialog.show();
	                return true;
				}
			});
			holder.fenxiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The image URL is kept in the url field and also goes into the share model
					// below.
					url=Constans.IMAGE_URL+source.getImage();
					// The summary is built from the list entry at this position at the time of the
					// click, and it ends with the price text captured at bind time.
					String rtitle= "楼盘名称："+houseList.get(position).getName()+" 户型："+houseList.get(position).getShi()+"室"+houseList.get(position).getTing()+"厅"+houseList.get(position).getWei()+"卫 面积："+houseList.get(position).getSize()+"m²" +" 价格："+rowPrice;
					// The SDK is initialised before the popup is created, on every share click.
					ShareSDK.initSDK(context);
					 popupWindow = new SharePopupWindow(context);
					 // The adapter's onCancel, onComplete and onError receive the platform's
					 // results.
					 popupWindow.setPlatformActionListener(CollectionHouseAdapter.this);
					    ShareModel sm = new ShareModel();
					    sm.setImageUrl(url);
					    sm.setText(rtitle);
					    sm.setTitle(houseList.get(position).getName());
					    sm.setUrl("http://www.pgyer.com/9vMS");
					    //分享初始化
					    popupWindow.initShareParams(sm);
					    popupWindow.showShareWindow();
					    // 显示窗口 (设置layout在PopupWindow中显示的位置)
					    popupWindow.showAtLocation(((Activity) context).findViewById(R.id.main),
					    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		
		return convertView;
	}

	/**
	 * The holder is stored as the view's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_content, tv_name, tv_money, tv_size,zan_num,tv_xiaoqu,cai_num;
		ImageView tv_zan ,tv_shoucan,fenxiang;
		XCRoundImageViewByXfermode iv_head;
		LinearLayout layouts;
		

	}

	private int id;
	private String url,title,price;
	private SharePopupWindow popupWindow;
	/**
	 * Status "1" removes the row at the last confirmed position and redraws; any other status only
	 * shows the server's message, and a failed request shows a network hint.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(context, object.getString("message"));
					houseList.remove(id);
					// Besides redrawing, setData also resets type to 1.
					setData(houseList, 1);
				} else {
					TLUtil.showToast(context, object.getString("message"));
				}
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		}
	};
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
        // what 0 makes handleMessage only dismiss the popup, with no toast.
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		  Message msg = new Message();
	        // Only arg1 is set, so what stays 0, and a completed share is handled like a cancel:
	        // the popup closes silently.
	        msg.arg1 = 1;
	        msg.arg2 = action;
	        msg.obj = plat;
	        UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		 Message msg = new Message();
	        // what 1 is the only value that makes handleMessage show the failure toast.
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
		// Returning false reports to UIHandler that the message was not consumed.
		return false;
	}
	
}
