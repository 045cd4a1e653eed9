/*
 * Binds FriendList entries to rows, showing avatar, name, distance and zan and cai counts. A row
 * tap opens ChatActivity, keyed by the friend's mobile. Each zan or cai icon acts once per entry
 * while its flag allows it and the chat SDK reports a login. A press then posts the remark to
 * "addRemark" through Remark, raises the count with updateView, and clears the flag. Server
 * replies come back to handler, which toasts the message.
 */
package com.fenrino.android_dting.fragement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.FriendList;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<FriendList> friendLists;
	private XListView listView;
	private int zan, cai;
	private Context context;

	private UserInfo userInfo;
	private long time;
	/**
	 * Rewritten on every getView call; the click listeners read friendLists by position, not this
	 * field.
	 */
	FriendList friend;

	public PeopleAdapter(Context context, List<FriendList> friendLists,XListView listview) {
		this.context = context;
		this.friendLists = friendLists;
		this.listView = listview;
		// User info is read here for the chat's own name, and again by Remark.
		userInfo = SharePreferenceUtils.getUserInfo();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Unlike a copy, this swaps in the caller's list object, so later changes to it show up here.
	 */
	public void setData(List<FriendList> friendLists) {
		this.friendLists = friendLists;
		PeopleAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friendLists.size();
	}

	@Override
	public Object getItem(int position) {
		return friendLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Each row's values come from this entry, whose username falls back to mobile when null or
		// empty.
		friend = friendLists.get(position);

		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.friend_adapter, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.found_id_lv = (LinearLayout) convertView.findViewById(R.id.found_id_lv);
			viewHolder.zan = (ImageView) convertView.findViewById(R.id.user_zan);
			viewHolder.cai = (ImageView) convertView.findViewById(R.id.user_cai);
			viewHolder.zan_num = (TextView) convertView.findViewById(R.id.user_zan_num);
			viewHolder.cai_num = (TextView) convertView.findViewById(R.id.user_cai_num);
			convertView.setTag(viewHolder);
		}else{
			 viewHolder = (ViewHolder) convertView.getTag();
		}
	
		ImageLoaderDisplay.displayImage(context, Constans.IMAGE_URL + (friend.getHead()),viewHolder.iv_head);
		if (friend.getUsername() != null && !friend.getUsername().isEmpty()) {
			viewHolder.tv_name.setText(friend.getUsername());
		}else {
			viewHolder.tv_name.setText(friend.getMobile());
		}
		viewHolder.zan_num.setText(friendLists.get(position).getZan()+"");
		viewHolder.cai_num.setText(friendLists.get(position).getCai()+"");;
		viewHolder.tv_distance.setText("距离:"+friend.getJuli()+"米");
		viewHolder.found_id_lv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FriendList user = friendLists.get(position);
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// 两个是环信参数;
				intent.putExtra("userId", user.getMobile());
				if (user.getUsername() != null&&!"".equals(user.getUsername())) {
					intent.putExtra("userName", user.getUsername());
				}
				// Uses the userInfo read at construction or by the last Remark call; myName is
				// left out when it is null or its username is "".
				if (userInfo != null && !"".equals(userInfo.getUsername())) {
					intent.putExtra("myName", userInfo.getUsername());
				}
				context.startActivity(intent);
			}
		});
		viewHolder.zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is true until this entry is marked once; clearing it after a press
				// makes later taps do nothing until the entry's flag is set true again.
				if (friendLists.get(position).getBl_zan()) {
					// Type 1 records a zan and type 0 a cai. The count shown goes up before the
					// server replies. Logged out, nothing changes, so the press can be retried.
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						Remark(1, position);
						updateView(position, listView,1);
						friendLists.get(position).setBl_zan(false);
					} else {
						TLUtil.showToast(context, "请先登录");
					}
				}
			}
		});
		viewHolder.cai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (friendLists.get(position).getBl_cai()) {
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						Remark(0, position);
						updateView(position, listView,2);
						friendLists.get(position).setBl_cai(false);
					} else {
						TLUtil.showToast(context, "请先登录");
					}
				}
				
			}
		});
		return convertView;
	}
	/**
	 * Only the success code is handled: whatever the status, the server's message is toasted;
	 * other codes are ignored.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(context, object.getString("message"));
				}else {
					TLUtil.showToast(context, object.getString("message"));
				}
			}
		};
	};
	/**
	 * Sends {"userId", "remarkUserId", "type"} URL-encoded as UTF-8 under the key "json". It runs
	 * only when logged in, and reads the stored user again, as it may have logged in since.
	 */
	private void Remark(int type, int position) {
		// userInfo is also updated here, so later chat taps send the name read now.
		userInfo = SharePreferenceUtils.getUserInfo();
		JSONObject object = new JSONObject();
		Map<String, Object> map=new HashMap<String, Object>();
	try {
		object.put("userId", userInfo.getUserId());
		object.put("remarkUserId", friendLists.get(position).getUserId());
		object.put("type", type);
		// The JSON text is URL-encoded as UTF-8 and sent as the single form value "json".
		map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
		HttpUtil.sendHttp(context, handler, null, map, "addRemark");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
}

	/**
	 * Stored in each row's tag; updateView reads it back to change the counts shown.
	 */
	class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		/** 距离 */
		TextView tv_distance;
		/** 点赞数和踩的数量 */
		TextView zan_num, cai_num;
		LinearLayout found_id_lv;
		/** 赞和踩 */
		ImageView zan, cai;
	}
	
	/**
	 * 更新ListView的UI 更新数值时间
	 * 
	 * @param posi
	 * @param listView
	 */

	public void updateView(int posi, ListView listView,int zan) {
		// Kind 1 is zan, 2 is cai. On screen the count text must parse as an int.
		int visibleFirstPosi = listView.getFirstVisiblePosition();
		// Only rows inside this visible range have a child view to update.
		int visibleLastPosi = listView.getLastVisiblePosition();
		// The list counts its header rows before the adapter's rows.
		int listPosi = posi + listView.getHeaderViewsCount();
		if (listPosi >= visibleFirstPosi && listPosi <= visibleLastPosi) {
			View view = listView.getChildAt(listPosi - visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (zan == 1) {
				// On screen, the new count is the shown text plus one, written to both the label
				// and the entry so a rebound row shows the same number.
				int txt = Integer.parseInt(holder.zan_num.getText().toString());
				txt++;
				holder.zan_num.setText(txt+"");
				friendLists.get(posi).setZan(txt);
			}else if (zan == 2) {
				int txt = Integer.parseInt(holder.cai_num.getText().toString());
				txt++;
				holder.cai_num.setText(txt+"");
				friendLists.get(posi).setCai(txt);
			}
		// Off screen, only the entry at posi gets its count raised.
		} else if (zan==1){
				 // Off screen, the count comes from the entry itself, as there is no label to
				 // read.
				 int txt = friendLists.get(posi).getZan();
				 txt++;
				friendLists.get(posi).setZan(txt);
			}else if (zan == 2){
				int txt = friendLists.get(posi).getCai();
				txt++;
				friendLists.get(posi).setCai(txt);
			}
	}
}
