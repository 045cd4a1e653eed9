/*
 * Stand-in for the Easemob SDK's DensityUtil, which no registry serves: converts dp to pixels.
 */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
