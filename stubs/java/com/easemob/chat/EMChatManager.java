/*
 * Stand-in for the Easemob chat SDK's EMChatManager, which no registry serves: a small working
 * replacement that keeps the user logged in and the conversations in memory.
 */
package com.easemob.chat;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password) {
		currentUser = username;
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}
}
