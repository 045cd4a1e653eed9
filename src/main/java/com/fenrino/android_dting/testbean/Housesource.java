package com.fenrino.android_dting.testbean;

import java.io.Serializable;

/** A house source or a wanted post, as "list" of the house-source calls gives it; sent whole when published. */
public class Housesource implements Serializable {

	private String id;
	private String userId;	// 发布人id
	private String name;	// 楼盘名称
	private String image;	// 图片路径
	private int shi;	// 室
	private int ting;	// 厅
	private int wei;	// 卫
	private double size;	// 面积
	private double secSize;	// 面积上限, 0 为无
	private double price;	// 价格
	private double secPrice;	// 价格上限, 0 为无
	private String area;	// 区域
	private String detailAddress;	// 详细地址
	private String floor;	// 楼层
	private int type;	// 1出售 2出租 3求租 4求购
	private int houseSourceType;	// 0鼎宝 1发现
	private String houseSourceNewType;	// 住宅 别墅 办公 ...
	private String mobile;	// 电话
	private String username;
	private String remark;	// 备注
	private int status;
	private int praiseNum;	// 点赞数
	private int tread;	// 踩数
	private String praiseId;	// 点赞id
	private String treadId;	// 踩id
	private String collectionId;	// 收藏id
	private boolean isZan;	// 本地标记
	private boolean isCai;
	private boolean isShoucan;
	private int top;	// 1 置顶
	private String topTime;	// 置顶时间
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImage() {
		return image;
	}

	public int getShi() {
		return shi;
	}

	public void setShi(int shi) {
		this.shi = shi;
	}

	public int getTing() {
		return ting;
	}

	public void setTing(int ting) {
		this.ting = ting;
	}

	public int getWei() {
		return wei;
	}

	public void setWei(int wei) {
		this.wei = wei;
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getSecPrice() {
		return secPrice;
	}

	public void setSecPrice(double secPrice) {
		this.secPrice = secPrice;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHouseSourceType() {
		return houseSourceType;
	}

	public void setHouseSourceType(int houseSourceType) {
		this.houseSourceType = houseSourceType;
	}

	public String getHouseSourceNewType() {
		return houseSourceNewType;
	}

	public void setHouseSourceNewType(String houseSourceNewType) {
		this.houseSourceNewType = houseSourceNewType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getTread() {
		return tread;
	}

	public void setTread(int tread) {
		this.tread = tread;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public String getTreadId() {
		return treadId;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public boolean getIsZan() {
		return isZan;
	}

	public void setIsZan(boolean isZan) {
		this.isZan = isZan;
	}

	public boolean getIsCai() {
		return isCai;
	}

	public void setIsCai(boolean isCai) {
		this.isCai = isCai;
	}

	public boolean getIsShoucan() {
		return isShoucan;
	}

	public void setIsShoucan(boolean isShoucan) {
		this.isShoucan = isShoucan;
	}

	public int getTop() {
		return top;
	}

	public String getTopTime() {
		return topTime;
	}

	public String getCreateTime() {
		return createTime;
	}
}
