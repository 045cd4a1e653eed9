/*
 * A Serializable holder for one finance product, covering price, size, yield, term, dates, issuer
 * and the documents shown about it. Identity, invested amount, picture path, creation and top
 * fields have getters only. The other fields also have setters for building a product to publish.
 * No conversions or checks happen here: every value is stored and returned as it is.
 */
package com.fenrino.android_dting.testbean;

import java.io.Serializable;

/** A finance product, as "productList" gives it; sent whole when published. */
public class Finance implements Serializable {

	private String productId;
	private String userId;
	private String name;	// 产品名称
	private String mobile;
	private double unitPrice;	// 每份价格(元)
	/**
	 * Kept in 万 while investPrice is kept in 元, so comparing them needs a factor of 10000; for
	 * example, a sumPrice of 50 equals 500000 元.
	 */
	private double sumPrice;	// 产品总额(万)
	private int copies;
	private double investPrice;	// 已投金额(元): the sum of its investments
	private double rate;	// 年化收益(%)
	private String expires;	// 期限
	private int dayType;	// 1 按月显示
	/**
	 * Stored as a plain string; no date format is checked here.
	 */
	private String startTime;
	private String endTime;	// yyyy-MM-dd HH:mm
	private String company;
	private int buyType;
	private String assurance;
	private String productType;
	private String productArea;
	private String productDetail;
	private String tradeTreaty;
	private String insureTreaty;
	private String assessmentReport;
	private String productUrl;	// 图片路径
	private String createTime;
	/**
	 * An int with no setter, so it is 0 unless filled from data.
	 */
	private int top;
	private String topTime;

	/**
	 * No setter exists, so a product built in code to publish carries a null id.
	 */
	public String getProductId() {
		return productId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public double getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(double sumPrice) {
		this.sumPrice = sumPrice;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	/**
	 * Read-only here: no setter exists, so the value comes only from data mapped onto the object.
	 */
	public double getInvestPrice() {
		return investPrice;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public String getAssurance() {
		return assurance;
	}

	public void setAssurance(String assurance) {
		this.assurance = assurance;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductArea() {
		return productArea;
	}

	public void setProductArea(String productArea) {
		this.productArea = productArea;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getTradeTreaty() {
		return tradeTreaty;
	}

	public void setTradeTreaty(String tradeTreaty) {
		this.tradeTreaty = tradeTreaty;
	}

	public String getInsureTreaty() {
		return insureTreaty;
	}

	public void setInsureTreaty(String insureTreaty) {
		this.insureTreaty = insureTreaty;
	}

	public String getAssessmentReport() {
		return assessmentReport;
	}

	public void setAssessmentReport(String assessmentReport) {
		this.assessmentReport = assessmentReport;
	}

	/**
	 * No setter; a product built in code leaves this null.
	 */
	public String getProductUrl() {
		return productUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getTop() {
		return top;
	}

	/**
	 * Like top, this has no setter and stays null unless filled from data.
	 */
	public String getTopTime() {
		return topTime;
	}
}
