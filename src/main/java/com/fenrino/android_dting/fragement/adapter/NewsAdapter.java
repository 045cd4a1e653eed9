/*
 * Binds a list of News to rows of item_news, each showing a rounded picture and a title. The
 * picture URL is Constans.IMAGE_URL followed by the item's picture path. updateListView swaps the
 * backing list and redraws it, and rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.fenrino.android_dting.fragement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.news.bean.News;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;

import java.util.List;

/** 新闻适配器: 首页头条和新闻搜索的列表, 每行一张图片和标题 */
public class NewsAdapter extends BaseAdapter {

	private Context mContext;
	private List<News> list;

	/**
	 * The list is held by reference, so the caller's later edits show after notifyDataSetChanged;
	 * a null list would make getCount throw.
	 */
	public NewsAdapter(Context mContext, List<News> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 换成新的列表并刷新 */
	public void updateListView(List<News> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so item_news's root layout params are not applied
			// against the ListView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder.news_iv = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.news_iv);
			// The round type is set only once, when the row is first inflated, because recycled
			// rows keep it.
			viewHolder.news_iv.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		News news = list.get(position);
		// This runs on every bind, recycled rows included, so the requested URL always belongs to
		// the item at the current position.
		ImageLoaderDisplay.displayImage(mContext, Constans.IMAGE_URL + news.getPicture(), viewHolder.news_iv);
		viewHolder.tv_title.setText(news.getTitle());
		return convertView;
	}

	static final class ViewHolder {
		XCRoundImageViewByXfermode news_iv;
		TextView tv_title;
	}
}
