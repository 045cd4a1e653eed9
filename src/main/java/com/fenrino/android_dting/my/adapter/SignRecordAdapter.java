/*
 * Shows each Sign as one row of item_sign_record, reading 签到时间： followed by its createTime.
 * setData replaces the list and redraws it.
 */
package com.fenrino.android_dting.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.my.bean.Sign;

import java.util.List;

/** 签到记录: 每行一次签到的时间 */
public class SignRecordAdapter extends BaseAdapter {

	private Context context;
	private List<Sign> list;

	public SignRecordAdapter(Context context, List<Sign> list) {
		this.context = context;
		// Held by reference, not copied; getCount reads its size directly.
		this.list = list;
	}

	public void setData(List<Sign> list) {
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
		TextView time;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_record, null);
			time = (TextView) convertView.findViewById(R.id.tv_sign_time);
			// The TextView itself serves as the tag instead of a holder class, because it is the
			// only view bound per row.
			convertView.setTag(time);
		} else {
			time = (TextView) convertView.getTag();
		}
		// The text is plain concatenation, so a null createTime shows as 签到时间：null.
		time.setText("签到时间：" + list.get(position).getCreateTime());
		return convertView;
	}
}
