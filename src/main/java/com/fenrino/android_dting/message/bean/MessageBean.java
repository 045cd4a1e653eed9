/*
 * Serializable holder for one information post, read only through its getters. JSON is mapped onto
 * it, as the push receiver does with jsonToObject, and being Serializable lets it travel as an
 * Intent extra.
 */
package com.fenrino.android_dting.message.bean;

import java.io.Serializable;

/** A message (information post), as the message lists give it. */
public class MessageBean implements Serializable {

	private String messageId;
	private String title;
	private String content;
	private String picture;	// 图片路径
	private String username;	// 发布人
	private String source;	// 来源
	private String createTime;
	private String collection_id;	// 收藏id
	/**
	 * Compared as a string, so a non-collected post carries the text "0", not a number.
	 */
	private String collection_state;	// "0" 未收藏

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPicture() {
		return picture;
	}

	public String getUsername() {
		return username;
	}

	public String getSource() {
		return source;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCollection_id() {
		return collection_id;
	}

	public String getCollection_state() {
		return collection_state;
	}
}
