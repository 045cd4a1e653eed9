/*
 * Shows the logged-in user's messages of one type in a pull-to-refresh list. The first page is
 * fetched on resume, on pull-down and whenever the fragment becomes visible; its reply replaces
 * the list. Load-more sends the last item's createTime and appends the reply to the list. The
 * fragment's list and the adapter's list stay one object, because setData is given the new list
 * after each refresh. Tapping a row opens ShowNewsActivity with that message, and the search bar
 * hands the whole list to SearchActivity.
 */
package com.fenrino.android_dting.my.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.message.bean.MessageBean;
import com.fenrino.android_dting.news.ShowNewsActivity;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.RefreshListener;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.SearchActivity;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;
import com.fenrino.android_dting.view.XListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息提醒
 * 
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends Fragment implements RefreshListener {

	/**
	 * Set in onCreate from getActivity, so it is null before then.
	 */
	private Context mContext;

	private XListView listView;

	public MessageAdapter adapter;

	public List<MessageBean> list;

	private RelativeLayout rl_search;
	private UserInfo userInfo;
	/**
	 * Sent as the "status" field of each list request; it is set only by the constructor.
	 */
	private int type;

	public MessageFragment(int type) {
		super();
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		rl_search = (RelativeLayout) view.findViewById(R.id.search_bar_show_rl);
		rl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, SearchActivity.class);
				intent.putExtra(SearchActivity.TYPE, SearchActivity.MESSAGEBEAN);
				Bundle bundle = new Bundle();
				// The current list goes in a Bundle under MESSAGEBEAN, and that key is also the
				// TYPE extra telling SearchActivity what it holds.
				bundle.putSerializable(SearchActivity.MESSAGEBEAN, (Serializable) list);
				intent.putExtra(SearchActivity.MESSAGEBEAN, bundle);
				mContext.startActivity(intent);
			}
		});
		// Created before the adapter so that both hold the same list object.
		list = new ArrayList<MessageBean>();
		listView = (XListView) view.findViewById(R.id.lv_message);
		listView.setOnRefreshListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The long press is consumed and does nothing else, so it does not also trigger
				// the item click.
				return true;
			}
		});
		adapter = new MessageAdapter(mContext, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view counts its header as position 0, so a tap on the first message
				// gives position 1 and index 0.
				MessageBean messageBean = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(mContext, ShowNewsActivity.class);
				intent.putExtra("MessageBean", messageBean);
				intent.putExtra("isMessage", true);
				startActivity(intent);
			}
		});
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The pull header (0) and the footer hold no message.
				if (position < 1 || position > list.size()) return;
				MessageBean messageBean = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(mContext, ShowNewsActivity.class);
				intent.putExtra("MessageBean", messageBean);
				intent.putExtra("isMessage", true);
				startActivity(intent);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible it refetches, so together with onResume one
		// showing can send two requests.
		if (isVisibleToUser) {
			getMessageList();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden before the status check, so the pull header closes on failure as well.
			listView.hideHeaderView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					// A new list object replaces the old one; the next line gives the adapter the
					// same reference so load-more appends stay visible.
					list = JsonUtil.jsonToList(object.getString("result"),
							new TypeToken<List<MessageBean>>() {
							});
					adapter.setData(list);
					adapter.notifyDataSetInvalidated();
				} else {
					TLUtil.showToast(mContext, object.getString("message"));
				}
			}
		}
	};

	/**
	 * 获取消息列表
	 */
	private void getMessageList() {
		userInfo = SharePreferenceUtils.getUserInfo();
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// With no createTime this asks for the first page of messages of this type for this
			// user.
			jsonObject.put("status", type);
			jsonObject.put("userId", userInfo.getUserId());
			map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(mContext, handler, null, map, "getAppMessageListNew");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Handler handlerMore = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The footer is hidden whatever the outcome, so the load-more indicator always stops.
			listView.hideFooterView();
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				if ("1".equals(object.getString("status"))) {
					List<MessageBean> moreList = JsonUtil.jsonToList(object.getString("result"),
							new TypeToken<List<MessageBean>>() {
							});
					// The fragment's list is the adapter's list, so appending here and notifying
					// is enough to show the new rows.
					list.addAll(moreList);
					adapter.notifyDataSetInvalidated();
				} else {
					TLUtil.showToast(mContext, object.getString("message"));
				}
			}
		}
	};

	/**
	 * 获取更多
	 */
	private void getMessageListMore() {
		userInfo = SharePreferenceUtils.getUserInfo();
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// An empty list has no last createTime to page from, so no request is sent and only
			// the footer is closed.
			if (list.size() > 0) {
				jsonObject.put("status", this.type);
				jsonObject.put("userId", userInfo.getUserId());
				// The oldest shown message's createTime is the cursor; with 10 items it is taken
				// from index 9.
				jsonObject.put("createTime", list.get(list.size() - 1).getCreateTime());
				map.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(mContext, handlerMore, null, map, "getAppMessageListNew");
			} else {
				listView.hideFooterView();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownPullRefresh() {
		getMessageList();
	}

	@Override
	public void onLoadingMore() {
		getMessageListMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		getMessageList();
	}

	/**
	 * Inner class, so it loads images with the fragment's mContext rather than its own context
	 * field.
	 */
	public class MessageAdapter extends BaseAdapter {

		private Context context;
		private List<MessageBean> list;
		private LayoutInflater inflater;
		/**
		 * Overwritten by each getView call, so it only refers to the most recently built row.
		 */
		private ViewHolder holder;

		public List<MessageBean> getList() {
			return list;
		}

		public MessageAdapter(Context context, List<MessageBean> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);

		}

		public void setData(List<MessageBean> list) {
			this.list = list;
			notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageBean messageBean = list.get(position);
			// Every call inflates a new row and ignores convertView, so no row view is reused.
			holder = new ViewHolder();
			// message_item.xml的根标签
			convertView = inflater.inflate(R.layout.message_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.mg_title);
			holder.content = (TextView) convertView.findViewById(R.id.mg_content);
			// Calling toString requires title and content to be non-null for every message.
			holder.title.setText(messageBean.getTitle().toString());
			holder.content.setText(messageBean.getContent().toString());
			holder.msg_iv = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.msg_iv);
			holder.msg_iv.setType(2);
			ImageLoaderDisplay.displayImage(mContext, Constans.IMAGE_URL + messageBean.getPicture(), holder.msg_iv);
			return convertView;
		}

	}

	/**
	 * This nested holder, not the one in the adapter package, is what MessageAdapter fills.
	 */
	class ViewHolder {
		TextView title;
		TextView content;
		XCRoundImageViewByXfermode msg_iv;
	}
}
