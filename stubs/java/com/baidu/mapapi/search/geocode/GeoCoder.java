/*
 * Stand-in for the Baidu map SDK's GeoCoder, which no registry serves. No geocoding service can
 * be had here: a geocode is answered, on the main thread, with the point of the settings
 * dting.lng and dting.lat (default 116.404, 39.915); a reverse geocode with an empty result.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	private static LatLng point() {
		return new LatLng(Double.parseDouble(System.getProperty("dting.lat", "39.915")),
				Double.parseDouble(System.getProperty("dting.lng", "116.404")));
	}

	public boolean geocode(GeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(new GeoCodeResult(point()));
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
