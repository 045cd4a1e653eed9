/*
 * Offers the same six area labels as mianjiView, but under the title 更多, and reports the chosen
 * label to an OnSelectListener.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 面积筛选（房源）："A-Bm²"或"Am²以上"。
 */
public class mianjiViews extends LabelsView {

	private OnSelectListener mOnSelectListener;

	public mianjiViews(Context context) {
		super(context, new String[] {
				"0-50m²", "50-90m²", "90-120m²", "120-150m²", "150-200m²", "200m²以上" }, "更多");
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
