/*
 * Draws a vertical wheel of strings centered on a selected row and changes the selection as a
 * finger drags. selected picks the row and offset is the unfinished part of a drag. onDraw places
 * each row from these two values, and onTouchEvent moves offset, stepping selected each time the
 * drag passes half a row. When the finger lifts, offset snaps back to 0.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下滑动选择一项，中间一行为选中项。setData后默认选中第一项。
 */
public class ScrollerNumberPicker extends View {

	/** 显示的行数（奇数，中间一行为选中） */
	private static final int SHOW_COUNT = 5;

	/**
	 * setData keeps the caller's list itself, not a copy.
	 */
	private List<String> dataList = new ArrayList<String>();
	private int selected = 0;
	/** 手指拖动的距离（像素），向上为负 */
	private float offset = 0;
	/**
	 * Updated on every move, so offset adds up the change between events rather than the distance
	 * from the first touch.
	 */
	private float downY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.parseColor("#e04040"));
		linePaint.setStrokeWidth(2);
	}

	public void setData(List<String> list) {
		// Any new data resets the wheel to its first item with no drag offset.
		dataList = list == null ? new ArrayList<String>() : list;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** 当前选中的文字，没有数据时为"" */
	public String getSelectedText() {
		if (dataList.isEmpty()) {
			return "";
		}
		return dataList.get(selected);
	}

	private float itemHeight() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is SHOW_COUNT rows. At density 2, a row is 80px, so the view asks
		// for 400px, and resolveSize then applies the parent's limit.
		int height = resolveSize((int) (itemHeight() * SHOW_COUNT), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		for (int i = 0; i < dataList.size(); i++) {
			// Row i sits (i − selected) rows from the center, shifted by the drag. For example,
			// with selected 2, row 3, h 80 and offset −20, y is centerY + 60.
			float y = centerY + (i - selected) * h + offset;
			// Rows more than one row beyond the view are skipped.
			if (y < -h || y > getHeight() + h) {
				continue;
			}
			boolean isCenter = Math.abs(y - centerY) < h / 2;
			paint.setColor(isCenter ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent turns y from the text baseline into the
			// vertical center of the text.
			canvas.drawText(dataList.get(i), x, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) {
			return false;
		}
		float h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the gesture once the finger lands on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - downY;
			downY = event.getY();
			// 拖过一整行就换选中项，首尾不再移动
			while (offset > h / 2 && selected > 0) {
				selected--;
				offset -= h;
			}
			while (offset < -h / 2 && selected < dataList.size() - 1) {
				selected++;
				offset += h;
			}
			// At the first or last item the loops stop, and this clamp keeps the drag within half
			// a row.
			offset = Math.max(-h / 2, Math.min(h / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到选中行
			offset = 0;
			invalidate();
			break;
		default:
			break;
		}
		// The whole gesture is consumed whenever there is data.
		return true;
	}
}
