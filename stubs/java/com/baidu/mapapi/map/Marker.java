/*
 * Stand-in for the Baidu map SDK's Marker, which no registry serves: a marker kept by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	private final LatLng position;
	private final int zIndex;

	Marker(MarkerOptions options) {
		position = options.position;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getZIndex() {
		return zIndex;
	}
}
