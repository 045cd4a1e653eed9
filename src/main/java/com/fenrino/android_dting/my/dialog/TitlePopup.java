/*
 * A focusable popup whose inner adapter reads mActionItems directly, so the list rows always
 * mirror that list. Each row is a TextView showing its title with the item's icon on the left.
 * addAction appends an item and redraws. A tap first dismisses the popup, then passes the item and
 * its index to the listener if one is set.
 */
package com.fenrino.android_dting.my.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrino.android_dting.R;

import java.util.ArrayList;

/**
 * 标题栏按钮下弹出的操作菜单。按addAction的顺序列出各项，点击后关闭菜单，
 * 把该项和它的下标交给OnItemOnClickListener。
 */
public class TitlePopup extends PopupWindow {

	private Context mContext;
	/**
	 * Shared by the adapter and the click handler; a row's position is its index here.
	 */
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;
	private ListView mListView;
	private BaseAdapter mAdapter;

	public TitlePopup(Context context, int width, int height) {
		// The content view is inflated before the popup exists, which is why mListView can be
		// found right after on getContentView.
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		this.mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that outside taps and the back key can close the popup;
		// it is transparent so the layout keeps its own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mListView = (ListView) getContentView().findViewById(R.id.title_list);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is; otherwise title_popup_item is inflated, and
				// its root must be a TextView for the cast.
				TextView textView = (TextView) convertView;
				if (textView == null) {
					textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, parent, false);
				}
				ActionItem item = mActionItems.get(position);
				textView.setText(item.mTitle);
				// The icon goes on the left at its intrinsic size.
				textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				return textView;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the listener runs, so any screen or popup the listener opens
				// appears after this one closes.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
	}

	/** 在anchor下方显示 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void addAction(ActionItem action) {
		// Null items are skipped; the others keep their insertion order, and duplicates are
		// allowed.
		if (action != null) {
			mActionItems.add(action);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
