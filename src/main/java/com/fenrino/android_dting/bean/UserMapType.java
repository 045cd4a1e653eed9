package com.fenrino.android_dting.bean;

/** The user's map roles, as "info" of getUserMapType gives it; 1 = on. */
public class UserMapType {

	private int type0;
	private int type1;
	private int type2;
	private int type3;
	private int type4;

	public int getType0() {
		return type0;
	}

	public int getType1() {
		return type1;
	}

	public int getType2() {
		return type2;
	}

	public int getType3() {
		return type3;
	}

	public int getType4() {
		return type4;
	}
}
