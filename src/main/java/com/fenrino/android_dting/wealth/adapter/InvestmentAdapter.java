/*
 * Binds investment records to rows showing the investor, the amount and the time, with recycled
 * rows rebound through a ViewHolder. setData swaps in a new list and refreshes the ListView.
 */
package com.fenrino.android_dting.wealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.wealth.bean.Invest;

import java.util.List;

/** 产品投资记录: 投资人, 金额, 时间 */
public class InvestmentAdapter extends BaseAdapter {

	private Context context;
	private List<Invest> list;

	public InvestmentAdapter(Context context, List<Invest> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<Invest> list) {
		// The list is kept by reference and must be non-null, because getCount calls size on it.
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
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row layout is inflated only when no recycled view is given, and its TextViews are
		// cached on the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_investment, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_invest_name);
			holder.fee = (TextView) convertView.findViewById(R.id.tv_invest_fee);
			holder.time = (TextView) convertView.findViewById(R.id.tv_invest_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Invest invest = list.get(position);
		holder.name.setText(invest.getUsername());
		// The amount string gets the yuan suffix appended, so "1000" shows as "1000元".
		holder.fee.setText(invest.getFee() + "元");
		holder.time.setText(invest.getCreateTime());
		return convertView;
	}

	/**
	 * Holds the three TextViews of one row for reuse.
	 */
	static final class ViewHolder {
		TextView name;
		TextView fee;
		TextView time;
	}
}
