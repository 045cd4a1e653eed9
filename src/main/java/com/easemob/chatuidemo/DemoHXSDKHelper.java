/*
 * Swaps in a DemoHXSDKHelper whenever the shared helper is of any other type.
 */
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

public class DemoHXSDKHelper extends HXSDKHelper {

	public static DemoHXSDKHelper getInstance() {
		if (!(me instanceof DemoHXSDKHelper)) {
			me = new DemoHXSDKHelper();
		}
		return (DemoHXSDKHelper) me;
	}
}
