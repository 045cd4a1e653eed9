/*
 * Supplies five total-amount labels in 万, ascending, with the title 产品总额, to LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 产品总额筛选："A-B万"或"A万以上"（整数）。
 */
public class rongziView extends LabelsView {

	public rongziView(Context context) {
		super(context, new String[] {
				"0-50万", "50-100万", "100-500万", "500-1000万", "1000万以上" }, "产品总额");
	}
}
