package com.fenrino.android_dting.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.expandtabview.adapter.TextAdapter;

/**
 * 价格筛选（发现页）：租金"A-B元/套/月"，售价"A-B万"或"A万以上"。
 */
public class jiage1 extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	private final String items[] = { "0-1000元/套/月", "1000-3000元/套/月", "3000-5000元/套/月", "5000-10000元/套/月",
			"0-100万", "100-200万", "200-300万", "300-500万", "500万以上" };
	private String showText = "价格";

	public jiage1(Context context) {
		super(context);
		init(context);
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.exp3));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue(items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
