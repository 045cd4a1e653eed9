/*
 * Lists FriendList entries as rows of name and mobile number, and starts a phone call to a row's
 * number when the row is tapped. Rows are recycled through a ViewHolder tag, as in
 * CommentsAdapter.
 */
package com.fenrino.android_dting.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.testbean.FriendList;

import java.util.List;

/** 电话列表: 姓名和手机号, 点一行拨打该号码 */
public class TelePhoneAdapter extends BaseAdapter {

	private Context context;
	private List<FriendList> list;

	public TelePhoneAdapter(Context context, List<FriendList> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<FriendList> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_telephone, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_tele_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_tele_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendList friend = list.get(position);
		holder.name.setText(friend.getUsername());
		holder.mobile.setText(friend.getMobile());
		// The listener is set on every bind, not only on inflate, because a recycled row must call
		// the friend it now shows rather than the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, without the dialer asking first, and Android requires
				// the CALL_PHONE permission for it.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friend.getMobile())));
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView mobile;
	}
}
