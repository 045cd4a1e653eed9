package com.fenrino.android_dting.testbean;

/** The user logged in, as the login reply gives it; kept under "userinfo". */
public class UserInfo {

	private String userId;
	private String username;
	private String mobile;
	private String head;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHead() {
		return head;
	}
}
