/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener, which no registry serves.
 * status: 0 an update, 1 no update, 2 no Wi-Fi, 3 time-out.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
