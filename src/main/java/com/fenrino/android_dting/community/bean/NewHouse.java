/*
 * Carries one listing record as a plain data object: ids, names, time strings, prices, sizes,
 * counters and flags, each in a private field with a getter and setter that store or return it as
 * given. No method validates input or keeps fields in step with each other, so callers must set
 * related values together themselves. Implementing Serializable lets whole instances be written
 * with Java object serialization, which needs every field type to stay serializable; adding a
 * field of a non-serializable type would make writing an instance fail.
 */
package com.fenrino.android_dting.community.bean;

import java.io.Serializable;

public class NewHouse implements Serializable {
	
    /**
     * Stored independently of top; nothing here links the two, so a caller that sets one without
     * the other leaves them disagreeing.
     */
    private String topTime; //    置顶时间
    /**
     * Plain int with no named constants or range check; a new object reads 0 until setTop is
     * called.
     */
    private int top;        //    置顶状态
    private String housesId;  //楼盘id
    private String housesName; //楼盘名称
    private String userId; //用户id
    private String beginTime;  //开盘时间
    private String realType;   //楼盘类型
    private String developCompany;
    /**
     * The three Boolean flags start as false rather than null, so a new object reports false;
     * passing null to a setter makes the getter return null, and unboxing that into a boolean
     * throws NullPointerException.
     */
    private Boolean isZan = false;
    private Boolean isCai = false;
    private Boolean isShouCan = false;
    private String proveUrl; //证件
    /**
     * praiseNum and tread are plain counters with no lower bound, and praiseId and treadId are set
     * separately, so nothing here keeps a count in step with its id.
     */
    private int praiseNum;
    private int tread;
    private String praiseId;  //点赞Id
    private String treadId; //踩Id
    private String address; //楼盘地址
    private String mobile;  //电话
    private String solicit;
    private String imagesUrl;
    private String peripheralMatching;  //周边配套
    private String divide;  //亮点
    private String houseDetails;
    private String houseUrl;
    private String username;
    private String createTime;
    private String updateTime;
    private String collectionId;
    private String commission;
    private String area;
    private String discount; //楼盘折扣
    private String answer; //答案
    /**
     * Held as a String while averagePrice and the other prices are doubles, so callers must parse
     * or format it themselves.
     */
    private String lowestPrice;
    /**
     * Defaults to 0 and has no declared set of values.
     */
    private int status;
    /**
     * The four double fields default to 0.0, so an unset price or size cannot be told apart from a
     * real zero.
     */
    private double averagePrice;
    private double secAverageprice;
    private double size;
    private double secSize;
   

	public int getTop() {
		return top;
	}


	public void setTop(int top) {
		this.top = top;
	}


	public String getTopTime() {
		return topTime;
	}


	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}


	public String getHousesId() {
		return housesId;
	}


	public String getUsername() {
		return username;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public void setHousesId(String housesId) {
		this.housesId = housesId;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getHousesName() {
		return housesName;
	}


	public void setHousesName(String housesName) {
		this.housesName = housesName;
	}


	public String getBeginTime() {
		return beginTime;
	}


	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}


	public String getRealType() {
		return realType;
	}


	public void setRealType(String realType) {
		this.realType = realType;
	}


	public String getDevelopCompany() {
		return developCompany;
	}


	public void setDevelopCompany(String developCompany) {
		this.developCompany = developCompany;
	}


	public String getDiscount() {
		return discount;
	}


	public void setDiscount(String discount) {
		this.discount = discount;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public String getSolicit() {
		return solicit;
	}


	public void setSolicit(String solicit) {
		this.solicit = solicit;
	}


	public String getImagesUrl() {
		return imagesUrl;
	}


	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}


	public String getHouseDetails() {
		return houseDetails;
	}


	public void setHouseDetails(String houseDetails) {
		this.houseDetails = houseDetails;
	}


	public String getHouseUrl() {
		return houseUrl;
	}


	public void setHouseUrl(String houseUrl) {
		this.houseUrl = houseUrl;
	}


	public String getAnswer() {
		return answer;
	}


	public void setAnswer(String answer) {
		this.answer = answer;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


	public int getPraiseNum() {
		return praiseNum;
	}


	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}


	public String getPraiseId() {
		return praiseId;
	}


	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}


	public String getCollectionId() {
		return collectionId;
	}


	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}


	public int getTread() {
		return tread;
	}


	public void setTread(int tread) {
		this.tread = tread;
	}


	public String getTreadId() {
		return treadId;
	}


	public void setTreadId(String treadId) {
		this.treadId = treadId;
	}


	/**
	 * Accessor names keep the Is prefix, so bean-style tools see a property called isZan; the same
	 * holds for isCai and isShouCan.
	 */
	public Boolean getIsZan() {
		return isZan;
	}


	public void setIsZan(Boolean isZan) {
		this.isZan = isZan;
	}


	public Boolean getIsCai() {
		return isCai;
	}


	public void setIsCai(Boolean isCai) {
		this.isCai = isCai;
	}


	public Boolean getIsShouCan() {
		return isShouCan;
	}


	public void setIsShouCan(Boolean isShouCan) {
		this.isShouCan = isShouCan;
	}


	public String getProveUrl() {
		return proveUrl;
	}


	public void setProveUrl(String proveUrl) {
		this.proveUrl = proveUrl;
	}


	public String getPeripheralMatching() {
		return peripheralMatching;
	}


	public void setPeripheralMatching(String peripheralMatching) {
		this.peripheralMatching = peripheralMatching;
	}


	public String getDivide() {
		return divide;
	}


	public void setDivide(String divide) {
		this.divide = divide;
	}


	public String getArea() {
		return area;
	}


	public void setArea(String area) {
		this.area = area;
	}
	
	public String getCommission() {
		return commission;
	}


	public void setCommission(String commission) {
		this.commission = commission;
	}


	public String getLowestPrice() {
		return lowestPrice;
	}


	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public double getAveragePrice() {
		return averagePrice;
	}


	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}


	/**
	 * Spelled with a lowercase p to match secAverageprice, so anything that maps properties by
	 * name must use this spelling.
	 */
	public double getSecAverageprice() {
		return secAverageprice;
	}


	public void setSecAverageprice(double secAverageprice) {
		this.secAverageprice = secAverageprice;
	}


	public double getSize() {
		return size;
	}


	public void setSize(double size) {
		this.size = size;
	}


	public double getSecSize() {
		return secSize;
	}


	public void setSecSize(double secSize) {
		this.secSize = secSize;
	}
	
	
}
