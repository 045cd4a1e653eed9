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
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
