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

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
