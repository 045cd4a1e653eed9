/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, which no registry serves: a marker icon, a
 * drawable resource or a bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final int resId;
	final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}
}
