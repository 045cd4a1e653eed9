package com.fenrino.android_dting.bean;

/** The last location, kept under "map". */
public class Coordinate {

	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
