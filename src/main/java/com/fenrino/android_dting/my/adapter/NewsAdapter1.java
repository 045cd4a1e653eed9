/*
 * Shows news items as rows with a picture and a title, and lets a long press delete a row's saved
 * entry. The long-press dialog's confirm button records the row position in the shared field id
 * and sends the row's collection id as URL-encoded JSON through HttpUtil, which answers on
 * handler. On a reply with status "1" the handler removes the entry at id from the same list the
 * adapter displays and refreshes the view.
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
import com.fenrino.android_dting.news.bean.News;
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

/** 新闻适配器 */
public class NewsAdapter1 extends BaseAdapter {

	private Context mContext; // 上下文
	/**
	 * The list the rows are drawn from; the handler removes items from this very object, so a list
	 * passed in by the caller is changed in place.
	 */
	private List<News> list = null;

	public NewsAdapter1(Context mContext, List<News> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Swaps the reference, not the items, and notifyDataSetChanged makes the ListView ask again
	 * for the count and each row.
	 */
	public void updateListView(List<News> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a non-null list, as size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so they shift after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row view is inflated only when none is recycled; the holder stored in its tag lets
		// later calls skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
			viewHolder.ll_news = (LinearLayout) convertView.findViewById(R.id.ll_news);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder.news_iv = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.news_iv);
			viewHolder.news_iv.setType(2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item's picture path is appended to Constans.IMAGE_URL, so a picture of "a.jpg" loads
		// IMAGE_URL + "a.jpg".
		ImageLoaderDisplay.displayImage(mContext, Constans.IMAGE_URL + list.get(position).getPicture(),
				viewHolder.news_iv);	
		viewHolder.tv_title.setText(list.get(position).getTitle());
		// Set on every call, because a recycled row may now show another position, and the new
		// listener captures the current one.
		viewHolder.ll_news.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("是否删除收藏？");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// There is one shared field for all rows, set as the delete is sent, so the
						// delete response removes the row whose delete was confirmed last.
						id = position;
						JSONObject jsonObject;
						try {
							
							userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
							jsonObject = new JSONObject();
							Map<String, Object> map = new HashMap<String, Object>();
							// The request body holds only the collection id, for example
							// {"collectionId": 5}, before it is encoded.
							jsonObject.put("collectionId", list.get(position).getCollection_id());
							TLUtil.printLog(id);
							TLUtil.printLog(list.get(position).getNewsId());
							// If UTF-8 encoding throws, the catch below prints the trace, no
							// request is sent and the row stays.
							map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
							HttpUtil.sendHttp(mContext, handler, "查询中...", map, Constans.QUERYAPPCOLLECTION);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				});
				dialog.show();
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
		return convertView;
	}

	protected int id;
	private UserInfo userInfo;
	/**
	 * Created without a Looper, so replies run on the looper of the thread that built the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					TLUtil.showToast(mContext, object.getString("message"));
					TLUtil.printLog(id);
					// id is an int, so this is the remove(int index) overload and drops the item
					// by position, not by equality.
					list.remove(id);
					// Passes the same list back, so this only notifies the view.
					updateListView(list);
				} else {
					TLUtil.showToast(mContext, object.getString("message"));
				}
			} else {
				TLUtil.showToast(mContext, "请检查网络");
			}
		}
	};

	// 布局控件
	static final class ViewHolder {
		LinearLayout ll_news;
		XCRoundImageViewByXfermode news_iv;
		TextView tv_title;
	}

}
