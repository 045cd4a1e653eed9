/*
 * Reports changes in its own height to one optional listener, as a sign that the soft keyboard
 * opened (the layout shrank) or closed (it grew). onSizeChanged filters out the first layout and
 * any change in width before calling it.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 通过高度变化判断软键盘弹出或收起的RelativeLayout：高度变小为弹出，变大为收起。
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	private OnSizeChangedListenner onSizeChangedListenner;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		this.onSizeChangedListenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 只看同一宽度下的高度变化，第一次布局（oldh为0）不算
		if (onSizeChangedListenner != null && oldh != 0 && w == oldw && h != oldh) {
			// A change from 1080x1800 to 1080x1100 passes true, and going back to 1800 passes
			// false.
			onSizeChangedListenner.onSizeChange(h < oldh, w, h);
		}
	}

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean keyboardShown, int w, int h);
	}
}
