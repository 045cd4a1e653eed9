package com.fenrino.android_dting.expandtabview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrino.android_dting.R;

/**
 * The labels of a filter panel, one row each. The chosen row gets selectedDrawble as background and
 * the others normalDrawbleId; a tap on a row chooses it and tells the OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mArrayData;
	private int selectedDrawble;
	private int normalDrawbleId;
	private float textSize = 15;
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, String[] arrayData, int sId, int nId) {
		mContext = context;
		mArrayData = arrayData;
		selectedDrawble = sId;
		normalDrawbleId = nId;
	}

	/** Text size of the rows, in sp. */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	/** Marks a row as chosen without redrawing the list. */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mArrayData.length;
	}

	@Override
	public Object getItem(int position) {
		return mArrayData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setText(mArrayData[position]);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setBackgroundResource(position == selectedPos ? selectedDrawble : normalDrawbleId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
