/*
 * Binds a list of product comments to rows showing the commenter, the time and the content,
 * reusing row views through a tag-held ViewHolder. setDatas replaces the list and refreshes.
 */
package com.fenrino.android_dting.wealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.wealth.bean.ProductComment;

import java.util.List;

/** 产品讨论区: 评论人, 时间, 内容 */
public class DiscussAdapter extends BaseAdapter {

	private Context context;
	private List<ProductComment> list;

	public DiscussAdapter(Context context, List<ProductComment> list) {
		this.context = context;
		this.list = list;
	}

	public void setDatas(List<ProductComment> list) {
		// The caller's list is kept, not copied, so it must be non-null before getCount runs.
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
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. Its TextViews are cached in the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductComment comment = list.get(position);
		holder.name.setText(comment.getUsername());
		holder.time.setText(comment.getCreateTime());
		holder.content.setText(comment.getCommentContent());
		return convertView;
	}

	/**
	 * Holds one row's TextViews so a recycled row can be rebound directly.
	 */
	static final class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
