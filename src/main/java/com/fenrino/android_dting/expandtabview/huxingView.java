package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 户型筛选：一房到四房，其余为五房以上。
 */
public class huxingView extends LabelsView {

	private final String itemsVaule[] = { "1", "2", "3", "4", "5" };
	private OnSelectListener mOnSelectListener;

	public huxingView(Context context) {
		super(context, new String[] { "一房", "二房", "三房", "四房", "五房以上" }, "户型");
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String shi, String showText);
	}

	@Override
	void pick(int position) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(itemsVaule[position], items[position]);
		}
	}
}
