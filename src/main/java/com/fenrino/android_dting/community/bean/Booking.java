/*
 * Holds the details of one booking as private fields, each read and written through a plain getter
 * and setter with no checks.
 */
package com.fenrino.android_dting.community.bean;

/** A booking of a new-house visit, sent as "house". */
public class Booking {

	/**
	 * sex and type are ints, so an unset Booking reports 0 for them and null for its String
	 * fields.
	 */
	private int sex;
	private String name;
	private String mobile;
	/**
	 * name1 and mobile1 form a second name-and-number pair beside name and mobile.
	 */
	private String name1;
	private String mobile1;
	private String bookingDate;
	private int type;
	private String bookingHouse;

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getMobile1() {
		return mobile1;
	}

	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBookingHouse() {
		return bookingHouse;
	}

	public void setBookingHouse(String bookingHouse) {
		this.bookingHouse = bookingHouse;
	}
}
