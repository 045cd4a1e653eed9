/*
 * Supplies the five room-count labels of the 户型 filter, together with its title, to LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 户型筛选：一房到四房，其余为五房以上。
 */
public class huxingView extends LabelsView {

	public huxingView(Context context) {
		super(context, new String[] { "一房", "二房", "三房", "四房", "五房以上" }, "户型");
	}
}
