package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 面积筛选（新房）："A-Bm²"或"Am²以上"。
 */
public class mianjiView extends LabelsView {

	private final String itemsVaule[] = { "1", "2", "3", "4", "5", "6" };
	private OnSelectListener mOnSelectListener;

	public mianjiView(Context context) {
		super(context, new String[] {
				"0-50m²", "50-90m²", "90-120m²", "120-150m²", "150-200m²", "200m²以上" }, "面积");
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	void pick(int position) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(itemsVaule[position], items[position]);
		}
	}
}
