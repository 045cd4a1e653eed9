/*
 * Adds nothing to TextView: both constructors only pass through, the attribute one letting layout
 * XML inflate it.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示正文的TextView（资讯内容、对话框内容）。
 */
public class BaikeTextView extends TextView {

	public BaikeTextView(Context context) {
		super(context);
	}

	public BaikeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
