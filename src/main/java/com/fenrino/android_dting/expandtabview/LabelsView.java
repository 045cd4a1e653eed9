package com.fenrino.android_dting.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.expandtabview.adapter.TextAdapter;

/**
 * A filter panel made like jiageView: a list of labels; the label picked becomes the panel's text
 * and pick() hands it to the listener, with its number ("1" for the first label). A panel whose
 * listener takes the label alone declares that listener and its own pick().
 */
public abstract class LabelsView extends RelativeLayout implements ViewBaseAction {

	protected final String items[];
	private String showText;
	private OnSelectListener mOnSelectListener;

	LabelsView(Context context, String[] items, String showText) {
		super(context);
		this.items = items;
		this.showText = showText;
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.exp3));
		ListView mListView = (ListView) findViewById(R.id.listView);
		TextAdapter adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				LabelsView.this.showText = LabelsView.this.items[position];
				pick(position);
			}
		});
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	void pick(int position) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(String.valueOf(position + 1), items[position]);
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
