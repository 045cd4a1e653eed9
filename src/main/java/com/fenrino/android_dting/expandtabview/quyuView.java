/*
 * Offers nineteen area labels under the title 区域, the last being 上海周边, and hands the chosen
 * label's text to an OnSelectListener.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 区域筛选：上海各区。选中的区名即查询的area。
 */
public class quyuView extends LabelsView {

	private OnSelectListener mOnSelectListener;

	public quyuView(Context context) {
		super(context, new String[] {
				"徐汇区", "浦东新区", "长宁区", "普陀区", "闸北区", "虹口区", "杨浦区", "黄浦区", "卢湾区", "静安区", "宝山区", "闵行区", "嘉定区",
				"金山区", "松江区", "青浦区", "奉贤区", "崇明县", "上海周边" }, "区域");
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
