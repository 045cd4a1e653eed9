/*
 * Supplies the five per-square-metre price labels of the 均价 filter, in ascending order, with its
 * title to LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 均价筛选（新房）："A-B元/m²"或"A元/m²以上"。
 */
public class junjiaView extends LabelsView {

	public junjiaView(Context context) {
		super(context, new String[] {
				"0-10000元/m²", "10000-20000元/m²", "20000-30000元/m²", "30000-50000元/m²", "50000元/m²以上" }, "均价");
	}
}
