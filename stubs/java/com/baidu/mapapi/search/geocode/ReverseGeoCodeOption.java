/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeOption, which no registry serves: the point to
 * reverse-geocode.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
