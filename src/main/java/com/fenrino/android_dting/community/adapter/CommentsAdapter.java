/*
 * Binds a list of HouseComment objects to rows of item_comment, one row per comment in list order.
 * getView inflates a row only when no recycled one is offered. It keeps the row's three TextViews
 * in a ViewHolder tag, so later binds skip findViewById.
 */
package com.fenrino.android_dting.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.bean.HouseComment;

import java.util.List;

/** 新房评论列表: 评论人, 时间, 内容 */
public class CommentsAdapter extends BaseAdapter {

	private Context context;
	private List<HouseComment> list;

	public CommentsAdapter(Context context, List<HouseComment> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference without copying it, then asks the list view to redraw.
	 */
	public void setDatas(List<HouseComment> list) {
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
		// Rows have no id of their own, so the position serves as one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout params from item_comment are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseComment comment = list.get(position);
		holder.name.setText(comment.getUsername());
		holder.time.setText(comment.getCreateTime());
		holder.content.setText(comment.getCommentCotent());
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
