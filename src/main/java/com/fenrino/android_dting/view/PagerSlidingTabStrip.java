/*
 * Builds one tab per adapter page in a horizontal LinearLayout inside this scroll view and keeps
 * it in step with a ViewPager. Clicking a tab calls setCurrentItem; the PageListener installed on
 * the pager then updates currentPosition and currentPositionOffset, scrolls the strip, recolors
 * the titles and redraws. onDraw reads those two fields to slide the indicator between
 * neighbouring tabs and also draws an underline and dividers. setViewPager must come first,
 * because notifyDataSetChanged and setShouldExpand read the pager and its adapter. Every page
 * event is passed on to the listener given to setOnPageChangeListener.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的一排标签：点击标签翻页，当前页的标签下画指示条、文字用选中颜色。
 * 适配器实现TitleIconTabProvider时，IsHideRedPoint(i)返回1的标签右上角显示红点。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * An adapter may implement this to get red dots. Only a return value of exactly 1 shows the
	 * dot; any other value hides it.
	 */
	public interface TitleIconTabProvider {
		/** 1显示红点，0不显示 */
		int IsHideRedPoint(int position);
	}

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * This one instance is set on the pager, and it forwards each event to delegatePageListener.
	 */
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * Index of the page on the left during a swipe, and the fraction from 0 to 1 moved toward the
	 * next page. onDraw reads both.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * Sizes in pixels. The constructor derives them from dp or sp, while the public setters take
	 * pixels directly.
	 */
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	/**
	 * When true, each tab gets weight 1 and width 0, so the tabs share the strip evenly. It only
	 * takes effect when tabs are built, which is why setShouldExpand rebuilds them.
	 */
	private boolean shouldExpand = false;

	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the container when the tabs are narrower than the strip.
		// setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and then no
		// indicator would appear.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(3);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(16);
		// The size is kept in pixels, so updateTabStyles applies it with COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		rectPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	/**
	 * The cast truncates: dp(3) at density 1.5 gives 4.5, which becomes 4.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager. Callers who want page events should use
		// this class's setOnPageChangeListener instead.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** 按适配器重建全部标签（标题、红点） */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Needs a pager with a non-null adapter. Tabs are rebuilt from scratch, so red dots and
		// titles are read again here.
		tabCount = pager.getAdapter().getCount();
		currentPosition = pager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
		// Centers the current tab without an offset.
		scrollToChild(currentPosition, 0);
	}

	/**
	 * Child 0 of each tab FrameLayout is the title, which updateTabStyles reads by that index.
	 * Child 1 is the red dot.
	 */
	private void addTab(final int position, CharSequence title) {
		FrameLayout tab = new FrameLayout(getContext());
		TextView text = new TextView(getContext());
		text.setText(title);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		View redPoint = new View(getContext());
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		redPoint.setBackgroundDrawable(dot);
		// The dot is an 8dp circle pinned to the top-right corner, 6dp below the top and 4dp in
		// from the right edge.
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT);
		dotParams.setMargins(0, dp(6), dp(4), 0);
		tab.addView(redPoint, dotParams);
		// The dot is decided only when the tab is built, so a change in the adapter shows only
		// after notifyDataSetChanged.
		boolean show = pager.getAdapter() instanceof TitleIconTabProvider
				&& ((TitleIconTabProvider) pager.getAdapter()).IsHideRedPoint(position) == 1;
		redPoint.setVisibility(show ? View.VISIBLE : View.GONE);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Inserting at position keeps each container child index equal to its page index, which
		// onDraw and scrollToChild rely on.
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
			TextView text = (TextView) tab.getChildAt(0);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Only the tab at currentPosition gets selectedTextColor; every other tab gets
			// textColor.
			text.setTextColor(i == currentPosition ? selectedTextColor : textColor);
		}
	}

	/**
	 * The scroll target centers the child. For example, a child at left 300 that is 100 wide, in a
	 * strip 400 wide, gives 300 − (400 − 100)/2 = 150. HorizontalScrollView clamps values outside
	 * its range.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		View child = tabsContainer.getChildAt(position);
		if (child != null) {
			scrollTo(child.getLeft() + offset - (getWidth() - child.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs, getChildAt(currentPosition) would return null below.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		// 指示条：跟着翻页的偏移在两个标签之间移动
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator blends linearly between the current tab and the next. For example, with
		// offset 0.25, a current tab spanning 0–100 and a next tab spanning 100–220, the indicator
		// spans 25–130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		// 底线
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container, not just the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		// 分隔线
		dividerPaint.setColor(dividerColor);
		// A divider sits at the right edge of every tab except the last, inset by dividerPadding
		// at the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View child = tabsContainer.getChildAt(position);
			if (child != null) {
				// The offset is turned into pixels of the current tab's width, so the strip
				// follows a swipe smoothly.
				scrollToChild(position, (int) (positionOffset * child.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling settles, the strip re-centers on the page the pager actually
				// ended on, dropping any leftover offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Clearing the offset stops the indicator from being drawn partway toward the next
			// tab.
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * The color and height setters only invalidate, because onDraw reads these fields directly.
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	/**
	 * Text setters restyle the existing tabs at once, since the colors are applied to views rather
	 * than drawn.
	 */
	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Before setViewPager there are no tabs to rebuild; the flag is used when setViewPager
		// builds them.
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}
}
