package com.fenrino.android_dting.wealth.bean;

/** A comment on a finance product, as getProductCommentList gives it. */
public class ProductComment {

	private String username;
	private String commentContent;
	private String createTime;

	public String getUsername() {
		return username;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCreateTime() {
		return createTime;
	}
}
