/*
 * Shows one image full screen by loading the URL from the intent's "url" extra into a
 * TouchImageView; doClick closes the screen.
 */
package com.fenrino.android_dting.wealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.view.TouchImageView;

public class ShowImgActivity extends Activity {


	private TouchImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimg);
		String url = getIntent().getStringExtra("url");
		imageView=(TouchImageView) getView(R.id.show_bg);
		ImageLoaderDisplay.displayImage(this,url, imageView);

	}

	/**
	 * Casts findViewById's result to the type the caller assigns it to; a wrong type fails with
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	public void doClick(View view) {
		finish();
	}


}
