package com.fenrino.android_dting.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog shown while a request runs. */
public class DialogUtil {

	private static ProgressDialog dialog;

	public static void show(Context context, String msg, boolean cancelable) {
		dismiss();
		try {
			dialog = ProgressDialog.show(context, null, msg, true, cancelable);
		} catch (RuntimeException e) {
			// a Context that is no Activity shows no dialog
			dialog = null;
		}
	}

	public static void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			// its activity is gone (closed while the request ran), and its window with it
		}
		dialog = null;
	}
}
