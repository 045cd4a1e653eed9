package com.fenrino.android_dting.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.view.LoadingDialog;

/**
 * The one progress dialog (the app's LoadingDialog) shown while a request runs, with the caller's
 * message. A LoadingDialog cannot be cancelled; every caller passes false.
 */
public class DialogUtil {

	private static LoadingDialog dialog;

	public static void show(Context context, String msg, boolean cancelable) {
		dismiss();
		try {
			dialog = new LoadingDialog(context);
			dialog.show();
			if (!TextUtils.isEmpty(msg)) {
				((TextView) dialog.findViewById(R.id.tv_loading)).setText(msg);
			}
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
