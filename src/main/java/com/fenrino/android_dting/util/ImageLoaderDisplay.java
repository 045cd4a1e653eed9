package com.fenrino.android_dting.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows the image at url in imageView; FApplication sets the ImageLoader up. */
public class ImageLoaderDisplay {

	public static void displayImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
