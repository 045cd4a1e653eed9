/*
 * Supplies five yield-range labels in whole percent, with the title 预期年收益, to LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 预期年收益筛选："A-B%"或"A%以上"（整数）。
 */
public class nianhuaView extends LabelsView {

	public nianhuaView(Context context) {
		super(context, new String[] { "0-5%", "5-8%", "8-10%", "10-15%", "15%以上" }, "预期年收益");
	}
}
