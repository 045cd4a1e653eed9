/*
 * Shows a SeekBar's progress while ignoring every touch, so its value can only be set from code.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只显示进度的SeekBar（销售进度），不能拖动。
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false without calling super means the bar never handles a touch, so the thumb
	 * cannot be dragged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
