/*
 * Binds message items to rows that show a title, content and round picture. A long press asks for
 * confirmation and posts the row's collection id. The reply arrives on handler, which removes the
 * position saved in id when status is "1" and then refreshes the list.
 */
package com.fenrino.android_dting.my.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageBean> list;
	private LayoutInflater inflater;
	private ViewHolder holder;
	public List<MessageBean> getList() {
		return list;
	}

	public void setData(List<MessageBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * The list must be non-null, because getCount and getView read it directly.
	 */
	public MessageAdapter(Context context, List<MessageBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageBean messageBean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false applies the parent's layout params to the row without
			// attaching it to the parent.
			convertView = inflater.inflate(R.layout.message_item, parent,false);
			holder.message   = (LinearLayout) convertView.findViewById(R.id.ll_message);
			holder.title = (TextView) convertView.findViewById(R.id.mg_title);
			holder.content = (TextView) convertView.findViewById(R.id.mg_content);
			holder.msg_iv = (XCRoundImageViewByXfermode ) convertView.findViewById(R.id.msg_iv);
			holder.msg_iv.setType(2);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and content are converted with toString, so each message must have a non-null
		// title and content.
		holder.title.setText(messageBean.getTitle().toString());
		holder.content.setText(messageBean.getContent().toString());

		// The picture path is appended to the shared image base URL before loading.
		ImageLoaderDisplay.displayImage(context,Constans.IMAGE_URL+messageBean.getPicture(),holder.msg_iv);
		holder.message.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				//长按事件
				AlertDialog.Builder dialog=new AlertDialog.Builder(context);
				dialog.setMessage("是否删除收藏？");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position is saved as the delete is sent, so handler can drop this row
						// after the server confirms.
						id = position;
						JSONObject object;
						try {
							userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
							object = new JSONObject();
							Map<String,Object> map=new HashMap<String,Object>();
							// Only the collection id goes into the request; the user loaded just
							// above is not included.
							object.put("collectionId", list.get(position).getCollection_id());
							TLUtil.printLog(id);
							TLUtil.printLog(list.get(position).getMessageId());
							map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
							// The result is delivered to handler, which uses the id set above to
							// find the row to remove.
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
		return convertView;
	}
	/**
	 * id is shared by every row, so if a second delete is confirmed before the first reply, the
	 * first reply removes the second row's position.
	 */
	protected int id;
	private UserInfo userInfo;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(context, object.getString("message"));
					TLUtil.printLog(id);
					// remove(int) drops the entry at that index, and setData then redraws the
					// rows.
					list.remove(id);
					setData(list);
				} else {
					TLUtil.showToast(context, object.getString("message"));
				}
			} else {
				TLUtil.showToast(context, "请检查网络");
			}
		}
	};
	class ViewHolder {
		LinearLayout message ;
		TextView  title,content;
		XCRoundImageViewByXfermode msg_iv ;
	}

}
