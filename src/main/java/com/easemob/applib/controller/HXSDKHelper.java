package com.easemob.applib.controller;

import com.easemob.chat.EMChatManager;

/** The app's hold on the chat SDK: one helper, logged in while the chat SDK has a current user. */
public class HXSDKHelper {

	protected static HXSDKHelper me;

	public static HXSDKHelper getInstance() {
		if (me == null) {
			me = new HXSDKHelper();
		}
		return me;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	public void login(String username, String password) {
		EMChatManager.getInstance().login(username, password);
	}

	public void logout() {
		EMChatManager.getInstance().logout();
	}
}
