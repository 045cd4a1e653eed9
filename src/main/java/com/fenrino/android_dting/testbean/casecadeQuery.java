package com.fenrino.android_dting.testbean;

/** The filters of a list request, sent as "casecadeQuery"; a filter never set (null) stays out of the JSON. */
public class casecadeQuery {

	private String area;
	private String type;
	private String shi;
	private String houseSourceType;
	private Double firstPrice;
	private Double secondPrice;
	private Double firstSize;
	private Double secondSize;
	private Integer firstRate;
	private Integer secondRate;
	private String firstExpires;
	private String secondExpires;
	private Integer firstSumPrice;
	private Integer secondSumPrice;
	private String firstAvgPrice;
	private String secondAvgPrice;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getHouseSourceType() {
		return houseSourceType;
	}

	public void setHouseSourceType(String houseSourceType) {
		this.houseSourceType = houseSourceType;
	}

	public Double getFirstPrice() {
		return firstPrice;
	}

	public void setFirstPrice(Double firstPrice) {
		this.firstPrice = firstPrice;
	}

	public Double getSecondPrice() {
		return secondPrice;
	}

	public void setSecondPrice(Double secondPrice) {
		this.secondPrice = secondPrice;
	}

	public Double getFirstSize() {
		return firstSize;
	}

	public void setFirstSize(Double firstSize) {
		this.firstSize = firstSize;
	}

	public Double getSecondSize() {
		return secondSize;
	}

	public void setSecondSize(Double secondSize) {
		this.secondSize = secondSize;
	}

	public Integer getFirstRate() {
		return firstRate;
	}

	public void setFirstRate(Integer firstRate) {
		this.firstRate = firstRate;
	}

	public Integer getSecondRate() {
		return secondRate;
	}

	public void setSecondRate(Integer secondRate) {
		this.secondRate = secondRate;
	}

	public String getFirstExpires() {
		return firstExpires;
	}

	public void setFirstExpires(String firstExpires) {
		this.firstExpires = firstExpires;
	}

	public String getSecondExpires() {
		return secondExpires;
	}

	public void setSecondExpires(String secondExpires) {
		this.secondExpires = secondExpires;
	}

	public Integer getFirstSumPrice() {
		return firstSumPrice;
	}

	public void setFirstSumPrice(Integer firstSumPrice) {
		this.firstSumPrice = firstSumPrice;
	}

	public Integer getSecondSumPrice() {
		return secondSumPrice;
	}

	public void setSecondSumPrice(Integer secondSumPrice) {
		this.secondSumPrice = secondSumPrice;
	}

	public String getFirstAvgPrice() {
		return firstAvgPrice;
	}

	public void setFirstAvgPrice(String firstAvgPrice) {
		this.firstAvgPrice = firstAvgPrice;
	}

	public String getSecondAvgPrice() {
		return secondAvgPrice;
	}

	public void setSecondAvgPrice(String secondAvgPrice) {
		this.secondAvgPrice = secondAvgPrice;
	}
}
