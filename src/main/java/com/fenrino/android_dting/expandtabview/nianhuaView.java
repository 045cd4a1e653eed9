package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 预期年收益筛选："A-B%"或"A%以上"（整数）。
 */
public class nianhuaView extends LabelsView {

	private final String itemsVaule[] = { "1", "2", "3", "4", "5" };
	private OnSelectListener mOnSelectListener;

	public nianhuaView(Context context) {
		super(context, new String[] { "0-5%", "5-8%", "8-10%", "10-15%", "15%以上" }, "预期年收益");
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String clas, String showText);
	}

	@Override
	void pick(int position) {
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(itemsVaule[position], items[position]);
		}
	}
}
