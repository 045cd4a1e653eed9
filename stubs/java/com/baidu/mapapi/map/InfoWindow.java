/*
 * Stand-in for the Baidu map SDK's InfoWindow, which no registry serves: a view shown over the
 * map; BaiduMap shows it inside the MapView (not at its point, as no map is drawn).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
