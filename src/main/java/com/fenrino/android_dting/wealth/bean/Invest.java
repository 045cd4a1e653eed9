package com.fenrino.android_dting.wealth.bean;

/** A purchase of a finance product, as "productInvestmentList" gives it. */
public class Invest {

	private String username;
	private String fee;	// 金额(元)
	private String createTime;

	public String getUsername() {
		return username;
	}

	public String getFee() {
		return fee;
	}

	public String getCreateTime() {
		return createTime;
	}
}
