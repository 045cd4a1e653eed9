package com.fenrino.android_dting.bean;

/** A map point with the number of new houses there, as "houseCount" gives it. */
public class NewHouseLocationMapBean {

	private String lat;
	private String lng;
	private int count;

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public int getCount() {
		return count;
	}
}
