package com.fenrino.android_dting.util;

/** What an XListView asks of its host: a pull down reloads, a scroll to the end loads more. */
public interface RefreshListener {

	void onDownPullRefresh();

	void onLoadingMore();
}
