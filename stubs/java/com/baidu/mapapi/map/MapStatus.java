/*
 * Stand-in for the Baidu map SDK's MapStatus, which no registry serves: the map's centre and
 * zoom, which the plain MapView does not draw.
 */
package com.baidu.mapapi.map;

public class MapStatus {

	public static class Builder {

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
