/*
 * Stand-in for the Baidu map SDK's GeoCodeOption, which no registry serves: the city and address
 * to geocode (GeoCoder answers every address with the same point).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		return this;
	}
}
