/*
 * Holds one comment's fields. houseId, userId and commentCotent have setters, while username and
 * createTime have only getters, so code here can read those two but never set them.
 */
package com.fenrino.android_dting.community.bean;

/** A comment on a new house: sent when posted, listed from "houseCommentList". */
public class HouseComment {

	private String houseId;
	private String userId;
	private String commentCotent;
	private String username;
	private String createTime;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCommentCotent() {
		return commentCotent;
	}

	public void setCommentCotent(String commentCotent) {
		this.commentCotent = commentCotent;
	}

	public String getUsername() {
		return username;
	}

	public String getCreateTime() {
		return createTime;
	}
}
