/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, which no registry serves. An update
 * service can't be had here, so a check always answers "no update" (status 1) to the listener,
 * on the main thread.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** The answer is posted, so a listener set right after this call still gets it. */
	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	/** Never reached: the stand-in reports no update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
