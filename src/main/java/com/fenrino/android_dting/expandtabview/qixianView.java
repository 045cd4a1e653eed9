/*
 * Supplies five term-length labels in days, ascending, with the title 产品期限, to LabelsView.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;

/**
 * 产品期限筛选："A-B天"或"A天以上"。
 */
public class qixianView extends LabelsView {

	public qixianView(Context context) {
		super(context, new String[] {
				"0-30天", "30-90天", "90-180天", "180-365天", "365天以上" }, "产品期限");
	}
}
