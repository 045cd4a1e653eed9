/*
 * Stand-in for ShareSDK's ShareSDK entry class, which no registry serves. Sharing to social
 * platforms is a social service that can't be had here, so this is a plain stand-in: it hands
 * out the platforms the app's share popups ask for by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: no platform keys or network are used. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
