/*
 * Shows a list of option titles in a dialog pinned to the bottom of the window at full width. It
 * closes on the cancel view or on a touch outside. Titles go into one list owned by the dialog,
 * which backs the ArrayAdapter.
 */
package com.fenrino.android_dting.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrino.android_dting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表（如"从相册选择"、"拍照"），点击"取消"关闭。
 * 点击某项时把下标交给setOnItemClickListener设置的监听器。
 */
public class PlayMoreDiaolog extends Dialog {

	/**
	 * The adapter holds this same list object, so setmTitles changes it in place rather than
	 * replacing it.
	 */
	private List<String> mTitles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;

	public PlayMoreDiaolog(Context context, List<String> titles) {
		super(context, R.style.alertThrem);
		setContentView(R.layout.dialog_play_more);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width and wrapped height make the dialog a sheet along the bottom edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		listView = (ListView) findViewById(R.id.lv_play_more);
		adapter = new ArrayAdapter<String>(context, R.layout.item_play_more, R.id.tv_play_more, mTitles);
		listView.setAdapter(adapter);
		findViewById(R.id.tv_play_more_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setmTitles(titles);
	}

	/**
	 * A null list leaves the dialog with no options. notifyDataSetChanged makes the ListView show
	 * the new contents.
	 */
	public void setmTitles(List<String> titles) {
		mTitles.clear();
		if (titles != null) {
			mTitles.addAll(titles);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The ListView has no header, so the position passed to the listener indexes the titles
	 * directly.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
