package com.fenrino.android_dting.veritalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局：第一个子view是第一页，第二个子view在它下面，各占满整个高度。
 * 第一页滑到底后继续上拉翻到第二页，第二页在顶部时下拉回到第一页。
 * 翻到第二页时通知ShowNextPageNotifier.onDragNext()。
 */
public class DragLayout extends ViewGroup {

	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	private ShowNextPageNotifier nextPageListener;
	private final Scroller scroller;
	private final int touchSlop;
	private int currentPage = 0;
	private float downX, downY, lastY;
	private boolean dragging = false;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
		this.nextPageListener = nextPageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		if (!scroller.isFinished()) {
			return;
		}
		scrollTo(0, currentPage * height);
	}

	/** 手指下的子view（一层层找下去）能否朝direction方向滚动（正数向下看更多内容） */
	private boolean canChildScroll(View view, int direction, float x, float y) {
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE
						&& x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()
						&& canChildScroll(child, direction,
								x - child.getLeft() + child.getScrollX(),
								y - child.getTop() + child.getScrollY())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				View page = getChildAt(currentPage);
				float y = ev.getY() + getScrollY() - page.getTop();
				if (currentPage == 0 && dy < 0 && !canChildScroll(page, 1, ev.getX(), y)) {
					dragging = true;
				} else if (currentPage == 1 && dy > 0 && !canChildScroll(page, -1, ev.getX(), y)) {
					dragging = true;
				}
				lastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return getChildCount() >= 2;
		case MotionEvent.ACTION_MOVE:
			int scrollY = getScrollY() - (int) (ev.getY() - lastY);
			scrollTo(0, Math.max(0, Math.min(height, scrollY)));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// 拖过五分之一就翻页，否则回到原来那页
			int moved = getScrollY() - currentPage * height;
			int target = currentPage;
			if (currentPage == 0 && moved > height / 5) {
				target = 1;
			} else if (currentPage == 1 && moved < -height / 5) {
				target = 0;
			}
			showPage(target);
			return true;
		default:
			return true;
		}
	}

	private void showPage(int page) {
		int oldPage = currentPage;
		currentPage = page;
		scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 300);
		invalidate();
		if (page == 1 && oldPage == 0 && nextPageListener != null) {
			nextPageListener.onDragNext();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
