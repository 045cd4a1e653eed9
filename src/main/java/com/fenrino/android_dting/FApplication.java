/*
 * Sets up app-wide services at startup and keeps the Application object in a static field.
 * getApplication and getInstance both return that field, which is null until onCreate runs.
 */
package com.fenrino.android_dting;

import android.app.Application;

import com.easemob.chat.EMChatManager;
import com.fenrino.android_dting.http.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FApplication extends Application {

	private static FApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		HttpUtil.getRequestQueue(this);
		// Universal Image Loader must be initialised before any image is displayed through
		// ImageLoader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static FApplication getApplication() {
		return instance;
	}

	public static FApplication getInstance() {
		return instance;
	}

	/** The chat id of the user logged in. */
	public String getUserName() {
		return EMChatManager.getInstance().getCurrentUser();
	}
}
