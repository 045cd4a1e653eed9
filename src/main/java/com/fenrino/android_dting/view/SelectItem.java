/*
 * A centred black text row for the Select drop-down that carries the object it stands for, so the
 * popup can compare it by reference with the current selection.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

class SelectItem extends TextView {
	Object obj;

	/**
	 * dp 转 px
	 */
	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}
	
	/** 传入参数为显示内容 写在正中 */
	public SelectItem(Context context, Object _obj, String string) {
		super(context);
		setText(string);
		obj = _obj;
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
	}

	/** 取得控件的值 用作和被选中者比较 */
	public Object getValue() {
		return obj;
	}
}
