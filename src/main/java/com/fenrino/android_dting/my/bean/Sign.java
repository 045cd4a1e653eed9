package com.fenrino.android_dting.my.bean;

/** A check-in of the user, as queryQiandaoList gives it. */
public class Sign {

	private String createTime;	// 签到时间

	public String getCreateTime() {
		return createTime;
	}
}
