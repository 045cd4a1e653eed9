/*
 * Adds pull-to-refresh and load-more to a ListView through a header and a footer. Both are hidden
 * by a negative top padding equal to their height. onTouchEvent drives the header through the
 * states DOWN_PULL, RELEASE and REFRESHING, and it calls onDownPullRefresh on release.
 * onScrollStateChanged shows the footer and calls onLoadingMore when the last row is reached. The
 * states stay blocked until the caller runs hideHeaderView or hideFooterView.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.util.RefreshListener;

/**
 * 下拉刷新、上拉加载更多的ListView。头部是第0行，所以数据的下标是position - 1。
 * 刷新或加载结束后，由调用者用hideHeaderView / hideFooterView收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DOWN_PULL = 0; // 下拉刷新
	private static final int RELEASE = 1; // 松开刷新
	private static final int REFRESHING = 2; // 正在刷新

	private View headerView;
	private TextView tvHeader;
	private ProgressBar pbHeader;
	private int headerHeight;
	private int currentState = DOWN_PULL;
	/**
	 * −1 means no down event has been recorded for the current gesture.
	 */
	private int downY = -1;

	private View footerView;
	private int footerHeight;
	private boolean isLoadingMore = false;

	private RefreshListener mOnRefershListener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, null);
		tvHeader = (TextView) headerView.findViewById(R.id.xlistview_header_text);
		pbHeader = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progress);
		// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the header's natural height
		// before layout.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
	}

	private void initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, null);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		mOnRefershListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the down event was never seen here, the gesture starts from this move.
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			// Pulls are ignored during a refresh, and the list scrolls normally.
			if (currentState == REFRESHING) {
				break;
			}
			// The header follows the finger at half speed. With a header 60 high, a 40px drag
			// gives diff 20 and a paddingTop of −40.
			int diff = ((int) ev.getY() - downY) / 2;
			int paddingTop = -headerHeight + diff;
			if (getFirstVisiblePosition() == 0 && paddingTop > -headerHeight) {
				// A positive padding means the header is fully shown, so releasing now would
				// refresh. Pulling back below 0 undoes that.
				if (paddingTop > 0 && currentState == DOWN_PULL) {
					currentState = RELEASE;
					refreshHeaderView();
				} else if (paddingTop < 0 && currentState == RELEASE) {
					currentState = DOWN_PULL;
					refreshHeaderView();
				}
				headerView.setPadding(0, paddingTop, 0, 0);
				// Consuming the move stops the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (currentState == RELEASE) {
				currentState = REFRESHING;
				// Padding 0 holds the header fully open while the refresh runs.
				headerView.setPadding(0, 0, 0, 0);
				refreshHeaderView();
				if (mOnRefershListener != null) {
					mOnRefershListener.onDownPullRefresh();
				}
			} else if (currentState == DOWN_PULL) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshHeaderView() {
		switch (currentState) {
		case DOWN_PULL:
			tvHeader.setText("下拉刷新");
			pbHeader.setVisibility(View.GONE);
			break;
		case RELEASE:
			tvHeader.setText("松开刷新");
			pbHeader.setVisibility(View.GONE);
			break;
		case REFRESHING:
			tvHeader.setText("正在刷新...");
			pbHeader.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			// 滑到最后一行时加载更多
			if (getLastVisiblePosition() == getCount() - 1 && !isLoadingMore
					&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
				isLoadingMore = true;
				footerView.setPadding(0, 0, 0, 0);
				// Selecting past the end scrolls the newly opened footer into view.
				setSelection(getCount());
				if (mOnRefershListener != null) {
					mOnRefershListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 刷新结束，收起头部 */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Resetting to DOWN_PULL lets the next pull start a new refresh.
		currentState = DOWN_PULL;
		refreshHeaderView();
	}

	/** 加载更多结束，收起底部 */
	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		// Clearing the flag allows the next load-more to fire.
		isLoadingMore = false;
	}
}
