/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves: the
 * settings the app gives its LocationClient (GPS, coordinate type, interval), which the stand-in,
 * reporting one fix from a setting, does not need.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
