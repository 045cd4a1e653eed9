/*
 * Supplies the six area-range labels of the 面积 filter, in ascending order, with its title to
 * LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 面积筛选（新房）："A-Bm²"或"Am²以上"。
 */
public class mianjiView extends LabelsView {

	public mianjiView(Context context) {
		super(context, new String[] {
				"0-50m²", "50-90m²", "90-120m²", "120-150m²", "150-200m²", "200m²以上" }, "面积");
	}
}
