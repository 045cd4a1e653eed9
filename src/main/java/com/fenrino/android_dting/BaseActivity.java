/*
 * Adds toPage, which opens the given activity class with no extras.
 */
package com.fenrino.android_dting;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	public void toPage(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
