/*
 * Lets an inner ScrollView scroll on its own inside an outer ScrollView. While a finger is down on
 * it, the outer view is told not to intercept, and the block is lifted on up or cancel. Nothing
 * changes until setParent_scrollview supplies the outer view.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 放在外层ScrollView里的可滚动输入区：手指按在这里时，外层ScrollView不拦截滑动。
 */
public class ScrollviewEdit extends ScrollView {

	private ScrollView parent_scrollview;

	public ScrollviewEdit(Context context) {
		super(context);
	}

	public ScrollviewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent_scrollview(ScrollView parent_scrollview) {
		this.parent_scrollview = parent_scrollview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parent_scrollview != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// The block lasts for the current gesture, so the outer view leaves the drag to
				// this view.
				parent_scrollview.requestDisallowInterceptTouchEvent(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Release is also handled in onTouchEvent. Once this view handles the touch
				// itself, later events skip onInterceptTouchEvent and would otherwise never lift
				// the block.
				parent_scrollview.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (parent_scrollview != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				parent_scrollview.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(ev);
	}
}
