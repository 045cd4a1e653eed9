/*
 * Builds the 价格 filter from nine fixed labels, rent ranges first and then sale ranges, and passes
 * the chosen label's text to an optional OnSelectListener.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 价格筛选（发现页）：租金"A-B元/套/月"，售价"A-B万"或"A万以上"。
 */
public class jiage1 extends LabelsView {

	private OnSelectListener mOnSelectListener;

	public jiage1(Context context) {
		super(context, new String[] {
				"0-1000元/套/月", "1000-3000元/套/月", "3000-5000元/套/月", "5000-10000元/套/月", "0-100万", "100-200万",
				"200-300万", "300-500万", "500万以上" }, "价格");
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	@Override
	void pick(int position) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(items[position]);
		}
	}
}
