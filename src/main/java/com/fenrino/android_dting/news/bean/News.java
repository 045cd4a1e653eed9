package com.fenrino.android_dting.news.bean;

import java.io.Serializable;

/** A headline, as the news lists give it. */
public class News implements Serializable {

	private String newsId;
	private String title;
	private String picture;	// 图片路径
	private String collection_id;	// 收藏id

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getCollection_id() {
		return collection_id;
	}
}
